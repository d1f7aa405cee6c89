/*
 * Callbacks an editor fires after its content is loaded, modified, newly created or saved.
 */
package ch.quadetia.editor;

public interface EditorListenerInterface {
	public void loadedContent(EditorInterface editor);

	public void modifiedContent(EditorInterface editor);

	public void newContent(EditorInterface editor);

	public void savedContent(EditorInterface editor);
}

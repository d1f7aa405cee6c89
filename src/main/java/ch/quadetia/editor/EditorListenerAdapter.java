/*
 * No-op implementation of EditorListenerInterface, so a subclass overrides only the events it
 * needs.
 */
package ch.quadetia.editor;

public class EditorListenerAdapter implements EditorListenerInterface {

	public void loadedContent(EditorInterface editor) {
	}

	public void modifiedContent(EditorInterface editor) {
	}

	public void newContent(EditorInterface editor) {
	}

	public void savedContent(EditorInterface editor) {
	}

}

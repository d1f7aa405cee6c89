/*
 * Keeps an editor's listener list and fires the four editor events to it. Every add or remove
 * rebuilds an array snapshot, and the fire methods iterate that snapshot. As a result, listeners
 * added or removed during a callback take effect only from the next event.
 */
package ch.quadetia.editor;

import java.util.ArrayList;
import java.util.List;

public class EditorListenerSupport {
	protected EditorInterface editor;
	protected List listeners = new ArrayList();
	protected EditorListenerInterface[] listenersArray;

	public EditorListenerSupport(EditorInterface editor) {
		// Starts with an empty snapshot, so firing before any listener is added does nothing.
		listeners.toArray(listenersArray = new EditorListenerInterface[listeners.size()]);
		this.editor = editor;
	}

	public void addEditorListener(EditorListenerInterface listener) {
		// A listener added twice is notified twice, and each remove call takes out one occurrence.
		listeners.add(listener);
		listeners.toArray(listenersArray = new EditorListenerInterface[listeners.size()]);
	}

	public void fireLoadedContent() {
		for (int i = 0; i < listenersArray.length; i++)
			listenersArray[i].loadedContent(editor);
	}

	public void fireModifiedContent() {
		for (int i = 0; i < listenersArray.length; i++)
			listenersArray[i].modifiedContent(editor);
	}

	public void fireNewContent() {
		for (int i = 0; i < listenersArray.length; i++)
			listenersArray[i].newContent(editor);
	}

	public void fireSavedContent() {
		for (int i = 0; i < listenersArray.length; i++)
			listenersArray[i].savedContent(editor);
	}

	public EditorInterface getEditor() {
		return editor;
	}

	public List getListeners() {
		return listeners;
	}

	public void removeEditorListener(EditorListenerInterface listener) {
		listeners.remove(listener);
		listeners.toArray(listenersArray = new EditorListenerInterface[listeners.size()]);
	}
}

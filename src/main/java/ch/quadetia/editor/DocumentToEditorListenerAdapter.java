/*
 * Turns Swing document edits into the editor event model. Every insert, remove or attribute change
 * sets a modified flag and fires modifiedContent through the shared listener support, while
 * resetModified clears the flag without firing anything.
 */
package ch.quadetia.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DocumentToEditorListenerAdapter implements DocumentListener {
	protected EditorListenerSupport listenerSupport;
	protected boolean modified;

	public DocumentToEditorListenerAdapter(EditorListenerSupport listenerSupport) {
		this.listenerSupport = listenerSupport;
	}

	public void changedUpdate(DocumentEvent e) {
		modified = true;
		listenerSupport.fireModifiedContent();
	}

	public void insertUpdate(DocumentEvent e) {
		modified = true;
		listenerSupport.fireModifiedContent();
	}

	public boolean isModified() {
		return modified;
	}

	public void removeUpdate(DocumentEvent e) {
		modified = true;
		listenerSupport.fireModifiedContent();
	}

	public void resetModified() {
		modified = false;
	}

}

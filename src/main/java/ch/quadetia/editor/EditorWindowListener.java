/*
 * Closes an editor window only after the child toolbar, if present, and then the main toolbar
 * agree to save or discard their content. If the child refuses, the main toolbar is never asked.
 * Once both agree, it either exits the JVM or disposes the window and resets the main editor to a
 * new file.
 */
package ch.quadetia.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class EditorWindowListener extends WindowAdapter {
	protected EditorIoToolbar childEditorToolbar;
	protected EditorIoToolbar editorToolbar;
	protected boolean systemExitOnClose;

	public EditorWindowListener(boolean systemExitOnClose, EditorIoToolbar editorToolbar, EditorIoToolbar childEditorToolbar) {
		this.systemExitOnClose = systemExitOnClose;
		this.editorToolbar = editorToolbar;
		this.childEditorToolbar = childEditorToolbar;
	}

	public void windowClosing(WindowEvent evt) {
		try {
			// close only if no editor cancels and all contents can change
			if ((childEditorToolbar == null || (childEditorToolbar != null && childEditorToolbar.canChangeContent())) && editorToolbar.canChangeContent())
				if (systemExitOnClose)
					System.exit(0);
				else {
					evt.getWindow().dispose();
					editorToolbar.getEditor().newFile();
				}
		} catch (Exception e) {
			// A failure while saving is reported, and the window is hidden rather than disposed,
			// leaving the editor content in place.
			editorToolbar.getUiFactory().reportException(e);
			evt.getWindow().hide();
		}
	}

}

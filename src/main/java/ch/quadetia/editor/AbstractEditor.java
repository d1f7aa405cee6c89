/*
 * Base implementation of EditorInterface that holds the current file, a has-content flag and the
 * listener support, and runs the content lifecycle around abstract hooks. Each public operation
 * (newFile, load, setContent, save) calls its hook first. It then resets the modified state and
 * updates currentFile and hasContent, and only after that fires the matching event, so listeners
 * see the new state. Subclasses supply create, getContent, isModified and the do-hooks.
 */
package ch.quadetia.editor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class AbstractEditor implements EditorInterface {
	protected File currentFile;
	protected boolean hasContent;
	/**
	 * Created with this editor as the source handed to every listener callback.
	 */
	protected EditorListenerSupport listenerSupport = new EditorListenerSupport(this);

	public void addEditorListener(EditorListenerInterface listener) {
		listenerSupport.addEditorListener(listener);
	}

	protected abstract void doNewFile();

	protected abstract void doSave(OutputStream output) throws Exception;

	protected abstract void doSetContent(Object content);

	public File getCurrentFile() {
		return currentFile;
	}

	public List getEditorListeners() {
		return listenerSupport.getListeners();
	}

	public boolean hasContent() {
		// True after load, save or setContent and false after newFile, but unsaved edits to a new
		// file also count as content.
		return hasContent || isModified();
	}

	public void load(InputStream input) throws Exception {
		// Goes through setContent, so stream-loaded content has no associated file and currentFile
		// becomes null, unlike load(File).
		setContent(create(input));
	}

	public void load(File file) throws Exception {
		FileInputStream loadStream = null;
		try {
			loadStream = new FileInputStream(file);
			doSetContent(create(loadStream));
			// resetModified follows doSetContent so that any modification recorded while the
			// content is swapped in is cleared before listeners are told.
			resetModified();
			currentFile = file;
			hasContent = true;
			listenerSupport.fireLoadedContent();
		} finally {
			if (loadStream != null)
				try {
					// A failure on close is ignored, because the content is already installed.
					loadStream.close();
				} catch (IOException ioException) {
				}
		}
	}

	public void newFile() {
		doNewFile();
		resetModified();
		currentFile = null;
		hasContent = false;
		listenerSupport.fireNewContent();
	}

	public void removeEditorListener(EditorListenerInterface listener) {
		listenerSupport.removeEditorListener(listener);
	}

	protected abstract void resetModified();

	public void save(File file) throws Exception {
		FileOutputStream saveStream = null;
		try {
			saveStream = new FileOutputStream(file);
			// State is updated only once doSave returns; if it throws, currentFile and the
			// modified flag stay as they were.
			doSave(saveStream);
			currentFile = file;
			hasContent = true;
			resetModified();
			listenerSupport.fireSavedContent();
		} finally {
			if (saveStream != null)
				saveStream.close();
		}
	}

	public void setContent(Object content) {
		doSetContent(content);
		resetModified();
		currentFile = null;
		hasContent = true;
		listenerSupport.fireLoadedContent();
	}

}

/*
 * Contract between an editor component and the IO toolbar: create parses a stream into a content
 * object, setContent and both loads install it, save writes it to a file, and registered listeners
 * hear of each state change.
 */
package ch.quadetia.editor;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public interface EditorInterface {
	public void addEditorListener(EditorListenerInterface listener);

	public Object create(InputStream input) throws Exception;

	public Object getContent();

	public File getCurrentFile();

	public List getEditorListeners();

	public boolean hasContent();

	public boolean isModified();

	public void load(java.io.File file) throws Exception;

	public void load(InputStream input) throws Exception;

	public void newFile();

	public void removeEditorListener(EditorListenerInterface listener);

	public void save(java.io.File file) throws Exception;

	public void setContent(Object content);
}

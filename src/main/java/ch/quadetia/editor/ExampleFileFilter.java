package ch.quadetia.editor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and the files with one extension.
 */
public class ExampleFileFilter extends FileFilter {

	protected String extension;

	protected String description;

	/**
	 * @param extension
	 *            the extension without the dot, for example "java"
	 * @param description
	 *            the text the file chooser shows for this filter
	 */
	public ExampleFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f) {
		// Directories are accepted so the chooser can still browse into them.
		if (f.isDirectory())
			return true;
		return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}

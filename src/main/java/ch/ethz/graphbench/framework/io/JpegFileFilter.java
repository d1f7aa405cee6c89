/*
 * Decides which files a Swing file chooser shows for JPEG export: folders, and files whose name
 * ends in the jpg extension. The chooser's label comes from a language-dependent configuration
 * string.
 */
package ch.ethz.graphbench.framework.io;

import ch.quadetia.util.Configuration;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JpegFileFilter extends FileFilter {
	
	public static final String JPEG_FILE_EXTENSION = "jpg"; 


	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File f) {
		// Directories are always accepted so the user can still browse into them.
		if (f.isDirectory()) {
			return true;
		}

		// Takes the text after the last dot and lowercases it, so "photo.JPG" matches too.
		String extension = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase();

		if (extension != null) {
            if (extension.equals(JPEG_FILE_EXTENSION)) {
                    return true;
            } else {
                    return false;
            }
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	@Override
	public String getDescription() {
		String[] args = new String[1];
		args[0] = JPEG_FILE_EXTENSION;
		// The extension is passed as the only argument to the configured description format.
		return Configuration.getInstance().
		getFormatString("language/$language/browser/jpegfiledescription",args);
	}
	

}

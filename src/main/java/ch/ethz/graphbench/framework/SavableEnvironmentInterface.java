/*
 * Adds stream-based saving and opening to an environment, with the file extension and filter used
 * for file choosers, and registration of listeners told about content changes.
 */
package ch.ethz.graphbench.framework;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.filechooser.FileFilter;

public interface SavableEnvironmentInterface extends EnvironmentInterface {
	
	void addSavableContentListener(SavableEnvironmentListener l);
	
	boolean canChangeOpenFile();
	
	String getFileExtension();
	
	FileFilter getFileFilter();
	
	boolean openFrom(InputStream in);
	
	boolean openNewFile();
	
	void removeSavableContentListener(SavableEnvironmentListener l);
	
	boolean saveTo(OutputStream out);
}

package ch.quadetia.util;

import javax.swing.Icon;

/**
 * an exception implementing this interface brings its own icon for the exception dialog of
 * <code>ExceptionActionListener</code>.
 */
public interface ExceptionIconHolderInterface {

	/**
	 * returns the icon shown in the exception dialog.
	 */
	public Icon getExceptionIcon();
}

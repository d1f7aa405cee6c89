package ch.quadetia.util;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * defines which methods the resource Implementations have to have to support the application
 */
public interface ResourceInterface {

	/**
	 * 
	 * @param name
	 *            the name of the color which one wants.
	 * @return a <code>Color</code>.
	 */
	public Color getColor(String name);


	/**
	 * 
	 * @param name
	 *            the name of the image which one wants.
	 * @return an <code>ImageIcon</code> which one wants.
	 */
	public ImageIcon getImage(String name);


	/**
	 * returns a String which can be customized via the <code>args</code>, e.g.
	 * <p>
	 * given name = "Exception0815" with content: "Oops! File {0} is corrupted!" then<br>
	 * <code>getString ("Exception0815", args = "checkInfo")</code> returns <i> "Oops! File checkInfo is corrupted!" </i>
	 * </p>
	 * 
	 * @param name
	 *            the name of this string-resource.
	 * @param args
	 *            an <code>Object</code>-Array.
	 * @return a new <code>String</code> being customized by name.
	 */
	public String getString(String name, Object[] args);


	/**
	 * returns the <code>String</code> selected by name.
	 * 
	 * @param name
	 *            the name of the <code>String</code>, equivalent to a resource identifier.
	 * @return the <code>String</code> selected by name.
	 */
	public String getString(String name);


}

package ch.quadetia.util;

import java.net.URL;

/**
 * every access to any resource as needed must be defined in here. every implementation must follow this definitions to
 * return intended resources.
 */
public interface ResourceAccessInterface {

	/**
	 * returns the <code>URL</code> of the given resource name, or <code>null</code> if <code>name</code> is not
	 * found.
	 * 
	 * @param name
	 *            the name of the resource.
	 * @return the resource as an <code>URL</code>.
	 */
	public URL getResource(String name);


	/**
	 * returns the String corresponding to the <code>key</code>.
	 * 
	 * @param key
	 *            the key identifying the desired <code>String</code>, with parts separated by "/".
	 * @return the <code>String</code> identified with <code>key</code>. Will throw an exception if unable to resolve
	 *         this key.
	 */
	public String getString(String key);

}

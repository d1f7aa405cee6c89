package ch.quadetia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * every access to any resource as needed by the actual resources implementations will be obtained here.
 */
public class RbResourceAccess implements ResourceAccessInterface {

	private ResourceBundle resourceBundle;
	private Class resourceClass;

	/**
	 * loads the resource bundle from <code>configFileName</code>; exits if it cannot be read.
	 * 
	 * @param configFileName
	 *            the name of the config file, resolved relative to <code>resourceClass</code>.
	 * @param resourceClass
	 *            the class used to look up the config file and other resources.
	 */
	public RbResourceAccess(final String configFileName, final Class resourceClass) {
		Debug.check(configFileName != null, "RbResourceAccess.constructor: configFileName == null");
		Debug.check(resourceClass != null, "RbResourceAccess.constructor: resourceClass == null");

		this.resourceClass = resourceClass;

		try (InputStream in = resourceClass.getResourceAsStream(configFileName)) {
			// configFileName is resolved relative to the package of resourceClass unless it starts
			// with "/".
			resourceBundle = new PropertyResourceBundle(in);
		} catch (IOException e) {
			System.out
					.println("RbResourceAccess.constructor: could not read config file;\n can not execute without - exiting."
							+ e);
			// Read failure is fatal: the whole process exits with status -1.
			System.exit(-1);
		}
	}


	public URL getResource(String name) {
		Debug.check(name != null, "RbResourceAccess.getResource: name == null");

		// This returns null if the resource is not found.
		return resourceClass.getResource(name);
	}


	public String getString(String key) {
		Debug.check(key != null, "RbResourceAccess.getString: key == null");

		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			// Unlike DefaultResource, a missing key is an error here rather than "".
			throw new RuntimeException("RbResourceAccess.getString: key not found: " + key);
		}
	}

}

package ch.quadetia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * every access to any resource as needed by the actual resources implementations will be obtained here.
 */
public class XmlResourceAccess implements ResourceAccessInterface {

	private Element properties;

	private Class resourceClass;

	/**
	 * loads the XML config file; if it cannot be read as a resource, tries "classes/resources/properties.xml" on disk
	 * and exits if that fails too.
	 * 
	 * @param configFileName
	 *            the name of the config file, resolved relative to <code>resourceClass</code>.
	 * @param resourceClass
	 *            the class used to look up the config file and other resources.
	 */
	public XmlResourceAccess(final String configFileName, final Class resourceClass) {
		Debug.check(configFileName != null, "XmlResourceAccess.constructor: configFileName == null");
		Debug.check(resourceClass != null, "XmlResourceAccess.constructor: resourceClass == null");

		this.resourceClass = resourceClass;

		try {
			SAXBuilder saxBuilder = new SAXBuilder();
			// A missing resource gives a null stream, which fails here and leads to the disk
			// fallback below.
			Document doc = saxBuilder.build(resourceClass.getResourceAsStream(configFileName));
			properties = doc.getRootElement();
		} catch (Exception e) {
			System.out.println("couldn't read input file, trying to read it from disk");
			try {
				// The fallback is resolved against the working directory and ignores
				// configFileName.
				File file = new File("classes/resources/properties.xml");
				System.out.println(file.getAbsolutePath());
				InputStream stream = new FileInputStream(file);

				SAXBuilder saxBuilder = new SAXBuilder();
				Document doc = saxBuilder.build(stream);
				properties = doc.getRootElement();
			} catch (Exception ex) {
				ex.printStackTrace(System.out);

				System.exit(-1);
			}
		}
	}


	public URL getResource(String name) {
		Debug.check(name != null, "XmlResourceAccess.getResource: key == null");

		return resourceClass.getResource(name);
	}


	public String getString(String key) {
		Debug.check(key != null, "XmlResourceAccess.getString: key == null");
		// For example, key "gui/title" walks root → first child "gui" → its first child "title".
		// The root element's own name is not part of the key.
		List parts = Configuration.split(key, "/");
		Element currentElement = properties;
		int i = 0, n = parts.size();
		while (i < n && currentElement != null) {
			currentElement = currentElement.getChild((String) parts.get(i));
			i++;
		}
		if (currentElement != null) {
			List contents = currentElement.getContent();
			// A leading CDATA followed by other content is returned untouched. All other text is
			// trimmed line by line, including a CDATA that is the only content.
			if (contents.size() > 1 && contents.get(0) instanceof CDATA) {
				return ((CDATA) contents.get(0)).getText();
			} else {
				return trimLeadingSpaces(currentElement.getText());
			}
		} else {
			throw new RuntimeException("XmlResourceAccess.getString: key not found, key == " + key);
		}
	}


	/**
	 * For example, "  a\n   b  " becomes "a\nb". StringTokenizer skips empty tokens, so empty
	 * lines vanish, but whitespace-only lines stay as "".
	 */
	private String trimLeadingSpaces(String string) {
		StringTokenizer st = new StringTokenizer(string, "\n");

		StringBuffer trimmed = new StringBuffer();
		if (st.hasMoreTokens()) {
			trimmed.append(st.nextToken().trim());
		}
		while (st.hasMoreTokens()) {
			trimmed.append("\n");
			trimmed.append(st.nextToken().trim());
		}

		return trimmed.toString();
	}
}

package ch.quadetia.util;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * gives access to the configured strings, colors and images. Keys are resolved through the
 * <code>ResourceAccessInterface</code> held by <code>ResourceAccessFactory</code>, after "$language" and "$color"
 * have been replaced with the current language and color schema.
 */
public class Configuration {

	/**
	 * image directory used when getInstance is called before createInstance.
	 */
	private static final String DEFAULT_IMAGE_DIRECTORY = "/resources/icons/";

	private static Configuration instance = null;

	/**
	 * Language and color schema are read on every lookup, so they must be set before the first key is read; many
	 * classes read keys in their static initialisers.
	 */
	private static String language = "en";

	private static String colorSchema = "normal";

	private String imageDirectory;


	/**
	 * creates an instance loading images from <code>imageDirectory</code>.
	 */
	private Configuration(String imageDirectory) {
		this.imageDirectory = imageDirectory;
	}


	/**
	 * creates the instance, replacing any existing one.
	 * 
	 * @param imageDirectory
	 *            the class path directory the image file names are resolved against, e.g. "/resources/icons/".
	 */
	public static void createInstance(String imageDirectory) {
		instance = new Configuration(imageDirectory);
	}


	/**
	 * returns the instance; creates one with the default image directory if none exists yet.
	 */
	public static Configuration getInstance() {
		if (instance == null) {
			createInstance(DEFAULT_IMAGE_DIRECTORY);
		}
		return instance;
	}


	/**
	 * sets the language that replaces "$language" in keys, e.g. "en" or "de_ch".
	 */
	public static void setLanguage(String language) {
		Configuration.language = language;
	}


	/**
	 * sets the color schema that replaces "$color" in keys, e.g. "normal" or "dark".
	 */
	public static void setColorSchema(String colorSchema) {
		Configuration.colorSchema = colorSchema;
	}


	/**
	 * returns the string for <code>key</code>. For example, "/language/$language/problem/sat/examples/count" is
	 * looked up as "language/en/problem/sat/examples/count".
	 */
	public String getString(String key) {
		String resolvedKey = key.replace("$language", language).replace("$color", colorSchema);
		if (resolvedKey.startsWith("/")) {
			resolvedKey = resolvedKey.substring(1);
		}
		return ResourceAccessFactory.getResourceAccessImpl().getString(resolvedKey);
	}


	/**
	 * returns the string for <code>key</code> with {0}, {1}, ... replaced by <code>args</code>. Single quotes in
	 * the stored text act as MessageFormat quoting.
	 */
	public String getFormatString(String key, String[] args) {
		return MessageFormat.format(getString(key), args);
	}


	/**
	 * returns the color for <code>key</code>. The value has the form "r<R>g<G>b<B>a<A>", for example
	 * "r0g180b40a255".
	 */
	public Color getColor(String key) {
		String colorString = getString(key).trim();
		int r = Integer.parseInt(colorString.substring(colorString.indexOf('r') + 1, colorString.indexOf('g')));
		int g = Integer.parseInt(colorString.substring(colorString.indexOf('g') + 1, colorString.indexOf('b')));
		int b = Integer.parseInt(colorString.substring(colorString.indexOf('b') + 1, colorString.indexOf('a')));
		int a = Integer.parseInt(colorString.substring(colorString.indexOf('a') + 1));
		return new Color(r, g, b, a);
	}


	/**
	 * returns the icon whose file name is the value of <code>key</code>, loaded from the image directory, or
	 * <code>null</code> if there is no such file.
	 */
	public ImageIcon getImageIcon(String key) {
		URL url = ResourceAccessFactory.getResourceAccessImpl().getResource(imageDirectory + getString(key));
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}


	/**
	 * returns the image whose file name is the value of <code>key</code>, or <code>null</code> if there is no
	 * such file.
	 */
	public Image getImage(String key) {
		ImageIcon icon = getImageIcon(key);
		if (icon == null) {
			return null;
		}
		return icon.getImage();
	}


	/**
	 * splits <code>string</code> at any of the characters in <code>delims</code>. Tokens are trimmed and empty ones
	 * are skipped, so "a, b,,c" with "," gives [a, b, c] and "" gives an empty list.
	 */
	public static List split(String string, String delims) {
		List list = new ArrayList();
		StringTokenizer st = new StringTokenizer(string, delims);
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (token.length() > 0) {
				list.add(token);
			}
		}
		return list;
	}
}

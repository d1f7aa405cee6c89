package ch.quadetia.util;

import java.awt.Color;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * simple implementation of the ResourceInterface
 */
public class DefaultResource implements ResourceInterface {

	// both files are looked up as system resources via relative path names
	protected static final String COLOR_FILE = "properties/color_schemas.txt";
	protected static final String STRING_FILE = "properties/string_constants.txt";

	protected Properties colorProperties, stringProperties;
	protected String colorschema, language;

	/**
	 * loads string and color constants from the resources; falls back to built-in colors if the color file cannot be
	 * loaded
	 */
	public DefaultResource(String colorschema, String language) {
		this.colorschema = colorschema;
		this.language = language;

		colorProperties = new Properties();
		try (InputStream colorStream = ClassLoader.getSystemResourceAsStream(COLOR_FILE)) {
			// A missing file makes getSystemResourceAsStream return null, and Properties.load then
			// throws NullPointerException. The catch below handles that too, so an absent file
			// also leads to the built-in colors.
			colorProperties.load(colorStream);
		} catch (Exception ex) {
			ex.printStackTrace();
			// The built-in colors are stored only under the "normal" schema. With any other
			// colorschema, getColor still finds nothing and returns black.
			createColors();
		}

		stringProperties = new Properties();
		try (InputStream stringStream = ClassLoader.getSystemResourceAsStream(STRING_FILE)) {
			// If this load fails, stringProperties stays empty and every getString call returns
			// "".
			stringProperties.load(stringStream);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * sets built-in default colors, used when the color_schemas.txt file cannot be loaded
	 */
	protected void createColors() {
		// $color will be replaced with "normal"; later entries overwrite earlier ones with the same key.
		setColorProperty("gui/color/$color/linkforeground", Color.blue);
		setColorProperty("contentplugin/$color/numberstepsbackgound", Color.white);
		setColorProperty("gui/color/$color/panelbackground", Color.lightGray);
		setColorProperty("gui/color/$color/pseudocodehighlight", Color.red);
		setColorProperty("gui/color/$color/background", Color.white);
		setColorProperty("gui/color/$color/grid", new Color(127, 127, 255));
		setColorProperty("gui/color/$color/background", Color.white);
		setColorProperty("gui/color/$color/colorability/stackbackground", Color.lightGray);
		setColorProperty("gui/color/$color/colorability/stackforeground", Color.black);
		setColorProperty("gui/color/$color/colorability/edgevalid", new Color(0, 180, 40));
		setColorProperty("gui/color/$color/colorability/edgeinvalid", Color.red);
		setColorProperty("gui/color/$color/defaultedgecolor", Color.gray);
		setColorProperty("gui/color/$color/outlinecolor", Color.black);
		setColorProperty("gui/color/$color/numbercolor", Color.black);
		setColorProperty("gui/color/$color/yellow", Color.yellow);
		setColorProperty("gui/color/$color/blue", Color.blue);
		setColorProperty("gui/color/$color/orange", new Color(255, 127, 0));
		setColorProperty("gui/color/$color/magenta", Color.magenta);
		setColorProperty("gui/color/$color/cyan", Color.cyan);
		setColorProperty("gui/color/$color/green", new Color(0, 191, 0));
		setColorProperty("gui/color/$color/defaultvertexcolor", Color.lightGray);
		setColorProperty("gui/color/$color/activecolor", new Color(0, 0, 191));
		setColorProperty("gui/color/$color/colorability/vertexhighlight", new Color(255, 0, 0, 127));
		setColorProperty("gui/color/$color/snapshotbackground", Color.white);
		setColorProperty("gui/color/$color/snapshotforeground", Color.black);

		// ETSP and co
		setColorProperty("gui/color/$color/etsp/edgenormal", Color.black);
		setColorProperty("gui/color/$color/etsp/edgetour", Color.green);

		// These repeat keys set above, so defaultvertexcolor ends up white and activecolor ends up
		// as the translucent blue (0, 0, 159, 127).
		setColorProperty("gui/color/$color/defaultvertexcolor", Color.white);
		setColorProperty("gui/color/$color/outlinecolor", Color.black);
		setColorProperty("gui/color/$color/numbercolor", Color.black);
		setColorProperty("gui/color/$color/etsp/vertexcurrent", Color.red);
		setColorProperty("gui/color/$color/etsp/vertexopen", Color.lightGray);
		setColorProperty("gui/color/$color/etsp/vertexpath", Color.yellow);
		setColorProperty("gui/color/$color/activecolor", new Color(0, 0, 159, 127));

	}


	/**
	 * reads the color from properties.
	 * 
	 * @param name
	 *            the name of the color to get.
	 */
	public Color getColor(String name) {
		// For example, "gui/color/$color/grid" with schema "normal" is looked up as
		// "gui/color/normal/grid". An unknown key yields black, never null.
		String colorString = colorProperties.getProperty(replaceAll(name, "$color", colorschema));
		if (colorString == null) {
			return Color.black;
		} else {
			return parseColorString(colorString);
		}
	}


	/**
	 * reads the icon from the icons directory.
	 * 
	 * @param name
	 *            the name of the image to read.
	 */
	public ImageIcon getImage(String name) {
		ImageIcon image;
		try {
			// A missing icon makes getResource return null. The ImageIcon constructor then throws
			// NullPointerException, so the caller gets null and the path is printed.
			image = new ImageIcon(getClass().getClassLoader().getResource("icons/" + name));
		} catch (NullPointerException ex) {
			System.out.println("icons/" + name);
			image = null;
		}
		return image;
	}


	/**
	 * reads the string from properties.
	 * 
	 * @param name
	 *            the name of the string to read.
	 * @param args
	 *            the arguments that will replace {0}, {1}, {2}, && so on.
	 */
	public String getString(String name, Object[] args) {
		// An unknown key returns "" before formatting, so args are ignored. In stored texts,
		// single quotes act as MessageFormat quoting, so a literal apostrophe must be written
		// twice.
		String result = stringProperties.getProperty(replaceAll(name, "$language", language));
		if (result == null) {
			return "";
		}
		result = MessageFormat.format(result, args);
		return result;
	}


	/**
	 * reads the string from properties.
	 * 
	 * @param name
	 *            the name of the string to read.
	 */
	public String getString(String name) {
		// No MessageFormat pass happens here, so "{0}" and quotes come back exactly as stored.
		String result = stringProperties.getProperty(replaceAll(name, "$language", language));
		if (result == null) {
			return "";
		} else {
			return result;
		}
	}


	/**
	 * parses the color string for RGBA values.
	 * 
	 * @param colorString
	 *            the string to parse.
	 */
	protected Color parseColorString(String colorString) {
		int r, g, b, a;
		// The expected format is "r<R>g<G>b<B>a<A>", for example "r0g180b40a255" gives Color(0,
		// 180, 40, 255). The first 'r', 'g', 'b' and 'a' mark the fields, so no other such letters
		// may appear. Each value must be 0..255, or the Color constructor throws.
		r = Integer.parseInt(colorString.substring(colorString.indexOf("r") + 1, colorString.indexOf('g')));
		g = Integer.parseInt(colorString.substring(colorString.indexOf("g") + 1, colorString.indexOf('b')));
		b = Integer.parseInt(colorString.substring(colorString.indexOf("b") + 1, colorString.indexOf('a')));
		a = Integer.parseInt(colorString.substring(colorString.indexOf("a") + 1));

		return new Color(r, g, b, a);
	}


	/**
	 * returns a string where all substrings old have been replaced by new.
	 */
	protected String replaceAll(String string, String oldString, String newString) {
		String s = string;
		// The search restarts at the start of s each pass. oldString must be non-empty, and
		// newString must not contain it, or the loop never ends.
		for (int index = s.indexOf(oldString); index > -1; index = s.indexOf(oldString)) {
			s = s.substring(0, index) + newString + s.substring(index + oldString.length());
		}
		return s;
	}


	/**
	 * sets the color in the colorProperties object
	 */
	protected void setColorProperty(String key, Color color) {
		// build colorString
		String colorString = "r" + color.getRed() + "g" + color.getGreen() + "b" + color.getBlue() + "a"
				+ color.getAlpha();
		// This always writes under the "normal" schema, whatever this.colorschema is.
		colorProperties.setProperty(replaceAll(key, "$color", "normal"), colorString);
	}


	/**
	 * sets the string in the stringProperties object
	 */
	protected void setStringProperty(String key, String value) {
		// This always writes under "en", whatever this.language is.
		stringProperties.setProperty(replaceAll(key, "$language", "en"), value);
	}

}

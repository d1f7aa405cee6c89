/*
 * Flattens an XML tree into properties-style lines. Each leaf element becomes "path = value",
 * where path is the slash-joined element names below the root. main loads the input file,
 * optionally replaces the text of elements named by path arguments, and writes every leaf to the
 * output file. Each value is put on one line with literal \n escapes. convert does the same load
 * and write on streams, without the override step. A load failure ends the JVM.
 */
package ch.quadetia.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class XmlToResourceBundle {

	protected static void convert(InputStream input, Writer output) {
		try {
			SAXBuilder saxBuilder = new SAXBuilder();
			Document doc = saxBuilder.build(input);
			Element properties = doc.getRootElement();
			XmlToResourceBundle.outputElement(properties, "", output);
			output.flush();
		} catch (Exception e) {
			System.out.println("XMLToResourceBundle.convert: Error converting - exiting." + e);
			e.printStackTrace(System.out);
			System.exit(-1);
		}
	}


	/**
	 * Follows one getChild per path segment. A missing last segment returns null; a missing
	 * earlier one throws NullPointerException on the next step.
	 */
	protected static Element findElement(Element element, String path) throws Exception {
		List pathElements = Configuration.split(path, "/");
		for (int i = 0; i < pathElements.size(); i++) {
			String child = (String) pathElements.get(i);
			element = element.getChild(child);
		}
		return element;
	}


	/**
	 * With trim, "  Hello\n  World\n" becomes "Hello\\nWorld". Blank lines vanish because
	 * StringTokenizer skips empty tokens and empty parts get no separator.
	 */
	private static String insertNewLines(String string, boolean trim) {
		StringTokenizer st = new StringTokenizer(string, "\n");

		StringBuffer result = new StringBuffer();
		while (st.hasMoreTokens()) {
			String nextPart = st.nextToken();
			if (trim) {
				nextPart = nextPart.trim();
			}
			if (result.length() > 0 && !nextPart.equals("")) {
				result.append("\\n");
			}
			result.append(nextPart);
		}

		return result.toString();
	}


	protected static Element load(InputStream input) {
		try {
			SAXBuilder saxBuilder = new SAXBuilder();
			Document doc = saxBuilder.build(input);
			return doc.getRootElement();
		} catch (Exception e) {
			System.out.println("XMLToResourceBundle.convert: Error converting - exiting." + e);
			e.printStackTrace(System.out);
			System.exit(-1);
			// System.exit does not return normally, yet this path still needs a return value.
			return null;
		}
	}


	/**
	 * arguments: input XML file, output properties file, then optional pairs of element path and new text.
	 */
	public static void main(String[] args) throws Exception {
		InputStream input = new FileInputStream(args[0]);
		Element properties = load(input);

		input.close();

		if (args.length > 2) {
			// Arguments from index 2 on are path/text pairs, and the bound keeps args[i + 1] in
			// range. With five arguments only i = 2 runs and args[4] is ignored.
			for (int i = 2; i <= args.length - 2; i += 2) {
				Element element = findElement(properties, args[i]);

				// setText replaces all content, CDATA included, so overridden values are later
				// trimmed line by line.
				element.setText(args[i + 1]);
			}
		}

		Writer output = new PrintWriter(new FileOutputStream(args[1]));

		outputElement(properties, "", output);
		output.flush();
		output.close();
	}


	private static void outputElement(Element element, String path, Writer output) throws Exception {
		Element[] children = new Element[element.getChildren().size()];
		element.getChildren().toArray(children);

		if (children.length > 0) {
			for (int i = 0; i < children.length; i++) {
				if (!path.equals("")) {
					outputElement(children[i], path + "/" + children[i].getName(), output);
				} else {
					outputElement(children[i], children[i].getName(), output);
				}
			}
		} else {

			output.write(path);
			output.write(" = ");
			String value = element.getText();
			boolean trim = true;
			List contents = element.getContent();
			// CDATA keeps its whitespace only when another node follows it, such as trailing
			// whitespace text; a lone CDATA child falls back to trimmed getText.
			if (contents.size() > 1 && contents.get(0) instanceof CDATA) {
				value = ((CDATA) contents.get(0)).getText();
				trim = false;
			}
			output.write(insertNewLines(value, trim));
			output.write("\n");
		}
	}
}

/*
 * Writes a small XML file into a temporary directory, runs XmlToResourceBundle.main on it and
 * compares the whole output text.
 */
package ch.quadetia.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The converter writes one "path = value" line per leaf of the XML file, with the given paths
 * replaced.
 */
public class XmlToResourceBundleTest {

	@Test
	public void convertsWithOneReplacedPath() throws Exception {
		File directory = Files.createTempDirectory("bundle").toFile();
		File in = new File(directory, "in.xml");
		File out = new File(directory, "out.txt");
		FileWriter writer = new FileWriter(in);
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<properties>\n  <language>\n    <en>\n"
				+ "      <title>Proofs</title>\n      <text>\n        first line\n        second line\n      </text>\n"
				+ "    </en>\n  </language>\n</properties>\n");
		writer.close();
		// Arguments are the input path, the output path, then a key and its replacement value;
		// here the title Proofs becomes Changed.
		XmlToResourceBundle.main(new String[] {in.getPath(), out.getPath(), "language/en/title", "Changed"});
		// Expects the multi-line text without its indentation and surrounding blank lines, with
		// the line break written as the two characters backslash and n.
		assertEquals("language/en/title = Changed\nlanguage/en/text = first line\\nsecond line\n",
				new String(Files.readAllBytes(out.toPath())));
	}
}

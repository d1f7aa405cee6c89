/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.marshal),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.marshal;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes an XML document in UTF-8: start(name), then its attributes, then children, then
 * end(name). An element without children is written as an empty tag. One element a line,
 * indented by depth.
 */
public class XMLWriter {

	private final Writer out;
	private int depth;
	/** True while the last start tag is still open for attributes. */
	private boolean inStartTag;
	private boolean started;

	/** Writes to the stream; flush() flushes it, nothing here closes it. */
	public XMLWriter(OutputStream out) {
		this.out = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	public void start(String name) throws IOException {
		if (!started) {
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			started = true;
		}
		if (inStartTag)
			out.write(">\n");
		indent();
		out.write("<");
		out.write(name);
		inStartTag = true;
		depth++;
	}

	/** Adds an attribute to the start tag just written; the value is escaped. */
	public void attribute(String name, String value) throws IOException {
		if (!inStartTag)
			throw new IOException("Attribute " + name + " outside a start tag");
		out.write(" ");
		out.write(name);
		out.write("=\"");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.write("&amp;"); break;
			case '<': out.write("&lt;"); break;
			case '>': out.write("&gt;"); break;
			case '"': out.write("&quot;"); break;
			case '\t': out.write("&#9;"); break;
			case '\n': out.write("&#10;"); break;
			case '\r': out.write("&#13;"); break;
			default: out.write(c);
			}
		}
		out.write("\"");
	}

	public void end(String name) throws IOException {
		depth--;
		if (inStartTag) {
			out.write("/>\n");
			inStartTag = false;
		} else {
			indent();
			out.write("</");
			out.write(name);
			out.write(">\n");
		}
	}

	/** Writes out everything buffered and flushes the stream. */
	public void flush() throws IOException {
		out.flush();
	}

	private void indent() throws IOException {
		for (int i = 0; i < depth; i++)
			out.write("  ");
	}
}

/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.marshal.XMLWriter;

/**
 * The root object of a document.
 */
public abstract class MarshallableRootElement extends MarshallableObject implements RootElement {

	/**
	 * Writes this object as an XML document (UTF-8) to the stream. The stream is flushed but
	 * not closed.
	 */
	public void marshal(OutputStream out) throws IOException {
		XMLWriter writer = new XMLWriter(out);
		new Marshaller(writer).marshal(this);
		writer.flush();
	}
}

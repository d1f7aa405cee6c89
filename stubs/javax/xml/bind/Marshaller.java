/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

import java.io.IOException;

import javax.xml.marshal.XMLWriter;

/**
 * Carries the writer while an object tree writes itself.
 */
public class Marshaller {

	private final XMLWriter writer;

	Marshaller(XMLWriter writer) {
		this.writer = writer;
	}

	public XMLWriter writer() {
		return writer;
	}

	/** Lets the object write itself (and its children) to this marshaller's writer. */
	public void marshal(MarshallableObject object) throws IOException {
		object.marshal(this);
	}
}

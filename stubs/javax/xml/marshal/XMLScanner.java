/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.marshal),
 * written for this project: only the members the project's Xml* classes use. It reads through
 * the JDK's StAX parser.
 */
package javax.xml.marshal;

import java.io.InputStream;

import javax.xml.bind.UnmarshalException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads an XML document tag by tag: a start tag, then its attributes one by one, then child
 * elements, then the end tag. Whitespace, comments and processing instructions between tags
 * are skipped; entities are decoded. An empty tag <X/> counts as a start and an end tag.
 */
public class XMLScanner {

	private final XMLStreamReader reader;
	/** True while the reader stands on a start tag taken by takeStart. */
	private boolean inStartTag;
	/** Index of the next attribute of that start tag. */
	private int attribute;

	private XMLScanner(XMLStreamReader reader) {
		this.reader = reader;
	}

	public static XMLScanner open(InputStream in) throws UnmarshalException {
		try {
			return new XMLScanner(XMLInputFactory.newInstance().createXMLStreamReader(in));
		} catch (XMLStreamException e) {
			throw new UnmarshalException(e.getMessage(), e);
		}
	}

	/** True if the next tag is a start tag of that name (false at an end tag or other content). */
	public boolean atStart(String name) throws UnmarshalException {
		skip();
		return reader.getEventType() == XMLStreamConstants.START_ELEMENT && name.equals(name(reader.getName()));
	}

	public void takeStart(String name) throws UnmarshalException {
		if (!atStart(name))
			throw new UnmarshalException("Expected <" + name + ">, found " + describe());
		inStartTag = true;
		attribute = 0;
	}

	/** True if the start tag just taken has an attribute not yet taken. */
	public boolean atAttribute() {
		return inStartTag && attribute < reader.getAttributeCount();
	}

	public String takeAttributeName() throws UnmarshalException {
		if (!atAttribute())
			throw new UnmarshalException("No attribute here");
		return name(reader.getAttributeName(attribute));
	}

	/** The value of the current attribute, entities decoded; moves on to the next attribute. */
	public String takeAttributeValue() throws UnmarshalException {
		if (!atAttribute())
			throw new UnmarshalException("No attribute here");
		return reader.getAttributeValue(attribute++);
	}

	/** Takes the end tag of that name; any other element or text before it is an error. */
	public void takeEnd(String name) throws UnmarshalException {
		skip();
		if (reader.getEventType() != XMLStreamConstants.END_ELEMENT || !name.equals(name(reader.getName())))
			throw new UnmarshalException("Expected </" + name + ">, found " + describe());
		next();
	}

	/** Moves past a taken start tag and past whitespace, comments and the like. */
	private void skip() throws UnmarshalException {
		if (inStartTag) {
			inStartTag = false;
			next();
		}
		while (true) {
			switch (reader.getEventType()) {
			case XMLStreamConstants.START_DOCUMENT:
			case XMLStreamConstants.COMMENT:
			case XMLStreamConstants.PROCESSING_INSTRUCTION:
			case XMLStreamConstants.DTD:
				next();
				break;
			case XMLStreamConstants.CHARACTERS:
			case XMLStreamConstants.CDATA:
			case XMLStreamConstants.SPACE:
				if (reader.getText().trim().length() > 0)
					return;
				next();
				break;
			default:
				return;
			}
		}
	}

	private void next() throws UnmarshalException {
		try {
			if (reader.hasNext())
				reader.next();
		} catch (XMLStreamException e) {
			throw new UnmarshalException(e.getMessage(), e);
		}
	}

	private String describe() {
		switch (reader.getEventType()) {
		case XMLStreamConstants.START_ELEMENT:
			return "<" + name(reader.getName()) + ">";
		case XMLStreamConstants.END_ELEMENT:
			return "</" + name(reader.getName()) + ">";
		case XMLStreamConstants.END_DOCUMENT:
			return "end of document";
		case XMLStreamConstants.CHARACTERS:
		case XMLStreamConstants.CDATA:
		case XMLStreamConstants.SPACE:
			return "text \"" + reader.getText().trim() + "\"";
		default:
			return "event " + reader.getEventType();
		}
	}

	private static String name(QName name) {
		if (name.getPrefix() == null || name.getPrefix().length() == 0)
			return name.getLocalPart();
		return name.getPrefix() + ":" + name.getLocalPart();
	}
}

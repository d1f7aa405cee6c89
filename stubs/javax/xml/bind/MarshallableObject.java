/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

import java.io.IOException;

/**
 * An object that writes itself as an element through a Marshaller and reads itself back
 * through an Unmarshaller.
 */
public abstract class MarshallableObject extends ValidatableObject {

	public abstract void marshal(Marshaller marshaller) throws IOException;

	public abstract void unmarshal(Unmarshaller unmarshaller) throws UnmarshalException;
}

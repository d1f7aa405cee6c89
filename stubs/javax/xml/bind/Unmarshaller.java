/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

import javax.xml.marshal.XMLScanner;

/**
 * Carries the scanner and the dispatcher while an object tree reads itself.
 */
public class Unmarshaller {

	private final XMLScanner scanner;
	private final Dispatcher dispatcher;
	private Validator validator;

	Unmarshaller(XMLScanner scanner, Dispatcher dispatcher) {
		this.scanner = scanner;
		this.dispatcher = dispatcher;
	}

	public XMLScanner scanner() {
		return scanner;
	}

	public Validator validator() {
		if (validator == null)
			validator = new Validator();
		return validator;
	}

	/**
	 * Reads the element at the scanner's position: makes a new object of the class registered
	 * for the element's name and lets it read itself.
	 */
	public MarshallableObject unmarshal() throws UnmarshalException {
		Class c = dispatcher.classAtStart(scanner);
		if (c == null)
			throw new UnmarshalException("No registered element here");
		MarshallableObject object = dispatcher.newInstance(c);
		object.unmarshal(this);
		return object;
	}
}

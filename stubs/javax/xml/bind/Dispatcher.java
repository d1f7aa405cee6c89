/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.marshal.XMLScanner;

/**
 * Maps element names to the classes that read them.
 */
public class Dispatcher {

	private final Map elementNameMap = new LinkedHashMap();
	private boolean frozen;

	public Dispatcher() {
	}

	public void register(String elementName, Class c) {
		if (frozen)
			throw new IllegalStateException("Element name map is frozen");
		elementNameMap.put(elementName, c);
	}

	/** After this, register throws IllegalStateException. */
	public void freezeElementNameMap() {
		frozen = true;
	}

	/**
	 * Reads the document element at the scanner's position, which must be the element
	 * registered for the given class.
	 */
	public MarshallableObject unmarshal(XMLScanner scanner, Class c) throws UnmarshalException {
		Class found = classAtStart(scanner);
		if (found != c)
			throw new UnmarshalException("Expected an element of " + c.getName());
		return new Unmarshaller(scanner, this).unmarshal();
	}

	/** The class registered for the start tag at the scanner's position, or null. */
	Class classAtStart(XMLScanner scanner) throws UnmarshalException {
		for (Iterator i = elementNameMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			if (scanner.atStart((String) entry.getKey()))
				return (Class) entry.getValue();
		}
		return null;
	}

	MarshallableObject newInstance(Class c) throws UnmarshalException {
		try {
			return (MarshallableObject) c.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new UnmarshalException("Cannot create " + c.getName(), e);
		}
	}
}

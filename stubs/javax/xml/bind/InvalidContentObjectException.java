/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * Unchecked: an object of the wrong type was put into a checked content list.
 */
public class InvalidContentObjectException extends RuntimeException {

	public InvalidContentObjectException(Object object, Class expected) {
		super("Not a " + expected.getName() + ": " + object);
	}
}

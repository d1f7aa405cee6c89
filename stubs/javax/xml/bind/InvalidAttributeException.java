/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * An attribute the element does not have was read.
 */
public class InvalidAttributeException extends LocalValidationException {

	public InvalidAttributeException(String name) {
		super("Invalid attribute: " + name);
	}
}

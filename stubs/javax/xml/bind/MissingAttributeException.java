/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * A required attribute is not set.
 */
public class MissingAttributeException extends LocalValidationException {

	public MissingAttributeException(String name) {
		super("Missing attribute: " + name);
	}
}

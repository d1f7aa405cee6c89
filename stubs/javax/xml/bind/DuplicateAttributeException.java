/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * An attribute was read twice on one element.
 */
public class DuplicateAttributeException extends LocalValidationException {

	public DuplicateAttributeException(String name) {
		super("Duplicate attribute: " + name);
	}
}

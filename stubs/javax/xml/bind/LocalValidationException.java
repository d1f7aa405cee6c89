/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * Thrown when one object on its own (its attributes and content) is not valid.
 */
public class LocalValidationException extends StructureValidationException {

	public LocalValidationException(String message) {
		super(message);
	}
}

/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * Thrown when an object tree does not satisfy its content rules.
 */
public class StructureValidationException extends UnmarshalException {

	public StructureValidationException(String message) {
		super(message);
	}
}

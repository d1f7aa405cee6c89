/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * Required content (a child list) is not set.
 */
public class MissingContentException extends LocalValidationException {

	public MissingContentException(String name) {
		super("Missing content: " + name);
	}
}

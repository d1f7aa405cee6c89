/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * Unchecked: a getter was called for a value that is not set.
 */
public class NoValueException extends RuntimeException {

	public NoValueException(String name) {
		super("No value: " + name);
	}
}

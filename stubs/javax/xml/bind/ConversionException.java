/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * A text could not be converted to the value it stands for.
 */
public class ConversionException extends UnmarshalException {

	public ConversionException(String text) {
		super("Cannot convert: " + text);
	}

	public ConversionException(String text, Throwable cause) {
		super("Cannot convert: " + text, cause);
	}
}

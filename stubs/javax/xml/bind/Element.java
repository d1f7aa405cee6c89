/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * An element of a document.
 */
public interface Element {

	void validateThis() throws LocalValidationException;
}

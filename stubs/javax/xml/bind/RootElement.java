/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * The root element of a document.
 */
public interface RootElement extends Element {

	void validate() throws StructureValidationException;
}

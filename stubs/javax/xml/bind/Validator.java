/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * Walks an object tree: each object checks itself and then hands its children back here.
 */
public class Validator {

	Validator() {
	}

	public void validate(ValidatableObject object) throws StructureValidationException {
		if (!object.isValid()) {
			object.validateThis();
			object.setValid();
		}
		object.validate(this);
	}
}

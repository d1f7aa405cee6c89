/*
 * Small stand-in replacement for the unavailable early-access JAXB library (javax.xml.bind),
 * written for this project: only the members the project's Xml* classes use.
 */
package javax.xml.bind;

/**
 * An object that can check itself (validateThis) and hand its children to a Validator
 * (validate(Validator)). Every change that may make it invalid calls invalidate(); an object
 * that passed validateThis and was not changed since is not checked again.
 */
public abstract class ValidatableObject {

	private boolean valid;

	/** Marks this object as changed, so the next validation checks it again. */
	public final void invalidate() {
		valid = false;
	}

	/** Validates this object and, through a new Validator, all its children. */
	public final void validate() throws StructureValidationException {
		new Validator().validate(this);
	}

	/** Hands every child to the validator. */
	public abstract void validate(Validator validator) throws StructureValidationException;

	/** Checks this object's own attributes and content. */
	public abstract void validateThis() throws LocalValidationException;

	boolean isValid() {
		return valid;
	}

	void setValid() {
		valid = true;
	}
}

package ch.quadetia.interpreter;

/**
 * Told when an InterpreterToolbar gets a new interpreter.
 */
public interface InterpreterToolbarListener {
	public void interpreterChanged();
}

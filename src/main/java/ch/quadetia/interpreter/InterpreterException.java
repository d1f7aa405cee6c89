package ch.quadetia.interpreter;

/**
 * Checked exception a stepper may throw from its interpreter methods.
 */
public class InterpreterException extends Exception {
}

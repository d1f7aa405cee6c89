package ch.quadetia.interpreter;

/**
 * Receives the exceptions that end an interpreter run.
 */
public interface ExceptionHandler {
	public void handleException(Exception exception);
}

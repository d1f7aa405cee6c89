/*
 * Gives all nine InterpreterListener callbacks empty bodies; a subclass registered with
 * InterpreterListenerSupport gets every event on the Swing event thread and ignores those it does
 * not override.
 */
package ch.quadetia.interpreter;

/**
 * No-op listener; subclass it and override only the events needed.
 */
public class InterpreterListenerAdapter implements InterpreterListener {

	public void beginCompositeStep(RunnableInterface interpreter) {
	}

	public void endCompositeStep(RunnableInterface interpreter) {
	}

	/**
	 * A run ends with either errorStop or stopped, so an override that cleans up after a run must
	 * handle both.
	 */
	public void errorStop(RunnableInterface interpreter) {
	}

	public void finishing(RunnableInterface interpreter) {
	}

	public void gotReady(RunnableInterface interpreter) {
	}

	public void pausing(RunnableInterface interpreter) {
	}

	public void playing(RunnableInterface interpreter) {
	}

	public void stepped(RunnableInterface interpreter) {
	}

	public void stopped(RunnableInterface interpreter) {
	}

}

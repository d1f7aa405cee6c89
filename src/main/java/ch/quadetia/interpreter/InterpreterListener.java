package ch.quadetia.interpreter;

/**
 * Told about the state changes and steps of an interpreter. A run starts with gotReady or
 * finishing and ends with stopped or errorStop.
 */
public interface InterpreterListener {
	public void beginCompositeStep(RunnableInterface interpreter);

	public void endCompositeStep(RunnableInterface interpreter);

	public void errorStop(RunnableInterface interpreter);

	public void finishing(RunnableInterface interpreter);

	public void gotReady(RunnableInterface interpreter);

	public void pausing(RunnableInterface interpreter);

	public void playing(RunnableInterface interpreter);

	public void stepped(RunnableInterface interpreter);

	public void stopped(RunnableInterface interpreter);
}

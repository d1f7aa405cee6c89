package ch.quadetia.interpreter;

/**
 * Something that can be executed step by step by a StepableInterpreter. getReady starts a run;
 * a composite step is beginCompositeStep, executeStep until compositeStepFinished or
 * executionFinished, then endCompositeStep. finish runs to the end at once and stopFinishing asks
 * a running finish to return early. stopped is called only when a run is stopped before its end.
 */
public interface StepperInterface {
	public void beginCompositeStep() throws InterpreterException;

	public boolean compositeStepFinished();

	public void endCompositeStep() throws InterpreterException;

	public void executeStep() throws InterpreterException;

	public boolean executionFinished();

	public void finish() throws InterpreterException;

	public void getReady() throws InterpreterException;

	public void stopFinishing() throws InterpreterException;

	public void stopped() throws InterpreterException;
}

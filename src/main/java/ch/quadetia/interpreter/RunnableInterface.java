package ch.quadetia.interpreter;

/**
 * An interpreter that runs a program on its own thread and moves between the states IDLE,
 * RUNNING and PAUSING. Listeners learn about every change.
 */
public interface RunnableInterface {

	/**
	 * The states of an interpreter; compare them with ==.
	 */
	public static final class State {
		public static final State IDLE = new State();

		public static final State RUNNING = new State();

		public static final State PAUSING = new State();

		private State() {
		}
	}

	public void addInterpreterListener(InterpreterListener listener);

	/**
	 * Runs the program to its end at once.
	 */
	public void finish();

	public ExceptionHandler getExceptionHandler();

	public State getState();

	public int getWaitInterval();

	/**
	 * Pauses a running program. May be called from a listener on any thread.
	 */
	public void pause();

	/**
	 * Starts the program when idle, resumes it when pausing.
	 */
	public void play() throws InterpreterException;

	public void removeInterpreterListener(InterpreterListener listener);

	public void setExceptionHandler(ExceptionHandler exceptionHandler);

	/**
	 * @param waitInterval the time in milliseconds to wait between two steps
	 */
	public void setWaitInterval(int waitInterval);

	public void stop();

	public void stopFinishing();
}

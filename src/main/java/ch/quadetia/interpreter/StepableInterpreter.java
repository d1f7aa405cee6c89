package ch.quadetia.interpreter;

import javax.swing.SwingUtilities;

/**
 * Runs a StepperInterface in composite steps on a worker thread, moving between the states IDLE,
 * RUNNING and PAUSING. play runs step after step, waiting waitInterval ms in between; step does
 * one composite step and leaves the interpreter pausing; finish runs stepper.finish() at once.
 * Every run that fired gotReady or finishing ends with exactly one stopped or errorStop.
 * <p>
 * getReady, stopped and stopFinishing run on the calling thread, the steps and finish() on a
 * worker. A stop waits for the composite step in progress, so the stepper is never used by two
 * threads at a time; only stopFinishing is called while finish() runs. Listeners get the events on
 * the Swing event thread (see InterpreterListenerSupport).
 */
public class StepableInterpreter implements RunnableInterface {

	private ExceptionHandler exceptionHandler;

	/* true while stepper.finish() runs; the state is then RUNNING */
	private boolean finishing = false;

	private InterpreterListenerSupport listenerSupport;

	private volatile State state;

	private StepperInterface stepper;

	/**
	 * Held around every stepper call but stopFinishing. Taken after the monitor of this object or
	 * alone; a thread holding it never waits for the monitor.
	 */
	private final Object stepperLock = new Object();

	private volatile int waitInterval = 500;

	/**
	 * The only thread that may step the stepper, null when none. A worker that finds another value
	 * here was stopped or replaced and leaves without firing.
	 */
	private volatile Thread worker;

	public StepableInterpreter(StepperInterface stepper) {
		this.stepper = stepper;
		listenerSupport = new InterpreterListenerSupport(this);
		state = State.IDLE;
	}

	public void addInterpreterListener(InterpreterListener listener) {
		listenerSupport.addInterpreterListener(listener);
	}

	/**
	 * One composite step; called by the worker holding stepperLock. Leaves the executeStep loop
	 * early once the worker is stopped.
	 */
	private void compositeStep(Thread me) throws InterpreterException {
		stepper.beginCompositeStep();
		listenerSupport.fireBeginCompositeStep();
		do {
			stepper.executeStep();
		} while (!stepper.compositeStepFinished() && !stepper.executionFinished() && worker == me);
		stepper.endCompositeStep();
		listenerSupport.fireEndCompositeStep();
		listenerSupport.fireStepped();
	}

	/**
	 * Runs stepper.finish() on a worker thread; from IDLE the stepper gets ready first. A stop
	 * meanwhile calls stepper.stopFinishing(), and the run ends once finish() returns.
	 */
	public synchronized void finish() {
		if (finishing)
			return;
		if (state == State.IDLE) {
			if (!getReady())
				return;
			finishing = true;
			state = State.RUNNING;
			listenerSupport.fireGotReady();
		}
		finishing = true;
		state = State.RUNNING;
		listenerSupport.fireFinishing();
		// A worker busy with a step leaves after it; finish() waits for it through stepperLock.
		worker = new Thread(new Runnable() {
			public void run() {
				runFinish();
			}
		}, "StepableInterpreter finish");
		notifyAll();
		worker.start();
	}

	public ExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	/**
	 * Calls stepper.getReady(); on failure reports it, fires errorStop and returns false.
	 */
	private boolean getReady() {
		try {
			synchronized (stepperLock) {
				stepper.getReady();
			}
			return true;
		} catch (Exception e) {
			handleException(e);
			listenerSupport.fireErrorStop();
			return false;
		}
	}

	public State getState() {
		return state;
	}

	public int getWaitInterval() {
		return waitInterval;
	}

	private void handleException(Exception exception) {
		if (exceptionHandler != null)
			exceptionHandler.handleException(exception);
		else
			exception.printStackTrace();
	}

	/**
	 * Ignored unless running; the worker stops after the current composite step.
	 */
	public synchronized void pause() {
		if (state != State.RUNNING || finishing)
			return;
		state = State.PAUSING;
		notifyAll();
		listenerSupport.firePausing();
	}

	/**
	 * From IDLE gets the stepper ready and starts a worker; from PAUSING resumes. A listener may
	 * pause the run on gotReady (breakpoint on the first line); then no step is done.
	 */
	public synchronized void play() throws InterpreterException {
		if (state == State.RUNNING)
			return;
		if (state == State.IDLE) {
			if (!getReady())
				return;
			state = State.RUNNING;
			listenerSupport.fireGotReady();
			if (state != State.RUNNING)
				return;
		}
		state = State.RUNNING;
		listenerSupport.firePlaying();
		// A worker still busy with a step goes on by itself.
		if (worker == null)
			startWorker(false);
	}

	public void removeInterpreterListener(InterpreterListener listener) {
		listenerSupport.removeInterpreterListener(listener);
	}

	private void runFinish() {
		Exception error = null;
		synchronized (stepperLock) {
			try {
				stepper.finish();
			} catch (Exception e) {
				error = e;
			}
		}
		if (error != null)
			handleException(error);
		synchronized (this) {
			worker = null;
			finishing = false;
			state = State.IDLE;
			if (error != null)
				listenerSupport.fireErrorStop();
			else
				listenerSupport.fireStopped();
		}
	}

	/**
	 * The worker: composite steps while RUNNING, or a single one first when singleStep, until the
	 * execution is finished (stopped), the interpreter pauses, or the worker is stopped or
	 * replaced.
	 */
	private void runSteps(boolean singleStep) {
		Thread me = Thread.currentThread();
		boolean first = true;
		while (true) {
			synchronized (this) {
				if (worker != me)
					return;
				if (!(singleStep && first) && state != State.RUNNING) {
					worker = null;
					return;
				}
			}
			first = false;
			boolean finished;
			try {
				synchronized (stepperLock) {
					if (worker != me)
						return;
					if (!stepper.executionFinished())
						compositeStep(me);
					finished = stepper.executionFinished();
				}
			} catch (Exception e) {
				handleException(e);
				synchronized (this) {
					if (worker == me) {
						worker = null;
						state = State.IDLE;
						listenerSupport.fireErrorStop();
					}
				}
				return;
			}
			synchronized (this) {
				if (worker != me)
					return;
				if (finished) {
					worker = null;
					state = State.IDLE;
					listenerSupport.fireStopped();
					return;
				}
				if (state != State.RUNNING) {
					worker = null;
					return;
				}
				// Waits waitInterval ms, and at least until the event thread has delivered this
				// step's events, so a listener pausing on stepped (breakpoint) stops the run before
				// the next step. pause, stop and finish wake this wait.
				final boolean[] delivered = new boolean[] { false };
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						synchronized (StepableInterpreter.this) {
							delivered[0] = true;
							StepableInterpreter.this.notifyAll();
						}
					}
				});
				long end = System.currentTimeMillis() + waitInterval;
				long left = waitInterval;
				while ((left > 0 || !delivered[0]) && worker == me && state == State.RUNNING) {
					try {
						wait(left > 0 ? left : 0);
					} catch (InterruptedException e) {
						/* no problem */
					}
					left = end - System.currentTimeMillis();
				}
			}
		}
	}

	public void setExceptionHandler(ExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void setWaitInterval(int waitInterval) {
		this.waitInterval = waitInterval;
	}

	private void startWorker(final boolean singleStep) {
		worker = new Thread(new Runnable() {
			public void run() {
				runSteps(singleStep);
			}
		}, "StepableInterpreter");
		worker.start();
	}

	/**
	 * Does one composite step on a worker and stays PAUSING; from IDLE the stepper gets ready
	 * first. Ignored while running or while a step is still in progress. When the step ends the
	 * execution, the run ends with stopped.
	 */
	public synchronized void step() {
		if (state == State.RUNNING || worker != null)
			return;
		if (state == State.IDLE) {
			if (!getReady())
				return;
			state = State.PAUSING;
			listenerSupport.fireGotReady();
			if (state != State.PAUSING)
				return;
		}
		startWorker(true);
	}

	/**
	 * Ends the run: while finishing asks the stepper to stop finishing (the run ends when finish()
	 * returns); otherwise waits for the composite step in progress, calls stepper.stopped() and
	 * fires stopped. Ignored when idle.
	 */
	public synchronized void stop() {
		if (finishing) {
			stopFinishing();
			return;
		}
		if (state == State.IDLE)
			return;
		worker = null;
		notifyAll();
		Exception error = null;
		synchronized (stepperLock) {
			try {
				stepper.stopped();
			} catch (Exception e) {
				error = e;
			}
		}
		state = State.IDLE;
		if (error != null) {
			handleException(error);
			listenerSupport.fireErrorStop();
		} else
			listenerSupport.fireStopped();
	}

	/**
	 * Asks a running stepper.finish() to return early. Ignored unless finishing.
	 */
	public synchronized void stopFinishing() {
		if (!finishing)
			return;
		try {
			stepper.stopFinishing();
		} catch (Exception e) {
			handleException(e);
		}
	}
}

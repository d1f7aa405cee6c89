package ch.quadetia.interpreter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Delivers the events of an interpreter on the Swing event thread, because the listeners update
 * Swing components. An event fired on the event thread is delivered at once unless earlier events
 * are still queued; otherwise it is queued with invokeLater. So listeners get the events in the
 * order they were fired, and a thread that fires never waits for the event thread. Each event
 * goes to the listeners registered when it was fired.
 */
public class InterpreterListenerSupport {
	private static final int BEGIN_COMPOSITE_STEP = 0;

	private static final int END_COMPOSITE_STEP = 1;

	private static final int ERROR_STOP = 2;

	private static final int FINISHING = 3;

	private static final int GOT_READY = 4;

	private static final int PAUSING = 5;

	private static final int PLAYING = 6;

	private static final int STEPPED = 7;

	private static final int STOPPED = 8;

	protected List listeners = new ArrayList();

	protected InterpreterListener[] listenersArray;

	protected RunnableInterface source;

	/* events handed to invokeLater and not yet delivered */
	private int queuedEvents = 0;

	public InterpreterListenerSupport(RunnableInterface source) {
		listeners.toArray(listenersArray = new InterpreterListener[listeners.size()]);
		this.source = source;
	}

	public synchronized void addInterpreterListener(InterpreterListener listener) {
		// Duplicates are kept, as in the editor's listener support.
		listeners.add(listener);
		listeners.toArray(listenersArray = new InterpreterListener[listeners.size()]);
	}

	private void deliver(InterpreterListener[] snapshot, int event) {
		for (int i = 0; i < snapshot.length; i++) {
			switch (event) {
				case BEGIN_COMPOSITE_STEP:
					snapshot[i].beginCompositeStep(source);
					break;
				case END_COMPOSITE_STEP:
					snapshot[i].endCompositeStep(source);
					break;
				case ERROR_STOP:
					snapshot[i].errorStop(source);
					break;
				case FINISHING:
					snapshot[i].finishing(source);
					break;
				case GOT_READY:
					snapshot[i].gotReady(source);
					break;
				case PAUSING:
					snapshot[i].pausing(source);
					break;
				case PLAYING:
					snapshot[i].playing(source);
					break;
				case STEPPED:
					snapshot[i].stepped(source);
					break;
				case STOPPED:
					snapshot[i].stopped(source);
					break;
			}
		}
	}

	private void fire(final int event) {
		final InterpreterListener[] snapshot;
		boolean now = false;
		synchronized (this) {
			snapshot = listenersArray;
			if (queuedEvents == 0 && SwingUtilities.isEventDispatchThread())
				now = true;
			else
				queuedEvents++;
		}
		if (now) {
			deliver(snapshot, event);
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					deliver(snapshot, event);
				} finally {
					// Counted until delivered, so events fired meanwhile on the event thread queue
					// up behind this one.
					synchronized (InterpreterListenerSupport.this) {
						queuedEvents--;
					}
				}
			}
		});
	}

	public void fireBeginCompositeStep() {
		fire(BEGIN_COMPOSITE_STEP);
	}

	public void fireEndCompositeStep() {
		fire(END_COMPOSITE_STEP);
	}

	public void fireErrorStop() {
		fire(ERROR_STOP);
	}

	public void fireFinishing() {
		fire(FINISHING);
	}

	public void fireGotReady() {
		fire(GOT_READY);
	}

	public void firePausing() {
		fire(PAUSING);
	}

	public void firePlaying() {
		fire(PLAYING);
	}

	public void fireStepped() {
		fire(STEPPED);
	}

	public void fireStopped() {
		fire(STOPPED);
	}

	public synchronized void removeInterpreterListener(InterpreterListener listener) {
		listeners.remove(listener);
		listeners.toArray(listenersArray = new InterpreterListener[listeners.size()]);
	}
}

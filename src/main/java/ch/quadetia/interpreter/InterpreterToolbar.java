package ch.quadetia.interpreter;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.Constants;
import ch.quadetia.util.ExceptionActionListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Play, pause, stop, step and finish buttons and a speed slider for an interpreter. The buttons
 * follow the interpreter's state through a listener; the slider sets its wait interval.
 */
public class InterpreterToolbar extends JPanel {

	/**
	 * Shows an interpreter's errors in a dialog; set on interpreters that have no handler.
	 */
	private ExceptionHandler exceptionHandler = new ExceptionHandler() {
		public void handleException(final Exception exception) {
			if (ExceptionActionListener.DEBUG)
				exception.printStackTrace();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ExceptionActionListener.reportException(InterpreterToolbar.this, "Error", exception);
				}
			});
		}
	};

	/* true from finishing until stopped or errorStop: only stop is offered */
	private boolean finishing = false;

	private RunnableInterface interpreter;

	/**
	 * Updates the buttons on every event of the interpreter.
	 */
	private InterpreterListener interpreterListener = new InterpreterListener() {
		public void beginCompositeStep(RunnableInterface interpreter) {
			enableButtons();
		}

		public void endCompositeStep(RunnableInterface interpreter) {
			enableButtons();
		}

		public void errorStop(RunnableInterface interpreter) {
			finishing = false;
			enableButtons();
		}

		public void finishing(RunnableInterface interpreter) {
			finishing = true;
			enableButtons();
		}

		public void gotReady(RunnableInterface interpreter) {
			enableButtons();
		}

		public void pausing(RunnableInterface interpreter) {
			enableButtons();
		}

		public void playing(RunnableInterface interpreter) {
			enableButtons();
		}

		public void stepped(RunnableInterface interpreter) {
			enableButtons();
		}

		public void stopped(RunnableInterface interpreter) {
			finishing = false;
			enableButtons();
		}
	};

	private List toolbarListeners = new ArrayList();

	protected JPanel buttons;

	protected JButton finishButton;

	protected JButton pauseButton;

	protected JButton playButton;

	protected JSlider speed;

	protected JButton stepButton;

	protected JButton stopButton;

	protected ToolbarUiFactoryInterface uiFactory;

	public InterpreterToolbar(ToolbarUiFactoryInterface uiFactory) {
		this.uiFactory = uiFactory;
		createGui();
	}

	public InterpreterToolbar(ToolbarUiFactoryInterface uiFactory, RunnableInterface interpreter) {
		this(uiFactory);
		setInterpreter(interpreter);
	}

	public void addInterpreterToolbarListener(InterpreterToolbarListener listener) {
		toolbarListeners.add(listener);
	}

	/**
	 * Creates the five buttons, all disabled, wires each to the method of the same name and adds
	 * them to the panel.
	 */
	protected void createAndAddButtons(JPanel buttons) {
		playButton = uiFactory.createPlayButton();
		playButton.addActionListener(new ExceptionActionListener(this, "play"));
		playButton.setEnabled(false);
		buttons.add(playButton);
		pauseButton = uiFactory.createPauseButton();
		pauseButton.addActionListener(new ExceptionActionListener(this, "pause"));
		pauseButton.setEnabled(false);
		buttons.add(pauseButton);
		stopButton = uiFactory.createStopButton();
		stopButton.addActionListener(new ExceptionActionListener(this, "stop"));
		stopButton.setEnabled(false);
		buttons.add(stopButton);
		stepButton = uiFactory.createStepButton();
		stepButton.addActionListener(new ExceptionActionListener(this, "step"));
		stepButton.setEnabled(false);
		buttons.add(stepButton);
		finishButton = uiFactory.createFinishButton();
		finishButton.addActionListener(new ExceptionActionListener(this, "finish"));
		finishButton.setEnabled(false);
		buttons.add(finishButton);
	}

	/**
	 * The buttons in a row, the speed slider under them, so that the player is no wider than its
	 * buttons.
	 */
	protected void createGui() {
		buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		buttons.setBorder(uiFactory.createButtonsBorder());
		createAndAddButtons(buttons);
		speed = createSpeedSlider();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(buttons);
		add(speed);
	}

	/**
	 * The slider value is the wait interval in ms, 0 to 1000; it is inverted, so that faster is
	 * on the right.
	 */
	protected JSlider createSpeedSlider() {
		JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 500);
		slider.setInverted(true);
		Hashtable labels = new Hashtable();
		labels.put(Integer.valueOf(1000), new JLabel(Configuration.getInstance().getString(Constants.CONTENT_PLUGIN_TOOLBAR_SLOWER)));
		labels.put(Integer.valueOf(0), new JLabel(Configuration.getInstance().getString(Constants.CONTENT_PLUGIN_TOOLBAR_FASTER)));
		slider.setLabelTable(labels);
		slider.setPaintLabels(true);
		slider.setBorder(new TitledBorder(Configuration.getInstance().getString(Constants.CONTENT_PLUGIN_TOOLBAR_SPEED)));
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (interpreter != null)
					interpreter.setWaitInterval(((JSlider) e.getSource()).getValue());
			}
		});
		return slider;
	}

	public void disableAllButtons() {
		playButton.setEnabled(false);
		pauseButton.setEnabled(false);
		stopButton.setEnabled(false);
		stepButton.setEnabled(false);
		finishButton.setEnabled(false);
	}

	/**
	 * Enables the buttons that fit the interpreter's state: IDLE play, step and finish; RUNNING
	 * pause and stop; PAUSING play, step, stop and finish; while finishing only stop. Step only for
	 * a StepableInterpreter.
	 */
	public void enableButtons() {
		disableAllButtons();
		if (interpreter == null)
			return;
		RunnableInterface.State state = interpreter.getState();
		boolean stepable = interpreter instanceof StepableInterpreter;
		if (finishing) {
			stopButton.setEnabled(true);
		} else if (state == RunnableInterface.State.IDLE) {
			playButton.setEnabled(true);
			stepButton.setEnabled(stepable);
			finishButton.setEnabled(true);
		} else if (state == RunnableInterface.State.RUNNING) {
			pauseButton.setEnabled(true);
			stopButton.setEnabled(true);
		} else if (state == RunnableInterface.State.PAUSING) {
			playButton.setEnabled(true);
			stepButton.setEnabled(stepable);
			stopButton.setEnabled(true);
			finishButton.setEnabled(true);
		}
	}

	public void finish() {
		interpreter.finish();
	}

	public RunnableInterface getInterpreter() {
		return interpreter;
	}

	public void pause() {
		interpreter.pause();
	}

	public void play() throws InterpreterException {
		interpreter.play();
	}

	public void removeInterpreterToolbarListener(InterpreterToolbarListener listener) {
		toolbarListeners.remove(listener);
	}

	/**
	 * Moves the button listener to the new interpreter, gives it the slider's wait interval (and
	 * this toolbar's error dialog if it has no exception handler), then tells the toolbar
	 * listeners.
	 */
	public void setInterpreter(RunnableInterface interpreter) {
		if (this.interpreter != null)
			this.interpreter.removeInterpreterListener(interpreterListener);
		this.interpreter = interpreter;
		finishing = false;
		interpreter.addInterpreterListener(interpreterListener);
		interpreter.setWaitInterval(speed.getValue());
		if (interpreter.getExceptionHandler() == null)
			interpreter.setExceptionHandler(exceptionHandler);
		enableButtons();
		Object[] listeners = toolbarListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((InterpreterToolbarListener) listeners[i]).interpreterChanged();
	}

	public void step() {
		((StepableInterpreter) interpreter).step();
	}

	public void stop() {
		interpreter.stop();
	}
}

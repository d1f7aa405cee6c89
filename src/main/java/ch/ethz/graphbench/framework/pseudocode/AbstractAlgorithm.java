package ch.ethz.graphbench.framework.pseudocode;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Provides basic functionality for most algorithms.
 */
public abstract class AbstractAlgorithm implements AlgorithmInterface, StepperInterface {
	
	// Provides basic event notification functionality.
	// The event is fired if the current line is changed.
	protected ArrayList listeners = new ArrayList();
	
	// The current line in the algorithms execution.
	protected int currentLine ;
	
	// The pseudocode program currently executed.
	protected PseudoCodeProgram pseudoCodeProgram ;
	
	// The component that shows the special GUI of the algorithm.
	protected JComponent view ;

	// The textual description of the program.
	protected String description ;
	
	// The algorithm status (for the stepper interface).
	protected boolean stepFinished ;
	/**
	 * Both flags start true in the constructor, so before any step the stepper interface reports
	 * nothing pending.
	 */
	protected boolean executionFinished ;
	
	// Does the algorithm known that a solution is found.
	protected boolean solutionFound = false ;
	
	/** Default constructor.
	 */
	public AbstractAlgorithm() {
		view = new JPanel() ;
		// -1 means no current line; listeners and the panel treat it as an index outside the
		// program.
		currentLine = -1 ;
		stepFinished = true ;
		executionFinished = true ;
	}
	
	/** Adds a listener to the event notification.
	 * @param listener The listener to add.
	 */
	public void addAlgorithmListener(AlgorithmListener listener) {
		// Duplicates are ignored, so each listener receives each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener) ;
		}
	}
	
	/** Interpreter interface.
	 * @see StepperInterface
	 */
	public void beginCompositeStep() throws InterpreterException {}

	/** Interpreter interface.
	 * @see StepperInterface
	 */
	public boolean compositeStepFinished() {
		// Subclasses must clear and set stepFinished themselves; the interpreter reads it to know
		// when a composite step is done.
		return stepFinished ;
	}

	/** Interpreter interface.
	 * @see StepperInterface
	 */
	public void endCompositeStep() throws InterpreterException {}

	/** Interpreter interface.
	 * @see StepperInterface
	 */
	public abstract void executeStep() throws InterpreterException ;
	
	/** Interpreter interface.
	 * @see StepperInterface
	 */
	public boolean executionFinished() {
		return executionFinished ;
	}

	/** Interpreter interface.
	 * @see StepperInterface
	 */
	public abstract void finish() throws InterpreterException ;
	
	/** Returns the current line number.
	 * @return The current line number.
	 */
	public int getCurrentLine() {
		return currentLine ;
	}
	
	/** Returns the textual description of this algorithm.
	 * @return The textual description of this algorithm.
	 */
	public String getDescription() {
		return description ;
	}
	
	/** Returns the GUI component to be shown for this algorithm.
	 * @return The GUI component to be shown for this algorithm.
	 */
	public JComponent getGUI() {
		return view ;
	}
	
	/** Returns the legend to be shown for this algorithm.
	 * @return The legend to be shown for this algorithm.
	 */	 
	public JComponent getLegend() {
		// Each call returns a new empty panel; subclasses override this to show a real legend.
		return new JPanel() ;
	}
	
	/** Returns the pseudocode program.
	 * @return The pseudocode program.
	 */
	public PseudoCodeProgram getProgram() {
		return pseudoCodeProgram ;
	}
	
	/** Initializes the algorithm execution.
	 */
	public abstract void getReady() throws InterpreterException ;
	
	/** Returns the altered line.
	 * @param lineText The current line.
	 * @param lineNumber The line number.
	 * @return The altered line text.
	 */
	public String getSpecialLine(String lineText, int lineNumber) {
		// By default the line is unchanged. The panel passes invariant and variant lines here so
		// an algorithm can rewrite them.
		return lineText ;
	}
	
	/** Signals whether the algorithm shows correctness comments.
	 * @return <code>true</code> if this algorithm shows correctness comments.
	 */
	public boolean hasCorrectnessComments() {
		// Off by default; subclasses that supply correctness text override this.
		return false ;
	}
	
	/** Notifies all listeners of and event.
	 * @param eventType The event type to fire.
	 */
	protected void notifyListeners(int eventType) {
		AlgorithmEvent e = new AlgorithmEvent(eventType, this) ;
		// Listeners are called in the order they were added, on the calling thread. Adding or
		// removing one inside the callback changes the list being walked.
		for (int i = 0; i < listeners.size(); i++) {
			((AlgorithmListener)listeners.get(i)).algorithmChanged(e) ;
		}
	}
	
	/** Notifies all listeners of a default event.
	 */
	protected void notifyListeners() {
		notifyListeners(AlgorithmEvent.DEFAULT_EVENT) ;
	}

	/** Removes a listener from the event notification mechanism.
	 * @param listener The listener to remove.
	 */
	public void removeAlgorithmListener(AlgorithmListener listener) {
		if (listeners.contains(listener)) {
			// Removing a listener that was never added does nothing.
			listeners.remove(listener) ;
		}
	}
	
	/** Sets the current line number for this algorithm and notifies all listeners.
	 * @param lineNumber The new line number.
	 */
	protected void setCurrentLine(int lineNumber) {
		// A DEFAULT_EVENT fires even when the line number does not change. The panel counts every
		// such call as one more execution of that line.
		currentLine = lineNumber ;
		notifyListeners() ;
	}
	
	/** Sets the textual description of the algorithm.
	 * @param description The textual description of the algorithm.
	 */
	protected void setDescription(String description) {
		this.description = description ;
	}
	
	/** Sets the pseudocode program of this algorithm.
	 * @param program The pseudocode program of this algorithm.
	 */
	protected void setPseudoCodeProgram(PseudoCodeProgram program) {
		pseudoCodeProgram = program ;
	}
	
	/** Signals whether this algorithm knows about the solution of the execution.
	 * @return <code>true</code> if this algorithm knows about the solution of the execution.
	 */
	public boolean solutionFound() {
		return solutionFound ;
	}
	
	/** Interpreter interface.
	 * @see StepperInterface
	 */
	public abstract void stopFinishing() throws InterpreterException ;

	/** Interpreter interface.
	 * @see StepperInterface
	 */
	public abstract void stopped() throws InterpreterException ;
}

package ch.ethz.graphbench.toolbox;

import ch.quadetia.interpreter.InterpreterListenerAdapter;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.util.javaeditor.AdvancedJavaEditor;
import ch.ethz.graphbench.graph.AlgorithmComponentListener;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.gui.GraphView;

import java.awt.Dimension;
import java.awt.Point;

/**
 * This class is designed to be used by graph algorithm creators with easy access to
 * graphs, graphviews and editors.
 * To get a running algorithm one has to inherit from this class and override the
 * <code>executeAlgorithm()</code> - method.<br>
 * Often used functions can simply be called by using the <code>Toolbox.getToolbox()</code>.
 * <p>
 * A short description of the important fields and methods:<br>
 * vars:
 * <ul>
 *   <li>int sleepTime: sleeping time for line-by-line execution</li>
 *   <li>int state: the current state of the execution</li>
 * </ul>
 * methods:
 * <ul>
 *   <li>lineExecuted(int);</li>
 *   <li>checkThreadState();</li>
 *   <li>executeAlgorithm();</li>
 *   <li>algorithmComponentFlagChanged();</li>
 *   <li>algorithmComponentColorChanged();</li>
 *   <li>graphChanged(GraphEvent);</li>
 *   <li>gotReady(RunnableInterface);</li>
 *   <li>stopped(RunnableInterface);</li>
 *   <li>playing(RunnableInterface);</li>
 *   <li>pausing(RunnableInterface);</li>
 *   <li>errorStop(RunnableInterface);</li>
 * </ul>
 * The listener methods track the interpreter's state changes.
 */
public abstract class GraphAlgorithm extends InterpreterListenerAdapter
        implements AlgorithmComponentListener, GraphModelListener {

    // minimal sleep-time
    public static int MIN_SLEEP_TIME = 20;
    protected AdvancedJavaEditor editor;
    protected Graph graph;
    protected AlgorithmGraph graphModel;
    protected GraphView graphView;
    protected AlgorithmInterpreter interpreter;
    /**
     * True from gotReady or playing until stopped or errorStop; pausing leaves it unchanged. While
     * it is false, checkThreadState only sleeps.
     */
    protected boolean interpreterRunnnig;

    /**
     * Sleeping time for line-by-line execution.
     */
    public int sleepTime = 500;
    public int state = 0;

    /**
     * Overwrite this method to provide the algorithm to be executed.
     */
    public abstract void executeAlgorithm();

    public GraphAlgorithm() {
        interpreterRunnnig = false;
    }

    /**
     * Will be called when a color in a algorithm-component (vertex, edge, graph)
     * is changed.
     */
    public void algorithmComponentColorChanged() {
        checkThreadState();
    }

    /**
     * Will be called when a flag in a algorithm-component (vertex, edge, graph)
     * is changed.
     */
    public void algorithmComponentFlagChanged() {
        checkThreadState();
    }

    /**
     * Lets the interpreter check its thread state while it is running, otherwise
     * sleeps for the minimal sleep-time.
     */
    protected void checkThreadState() {
        // Every color, flag and graph change ends up here, so each visible step of the algorithm
        // lets the running interpreter pause or step. Without a running interpreter the change is
        // still slowed by MIN_SLEEP_TIME, 20 ms.
        if (interpreter != null && interpreterRunnnig) {
            interpreter.checkThreadState();
        } else {
            try {
                // An interrupt ends the sleep early, and catching InterruptedException leaves the
                // thread's interrupt status cleared.
                Thread.sleep(MIN_SLEEP_TIME);
            } catch (InterruptedException ie) {
                // ignored
            }
        }
    }

    /**
     * Will be called when an error occures
     */
    public void errorStop(RunnableInterface ri) {
        interpreterRunnnig = false;
    }

    /**
     * Will be called when the interpreter got ready
     */
    public void gotReady(RunnableInterface ri) {
        interpreterRunnnig = true;
    }

    /**
     * Will be called when the graph is changed
     */
    public void graphChanged(GraphEvent ge) {
        checkThreadState();
    }

    /**
     * Marks the executed line in the editor and checks the thread state.
     */
    protected void lineExecuted( int line) {
        // setAdvancedJavaEditor must have been called first, since editor is used directly.
        editor.setActiveLine(line);
        checkThreadState();
    }

    /**
     * Will be called when the programm is paused
     */
    public void pausing( RunnableInterface ri) {
    }

    /**
     * Will be called when the programm is playing
     */
    public void playing( RunnableInterface ri) {
        interpreterRunnnig = true;
    }

    /**
     * Sets reference to editor
     */
    public void setAdvancedJavaEditor( AdvancedJavaEditor editor) {
        this.editor = editor;
    }

    /**
     * Set reference to current graphModel and graphView
     */
    public void setGraph( AlgorithmGraph model, GraphView gv) {
        // This algorithm is registered as graph and component listener so model changes reach
        // checkThreadState. The Toolbox subscribes to the model and is added as a renderable sized
        // to the view's width and height at the time of the call, and a fresh Graph wrapper is
        // built last. Each call registers all of these again.
        graphModel = model;
        graphView = gv;
        graphModel.addGraphListener( this);
        graphModel.setAlgorithmComponentListener( this);
        Toolbox.getToolbox().setGraphModel( model);
        gv.addRenderableObject( gv, new Point( 0, 0), new Dimension(
                gv.getWidth(), gv.getHeight()), Toolbox.getToolbox(), 0);
        graph = new Graph( model);
    }

    /**
     * Set reference to current interpreter
     */
    public void setInterpreter( AlgorithmInterpreter interpreter) {
        this.interpreter = interpreter;
        // Listening to the interpreter is what moves interpreterRunnnig through gotReady, playing,
        // stopped and errorStop.
        interpreter.addInterpreterListener( this);
    }

    /**
     * Will be called when the interpreter is stopped
     */
    public void stopped( RunnableInterface ri) {
        interpreterRunnnig = false;
    }
}

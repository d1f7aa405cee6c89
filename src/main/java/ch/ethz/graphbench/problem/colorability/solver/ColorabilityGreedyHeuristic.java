package ch.ethz.graphbench.problem.colorability.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.colorability.ColorabilityEdge;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;
import ch.ethz.graphbench.problem.colorability.solver.gui.ColorabilityGreedyView;
import ch.ethz.graphbench.problem.colorability.util.OpenEdgeSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ColorabilityGreedyHeuristic extends AbstractAlgorithm implements StepperInterface {

    protected ColorabilityInstance instance;

    /**
     * Uncolored neighbours of currentVertex, collected by case 5 and walked with neighbourIndex;
     * null when no walk is under way, which case 5 takes as the signal to build a new list.
     */
    protected ArrayList neighborVertices;
    /**
     * Vertices not yet colored; created by case 0, shrunk as vertices get colored, and sorted
     * again at the start of each round.
     */
    protected ArrayList openVertices;

    /**
     * The vertex colored in the current round and the neighbour being visited; the view reads both
     * through the getters.
     */
    protected ColorabilityVertex currentVertex;
    protected ColorabilityVertex neighborVertex;

    /**
     * Index of the next entry of neighborVertices to visit, or -1 when no list is being walked.
     */
    protected int neighbourIndex;
    protected int variant;
    protected int oldVariant;

    /**
     * Set when a loop has run out (the neighbour walk in case 5 or the open-vertex test in case 1)
     * so that cases 11 and 15 take their exit branch instead of looping back; both cases clear it
     * after reading it.
     */
    protected boolean doneWhile;

    /**
     * Volatile so that a true value written by stopFinishing is seen by the thread running finish,
     * which checks it after each edge.
     */
    protected volatile boolean cancel;
    /**
     * Orders openVertices; the vertex that ends up last after sorting is colored next.
     */
    protected OpenEdgeSorter sorter;

    /**
     * The constructor of the algorithm.
     *
     * @param   instance    The coloring instance on which to execute the algorithm.
     */
    public ColorabilityGreedyHeuristic(ColorabilityInstance instance) {

        this.instance = instance;
        this.currentLine = -1;
        this.sorter = new OpenEdgeSorter();

        this.setDescription(Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/greedy/description"));
        this.setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/greedy/title"), Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/greedy/pseudocode")));

        this.view = new ColorabilityGreedyView(this);

        variant = -1;
        oldVariant = -1;
    }

    /**
     * Resets some state information after a stop or the end of the
     * algorithm.
     */
    protected void cleanUp () {

        // Resets every vertex of the instance, not just those touched in this run.
        for (int i = 0; i < instance.getVertexCount(); i++)  {
            instance.getColorabilityVertex(i).resetState ();
        }

        // reset the variables. 
        openVertices = null;
        neighborVertices = null;
        currentVertex = null;
        neighborVertex = null;

        // we have finished
        setCurrentLine(-1);
        // Both failure paths, cases 9 and 13, end the run here.
        executionFinished = true;
    }

    /**
     * Executes the next step of the algorithm.
     *
     * @exception   ch.quadetia.interpreter.InterpreterException if something goes wrong in the interpreter at execution.
     */
    public void executeStep() throws InterpreterException {
        // Every step counts as finished unless a case below clears stepFinished, which the jump
        // cases do.
        stepFinished = true;

        // An empty graph has nothing to color, so the run ends at once.
        if (instance.getVertexCount() == 0) {
            executionFinished = true;
            return;
        }
        ColorabilityEdge	currentEdge;
        
        // Each case handles one pseudo-code line and names the line to run next through
        // currentLine and setCurrentLine.
        switch (this.currentLine)  {
            case 0:
                // Every vertex starts uncolored and open, and the variant starts at the vertex
                // count, e.g. 5 for a five-vertex graph.
                openVertices = new ArrayList ();
                for (int i = 0; i < instance.getVertexCount(); i++) {
                    ColorabilityVertex v = instance.getColorabilityVertex(i);
                    v.setColor(instance.UNCOLORED);
                    openVertices.add (v);
                }
                setCurrentLine (this.currentLine+1);
                
                oldVariant = variant;
                variant = openVertices.size();
                
                break;
            case 1:
                // Loop test: with no open vertices left, set doneWhile and jump to case 15, which
                // reports success; otherwise start a round at case 3.
                if (openVertices.isEmpty()) {
                    this.currentLine = 15;
                    stepFinished = false;
                    this.doneWhile = true;
                } else {
                    this.currentLine = 3;
                }
                setCurrentLine (this.currentLine);
                
                break;
            case 2:
                break;
            case 3:
                // The vertex of the previous round loses its highlight before a new one is chosen.
                if (this.currentVertex != null) {
                    this.currentVertex.resetState();
                }
                // Sorted again every round; the last element is then removed, so the chosen vertex
                // is no longer open.
                Collections.sort(openVertices, sorter);
                this.currentVertex = (ColorabilityVertex)openVertices.remove (openVertices.size() - 1);
                // analyzing state
                currentVertex.setAlgorithmState (2);
                
                setCurrentLine (this.currentLine + 1);
                break;
            case 4:
                setCurrentLine (this.currentLine);
                // -1 together with a null neighborVertices makes case 5 build a fresh neighbour
                // list.
                neighbourIndex = -1;
                
                // If the current vertex has no valid color, cases 12 and 13 show the failure
                // message and clean up.
                if (!findColor (currentVertex)) {
                    // no valid color for the vertex
                    stepFinished = false;
                    this.currentLine = 12;
                } else {
                    this.currentLine++;
                }
                setCurrentLine (this.currentLine);
                break;
            case 5:
                // Built only on the first visit in a round; later visits of case 5 keep walking
                // the same list. Only neighbours still unassigned are taken, each marked until it
                // is visited.
                if (neighborVertices == null) {
                    neighborVertices = new ArrayList ();
                    for (Iterator it = currentVertex.getEdges().iterator(); it.hasNext ();)  {
                        currentEdge = (ColorabilityEdge)it.next();
                        
                        if (((ColorabilityVertex)currentEdge.getOpposite(currentVertex)).isUnassigned()) {
                            neighborVertices.add (currentEdge.getOpposite (currentVertex));
                            // marked state
                            ((AlgorithmVertex)currentEdge.getOpposite (currentVertex)).setAlgorithmState (4);
                        }
                    }
                    neighbourIndex = 0;
        
                }
		// All neighbours visited: set doneWhile and go to case 11, which leaves the inner loop.
		// Example: with 2 neighbours, indices 0 and 1 are visited on two passes, and the third
		// pass finds neighbourIndex == 2.
		if (neighbourIndex == neighborVertices.size()) {
                    doneWhile = true;
                    neighbourIndex = -1;
                    this.currentLine = 11;
                    stepFinished = false;
                } else {
                    // Takes the next neighbour, swaps its marked state for the neighbour state and
                    // advances the index.
                    this.neighborVertex = (ColorabilityVertex)neighborVertices.get (neighbourIndex);
                    this.neighborVertex.removeAlgorithmState (4);
                    // neighbour state
                    this.neighborVertex.setAlgorithmState(1);
                    neighbourIndex++;

                    this.currentLine++;
                }
                setCurrentLine (this.currentLine);
                break;
            case 6:
                // A neighbour without a valid color leads through cases 8 and 9 to the failure
                // message and cleanUp.
                if (!findColor(neighborVertex))  {
                    // no valid color for the neighbor
                    this.currentLine = 8;
                    stepFinished = false;
                } else {
                    this.currentLine++;
                }
                setCurrentLine (this.currentLine);
                break;				           
            case 7:
                // A colored neighbour is no longer open, so a later round cannot pick it as its
                // current vertex; control then goes on through case 10 to case 11.
                openVertices.remove (neighborVertex);
                this.currentLine = 10;
                stepFinished = false;
                setCurrentLine (this.currentLine);
                break;
            case 8:
                setCurrentLine (this.currentLine+1);
                break;
            case 9:
                Browser.getInstance().setStatusText(Configuration.getInstance().getString("language/$language/problem/colorability/gui/nocoloringfound"), "", Browser.DEFAULT_STANDING_TIME);
                cleanUp ();
                break;
            case 10:
                stepFinished = false;
                setCurrentLine (this.currentLine+1);
                break;
            case 11:
                // doneWhile false: the neighbour just handled loses its highlight and case 5
                // visits the next one. doneWhile true: the list is dropped so the next round
                // builds a new one, and control moves on through cases 14 and 15.
                if (!doneWhile) {
                    this.currentLine = 5;
                    this.neighborVertex.resetState();
                    this.neighborVertex = null;
                } else {
                    stepFinished = false;
                    this.currentLine = 14;
                    neighborVertices = null;
                }
                setCurrentLine (this.currentLine);

                // Cleared here so that case 15 sees false after a normal round and loops back to
                // case 1.
                doneWhile = false;
                break;		
            case 12:
                stepFinished = false;
                setCurrentLine (this.currentLine + 1);
                break;
            case 13:
                Browser.getInstance().setStatusText(Configuration.getInstance().getString("language/$language/problem/colorability/gui/nocoloringfound"), "", Browser.DEFAULT_STANDING_TIME);
                cleanUp ();
                break;
            case 14:
                stepFinished = false;
                setCurrentLine (this.currentLine + 1);
                break;
            case 15:
                // Arriving from case 14, doneWhile is false: record the new open count (e.g. 5
                // before, 2 after coloring a vertex and two neighbours) and run the loop test
                // again. Arriving from case 1 with no open vertices, doneWhile is true, and the
                // run ends with the success message naming the number of colors.
                if (!doneWhile) {	
                    oldVariant = variant;
                    variant = openVertices.size();
                    this.currentLine = 1;
                    setCurrentLine(this.currentLine);
                } else {
                    // algorithm finished
                    Browser.getInstance().setStatusText(Configuration.getInstance().getFormatString("language/$language/problem/colorability/gui/coloringfound", new String[] { "" + instance.getNumberColors() }), "", Browser.DEFAULT_STANDING_TIME);
                
                    if (this.currentVertex != null) {
                        this.currentVertex.resetState ();
                        this.currentVertex = null;
                        this.openVertices = null;
                    }

                    executionFinished = true;
                    stepFinished = true;
                    this.setCurrentLine(-1);
                }
                doneWhile = false;
                break;
            default: 
                cleanUp ();
                break;
        }
                    
    }

    /**
     * Finds a valid coloring for the given vertex.
     *
     * @param   v   The vertex for which a coloring is to be found.
     * @return  Returns true, if a coloring is found.
     */
    protected boolean findColor (ColorabilityVertex v) {
        // First fit: tries colors 0, 1, ... in order and keeps the first for which isValid holds.
        // Example: with 3 colors, if isValid rejects 0 and 1, the vertex keeps 2.
        for (int i = 0; i < instance.getNumberColors(); i++)  {
            v.setColor (i);
            if (v.isValid()) {
                return true;
            }
        }

        // No valid color found
        v.setColor(instance.UNCOLORED);
        return false;
    }


    /**
     * This method finishes the execution of the algorithm.
     *
     * @exception ch.quadetia.interpreter.InterpreterException if something goes wrong during the execution in the Interpreter.
     */
    public void finish() throws InterpreterException {
        if (instance.getVertexCount() == 0) {
            executionFinished = true;
            return;
        }

        ColorabilityEdge    currentEdge;

        // no vertex is being analyzed any more
        for (int i = 0; i < instance.getVertexCount(); i++)  {
            instance.getColorabilityVertex(i).resetState ();
        }
        setCurrentLine (-1);
        executionFinished = true;

        // Starts from scratch however far stepping had got: all vertices are uncolored and open.
        openVertices = new ArrayList ();
        for (int i = 0; i < instance.getVertexCount(); i++) {
            ColorabilityVertex v = instance.getColorabilityVertex(i);
            v.setColor(instance.UNCOLORED);
            openVertices.add(v);
        }

        // Sorted only once here, while the stepped version sorts again every round.
        Collections.sort(openVertices, sorter);
        
        while (!openVertices.isEmpty()) {
            // Takes the last vertex of the sorted list, the same choice case 3 makes.
            currentVertex = (ColorabilityVertex)openVertices.remove (openVertices.size() - 1);
            if (!findColor (currentVertex)) {
                Browser.getInstance().setStatusText(Configuration.getInstance().getString("language/$language/problem/colorability/gui/nocoloringfound"), "", Browser.DEFAULT_STANDING_TIME);
                return;
            }

            // Checks both ends of each edge because the current vertex may sit at either end; any
            // uncolored end gets the lowest valid color and leaves the open list.
            for (Iterator it = currentVertex.getEdges().iterator(); it.hasNext();)  {
                currentEdge = (ColorabilityEdge) it.next();

                if (((ColorabilityVertex)currentEdge.getStartVertex()).isUnassigned()) {
                    if (!findColor(((ColorabilityVertex)currentEdge.getStartVertex()))) {
                        Browser.getInstance().setStatusText(Configuration.getInstance().getString("language/$language/problem/colorability/gui/nocoloringfound"), "", Browser.DEFAULT_STANDING_TIME);
                        return;
                    }
                    openVertices.remove (currentEdge.getStartVertex());
                }

                if (((ColorabilityVertex)currentEdge.getEndVertex()).isUnassigned()) {
                    if (!findColor(((ColorabilityVertex)currentEdge.getEndVertex()))) {
                        Browser.getInstance().setStatusText(Configuration.getInstance().getString("language/$language/problem/colorability/gui/nocoloringfound"), "", Browser.DEFAULT_STANDING_TIME);
                        return;
                    }
                    openVertices.remove (currentEdge.getEndVertex());
                }
                // Cancel is polled after each edge; Thread.yield gives other threads, such as one
                // calling stopFinishing, a chance to run.
                if (cancel) {
                    return;
                } else {
                    Thread.yield();
                }
            } // for edges
        } // while

        Browser.getInstance().setStatusText(Configuration.getInstance().getFormatString("language/$language/problem/colorability/gui/coloringfound", new String[] { "" + instance.getNumberColors() }), "", Browser.DEFAULT_STANDING_TIME);
    }

    /**
     * Returns the current neighbor vertex of the algorithm.
     *
     * @return  The current neighbor vertex.
     */
    public ColorabilityVertex getCurrentNeighbour () {
        return neighborVertex;
    }

    /**
     * Returns the current vertex of the algorithm.
     *
     * @return  The current vertex.
     */
    public ColorabilityVertex getCurrentVertex () {
        return currentVertex;
    }

    /**
     * The current neighbor vertices.
     *
     * @return  All the current uncolored neighbours.
     */
    public ArrayList getNeighbours () {
        return neighborVertices;
    }

    /**
     * Returns the current list of uncolored vertices.
     *
     * @return  All the uncolored vertices.
     */
    public ArrayList getOpenVertices () {
        return openVertices;
    }

    /**
     * This method readies the algorithm for execution.
     * 
     * @exception ch.quadetia.interpreter.InterpreterException if something goes wrong during the execution in the Interpreter.
     */
    public void getReady() throws InterpreterException {
        // initialization

        cancel = false;
        // Clearing cancel above means an earlier stopFinishing does not stop a new finish; the
        // lines below return every progress field to its start value.
        executionFinished = false;
        stepFinished = true;
        this.currentLine = -1;

        variant = -1;
        oldVariant = -1;
        neighbourIndex = -1;

        neighborVertices = null;
        neighborVertex = null;
        currentVertex = null;

        notifyListeners(1);

	// With vertices, the next executeStep starts at case 0; an empty graph stays at -1, and
	// executeStep ends the run on its first call.
	if (instance.getVertexCount() != 0) {
            this.currentLine = 0;
            setCurrentLine (this.currentLine);
        }
    }

    /**
     * Retrieves a special line of the algorithm.
     *
     * @param   t       The current (clear text) line.
     * @param   index   The index of the line.
     * @return  The line as you want it to appear on the screen.
     */
    public String getSpecialLine(String t, int index) {
        String st = t;
        if (index == 2 && variant >= 0) {
            st += "<c> = "+variant;
            if (oldVariant >= 0) {
                st += " | old value: " + oldVariant;
            }
            st += "</c>";
        }		
        return st;

    }

    /**
     * Does this algorithm have any correctness comments?
     *
     * @return  Returns true.
     */
    public boolean hasCorrectnessComments () {
        return true;
    }

    /**
     * This method sets the cancel variable, stopping the thread.
     *
     * @exception ch.quadetia.interpreter.InterpreterException if something goes wrong during the execution in the Interpreter.
     */
    public void stopFinishing() throws InterpreterException {
        // Only finish reads this flag; executeStep does not check it.
        cancel = true;
    }

    /**
     * This method is called after the algorithm has been stopped.
     */
    public void stopped() {
        // Drops all run state and vertex highlights so that getReady can start a fresh run.
        this.currentLine = -1;
        variant = -1;
        oldVariant = -1;
        openVertices = null;
        neighborVertices = null;
        currentVertex = null;
        neighborVertex = null;
            
        for (int i = 0; i < instance.getVertexCount(); i++)  {
            instance.getColorabilityVertex(i).resetState ();
        }
        
        notifyListeners();	       
    }

 }

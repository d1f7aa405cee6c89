/*
 * Turns the formula of a SAT instance into a clique instance: one vertex per literal, an edge
 * between any two literals of different clauses that are not a variable and its negation, and a
 * target clique size equal to the clause count. The graph is built either all at once by reduce
 * (used by finish, by setAutoUpdate and, with auto update on, after formula changes) or one
 * pseudocode line at a time by executeStep, which needs getReady to run first. Both paths number
 * vertices clause by clause and literal by literal, and calculateVertexPositions, firstVertexIndex
 * and the listeners rely on that order. Once execution has finished, the listener classes mirror
 * selection and highlighting between the SAT view and the clique view, and graphChanged copies a
 * valid clique back into variable values. The processEvents flag is cleared while this object
 * itself edits the formula or graph so that the resulting events are not handled again.
 */
package ch.ethz.graphbench.reduction.sat.clique.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.MacroGraph;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphViewEvent;
import ch.ethz.graphbench.graph.gui.GraphViewListener;
import ch.ethz.graphbench.graph.gui.MacroGraphComponentRenderer;
import ch.ethz.graphbench.graph.gui.RenderableMacro;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.clique.CliqueEdge;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.CliqueVertex;
import ch.ethz.graphbench.problem.clique.gui.CliqueInstanceView;
import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaEvent;
import ch.ethz.graphbench.problem.sat.FormulaListener;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.SelectableListener;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;
import ch.ethz.graphbench.reduction.sat.clique.solver.gui.SatCliqueReductionView;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * graphChanged and problemInstanceChanged return early while processEvents is false;
 * formulaChanged does not check it and always attaches listeners.
 */
public class SatCliqueReduction extends AbstractAlgorithm
implements FormulaListener, GraphModelListener, ProblemInstanceListener {

    protected SatInstance satInstance;
    protected SatInstanceView satInstanceView;
    protected CliqueInstance cliqueInstance;
    protected CliqueInstanceView cliqueInstanceView;
    /**
     * When true, problemInstanceChanged rebuilds the whole graph with reduce instead of just
     * clearing it.
     */
    protected boolean autoUpdate = false;
    /**
     * False for the whole stepwise run (getReady clears it, cleanUp sets it back) and briefly
     * while graphChanged, problemInstanceChanged or reduce change the model themselves.
     */
    protected boolean processEvents;

    protected CliqueVertex newVertex; // the new vertex, for selecting, reset
    // when the next vertex starts
    protected CliqueVertex currentVertex; // vertex currently
    // processed
    protected CliqueEdge edge; // The current edge
    /**
     * Renderer handed to groupRenderableObjects so that the vertices of one clause are drawn as a
     * single macro.
     */
    protected ComponentRendererInterface macroRenderer;

    /**
     * Keys under which each vertex stores its 0-based clause and literal index as an Integer;
     * executeStep, getVariableIndex, getCurrentVertex and CliqueViewListener read them back.
     */
    protected static final String CLAUSE_INDEX_KEY = "clause index";
    protected static final String LITERAL_INDEX_KEY = "literal index";

    protected boolean halt = false; // finishing should halt?

    /**
     * Snapshot taken in getReady and indexed 0-based, while formula.getClause expects a 1-based
     * index.
     */
    protected Clause[] clauses; // The clauses in the formula
    /**
     * -2 means the loop has not started or has just ended; otherwise it is a 0-based index into
     * clauses. The same convention holds for the literal and vertex indices.
     */
    protected int currentClauseIndex = -2; // the current clause index
    protected int currentLiteralIndex = -2; // literal index
    /**
     * Renderables of the vertices created for the current clause in the stepwise run; case 8 turns
     * them into one macro and starts a new list.
     */
    protected ArrayList groupList;
    protected Formula formula;
    /**
     * Walks over every vertex of the clique graph in case 3, including the one just created.
     */
    protected int currentVertexIndex = -2; // The index of the vertex

    // currently processed

    protected Point[] positions; // to compute the position dynamically

    /**
     * Both listeners are bound to the clique graph so that they can look up vertices by their flat
     * index.
     */
    protected ClauseListener clauseListener;
    protected VariableListener variableListener;

    /**
     * Registers this object with the formula, the SAT instance and the clique graph, and a status
     * listener with every current variable and clause; formulaChanged and problemInstanceChanged
     * add listeners for objects that appear later.
     */
    public SatCliqueReduction(SatInstance satInstance,
            SatInstanceView satInstanceView, CliqueInstance cliqueInstance,
            CliqueInstanceView cliqueInstanceView) {
        super();

        this.processEvents = true;

        this.satInstance = satInstance;
        formula = satInstance.getFormula();
        formula.addFormulaListener(this);
        // initialize the listener
        variableListener = new VariableListener(cliqueInstance);
        clauseListener = new ClauseListener(cliqueInstance);
        addStatusListener(formula.getVariables(), variableListener);
        addStatusListener(formula.getClauses(), clauseListener);

        this.satInstanceView = satInstanceView;
        satInstance.addProblemInstanceListener(this);
        this.cliqueInstance = cliqueInstance;
        cliqueInstance.addGraphListener(this);
        this.cliqueInstanceView = cliqueInstanceView;
        cliqueInstanceView.addGraphViewListener(new CliqueViewListener());
        // getReady narrows these modification rights to 4 for a stepwise run and cleanUp sets them
        // to 12 afterwards.
        cliqueInstanceView.setModificationRights(28);
        view = new SatCliqueReductionView(this);

        // initialize the macroRenderer
        macroRenderer = MacroGraphComponentRenderer.getInstance(null);

        // The pseudocode text is read from the configuration; its line numbers are the case labels
        // of executeStep.
        setDescription(Configuration
                .getInstance()
                .getString(
                "language/$language/reduction/satclique/reductionalgorithm/description"));
        setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance()
                .getString(
                "language/$language/reduction/gui/reductiontitle"),
                Configuration
                .getInstance()
                .getString(
                "language/$language/reduction/satclique/reductionalgorithm/pseudocode")));
    }

    /**
     * Attaches the same listener to each object of the array in order; an empty array does
     * nothing.
     */
    protected void addStatusListener(AbstractSelectableObject[] obj,
            SelectableListener listener) {
        for (int i = 0; i < obj.length; i++) {
            obj[i].addStatusListener(listener);
        }
    }

    /**
     * Fills positions with one point per literal, in vertex order, from the current size of the
     * clique view. A single clause becomes a vertical line, two clauses become two columns, and
     * three or more clauses each take one side of a polygon inscribed in the view.
     */
    protected void calculateVertexPositions() {
        Clause[] clauses = formula.getClauses();
        int numberVertices = 0;
        int width = cliqueInstanceView.getWidth();
        int height = cliqueInstanceView.getHeight();
        double middleX = width / 2.0;
        double middleY = height / 2.0;
        // get the vertex count;
        for (int i = 0; i < clauses.length; i++) {
            for (int j = 0; j < clauses[i].getSize(); j++) {
                numberVertices++;
            }
        }
        this.positions = new Point[numberVertices];
        // Example with height 480 and three literals: y = 40 + i * 400 / 2 gives 40, 240 and 440.
        // Math.max keeps the divisor at least 1 when there is a single literal.
        if (clauses.length == 1) {
            // equidistantly place the vertices in a vertical line
            for (int i = 0; i < this.positions.length; i++) {
                positions[i] = new Point((int) middleX, 40 + (i * (height - 80))
                        / Math.max(1, numberVertices - 1));
            }
            return;
        }
        // Clause 0 is placed at x = 40 and clause 1 at x = width - 40, each spread from y = 40 to
        // height - 40 in the same way as the single-clause case.
        if (clauses.length == 2) {
            // place each clause's vertices in a column at the left and right border
            int count = 0;
            for (int j = 0; j < 2; j++) {
                for (int i = 0; i < clauses[j].getSize(); i++) {
                    positions[count] = new Point(40 + j * (width - 80),
                            40 + (i * (height - 80))
                            / Math.max(1, clauses[j].getSize() - 1));
                    count++;
                }
            }
            return;
        }
        // the algorithm for three or more clauses
        // to place on evenly distributed points around a circle
        // get the number of clauses
        int corners = satInstance.getFormula().getSize();

        // get the degree between two corners
        double angle = 360.0 / corners;
        int count = 0;
        // compute the position of the first corner
        double currentX = middleX
                + Math.sin(Math.toRadians(angle * 0.0)) * (width / 2 - 10);
        double currentY = middleY
                - Math.cos(Math.toRadians(angle * 0.0)) * (height / 2 - 10);

        double nextX, nextY;
        for (int i = 0; i < corners; i++) {
            // get the next corner's position
            nextX = middleX
                    + Math.sin(Math.toRadians(angle * (i + 1)))
                    * (width / 2 - 20);
            nextY = middleY
                    - Math.cos(Math.toRadians(angle * (i + 1)))
                    * (height / 2 - 20);
            // The side is cut into size + 1 equal parts, so the literals sit strictly between the
            // corners; a clause of three literals lands at 1/4, 1/2 and 3/4 of its side.
            double distX = (currentX - nextX) / (clauses[i].getSize() + 1);
            double distY = (currentY - nextY) / (clauses[i].getSize() + 1);
            for (int j = 0; j < clauses[i].getSize(); j++) {
                positions[count] = new Point(
                        (int) (currentX - distX * (j + 1)),
                        (int) (currentY - distY * (j + 1)));
                count++;
            }
            // The next corner becomes the start of the next clause's side, so neighbouring clauses
            // share a corner but no vertex lies on one.
            currentX = nextX;
            currentY = nextY;
        }
    }

    /**
     * Ends a run, whether it completed, was stopped or came from reduce: it deselects the clause
     * in focus, resets every index to -2, marks execution finished so the selection listeners act
     * again, and returns editing to the user.
     */
    protected void cleanUp() {
        // Only an index of 0 or more points into clauses; the -2 sentinel must not be used as an
        // index.
        if (currentClauseIndex >= 0) {
            clauses[currentClauseIndex].setSelected(false);
        }
        satInstance.setFocusVariables(null);
        satInstance.setFocusClauses(null);
        currentClauseIndex = -2;
        currentLiteralIndex = -2;
        currentVertexIndex = -2;
        currentVertex = null;
        newVertex = null;
        setCurrentLine(-1);
        // ClauseListener, VariableListener and CliqueViewListener check executionFinished and do
        // nothing while it is false.
        executionFinished = true;
        processEvents = true;
        cliqueInstanceView.setEnabled(true);
        cliqueInstanceView.setModificationRights(12);
    }

    /****************************************************************************
     * the following method walks through the lines of pseudocode and does
     * whatever the line of code dictates the execution to do
     **************************************************************************/
    public void executeStep() throws InterpreterException {

        stepFinished = true; // assume that we can execute the whole line at
        // once
        switch (currentLine) {
        case 0: // for every clause in formula
            // The first visit starts at clause 0 with an empty group list. Later visits deselect
            // the previous clause through the 1-based getClause before moving the index on.
            if (currentClauseIndex < 0) {
                currentClauseIndex = 0;
                groupList = new ArrayList();
            } else {
                // unselect clause of last iteration
                formula.getClause(currentClauseIndex + 1).setSelected(false);
                currentClauseIndex++;
            }
            if (currentClauseIndex >= clauses.length) {
                currentClauseIndex = -2;
                currentLine = 9;
                stepFinished = false; // to make it in one step
            } else {
                formula.getClause(currentClauseIndex + 1).setSelected(true);
                currentLine++;
            }
            setCurrentLine(currentLine);
            break;
        case 1: // for every literal in clause
            if (currentLiteralIndex < 0) {
                currentLiteralIndex = 0;
            } else {
                currentLiteralIndex++;
            }
            if (currentLiteralIndex >= clauses[currentClauseIndex].getSize()) // for
                // all
                // literal
            // in
            // clause
            {
                // focus next clause
                currentLiteralIndex = -2;
                currentLine = 8;
                stepFinished = false; // to make it in one step
            } else {
                // do nothing,
                currentLine++;
            }
            setCurrentLine(currentLine);
            break;
        case 2: // Create a new vertex for every literal in the formula, prepare
            // to add the connecting edges.

            // create a naming for the vertices, according to their assigned
            // variable and the associated literal
            // the naming consists of a v and the indices of the clause and
            // literal
            newVertex = (CliqueVertex) cliqueInstance.createVertex(positions[cliqueInstance.getVertexCount()]);
            // The vertex was just created at positions[vertexCount], which matches the order of
            // calculateVertexPositions. It is named from the 1-based indices, so clause 2, literal
            // 3 becomes "v23".
            newVertex.setName("v" + (currentClauseIndex + 1)
                    + (currentLiteralIndex + 1));

            // store the clause and the literal index
            newVertex.putUserData(CLAUSE_INDEX_KEY, new Integer(
                    currentClauseIndex));
            newVertex.putUserData(LITERAL_INDEX_KEY, new Integer(
                    currentLiteralIndex));

            // add the vertex to the model
            cliqueInstance.addVertex(newVertex);
            // Algorithm state 1 marks the vertex just added, and state 2 marks the vertex or edge
            // in focus.
            newVertex.setAlgorithmState(1);

            // add the vertex to the group list
            groupList.add(cliqueInstanceView.getRenderableForObject(newVertex));
            setCurrentLine(currentLine + 1);
            break;
        case 3: // for every previous vertex(by labeling)
            // Each revisit removes the focus from the vertex compared in the previous pass before
            // moving to the next index.
            if (currentVertexIndex < 0) {
                currentVertexIndex = 0;
            } else {
                // remove highlighting of previous vertex
                currentVertex.removeAlgorithmState(2);
                currentVertexIndex++;
            }
            // The count includes the vertex added in case 2, so the loop ends after reaching that
            // vertex; case 4 always rejects it because it belongs to the current clause.
            if (currentVertexIndex >= cliqueInstance.getVertexCount()) {
                // no more, so run until the vertex has been introduced as
                // selected.
                currentVertexIndex = -2;
                currentVertex = null;
                currentLine = 7;
                stepFinished = false; // to run in one step, if conditions not
                // met
            } else {
                currentVertex = cliqueInstance
                .getCliqueVertex(currentVertexIndex);
                // When the loop reaches the new vertex itself, its "new" marking is replaced by
                // the focus marking.
                if (currentVertex == this.newVertex) {
                    newVertex.removeAlgorithmState(1);
                }
                currentVertex.setAlgorithmState(2);
                currentLine++;
            }
            setCurrentLine(currentLine);
            break;
        case 4: // if (current clause ≠ clause of currentVertex)
            // and
            // (current literal sign trail
            // literal ≠ clause literal sign trail
            // literal)
        {
            // The clause and literal of the compared vertex come from the user data stored in case
            // 2 or in reduce.
            int tmpClauseIndex = ((Integer) currentVertex
                    .getUserData(CLAUSE_INDEX_KEY)).intValue();
            int tmpLiteralIndex = ((Integer) currentVertex
                    .getUserData(LITERAL_INDEX_KEY)).intValue();
            // the variable assigned to the literal sign trail is the sign
            // times the index of the variable
            int v1 = formula.getVariableIndex(clauses[currentClauseIndex]
                    .getVariable(currentLiteralIndex))
                    * clauses[currentClauseIndex].getSign(currentLiteralIndex);
            // v1 is the signed variable index of the current literal and v2 is the negated signed
            // index of the other one. They are equal exactly when both literals use the same
            // variable with opposite signs, e.g. x2 gives v1 = 2 and ¬x2 gives v2 = -(2 * -1) = 2.
            int v2 = -formula.getVariableIndex(clauses[tmpClauseIndex]
                    .getVariable(tmpLiteralIndex))
                    * clauses[tmpClauseIndex].getSign(tmpLiteralIndex);
            if ((currentClauseIndex == tmpClauseIndex) || (v1 == v2)) {
                currentLine = 6;
                stepFinished = false;
            } else {
                currentLine++;
            }
            setCurrentLine(currentLine);
        }
        break;
        case 5: // Draw and focus the new edge
            // Edges only run from the new vertex to vertices that already exist, so each pair of
            // literals is joined at most once.
            edge = (CliqueEdge) cliqueInstance.createEdge(newVertex,
                    currentVertex);
            cliqueInstance.addEdge(edge);
            edge.setAlgorithmState(2);
            currentVertex.setAlgorithmState(2);
            newVertex.setAlgorithmState(1);
            setCurrentLine(currentLine + 1);
            stepFinished = false;
            break;
        case 6: // remove the focus from the edge, that had been selected.
            // Edge is null when case 4 skipped the drawing, so the focus is removed only from an
            // edge made in case 5.
            if (edge != null) {
                edge.removeAlgorithmState(2);
                edge = null;
            }
            setCurrentLine(currentLine + 1);
            stepFinished = false;
            break;
        case 7: // end for (every previous vertices)
            // Case 3 sets the vertex index to -2 once it has passed the last vertex; any other
            // value means more vertices remain.
            if (currentVertexIndex >= 0) {
                // go back to 'for every previous vertex'
                currentLine = 3;
            } else {
                currentLine++;
                stepFinished = false; // to run this and the next step at once
            }
            setCurrentLine(currentLine);
            break;
        case 8: // end for (every literal in clause)
            if (currentLiteralIndex >= 0) {
                // go back to 'for every literal in clause'
                currentLine = 1;
                newVertex.removeAlgorithmState(1);
                newVertex = null;
            } else {
                {
                    // else create a macro for the clause
                    RenderableMacro rm = cliqueInstanceView
                    .groupRenderableObjects(groupList, macroRenderer);
                    rm.setStepCount(0); // set it to be statically visible
                    rm.setTitle("Clause " + (currentClauseIndex + 1));
                    // start a new group list for the next clause
                    groupList = new ArrayList();
                }
                currentLine++;
                stepFinished = false; // run immediately in next step
            }
            setCurrentLine(currentLine);
            break;
        case 9: // end for (every clause in formula)
            if (currentClauseIndex >= -1) {
                // goto 0
                currentLine = 0;
                setCurrentLine(currentLine);
            } else {
                // for the last step in the pseudo code, call cleanup,
                // and return.
                cliqueInstance.setCliqueSize(clauses.length);
                cleanUp();
            }
            break;
        default:
            // cleanup, stop.
            cleanUp();
        }
    }

    /**
     * Completes the reduction at once with reduce instead of stepping through the remaining
     * pseudocode lines.
     */
    @Override
    public void finish() throws InterpreterException {
        reduce();
    }

    /**
     * Attaches status listeners to formula objects that appear after construction. For type 2048
     * the source is taken as a Clause, for type 128 as a Variable, and type 32 re-attaches to
     * every variable and clause.
     */
    public void formulaChanged(FormulaEvent event) {
        if (2048 == event.type)
            ((Clause) event.source).addStatusListener(this.clauseListener);
        else if (128 == event.type)
            ((Variable) event.source).addStatusListener(this.variableListener);
        else if (32 == event.type) {
            addStatusListener(formula.getVariables(), this.variableListener);
            addStatusListener(formula.getClauses(), this.clauseListener);
        }
    }

    /**
     * Maps a flat vertex index to a 1-based clause index by counting literals in vertex order.
     * With clause sizes 2 and 3, vertex 3 gives 2, and any index past the last literal gives -1.
     */
    protected int getClauseIndex(int vertexIndex) {
        int count = 0;
        Clause[] clauses = formula.getClauses();
        for (int i = 0; i < clauses.length; i++) {
            for (int j = 0; j < clauses[i].getSize(); j++) {
                if (count == vertexIndex)
                    return i + 1;
                count++;
            }
        }
        return -1;
    }

    /**
     * Returns text for the view: null before the literal loop starts, an empty string at -1 or
     * past the end, and otherwise a line such as "z23 = ¬x" for a negated literal named x.
     */
    public String getCurrentLiteral() {
        if (currentLiteralIndex == -2)
            return null;
        if (currentLiteralIndex == -1)
            return "";
        if (currentLiteralIndex >= clauses[currentClauseIndex].getSize())
            return "";
        String s = "z" + (currentClauseIndex + 1) + (currentLiteralIndex + 1)
        + " = ";
        if (clauses[currentClauseIndex].getSign(currentLiteralIndex) > 0)
            s += clauses[currentClauseIndex].getVariable(currentLiteralIndex)
            .getName();
        else
            s += "\u00AC"
                + clauses[currentClauseIndex].getVariable(currentLiteralIndex)
                .getName();
        return s;
    }

    /**
     * Builds the label from the vertex's stored indices, so it matches the name given in case 2 or
     * in reduce.
     */
    public String getCurrentVertex() {
        if (currentVertex == null)
            return null;
        int tmpClauseIndex = ((Integer) currentVertex
                .getUserData(CLAUSE_INDEX_KEY)).intValue();
        int tmpLiteralIndex = ((Integer) currentVertex
                .getUserData(LITERAL_INDEX_KEY)).intValue();
        return "v" + (tmpClauseIndex + 1) + (tmpLiteralIndex + 1);
    }

    /**
     * Uses the current loop indices instead of reading the vertex; this holds because case 8 sets
     * newVertex to null whenever the literal loop moves on.
     */
    public String getNewVertex() {
        if (newVertex == null)
            return null;
        return "v" + (currentClauseIndex + 1) + (currentLiteralIndex + 1);
    }

    @Override
    public void getReady() throws InterpreterException {
        cliqueInstanceView.setEnabled(false);
        cliqueInstanceView.setModificationRights(4);
        // sets the vertex positions according to the size of clauses
        calculateVertexPositions();
        currentClauseIndex = -2;
        currentLiteralIndex = -2;
        currentVertexIndex = -2;
        currentVertex = null;
        newVertex = null;
        formula = satInstance.getFormula();
        clauses = formula.getClauses();
        executionFinished = false;
        cliqueInstance.clearGraph();
        processEvents = false;
        // An empty formula ends the run right away and throws a RuntimeException carrying the
        // localized precondition message.
        if (formula.getSize() == 0) {
            executionFinished = true;
            stepFinished = true;
            throw new RuntimeException(
                    Configuration
                    .getInstance()
                    .getString(
                    "language/$language/problem/sat/gui/precondition"));
        }
        setCurrentLine(0);
        notifyListeners(1);
    }

    /**
     * Returns the signed variable index of a vertex's literal, positive for a plain literal and
     * negative for a negated one, e.g. -3 for ¬x3. The clause index stored in the vertex is
     * 0-based, hence the +1 for getClause.
     */
    protected int getVariableIndex(int vertexIndex) {
        CliqueVertex v = cliqueInstance.getCliqueVertex(vertexIndex);
        int clauseIndex = ((Integer) v.getUserData(CLAUSE_INDEX_KEY))
        .intValue();
        int literalIndex = ((Integer) v.getUserData(LITERAL_INDEX_KEY))
        .intValue();
        Clause clause = formula.getClause(clauseIndex + 1);
        return formula.getVariableIndex(clause.getVariable(literalIndex))
        * clause.getSign(literalIndex);
    }

    /**
     * When the clique instance reports a valid clique, each literal in it sets its variable to 1
     * if the literal is plain and 0 if it is negated. Variables not covered by the clique keep
     * their current value.
     */
    public void graphChanged(GraphEvent event) {
        if (processEvents == false)
            return;

        processEvents = false;

        float[] vals = new float[satInstance.getFormula().getVariables().length];
        for (int i = 0; i < vals.length; i++)
            vals[i] = 0.5f;
        if (cliqueInstance.hasValidClique()) {
            int index;
            for (int i = 0; i < cliqueInstance.getVertexCount(); i++) {
                if (cliqueInstance.getCliqueVertex(i).isValidCliqueVertex()) {
                    index = getVariableIndex(i);
                    // Formula variables are 1-based, so -index selects the variable of a negated
                    // literal; an index of 0 is skipped.
                    if (index < 0) {
                        vals[-index - 1] = 0.0f;
                        formula.getVariable(-index).setValue(0.0f);
                    } else if (index > 0) {
                        vals[index - 1] = 1.0f;
                        formula.getVariable(index).setValue(1.0f);
                    }
                }
            }
        }
        processEvents = true;
    }

    /**
     * Runs only for the event types listed. It re-attaches the status listeners, sets every
     * variable back to 0.5, and then either rebuilds the graph or empties it while keeping the
     * target clique size equal to the clause count.
     */
    public void problemInstanceChanged(ProblemInstanceEvent event) {
        if (processEvents == false)
            return;

        processEvents = false;

        executionFinished = false;
        if (event.eventType == 4
                || event.eventType == 32
                || event.eventType == 2048
                || event.eventType == 5096
                || event.eventType == 128
                || event.eventType == 512) {
            // re-add the listeners

            addStatusListener(formula.getVariables(), this.variableListener);
            addStatusListener(formula.getClauses(), this.clauseListener);
            // this is just one possible method to reset focus
            for (int i = 0; i < satInstance.getFormula().getVariables().length; i++)
                satInstance.getFormula().getVariable(i + 1).setValue(0.5f);
            // Formula variables are addressed 1-based, hence i + 1.
            if (autoUpdate) {
                reduce();
            } else {
                cliqueInstance.clearGraph();
                cliqueInstance.setCliqueSize(satInstance.getFormula().getSize());

            }
        }
        processEvents = true;
    }

    /**
     * Builds the whole clique graph in one pass. The vertex names and edge pairs are collected
     * first, then the graph is set, and finally each vertex gets its name, its indices and its
     * clause macro. cleanUp at the end marks execution finished.
     */
    protected void reduce() {
        cliqueInstance.clearGraph();
        // An empty formula leaves an empty graph and returns before any positions are computed.
        if (satInstance.getFormula().getSize() == 0) {
            executionFinished = true;
            return;
        }
        formula = satInstance.getFormula();
        executionFinished = false;
        processEvents = false;
        calculateVertexPositions();
        int numberVertices = 0;

        Clause[] clauses = formula.getClauses();
        int[][] edges;
        ArrayList edgeList = new ArrayList();
        ArrayList names = new ArrayList();
        Hashtable clauseIndices = new Hashtable();
        Hashtable literalIndices = new Hashtable();
        // clauseEnd[i] holds the flat index of the last vertex of clause i; the naming loop uses
        // it to jump to the first vertex of the next clause.
        int[] clauseEnd = new int[clauses.length];

        int nv, s, v1, v2;
        String name;
        // get the vertex count;
        for (int i = 0; i < clauses.length; i++) {
            for (int j = 0; j < clauses[i].getSize(); j++) {
                numberVertices++;
                // create a naming for the vertices, according to their assigned
                // variable and the associated literal.
                // it consists of 'v' <clause index> <literal index>

                name = "v" + (i + 1) + (j + 1);
                names.add(name);
                clauseIndices.put(name, new Integer(i));
                literalIndices.put(name, new Integer(j));
                // This loop calculates all the possible edges for the vertex.
                // n.b. It is n^2 and might slow things down
                // for big formulae
                nv = numberVertices;
                s = j + 1;
                for (int k = i; k < clauses.length; k++) {
                    for (int n = s; n < clauses[k].getSize(); n++) {
                        nv++;
                        v1 = formula.getVariableIndex(clauses[i].getVariable(j))
                        * clauses[i].getSign(j);
                        v2 = -formula.getVariableIndex(clauses[k]
                                .getVariable(n))
                                * clauses[k].getSign(n);
                        // connect only literals of different clauses that
                        // do not contradict each other
                        if (i != k && v1 != v2) {
                            // Example with clauses (x1 ∨ x2) and (¬x1), numbered 0, 1 and 2: pair
                            // 0-1 shares a clause, pair 0-2 gives v1 = v2 = 1, and only pair 1-2
                            // (v1 = 2, v2 = 1) becomes the edge [1, 2].
                            edgeList.add(new int[] { (numberVertices - 1),
                                    (nv - 1) });
                        }
                    }
                    // After the rest of clause i, every later clause is scanned from its first
                    // literal.
                    s = 0;
                }
            }
            clauseEnd[i] = numberVertices - 1;

        }
        // convert the edgeList to an array
        edges = new int[edgeList.size()][];
        for (int i = 0; i < edgeList.size(); i++) {
            edges[i] = (int[]) edgeList.get(i);
        }

        // The edges use 0-based vertex indices in the same order as positions, so vertex k is
        // drawn at positions[k].
        cliqueInstance.setGraph(numberVertices, edges, positions);
        cliqueInstance.setCliqueSize(clauses.length);
        // assign the vertex an equivalent string name
        ArrayList groupList;
        String tmpName;
        RenderableMacro rm;
        // Walks the vertices clause by clause, i being the first vertex of clause c, and reads
        // names.get(i + j); each clause's vertices become one macro titled after clause c + 1.
        for (int c = 0, i = 0; c < clauses.length; i = clauseEnd[c++] + 1) {
            groupList = new ArrayList();
            for (int j = 0; j < clauses[c].getSize(); j++) {
                tmpName = (String) names.get(i + j);
                cliqueInstance.getVertex(i + j).setName(tmpName);
                // store the clause and the literal index
                cliqueInstance.getCliqueVertex(i + j).putUserData(
                        CLAUSE_INDEX_KEY, clauseIndices.get(tmpName));
                cliqueInstance.getCliqueVertex(i + j).putUserData(
                        LITERAL_INDEX_KEY, literalIndices.get(tmpName));
                groupList.add(cliqueInstanceView
                        .getRenderableForObject(cliqueInstance
                                .getCliqueVertex(i + j)));
            }

            rm = cliqueInstanceView.groupRenderableObjects(groupList,
                    macroRenderer);
            rm.setStepCount(0);
            rm.setTitle("clause " + (c + 1));
        }

        cleanUp();
    }

    /**
     * Returns the flat index of the first vertex of the 0-based clause clauseCount by summing the
     * sizes of the clauses before it. With sizes 2, 3 and 1, clauseCount 2 gives 5, and 0 gives 0.
     */
    private int firstVertexIndex(Clause[] clauses, int clauseCount) {
        int index = 0;
        for (int i = 0; i < clauseCount; i++) {
            index += clauses[i].getSize();
        }
        return index;
    }

    /**
     * Removes the highlight from each object that currently has one.
     */
    protected void resetSelected(AbstractSelectableObject[] objs) {
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].isHighlighted())
                objs[i].setHighlighted(false);
        }
    }

    /**
     * Turning auto update on rebuilds the graph at once; turning it off leaves the current graph
     * as it is.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        if (autoUpdate)
            reduce();
    }

    public void stopFinishing() throws InterpreterException {
        halt = true;
    }

    /**
     * A stopped run also discards the partly built graph, not just the indices.
     */
    @Override
    public void stopped() throws InterpreterException {
        cleanUp();
        cliqueInstance.clearGraph();
    }

    /**
     * While no run is in progress, highlights the vertices of a clause when it is selected in the
     * SAT view and removes that highlight when it is deselected. Highlight events and an empty
     * graph are ignored.
     */
    protected class ClauseListener implements SelectableListener {

        /**
         * Vertices highlighted for the last selected clause, remembered so that deselection can
         * undo exactly those.
         */
        protected AlgorithmVertex[] vertices;

        protected GraphModel graphModel;

        public ClauseListener(GraphModel graphModel) {
            super();
            this.graphModel = graphModel;
        }

        public void stateChanged(AbstractSelectableObject source, int eventType) {
            if (SatCliqueReduction.this.executionFinished()
                    && eventType != AbstractSelectableObject.highlightEvent) {
                if (graphModel.getVertexCount() == 0)
                    return;

                // get the index of the clause
                Clause clause = (Clause) source;
                // getClauseIndex returns a 1-based clause index, so subtracting 1 gives the number
                // of clauses whose vertices come before this clause.
                if (clause.isSelected()) {

                    // there is one vertex per literal of the clause.
                    vertices = new AlgorithmVertex[clause.getSize()];
                    // getClauseIndex is 1-based, and each clause owns consecutive vertices, one per
                    // literal, following those of the earlier clauses.
                    int startIndex = firstVertexIndex(SatCliqueReduction.this.formula
                            .getClauses(), SatCliqueReduction.this.formula
                            .getClauseIndex(clause) - 1);
                    for (int i = 0; i < vertices.length; i++) {
                        vertices[i] = (AlgorithmVertex) graphModel
                        .getVertex(startIndex + i);
                        // highlight the vertices for this clause
                        vertices[i].setAlgorithmState(2);
                    }
                } else {
                    // A deselection with nothing remembered does nothing.
                    if (vertices != null) {
                        for (int i = 0; i < vertices.length; i++) {
                            vertices[i]
                                      .removeAlgorithmState(2);
                        }
                        vertices = null;
                    }
                }
            }
        }
    }

    /**
     * Same scheme as ClauseListener, but it highlights every vertex in any clause whose literal
     * uses the selected variable, so the number of vertices varies.
     */
    protected class VariableListener implements SelectableListener {

        protected ArrayList vertices;
        protected GraphModel graphModel;

        public VariableListener(GraphModel graphModel) {
            super();
            this.graphModel = graphModel;
        }

        public void stateChanged(AbstractSelectableObject source, int eventType) {
            if (SatCliqueReduction.this.executionFinished()
                    && eventType != AbstractSelectableObject.highlightEvent) {
                if (graphModel.getVertexCount() == 0)
                    return;
                Variable variable = (Variable) source;
                if (variable.isSelected()) {
                    // highlight every vertex whose literal uses this variable
                    vertices = new ArrayList();
                    formula.getVariableIndex(variable);
                    AlgorithmVertex v;
                    Formula f = SatCliqueReduction.this.satInstance
                    .getFormula();
                    for (int i = 0; i < f.getSize(); i++) {
                        Clause clause = f.getClause(i + 1);
                        for (int j = 0; j < clause.getSize(); j++) {
                            // Variables are compared by identity, so a literal matches only when
                            // it refers to the same Variable object.
                            if (variable == clause.getVariable(j)) {
                                // The flat index of literal j in clause i is the first vertex of
                                // clause i plus j.
                                v = (AlgorithmVertex) graphModel
                                .getVertex(firstVertexIndex(f.getClauses(), i) + j);
                                v.setAlgorithmState(2);
                                vertices.add(v);
                            }
                        }
                    }
                } else {
                    if (vertices != null) {
                        for (int i = 0; i < vertices.size(); i++) {
                            ((AlgorithmVertex) vertices.get(i))
                            .removeAlgorithmState(2);
                        }
                        vertices = null;
                    }
                }
            }
        }
    }

    /**
     * Mirrors highlighting in the clique view onto the SAT view. Type 16 and type 32 events on a
     * single vertex map to its literal, and on a clause macro to that clause.
     */
    protected class CliqueViewListener implements GraphViewListener {

        /**
         * The vertex and macro currently highlighted are remembered so that ending one highlight
         * does not clear the SAT view highlight still owned by the other.
         */
        protected CliqueVertex currentVertex;
        protected MacroGraph currentGraph;
        protected int currentLiteral;

        public void graphViewChanged(GraphViewEvent event) {
            // Ignored while a stepwise run is in progress.
            if (!SatCliqueReduction.this.executionFinished())
                return;
            // The previous flag is restored at the end instead of being set to true, so a caller
            // that had events switched off keeps them off.
            boolean oldProcessEvents = SatCliqueReduction.this.processEvents;
            SatCliqueReduction.this.processEvents = false;
            // Check if a vertex has been highlighted
            if (event.eventType == 16
                    && event.source instanceof CliqueVertex) {
                SatCliqueReduction.this.satInstanceView
                .getFormulaView()
                .doHighlight(true);
                // store/retrieve the clause and literal index
                currentVertex = (CliqueVertex) event.source;
                // Assumes the vertex's index is its flat position in vertex order, which is how
                // both build paths add vertices.
                currentLiteral = getVariableIndex(currentVertex.getIndex());
                SatCliqueReduction.this.satInstanceView.highlightLiteral(currentLiteral, true);
            }

            else if (event.eventType == 16
                    && event.source instanceof MacroGraph) {
                SatCliqueReduction.this.satInstanceView
                .getFormulaView()
                .doHighlight(true);
                int clauseIndex;
                // store/retrieve the clause index
                currentGraph = (MacroGraph) event.source;
                // Every vertex in a clause macro belongs to the same clause, so the first one
                // gives the clause index, which is converted to 1-based for the SAT view.
                CliqueVertex v = (CliqueVertex) currentGraph.getVertices().get(
                        0);
                clauseIndex = ((Integer) v.getUserData(CLAUSE_INDEX_KEY))
                .intValue();
                SatCliqueReduction.this.satInstanceView
                .highlightClauses(new int[] { clauseIndex + 1 });
            }

            else if (event.eventType == 32
                    && event.source instanceof CliqueVertex) {
                SatCliqueReduction.this.satInstanceView
                .getFormulaView()
                .doHighlight(false);
                SatCliqueReduction.this.satInstanceView.highlightLiteral(currentLiteral, false);
                // reset the clause highlighting unless a clause macro is still highlighted

                if (currentGraph == null) {
                    // Clause highlights are cleared only when no clause macro is still
                    // highlighted.
                    resetSelected(SatCliqueReduction.this.satInstance
                            .getFormula().getClauses());
                }

                currentVertex = null;
            }

            else if (event.eventType == 32
                    && event.source instanceof MacroGraph) {
                SatCliqueReduction.this.satInstanceView
                .getFormulaView()
                .doHighlight(false);
                // The clause highlight is reset only when no single vertex is still highlighted.
                if (currentVertex == null) {
                    SatCliqueReduction.this.satInstanceView

                    .highlightClause(0);
                }
                currentGraph = null;
            }
            SatCliqueReduction.this.processEvents = oldProcessEvents;
        }
    }
}

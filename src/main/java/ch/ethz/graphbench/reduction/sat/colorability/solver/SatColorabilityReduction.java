/*
 * Builds a graph-coloring instance from a SAT formula, either all at once (reduce, used by finish,
 * auto update and instance changes) or one pseudocode line per executeStep call after getReady.
 * Both paths share one vertex layout: the n+1 color vertices come first, then a positive and a
 * negative vertex for each of the n variables, then one vertex per clause, with positions
 * precomputed by calculateVertexPositions. executeStep walks that construction through cursor
 * fields (currentVariableIndex, currentColorIndex, currentClauseIndex) that use -2 as "not
 * started" and mirror the pseudocode line numbers. Listeners link the two sides. Selecting a
 * variable or clause marks its vertices and edges, hovering a vertex or edge highlights the
 * matching formula part, and a validity event turns a valid coloring back into a variable
 * assignment.
 */
package ch.ethz.graphbench.reduction.sat.colorability.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewEvent;
import ch.ethz.graphbench.graph.gui.GraphViewListener;
import ch.ethz.graphbench.graph.gui.MacroGraphComponentRenderer;
import ch.ethz.graphbench.graph.gui.RenderableMacro;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.colorability.ColorabilityEdge;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;
import ch.ethz.graphbench.problem.colorability.gui.ColorabilityInstanceView;
import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaEvent;
import ch.ethz.graphbench.problem.sat.FormulaListener;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.SelectableListener;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Registers itself on the formula, the colorability graph and the SAT instance so formula, graph
 * and instance events reach the three handler methods below.
 */
public class SatColorabilityReduction extends AbstractAlgorithm
        implements FormulaListener, GraphModelListener, ProblemInstanceListener {
    /**
     * Clause array taken from the formula by getReady, reduce and stopped; the clause-vertex
     * indices are derived from positions in this array.
     */
    protected Clause[] clauses;
    /**
     * Re-entrancy guard: graphChanged and problemInstanceChanged clear it while they change
     * variables or the graph, so events raised by those changes return early instead of recursing.
     */
    protected boolean processEvents;
    protected Formula formula;
    protected ClauseListener clauseListener;
    protected SatInstance satInstance;
    protected ColorabilityInstance colorabilityInstance;
    protected ColorabilityInstanceView colorabilityView;
    /**
     * When true, problemInstanceChanged rebuilds the whole reduction instead of only clearing the
     * graph.
     */
    protected boolean autoUpdate;
    protected VariableListener variableListener;
    protected Variable[] variables;
    /**
     * Position for every vertex, indexed exactly like vertexList; filled by
     * calculateVertexPositions before any vertex is created.
     */
    protected Point[] vertexPositions;
    /**
     * Two points per color vertex, one on an inner ring and one on an outer ring; their difference
     * is stored as the "offset" user data of the color vertex.
     */
    protected Point[][] colorVertexPoints;
    /**
     * Vertex layout shared by every index calculation: 0..n are colors y0..yn, n+1+2i and n+2+2i
     * are the positive and negative vertex of variable i, and 3n+1..3n+m are the clauses, for n
     * variables and m clauses.
     */
    protected ColorabilityVertex[] vertexList;
    protected ComponentRendererInterface macroRenderer;
    /**
     * Set to the variable count n, so the color vertices are y0..yn and the colorability instance
     * is given n+1 colors.
     */
    protected int numberColors;
    /**
     * Reset to -2 together with the other cursors by getReady, reduce and stopped.
     */
    protected int currentLiteralIndex = -2;
    /**
     * Zero-based index of the variable handled by the step mode, or -2 before the first and after
     * the last variable.
     */
    protected int currentVariableIndex = -2;
    protected ColorabilityVertex variableVertex = null;
    protected ColorabilityVertex negatedVariableVertex = null;
    protected int currentColorIndex = -2;
    protected ColorabilityVertex falseColorVertex = null;
    protected ColorabilityVertex currentColorVertex = null;
    /**
     * Zero-based index of the clause handled by the step mode, or -2 before the first and after
     * the last clause.
     */
    protected int currentClauseIndex = -2;
    protected ColorabilityVertex clauseVertex = null;
    protected ArrayList currentActiveEdges;
    /**
     * Set only by stopFinishing.
     */
    protected boolean halt = false;

    /**
     * Creates an instance of this class with the given SAT and colorability
     * instances and their views.
     */
    public SatColorabilityReduction(SatInstance satInstance, SatInstanceView satInstanceView,
            ColorabilityInstance colorabilityInstance, ColorabilityInstanceView colorabilityView) {
        super();
        processEvents = true;
        autoUpdate = false;
        this.satInstance = satInstance;
        formula = satInstance.getFormula();
        formula.addFormulaListener(this);
        variables = formula.getVariables();
        // Fixes the SAT instance to clauses of three literals.
        satInstance.setClauseSize(3);
        satInstance.addProblemInstanceListener(this);
        this.colorabilityInstance = colorabilityInstance;
        this.colorabilityInstance.addGraphListener(this);
        this.colorabilityView = colorabilityView;
        // The view listener needs the SAT view so that hovering over colorability vertices and
        // edges can highlight literals, variables and clauses there.
        colorabilityView.addGraphViewListener(new ColorabilityViewListener(colorabilityView, satInstanceView));
        variableListener = new VariableListener(colorabilityInstance);
        clauseListener = new ClauseListener(colorabilityInstance);
        // The shared macro renderer is used to draw the color clique as one grouped object with
        // two zoom steps.
        macroRenderer = MacroGraphComponentRenderer.getInstance(null);

        // Texts are looked up by configuration keys containing the $language placeholder, so the
        // description and pseudocode follow the configured language.
        setDescription(Configuration.getInstance()
                .getString("language/$language/reduction/satcolorability/reductionalgorithm/description"));
        setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance()
                .getString("language/$language/reduction/satcolorability/title"),
                Configuration.getInstance()
                        .getString("language/$language/reduction/satcolorability/reductionalgorithm/pseudocode")));
    }

    /**
     * Calculates the visual layout for the representation of the
     * ColorabilityInstance.
     */
    protected void calculateVertexPositions() {
        // One slot per vertex: (n+1) colors + 2n literals + m clauses. For example, 3 variables
        // and 2 clauses give 4+6+2 = 12 slots.
        vertexPositions = new Point[numberColors + 1 + variables.length * 2 + clauses.length];
        vertexList = new ColorabilityVertex[numberColors + 1 + variables.length * 2 + clauses.length];
        // Requires numberColors, variables and clauses to be set already, which is why getReady
        // and reduce assign them before calling this method.
        colorVertexPoints = new Point[numberColors + 1][2];

        int width = colorabilityView.getRelativeDimension().width;
        int height = colorabilityView.getRelativeDimension().height;
        // Converts the view's screen origin into graph coordinates, so all positions below are
        // relative to the visible area.
        Point origin = colorabilityView.getTranslatedMousePoint(new Point(0, 0));

        // The width is split into three bands: 160 units for the color circle on the left, 50 for
        // the clause column on the right, and the rest for the variable columns.
        int clausesWidth = 50;
        int colorsWidth = 160;
        int variablesWidth = width - clausesWidth - colorsWidth;
        int varXOffset = variablesWidth / (variables.length + 1);
        int varYOffset = height / 3;
        // Spreads the n+1 color vertices evenly around a circle; with 3 variables the step is
        // 360/4 = 90 degrees.
        double angle = 360.0 / (numberColors + 1);

        double[] colorRadius = new double[2];
        // Inner ring radius 160*3/20 = 24 and outer ring radius 160*3/10 = 48, both centered at
        // (80, height/2).
        colorRadius[0] = colorsWidth * 3.0 / 20.0;
        colorRadius[1] = colorsWidth * 3.0 / 10.0;
        double[] colorMiddleX = new double[2];
        double[] colorMiddleY = new double[2];

        for (int i = 0; i < colorRadius.length; i++) {
            colorMiddleX[i] = colorsWidth / 2.0;
            colorMiddleY[i] = height / 2.0;
        }

        // Uses <= because there are numberColors+1 color vertices. The minus on cos puts angle 0,
        // that is y0, at the top of the circle; with 4 colors y1 goes right, y2 below and y3 left.
        for (int i = 0; i <= numberColors; i++) {
            double sin = Math.sin(Math.toRadians(angle * i));
            double cos = Math.cos(Math.toRadians(angle * i));
            double posX = colorMiddleX[0] + sin * colorRadius[0];
            double posY = colorMiddleY[0] - cos * colorRadius[0];

            colorVertexPoints[i][0] = new Point((int) (origin.x + posX), (int) (origin.y + posY));
            posX = colorMiddleX[1] + sin * colorRadius[1];
            posY = colorMiddleY[1] - cos * colorRadius[1];

            colorVertexPoints[i][1] = new Point((int) (origin.x + posX), (int) (origin.y + posY));
            // The color vertex itself is placed on the inner ring; the outer point is only kept
            // for the zoom offset.
            vertexPositions[i] = colorVertexPoints[i][0];
        }

        for (int i = 0; i < variables.length; i++) {
            for (int j = 0; j < 2; j++) {
                // Variable i gets a column at colorsWidth + varXOffset*(i+0.5), with its positive
                // vertex (j=0) at one third of the height and its negative vertex (j=1) at two
                // thirds.
                vertexPositions[numberColors + 2 * i + j + 1] = new Point(
                        (int) (origin.x + colorsWidth + varXOffset * (i + 0.5)), origin.y + varYOffset * (j + 1));
            }
        }

        // Clauses are spaced evenly down the right column; with height 400 and 3 clauses they sit
        // at y = 100, 200 and 300.
        int offsetY = height / (clauses.length + 1);
        double middleX = width - clausesWidth / 2;

        for (int i = 1; i <= clauses.length; i++) {
            // Loop runs 1-based, so the first clause lands at 3n+1, directly after the last
            // negated literal vertex.
            vertexPositions[3 * variables.length + i] = new Point((int) (origin.x + middleX), origin.y + offsetY * i);
        }
    }

    /**
     * Marks the execution as finished and resets the current line.
     */
    protected void cleanUp() {
        executionFinished = true;
        setCurrentLine(-2);
    }

    /**
     * Executes one step of this algorithm.
     */
    public void executeStep() throws InterpreterException {
        // Defaults to a completed step; the branches that move straight on to another line set it
        // back to false.
        stepFinished = true;
        ColorabilityEdge edge;

        switch (currentLine) {
            case 0:
                // Same zoom factors for every color vertex and clique edge: 0.5 for the first
                // macro step and 1 for the second.
                float[] zoom = new float[]{.5f, 1};
                int[][] offsets = new int[2][2];

                offsets[0][0] = 0;
                offsets[0][1] = 0;

                ArrayList colorMacroGraphList = new ArrayList();

                /* Create the color vertices on the graph. */
                for (int i = 0; i <= numberColors; i++) {
                    // Creates y0..yn at the inner-ring positions and connects each new color to
                    // all earlier ones, so the colors form a complete graph and must all differ.
                    vertexList[i] = (ColorabilityVertex) colorabilityInstance.createVertex(vertexPositions[i]);
                    vertexList[i].setName("y" + i);
                    colorabilityInstance.addVertex(vertexList[i]);
                    colorMacroGraphList.add(colorabilityView.getRenderableForObject(vertexList[i]));
                    // A fresh offsets array per vertex is needed because putUserData stores the
                    // array itself; reusing one array would give every vertex the last computed
                    // offset.
                    offsets = new int[2][2];
                    offsets[0][0] = 0;
                    offsets[0][1] = 0;
                    // The second offset row moves the vertex from its inner-ring point to its
                    // outer-ring point.
                    offsets[1][0] = colorVertexPoints[i][1].x - colorVertexPoints[i][0].x;
                    offsets[1][1] = colorVertexPoints[i][1].y - colorVertexPoints[i][0].y;
                    vertexList[i].putUserData("zoom", zoom);
                    vertexList[i].putUserData("offset", offsets);

                    // Only j < i is connected, so each pair of colors gets exactly one edge:
                    // n(n+1)/2 in total, for example 6 for four colors.
                    for (int j = 0; j < i; j++) {
                        edge = (ColorabilityEdge) colorabilityInstance.createEdge(vertexList[i], vertexList[j]);
                        colorabilityInstance.addEdge(edge);
                        colorMacroGraphList.add(colorabilityView.getRenderableForObject(edge));
                        edge.putUserData("zoom", zoom);
                    }
                }

                // All color vertices and clique edges are grouped into one renderable macro, which
                // starts at step 0 of its 2 steps.
                RenderableMacro rm = colorabilityView.groupRenderableObjects(colorMacroGraphList, macroRenderer);

                rm.setStepCount(2);
                rm.setCurrentStep(0);
                setCurrentLine(currentLine + 1);

                break;

            case 1:

                // A negative index means the loop is just starting; otherwise the previous
                // variable is deselected before the index advances.
                if (currentVariableIndex < 0) {
                    currentVariableIndex = 0;
                } else {
                    variables[currentVariableIndex].setSelected(false);
                    currentVariableIndex++;
                }

                if (currentVariableIndex >= variables.length) {
                    currentVariableIndex = -2;
                    currentLine = 11;
                    stepFinished = false;
                } else {
                    // Selecting the variable fires its status listener; while execution is
                    // unfinished, VariableListener ignores this.
                    variables[currentVariableIndex].setSelected(true);
                    currentLine++;
                }
                setCurrentLine(currentLine);

                break;

            case 2:
                /* Display the positive variable vertex of a variable. */
                variableVertex = (ColorabilityVertex) colorabilityInstance
                        .createVertex(vertexPositions[numberColors + 1 + 2 * currentVariableIndex]);
                // Display names are 1-based, so the variable at index 0 becomes "x1" at slot n+1.
                variableVertex.setName("x" + (currentVariableIndex + 1));
                variableVertex.setAlgorithmState(2);
                vertexList[numberColors + 1 + 2 * currentVariableIndex] = variableVertex;
                colorabilityInstance.addVertex(variableVertex);
                setCurrentLine(currentLine + 1);

                break;

            case 3:
                /* Display the negative variable vertex of a variable. */
                negatedVariableVertex = (ColorabilityVertex) colorabilityInstance
                        .createVertex(vertexPositions[numberColors + 2 + 2 * currentVariableIndex]);
                negatedVariableVertex.setName("-x" + (currentVariableIndex + 1));
                negatedVariableVertex.setAlgorithmState(2);
                vertexList[numberColors + 2 + 2 * currentVariableIndex] = negatedVariableVertex;
                colorabilityInstance.addVertex(negatedVariableVertex);
                setCurrentLine(currentLine + 1);

                break;

            case 4:
                /*
                 * Display the edge for enforcing not having the negative and
                 * positive variable vertices of the variable to have the same
                 * color.
                 */
                edge = (ColorabilityEdge) colorabilityInstance.createEdge(variableVertex, negatedVariableVertex);
                colorabilityInstance.addEdge(edge);
                edge.setAlgorithmState(2);
                currentActiveEdges.add(edge);
                setCurrentLine(currentLine + 1);

                break;

            case 5:
                if (currentActiveEdges.size() > 0) {
                    ((ColorabilityEdge) currentActiveEdges.get(0)).removeAlgorithmState(2);
                    currentActiveEdges.remove(0);
                }

                /*
                 * Determine the next color to check the color vertex inequality
                 * to the positive and negative variable vertex.
                 */
                if (currentColorIndex < 0) {
                    // Color loop starts at 1 because y0 is not connected to literal vertices; it
                    // ends after color numberColors.
                    currentColorIndex = 1;
                } else {
                    currentColorVertex.removeAlgorithmState(1);
                    currentColorIndex++;
                }

                if (currentColorIndex > numberColors) {
                    currentColorIndex = -1;
                    currentLine = 10;
                    stepFinished = false;
                } else {
                    // The color vertex is taken from the instance by index, relying on colors
                    // occupying graph indices 0..n.
                    currentColorVertex = colorabilityInstance.getColorabilityVertex(currentColorIndex);
                    currentColorVertex.setAlgorithmState(1);
                    currentLine++;
                }

                setCurrentLine(currentLine);

                break;

            case 6:
                /*
                 * Skip the edges for the color vertex that belongs to the
                 * current variable.
                 */
                setCurrentLine(currentLine);

                // Color y(i+1) belongs to variable x(i+1); for example, at variable index 1 the
                // color index 2 is skipped, so x2 and -x2 get no edge to y2 and may take that
                // color.
                if (currentColorIndex == currentVariableIndex + 1) {
                    currentLine = 9;
                    stepFinished = false;
                } else {
                    currentLine++;
                }

                setCurrentLine(currentLine);

                break;

            case 7:
                /*
                 * Enforce the inequality of the current color vertex to the
                 * positive variable vertex.
                 */
                edge = (ColorabilityEdge) colorabilityInstance.createEdge(variableVertex,
                        vertexList[currentColorIndex]);
                colorabilityInstance.addEdge(edge);
                edge.setAlgorithmState(2);
                currentActiveEdges.add(edge);
                setCurrentLine(currentLine + 1);

                break;

            case 8:
                /*
                 * Enforce the inequality of the current color vertex to the
                 * negative variable vertex.
                 */
                ((ColorabilityEdge) currentActiveEdges.get(0)).removeAlgorithmState(2);
                currentActiveEdges.remove(0);
                edge = (ColorabilityEdge) colorabilityInstance.createEdge(negatedVariableVertex,
                        vertexList[currentColorIndex]);
                colorabilityInstance.addEdge(edge);
                edge.setAlgorithmState(2);
                currentActiveEdges.add(edge);
                setCurrentLine(currentLine + 1);
                stepFinished = false;

                break;

            case 9:
                /*
                 * Unmark the last active edge before moving on to the next
                 * color vertex.
                 */
                if (currentActiveEdges.size() > 0) {
                    ((ColorabilityEdge) currentActiveEdges.get(0)).removeAlgorithmState(2);
                    currentActiveEdges.remove(0);
                }

                setCurrentLine(currentLine + 1);
                stepFinished = false;

                break;

            case 10:
                setCurrentLine(currentLine);

                /*
                 * If the last color vertex has been processed, jump out of the
                 * color enforcement for-loop.
                 */
                if (currentColorIndex != -1) {
                    currentLine = 5;
                } else {
                    currentLine++;
                    stepFinished = false;
                }

                setCurrentLine(currentLine);

                break;

            case 11:
                /* Reset the vertices and edges of the last processed state. */
                variableVertex.removeAlgorithmState(2);
                negatedVariableVertex.removeAlgorithmState(2);
                setCurrentLine(currentLine);

                /* Check if there are more variables to process. */
                if (currentVariableIndex != -2) {
                    currentLine = 1;
                } else {
                    currentLine++;
                }

                setCurrentLine(currentLine);

                break;

            case 12:
                /*
                 * Display the denotation of the false color vertex to
                 * distinguish it from the other color vertices.
                 */
                falseColorVertex = vertexList[0];
                falseColorVertex.setAlgorithmState(1);
                setCurrentLine(currentLine + 1);

                break;

            case 13:
                /* Select the next clause to process it, if there is one. */
                if (currentClauseIndex < 0) {
                    currentClauseIndex = 0;
                } else {
                    clauses[currentClauseIndex].setSelected(false);
                    currentClauseIndex++;
                }

                if (currentClauseIndex >= clauses.length) {
                    currentClauseIndex = -2;
                    currentLine = 17;
                    stepFinished = false;
                } else {
                    clauses[currentClauseIndex].setSelected(true);
                    currentLine++;
                }

                setCurrentLine(currentLine);

                break;

            case 14:
                /* Display the current clause vertex in the ColorabilityView. */
                clauseVertex = (ColorabilityVertex) colorabilityInstance
                        .createVertex(vertexPositions[3 * numberColors + 1 + currentClauseIndex]);
                // Slot 3n+1+index, which equals the clause slot used elsewhere because
                // numberColors equals n.
                vertexList[3 * numberColors + 1 + currentClauseIndex] = clauseVertex;
                clauseVertex.setAlgorithmState(2);
                clauseVertex.setName("C" + (currentClauseIndex + 1));
                colorabilityInstance.addVertex(clauseVertex);
                setCurrentLine(currentLine + 1);

                break;

            case 15:
                /*
                 * Display the edge to enforce that the clause vertex is not
                 * colored with the same color as the false color vertex y0.
                 */
                edge = (ColorabilityEdge) colorabilityInstance.createEdge(clauseVertex, falseColorVertex);
                currentActiveEdges.add(edge);
                colorabilityInstance.addEdge(edge);
                edge.setAlgorithmState(2);
                setCurrentLine(currentLine + 1);

                break;

            case 16:

                /*
                 * Connect the clause vertex to every literal vertex whose
                 * literal does not appear in the current clause.
                 */
                ((ColorabilityEdge) currentActiveEdges.get(0)).removeAlgorithmState(2);
                currentActiveEdges.remove(0);

                // For each variable, a literal vertex is connected only when that literal is
                // missing from the clause. For (x1 or -x2 or x3) over three variables, the edges
                // go to -x1, x2 and -x3, so only the clause's own literals can share its color.
                for (int j = 0; j < variables.length; j++) {
                    boolean foundNormal = false;
                    boolean foundNegative = false;

                    for (int k = 0; k < clauses[currentClauseIndex].getSize(); k++) {
                        if (clauses[currentClauseIndex].getVariable(k) == variables[j]) {
                            if (clauses[currentClauseIndex].getSign(k) > 0) {
                                foundNormal = true;
                            } else {
                                foundNegative = true;
                            }
                        }
                    }

                    // A variable that appears in the clause with both signs sets both flags and
                    // gets no edge at all.
                    if (!foundNormal) {
                        edge = (ColorabilityEdge) colorabilityInstance
                                .createEdge(vertexList[3 * variables.length + currentClauseIndex + 1],
                                        vertexList[2 * j + numberColors + 1]);
                        colorabilityInstance.addEdge(edge);
                        edge.setAlgorithmState(2);
                        currentActiveEdges.add(edge);
                    }

                    if (!foundNegative) {
                        edge = (ColorabilityEdge) colorabilityInstance
                                .createEdge(vertexList[3 * variables.length + currentClauseIndex + 1],
                                        vertexList[2 * j + numberColors + 2]);
                        colorabilityInstance.addEdge(edge);
                        edge.setAlgorithmState(2);
                        currentActiveEdges.add(edge);
                    }
                }

                stepFinished = false;
                setCurrentLine(currentLine + 1);

                break;

            case 17:
                // Unmarks every edge highlighted for the clause just built.
                for (int i = 0; i < currentActiveEdges.size(); i++) {
                    ((ColorabilityEdge) currentActiveEdges.get(i)).removeAlgorithmState(2);
                }

                // A new empty list is used for the next clause.
                currentActiveEdges = new ArrayList();
                clauseVertex.removeAlgorithmState(2);

                if (currentClauseIndex != -2) {
                    currentLine = 13;
                    setCurrentLine(currentLine);
                } else {
                    cleanUp();
                }
                break;

            default:
                // Also covers -1, the line that getReady and reduce store directly before setting
                // a real line.
                cleanUp();

                break;
        }
    }

    /**
     * Executes this reduction algorithm until it is finished.
     */
    public void finish() throws InterpreterException {
        try {
            // Builds the complete graph in one pass instead of stepping; any exception is printed
            // rather than passed to the caller.
            reduce();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the formula changes.
     */
    public void formulaChanged(FormulaEvent event) {
        // For event type 2048 the source is a newly added clause and for 128 a newly added
        // variable; attaching the listeners here lets later additions respond to selection as
        // well.
        if (2048 == event.type) {
            ((Clause) event.source).addStatusListener(clauseListener);
        } else if (128 == event.type) {
            ((Variable) event.source).addStatusListener(variableListener);
        }
    }

    /**
     * Returns the clauses for which a ColorabilityVertex needs to be drawn.
     */
    public String getClauseList() {
        // -2 means no clause has been selected yet, so there is nothing to list.
        if (currentClauseIndex == -2) {
            return null;
        }

        String s = "";

        // Lists the clauses still to be drawn after the current one; with 4 clauses and current
        // index 1 the result is "C3, C4". It is empty when the current clause is the last.
        for (int i = currentClauseIndex + 1; i < clauses.length; i++) {
            s += "C" + (i + 1);

            if (i < clauses.length - 1) {
                s += ", ";
            }
        }

        return s;
    }

    public String getCurrentClause() {
        // Returns null before the clause loop starts and "C1", "C2" and so on while it runs.
        if (currentClauseIndex < 0) {
            return null;
        }

        if (currentClauseIndex >= clauses.length) {
            return "";
        }

        return "C" + (currentClauseIndex + 1);
    }

    /**
     * Returns the current variable displayed in the instance for the algorithm
     * in the line description.
     */
    public String getCurrentVariable() {
        // Returns null outside the variable loop and the 1-based name "x<k>" while it runs.
        if (currentVariableIndex < 0) {
            return null;
        }

        if (currentVariableIndex >= variables.length) {
            return "";
        }

        return "x" + (currentVariableIndex + 1);
    }

    /**
     * Sets up a start for this algorithm using the given parameters.
     */
    public void getReady() throws InterpreterException {
        // Clears the focus left by earlier runs before the graph is emptied.
        satInstance.setFocusVariables(null);
        satInstance.setFocusClauses(null);
        variables = satInstance.getFormula().getVariables();
        colorabilityInstance.clearGraph();
        // -1 is an invalid line until setCurrentLine(0) below starts the run.
        currentLine = -1;
        executionFinished = false;
        formula = satInstance.getFormula();
        clauses = formula.getClauses();

        // Without clauses, stepping cannot start: the run is marked finished and the precondition
        // text is thrown as a RuntimeException.
        if ((clauses == null) || (clauses.length == 0)) {
            executionFinished = true;
            stepFinished = true;

            throw new RuntimeException(
                    Configuration.getInstance().getString("language/$language/problem/sat/gui/precondition"));
        }

        // Each variable is set back to 0.5, the unassigned value that graphChanged also uses, so
        // no assignment from an earlier coloring remains.
        for (int i = 0; i < variables.length; i++) {
            variables[i].addStatusListener(variableListener);

            if (variables[i].getValue() != 0.5F) {
                variables[i].setValue(0.5F);
            }
        }

        for (int i = 0; i < clauses.length; i++) {
            clauses[i].addStatusListener(clauseListener);
        }

        // All cursors and marked edges are reset before layout, because executeStep decides its
        // loops by these sentinel values.
        numberColors = variables.length;
        currentLiteralIndex = -2;
        currentVariableIndex = -2;
        variableVertex = null;
        negatedVariableVertex = null;
        currentColorIndex = -2;
        falseColorVertex = null;
        currentColorVertex = null;
        currentClauseIndex = -2;
        clauseVertex = null;
        currentActiveEdges = new ArrayList();
        calculateVertexPositions();
        // One color more than there are variables, to make room for the false color y0.
        colorabilityInstance.setNumberColors(numberColors + 1);

        setCurrentLine(0);
        // Tells listeners the algorithm is ready after the first line is set.
        notifyListeners(1);
    }

    /**
     * Returns the variables for which a ColorabilityVertex needs to be drawn.
     */
    public String getVariableList() {
        // -2 means the variable loop has not started or has already ended.
        if (currentVariableIndex == -2) {
            return null;
        }

        String s = "";

        // Bound by numberColors, which equals the variable count after getReady; with 3 variables
        // and current index 0 the result is "x2, x3".
        for (int i = currentVariableIndex + 1; i < numberColors; i++) {
            s += "x" + (i + 1);

            if (i < numberColors - 1) {
                s += ", ";
            }
        }

        return s;
    }

    /**
     * Called when the graph changes. On a validity event the variable
     * assignment is derived from the current coloring.
     */
    public void graphChanged(GraphEvent event) {
        // Returns early while this class is changing the graph itself.
        if (!processEvents) {
            return;
        }

        processEvents = false;

        /*
         * If the coloring is valid, a variable is false when its positive
         * vertex has the color of the false color vertex and true otherwise;
         * if not, all variables are reset to unassigned.
         */
        if (event.eventType == 4096) {
            if (colorabilityInstance.isValid()) {
                // The color index of y0 is the reference false color.
                int color = colorabilityInstance.getColorabilityVertex(0).getColorIndex();

                for (int i = 0; i < variables.length; i++) {
                    // Positive vertex of variable i sits at n+1+2i; with two variables, x2 is
                    // vertex 5. Sharing y0's color makes the variable 0.0, otherwise 1.0.
                    if (color == colorabilityInstance.getColorabilityVertex(variables.length + 1 + 2 * i)
                            .getColorIndex()) {
                        variables[i].setValue(0.0F);
                    } else {
                        variables[i].setValue(1.0F);
                    }
                }
            } else {
                for (int i = 0; i < variables.length; i++) {
                    // Only changes values that differ from 0.5, so variables that are already
                    // unassigned fire no update.
                    if (variables[i].getValue() != 0.5F) {
                        variables[i].setValue(0.5F);
                    }
                }
            }
        }

        processEvents = true;
    }

    /**
     * Called when the SatInstance changes. Depending on the auto update flag,
     * the reduction is recomputed or the graph is cleared.
     */
    public void problemInstanceChanged(ProblemInstanceEvent event) {
        // Uses the same guard as graphChanged, so the reduce or clearGraph below cannot cause
        // recursion back into this handler.
        if (!processEvents) {
            return;
        }

        processEvents = false;
        executionFinished = false;

        // For event types 4 and 32 the formula may have been replaced, so it is fetched again and
        // this object registers on it.
        if ((event.eventType == 4)
                || (event.eventType == 32)) {
            formula = satInstance.getFormula();
            formula.addFormulaListener(this);

            if (autoUpdate) {
                reduce();
            } else {
                colorabilityInstance.clearGraph();
            }
        }

        processEvents = true;
    }

    /**
     * Reduces the SAT problem to a ColorabilityProblem.
     */
    protected void reduce() {
        // Resets focus, graph and values like getReady, but builds the whole graph without
        // stepping and reports no error when there are no clauses.
        satInstance.setFocusVariables(null);
        satInstance.setFocusClauses(null);
        formula = satInstance.getFormula();
        variables = satInstance.getFormula().getVariables();
        colorabilityInstance.clearGraph();
        currentLine = -1;
        executionFinished = false;
        clauses = formula.getClauses();
        numberColors = variables.length;

        for (int i = 0; i < variables.length; i++) {
            variables[i].addStatusListener(variableListener);

            if (variables[i].getValue() != 0.5F) {
                variables[i].setValue(0.5F);
            }
        }

        for (int i = 0; i < clauses.length; i++) {
            clauses[i].addStatusListener(clauseListener);
        }

        // With no clauses the graph stays empty and the run counts as finished.
        if ((clauses == null) || (clauses.length == 0)) {
            executionFinished = true;

            return;
        }

        currentLiteralIndex = -2;
        currentVariableIndex = -2;
        variableVertex = null;
        negatedVariableVertex = null;
        currentColorIndex = -2;
        falseColorVertex = null;
        currentColorVertex = null;
        currentClauseIndex = -2;
        clauseVertex = null;
        currentActiveEdges = new ArrayList();
        calculateVertexPositions();
        // Cursor reset and layout must come before vertex creation, which reads vertexPositions
        // and colorVertexPoints.
        colorabilityInstance.setNumberColors(numberColors + 1);

        float[] zoom = new float[]{.5f, 1};
        int[][] offsets = new int[2][2];

        offsets[0][0] = 0;
        offsets[0][1] = 0;

        ArrayList colorMacroGraphList = new ArrayList();
        ColorabilityEdge edge;

        /* Create the color vertices on the graph. */
        for (int i = 0; i <= numberColors; i++) {
            vertexList[i] = (ColorabilityVertex) colorabilityInstance.createVertex(vertexPositions[i]);
            vertexList[i].setName("y" + i);
            colorabilityInstance.addVertex(vertexList[i]);
            colorMacroGraphList.add(colorabilityView.getRenderableForObject(vertexList[i]));
            offsets = new int[2][2];
            offsets[0][0] = 0;
            offsets[0][1] = 0;
            offsets[1][0] = colorVertexPoints[i][1].x - colorVertexPoints[i][0].x;
            offsets[1][1] = colorVertexPoints[i][1].y - colorVertexPoints[i][0].y;
            vertexList[i].putUserData("zoom", zoom);
            vertexList[i].putUserData("offset", offsets);

            for (int j = 0; j < i; j++) {
                edge = (ColorabilityEdge) colorabilityInstance.createEdge(vertexList[i], vertexList[j]);
                colorabilityInstance.addEdge(edge);
                colorMacroGraphList.add(colorabilityView.getRenderableForObject(edge));
                edge.putUserData("zoom", zoom);
            }
        }

        vertexList[0].setAlgorithmState(1);

        RenderableMacro rm = colorabilityView.groupRenderableObjects(colorMacroGraphList, macroRenderer);

        rm.setStepCount(2);
        rm.setCurrentStep(0);

        /* Create the variables on the graph. */
        for (int i = 0; i < variables.length; i++) {
            // Positive vertex at n+1+2i and negative vertex right after it, joined by an edge so
            // the two literals of a variable always get different colors.
            vertexList[2 * i + numberColors + 1] = (ColorabilityVertex) colorabilityInstance
                    .createVertex(vertexPositions[2 * i + numberColors + 1]);
            vertexList[2 * i + numberColors + 1].setName("x" + (i + 1));
            colorabilityInstance.addVertex(vertexList[2 * i + numberColors + 1]);

            vertexList[(2 * i + 1) + numberColors + 1] = (ColorabilityVertex) colorabilityInstance
                    .createVertex(vertexPositions[2 * i + 1 + numberColors + 1]);
            vertexList[2 * i + 1 + numberColors + 1].setName("-x" + (i + 1));
            colorabilityInstance.addVertex(vertexList[2 * i + 1 + numberColors + 1]);
            colorabilityInstance.addEdge(colorabilityInstance.createEdge(
                    vertexList[2 * i + numberColors + 1],
                    vertexList[2 * i + numberColors + 2]));
        }

        /*
         * Connect each color vertex to the literal vertices of all other
         * variables.
         */
        for (int j = 0; j < variables.length; j++) {
            // Color y(j+1) is connected to both literals of every variable except variable j; with
            // 3 variables this gives 3*2*2 = 12 edges, leaving each pair free to use its own
            // color.
            for (int i = 0; i < variables.length; i++) {
                if (j != i) {
                    edge = (ColorabilityEdge) colorabilityInstance.createEdge(vertexList[j + 1],
                            vertexList[2 * i + numberColors + 1]);
                    colorabilityInstance.addEdge(edge);
                    edge = (ColorabilityEdge) colorabilityInstance.createEdge(vertexList[j + 1],
                            vertexList[2 * i + numberColors + 2]);
                    colorabilityInstance.addEdge(edge);
                }
            }
        }

        /* Create the clause vertices and edges on the graph. */
        for (int i = 1; i <= clauses.length; i++) {
            // Clause vertices are numbered 1-based in this loop, so clauses[i-1] is the clause
            // drawn at slot 3n+i.
            vertexList[3 * variables.length + i] = (ColorabilityVertex) colorabilityInstance
                    .createVertex(vertexPositions[3 * variables.length + i]);
            vertexList[3 * variables.length + i].setName("C" + i);
            colorabilityInstance.addVertex(vertexList[3 * variables.length + i]);

            for (int j = 0; j < variables.length; j++) {
                boolean foundNormal = false;
                boolean foundNegative = false;

                // Scans every literal position of the clause; a duplicate literal simply sets the
                // same flag again.
                for (int k = 0; k < clauses[i - 1].getSize(); k++) {
                    if (clauses[i - 1].getVariable(k) == variables[j]) {
                        if (clauses[i - 1].getSign(k) > 0) {
                            foundNormal = true;
                        } else {
                            foundNegative = true;
                        }
                    }
                }

                if (!foundNormal) {
                    colorabilityInstance.addEdge(colorabilityInstance.createEdge(
                            vertexList[3 * variables.length + i],
                            vertexList[2 * j + numberColors + 1]));
                }

                if (!foundNegative) {
                    colorabilityInstance.addEdge(colorabilityInstance.createEdge(
                            vertexList[3 * variables.length + i],
                            vertexList[2 * j + numberColors + 2]));
                }
            }

            // The edge to y0 keeps every clause vertex off the false color.
            edge = (ColorabilityEdge) colorabilityInstance.createEdge(vertexList[3 * variables.length + i],
                    vertexList[0]);
            colorabilityInstance.addEdge(edge);
          
        }

        // The whole graph now exists, so the selection listeners react to variable and clause
        // selection.
        executionFinished = true;
    }

    /**
     * Resets selected on all objects in the list.
     */
    protected void resetSelected(AbstractSelectableObject[] objs) {
        // Calls setSelected(false) only on selected objects, so unselected ones fire no event.
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].isSelected()) {
                objs[i].setSelected(false);
            }
        }
    }

    /**
     * Sets whether the reduction is recomputed automatically. If enabled, the
     * reduction is performed immediately.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;

        // Enabling auto update rebuilds the graph at once; disabling it leaves the current graph
        // in place.
        if (autoUpdate) {
            reduce();
        }
    }

    /**
     * Sets the flag to stop any finish operation.
     */
    public void stopFinishing() throws InterpreterException {
        halt = true;
    }

    /**
     * Prepares this algorithm for a clean stop.
     */
    public void stopped() throws InterpreterException {
        // Deselects the current variable before the arrays are fetched again, while
        // currentVariableIndex still points into the old array.
        satInstance.setFocusVariables(null);
        satInstance.setFocusClauses(null);

        if (currentVariableIndex >= 0) {
            variables[currentVariableIndex].setSelected(false);
        }

        variables = satInstance.getFormula().getVariables();
        colorabilityInstance.clearGraph();
        // Clauses come from the formula field, while variables are fetched again from the
        // instance.
        clauses = formula.getClauses();

        // Removes the listeners that getReady, reduce or formulaChanged attached.
        for (int i = 0; i < variables.length; i++) {
            variables[i].removeStatusListener(variableListener);
        }

        for (int i = 0; i < clauses.length; i++) {
            clauses[i].removeStatusListener(clauseListener);
        }

        currentLiteralIndex = -2;
        currentVariableIndex = -2;
        variableVertex = null;
        negatedVariableVertex = null;
        currentColorIndex = -2;
        falseColorVertex = null;
        currentColorVertex = null;
        currentClauseIndex = -2;
        clauseVertex = null;
        currentActiveEdges = new ArrayList();
        // Leaves the algorithm finished with line -2, as cleanUp does, after all cursors are
        // reset.
        executionFinished = true;
        setCurrentLine(-2);
    }

    /**
     * A GraphViewListener for this class.
     */
    protected class ColorabilityViewListener implements GraphViewListener {
        /**
         * Target of the highlights that are derived from the vertex or edge under the mouse.
         */
        protected SatInstanceView satInstanceView;
        protected GraphView graphView;
        /**
         * Remembers what was highlighted so that event type 32 can undo exactly that: a clause
         * number, an index for highlightVariable or highlightClauses, and a signed literal.
         */
        protected int activeClauseIndex = 0;
        protected int activeIndex = 0;
        protected int activeLiteral = 0;

        /**
         * Creates an instance of this class. Contains the reference to the
         * viewed Graph.
         */
        protected ColorabilityViewListener(GraphView graphView, SatInstanceView satInstanceView) {
            this.graphView = graphView;
            this.satInstanceView = satInstanceView;
        }

        /**
         * The event handler method for this class. Determines for the given
         * event the corresponding view elements to highlight.
         */
        public void graphViewChanged(GraphViewEvent event) {
            // Read on every event because the formula may have changed since construction.
            int numberVariables = satInstance.getFormula().getVariables().length;

            // Event type 16 turns highlighting on for the active vertex or edge; event type 32
            // below turns it off.
            if (event.eventType == 16) {
                satInstanceView.getFormulaView().doHighlight(true);

                if (graphView.getActiveVertex() != null) {
                    // Shifts the graph index so literal vertices start at 0; with 3 variables,
                    // vertex 6 gives index 2, which is variable 2 positive, and vertex 7 gives -2.
                    int index = graphView.getActiveVertex().getIndex() - numberVariables - 1;

                    if ((index >= 0) && (index < (2 * numberVariables))) {
                        activeIndex = index / 2 + 1;

                        int sign = 1;

                        // Even offsets are positive literals and odd offsets are negated ones.
                        if ((index % 2) == 0) {
                            sign = 1;
                        } else {
                            sign = -1;
                        }

                        activeLiteral = sign * activeIndex;
                        satInstanceView.highlightLiteral(activeLiteral, true);
                    } else if (index >= (2 * numberVariables)) {
                        // Offsets at 2n and above are clause vertices; with 3 variables, vertex 10
                        // gives index 6 and clause number 1.
                        activeClauseIndex = index - (2 * numberVariables) + 1;
                        formula.getClause(activeClauseIndex).setHighlighted(true);
                    }
                } else if (graphView.getActiveEdge() != null) {
                    int fromIndex = graphView.getActiveEdge().getStartVertex().getIndex();
                    int toIndex = graphView.getActiveEdge().getEndVertex().getIndex();

                    // Puts the smaller graph index first, so the cases below only have to tell
                    // apart which layout ranges the two endpoints fall in.
                    if (fromIndex > toIndex) {
                        int tmp = toIndex;

                        toIndex = fromIndex;
                        fromIndex = tmp;
                    }

                    // A color endpoint means the edge goes to a literal, so that literal is
                    // highlighted, or to a clause from y0, so that clause is highlighted.
                    if (fromIndex < (numberVariables + 1)) {
                        toIndex = toIndex - numberVariables - 1;

                        if ((toIndex >= 0) && (toIndex < (2 * numberVariables))) {
                            activeIndex = toIndex / 2 + 1;

                            int sign = 1;

                            if ((toIndex % 2) == 0) {
                                sign = 1;
                            } else {
                                sign = -1;
                            }

                            activeLiteral = sign * activeIndex;
                            satInstanceView.highlightLiteral(activeLiteral, true);
                        } else if (toIndex >= (2 * numberVariables)) {
                            activeIndex = toIndex - (2 * numberVariables) + 1;
                            satInstanceView.highlightClauses(new int[]{activeIndex});
                        }
                    } else if (toIndex < ((3 * numberVariables) + 1)) {
                        // (toIndex - n - 1)/2 + 1 gives the 1-based variable; with 3 variables,
                        // edge 6-7 gives (7-4)/2+1 = 2.
                        activeIndex = (toIndex - numberVariables - 1) / 2 + 1;
                        satInstanceView.highlightVariable(activeIndex);
                    } else {
                        // Remaining case: a literal-to-clause edge, so both the literal and the
                        // clause are highlighted.
                        fromIndex = fromIndex - numberVariables - 1;

                        int sign = 1;

                        if ((fromIndex % 2) == 0) {
                            sign = 1;
                        } else {
                            sign = -1;
                        }

                        activeIndex = fromIndex / 2 + 1;
                        activeLiteral = sign * activeIndex;
                        satInstanceView.highlightLiteral(activeLiteral, true);

                        // The clause number is toIndex - 3n; with 3 variables, vertex 11 gives
                        // clause 2. This overwrites activeIndex, which the event type 32 branch
                        // resets afterwards.
                        activeIndex = toIndex - (3 * numberVariables);
                        satInstanceView.highlightClauses(new int[]{activeIndex});
                    }
                }
            } else if (event.eventType == 32) {
                // Event type 32 undoes every highlight recorded above and sets each marker back to
                // 0.
                satInstanceView.getFormulaView().doHighlight(false);

                if (activeClauseIndex != 0) {
                    formula.getClause(activeClauseIndex).setHighlighted(false);
                    activeClauseIndex = 0;
                }

                if (activeIndex != 0) {
                    satInstanceView.highlightVariable(0);
                    satInstanceView.highlightClause(0);
                    activeIndex = 0;
                }

                if (activeLiteral != 0) {
                    satInstanceView.highlightLiteral(activeLiteral, false);
                    activeLiteral = 0;
                }
            }
        }
    }

    /**
     * A ClauseListener for this SatColorabilityReduction.
     */
    protected class ClauseListener implements SelectableListener {
        protected GraphModel graphModel;
        /**
         * Vertex marked by the last selection, kept so that deselection unmarks the same vertex
         * and its edges.
         */
        protected AlgorithmVertex vertex;

        /**
         * Creates an instance of this class for the given GraphModel.
         */
        public ClauseListener(GraphModel graphModel) {
            this.graphModel = graphModel;
        }

        /**
         * This method marks the given clause and its corresponding vertex and
         * edges in the ColorabilityView.
         */
        public void stateChanged(AbstractSelectableObject source, int eventType) {
            // Acts only after the reduction has finished and ignores highlight events, so stepping
            // and hover highlighting do not trigger marking.
            if (executionFinished() && (eventType != AbstractSelectableObject.highlightEvent)) {
                Clause clause = (Clause) source;

                if (clause.isSelected()) {
                    // The clause vertex index is 3n plus the formula's index for the clause; the
                    // clause vertex and all its incident edges are marked.
                    int vertexIndex = 3 * variables.length + formula.getClauseIndex(clause);
                    vertex = (AlgorithmVertex) graphModel.getVertex(vertexIndex);
                    vertex.setAlgorithmState(2);

                    ArrayList edges = vertex.getEdges();

                    for (int i = 0; i < edges.size(); i++) {
                        ((AlgorithmEdge) edges.get(i)).setAlgorithmState(2);
                    }
                } else if (vertex != null) {
                    vertex.removeAlgorithmState(2);

                    ArrayList edges = vertex.getEdges();

                    for (int i = 0; i < edges.size(); i++) {
                        ((AlgorithmEdge) edges.get(i)).removeAlgorithmState(2);
                    }

                    vertex = null;
                }
            }
        }
    }

    /**
     * A VariableListener for this SatColorabilityReduction.
     */
    protected class VariableListener implements SelectableListener {
        /**
         * Positive and negative vertex of the last selected variable, kept so that deselection
         * unmarks the same pair.
         */
        protected AlgorithmVertex from;
        protected AlgorithmVertex to;
        protected GraphModel graphModel;

        /**
         * Creates an instance of this class for the given GraphModel.
         */
        public VariableListener(GraphModel graphModel) {
            this.graphModel = graphModel;
        }

        /**
         * This method marks the given variable and its corresponding vertices
         * and edges in the ColorabilityView.
         */
        public void stateChanged(AbstractSelectableObject source, int eventType) {
            if ((executionFinished && executionFinished()) && (eventType != AbstractSelectableObject.highlightEvent)) {
                // An empty graph, for example after clearGraph, has no vertices to mark.
                if (graphModel.getVertexCount() == 0) {
                    return;
                }

                Variable variable = (Variable) source;

                if (variable.isSelected()) {
                    int varIndex = formula.getVariableIndex(variable);
                    // With 3 variables and variable index 2 this gives 3+1+2 = 6 for the positive
                    // vertex and 7 for the negative one, matching the layout.
                    int vertexIndex = variables.length + 1 + 2 * (varIndex - 1);

                    from = (AlgorithmVertex) graphModel.getVertex(vertexIndex);
                    to = (AlgorithmVertex) graphModel.getVertex(vertexIndex + 1);
                    // Both literal vertices and every edge touching either of them are marked.
                    from.setAlgorithmState(2);
                    to.setAlgorithmState(2);

                    ArrayList edges = from.getEdges();

                    for (int i = 0; i < edges.size(); i++) {
                        ((AlgorithmEdge) edges.get(i)).setAlgorithmState(2);
                    }

                    edges = to.getEdges();

                    for (int i = 0; i < edges.size(); i++) {
                        ((AlgorithmEdge) edges.get(i)).setAlgorithmState(2);
                    }
                } else if (from != null) {
                    // Unmarks what the last selection marked and then forgets it, so a second
                    // deselection does nothing.
                    from.removeAlgorithmState(2);
                    to.removeAlgorithmState(2);

                    ArrayList edges = from.getEdges();

                    for (int i = 0; i < edges.size(); i++) {
                        ((AlgorithmEdge) edges.get(i)).removeAlgorithmState(2);
                    }

                    edges = to.getEdges();

                    for (int i = 0; i < edges.size(); i++) {
                        ((AlgorithmEdge) edges.get(i)).removeAlgorithmState(2);
                    }

                    from = null;
                    to = null;
                }
            }
        }
    }
}

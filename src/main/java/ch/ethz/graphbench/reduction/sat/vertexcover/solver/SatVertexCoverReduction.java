/*
 * Builds a vertex cover graph from a formula with three literals per clause and keeps the SAT and
 * vertex cover views linked afterwards. The graph is built either in one pass by reduce() or one
 * pseudocode line at a time by executeStep() after getReady(). Each variable gets a pair of
 * literal vertices joined by an edge, and each clause gets a triangle whose three vertices are
 * each joined to the matching literal vertex. Vertex indices follow creation order: x_k at 2(k-1),
 * ¬x_k at 2(k-1)+1, then three per clause from 2n on. The selection, highlighting and value
 * handlers all rely on this layout, and the processEvents flag mutes them while stepping or while
 * a handler applies its own changes.
 */
package ch.ethz.graphbench.reduction.sat.vertexcover.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.MacroGraph;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphViewEvent;
import ch.ethz.graphbench.graph.gui.GraphViewListener;
import ch.ethz.graphbench.graph.gui.MacroGraphComponentRenderer;
import ch.ethz.graphbench.graph.gui.RenderableMacro;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaEvent;
import ch.ethz.graphbench.problem.sat.FormulaListener;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.SelectableListener;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverEdge;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverVertex;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;
import ch.ethz.graphbench.reduction.sat.vertexcover.solver.gui.SatVertexCoverReductionView;

import java.awt.Point;
import java.util.ArrayList;

/**
 * The reduction algorithm.
 */
public class SatVertexCoverReduction extends AbstractAlgorithm implements FormulaListener, GraphModelListener,
		ProblemInstanceListener, SelectableListener {
	protected boolean autoUpdate = false;
	protected VertexCoverVertex clauseVertex;
	protected Clause[] clauses;
	/**
	 * Loop cursor for the clause loop in executeStep; -2 marks that no clause loop is running,
	 * which case 14 and getCurrentClause test for. The same holds for the literal and variable
	 * cursors below.
	 */
	protected int currentClauseIndex = -2;
	protected VertexCoverEdge[] currentEdges;
	protected int currentLiteralIndex = -2;
	protected int currentVariableIndex = -2;
	protected Formula formula;
	protected boolean halt = false;
	protected VertexCoverVertex literalVertex;
	protected ComponentRendererInterface macroRenderer;
	protected VertexCoverVertex negatedLiteralVertex;
	/**
	 * One-based formula index of the clause whose graph vertices stateChanged last marked, or -1
	 * if none, so the marking can be removed when the clause is deselected.
	 */
	protected int oldFocusClause = -1;
	protected int oldFocusVariable = -1;
	/**
	 * While false, graphChanged, problemInstanceChanged, stateChanged and the view listener return
	 * at once; getReady clears it for the whole stepwise run and cleanUp sets it again.
	 */
	protected boolean processEvents = true;
	protected SatInstance satInstance;
	protected SatInstanceView satInstanceView;
	protected Variable[] variables;
	protected VertexCoverInstance vertexCoverInstance;
	protected VertexCoverInstanceView vertexCoverView;
	/**
	 * Renderables of one clause's vertices and edges, collected so they can be grouped into a
	 * single macro titled with the clause number.
	 */
	protected ArrayList vertexGroupList;
	protected VertexCoverVertex[] vertexList;
	/**
	 * Precomputed positions indexed like the vertices, so each new vertex takes the slot at the
	 * graph's current vertex count.
	 */
	protected Point[] vertexPositions;

	public SatVertexCoverReduction(SatInstance satInstance, SatInstanceView satInstanceView,
			VertexCoverInstance vertexCoverInstance, VertexCoverInstanceView vertexCoverView) {
		// Registers with the SAT instance, the formula, every current variable and clause, the
		// graph and the graph view, so that changes on either side reach this object.
		this.satInstance = satInstance;
		satInstance.addProblemInstanceListener(this);
		// The reduction adds exactly three vertices per clause, so the SAT instance is held to
		// clauses of size three.
		satInstance.setClauseSize(3);
		this.satInstanceView = satInstanceView;
		formula = satInstance.getFormula();
		formula.addFormulaListener(this);
		addStatusListener(formula.getVariables(), this);
		addStatusListener(formula.getClauses(), this);
		this.vertexCoverInstance = vertexCoverInstance;
		this.vertexCoverInstance.addGraphListener(this);
		this.vertexCoverView = vertexCoverView;
		vertexCoverView.addGraphViewListener(new VertexCoverViewListener());
		view = new SatVertexCoverReductionView(this);
		macroRenderer = MacroGraphComponentRenderer.getInstance(null);
		setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString(
				"language/$language/reduction/gui/reductiontitle"), Configuration.getInstance().getString(
				"language/$language/reduction/satvertexcover/reductionalgorithm/pseudocode")));
		setDescription(Configuration.getInstance().getString(
				"language/$language/reduction/satvertexcover/reductionalgorithm/description"));
	}

	/** Helper to add the status listener to all objects of a list. */
	protected void addStatusListener(AbstractSelectableObject[] obj, SelectableListener listener) {
		// Every element gets the same listener; an empty array registers nothing.
		for (int i = 0; i < obj.length; i++) {
			obj[i].addStatusListener(listener);
		}
	}

	/** Calculates the positions of the vertices in the graph. */
	protected void calculateVertexPositions() {
		// Layout example: width 600 and 3 variables give 6 literal slots 100 apart at x = 50, 150,
		// ..., 550 on the upper row at height/6.
		int variableVertexCount = variables.length * 2;
		int clauseVertexCount = formula.getSize() * 3;
		vertexPositions = new Point[variableVertexCount + clauseVertexCount];
		int width = vertexCoverView.getRelativeDimension().width;
		int height = vertexCoverView.getRelativeDimension().height;
		int y = height / 6;
		Point p = vertexCoverView.getTranslatedMousePoint(new Point(0, 0));
		int dx = width / variableVertexCount;
		// Generate variable vertex positions. The order of the positions is
		// x1, \u00acx1, x2, \u00acx2, x3, \u00acx3, ...
		for (int i = 0; i < variableVertexCount; i++) {
			vertexPositions[i] = new Point(dx / 2 + i * dx + p.x, y + p.y);
		}
		// Clauses share the width equally: 2 clauses on width 600 give dBig 300 and dx 75, so
		// clause 2's vertices sit at x 375, 450, 525 (plus p.x).
		int dBig = width / formula.getSize();
		dx = dBig / 4;
		// Generate clause vertex positions. The order of the positions is
		// z1C1, z2C1, z3C1, z1C2, z2C2, z3C2, ...
		for (int i = 0; i < clauseVertexCount; i++) {
			int h = i % 3;
			// Only the middle vertex of each triple (h = 1) is lifted by 50, so the three clause
			// vertices form a visible triangle instead of a line.
			vertexPositions[variableVertexCount + i] = new Point(p.x + dBig / 4 + i / 3 * dBig + h * dx, p.y + height - y
					- (h % 2) * 50);
		}
	}

	/** Cleans up after successful or interrupted execution. */
	protected void cleanUp() {
		// Unselects whichever variable or clause the stepper left selected, resets every cursor to
		// the -2 sentinel and drops the temporary vertex references, so a later getReady or reduce
		// starts from a clean state.
		executionFinished = true;
		if (currentClauseIndex >= 0) {
			clauses[currentClauseIndex].setSelected(false);
		}
		if (currentVariableIndex >= 0) {
			variables[currentVariableIndex].setSelected(false);
		}
		currentClauseIndex = -2;
		currentLiteralIndex = -2;
		currentVariableIndex = -2;
		literalVertex = null;
		negatedLiteralVertex = null;
		clauseVertex = null;
		currentEdges = null;
		vertexList = null;
		processEvents = true;
		// Line -2 lies outside the pseudocode, so the next executeStep falls into the default
		// case.
		setCurrentLine(-2);
	}

	public void executeStep() throws InterpreterException {
		stepFinished = true;
		switch (currentLine) {
			// reset variables and subsequently create their vertices and edges
			case 0: {
				// getReady leaves the cursor at -3, so the first visit starts at variable 0; later
				// visits unselect the previous variable before moving on.
				if (currentVariableIndex < 0) {
					currentVariableIndex = 0;
				} else {
					variables[currentVariableIndex].setSelected(false);
					currentVariableIndex++;
				}
				if (currentVariableIndex >= variables.length) {
					currentVariableIndex = -2;
					currentLine = 4;
					stepFinished = false;
				} else {
					variables[currentVariableIndex].setSelected(true);
					currentLine++;
				}
				setCurrentLine(currentLine);
				break;
			}
			case 1: {
				// Before variable k (0-based) is handled the graph holds 2k vertices, so the new
				// vertex gets index 2k and name x(k+1); for k = 2 this is x3.
				literalVertex = (VertexCoverVertex) vertexCoverInstance.createVertex(vertexPositions[vertexCoverInstance
						.getVertexCount()]);
				literalVertex.setName("x" + (vertexCoverInstance.getVertexCount() / 2 + 1));
				vertexCoverInstance.addVertex(literalVertex);
				literalVertex.setAlgorithmState(2);
				setCurrentLine(currentLine + 1);
				break;
			}
			case 2: {
				negatedLiteralVertex = (VertexCoverVertex) vertexCoverInstance
						.createVertex(vertexPositions[vertexCoverInstance.getVertexCount()]);
				// The positive literal was just added, so the count is now 2k+1 and 2k+1 divided
				// by 2 is still k, giving ¬x(k+1) at index 2k+1.
				negatedLiteralVertex.setName("\u00AC" + "x" + (vertexCoverInstance.getVertexCount() / 2 + 1));
				vertexCoverInstance.addVertex(negatedLiteralVertex);
				negatedLiteralVertex.setAlgorithmState(2);
				setCurrentLine(currentLine + 1);
				break;
			}
			case 3: {
				currentEdges = new VertexCoverEdge[1];
				currentEdges[0] = (VertexCoverEdge) vertexCoverInstance.createEdge(literalVertex, negatedLiteralVertex);
				vertexCoverInstance.addEdge(currentEdges[0]);
				currentEdges[0].setAlgorithmState(2);
				setCurrentLine(currentLine + 1);
				stepFinished = false;
				break;
			}
			case 4: {
				if (currentVariableIndex != -2) {
					literalVertex.removeAlgorithmState(2);
					negatedLiteralVertex.removeAlgorithmState(2);
					currentEdges[0].removeAlgorithmState(2);
					currentEdges = null;
					currentLine = 0;
				} else {
					currentLine++;
				}
				setCurrentLine(currentLine);
				break;
			}
			case 5: {
				if (currentClauseIndex < 0) {
					currentClauseIndex = 0;
				} else {
					clauses[currentClauseIndex].setSelected(false);
					currentClauseIndex++;
				}
				if (currentClauseIndex >= clauses.length) {
					currentClauseIndex = -2;
					currentLine = 14;
					stepFinished = false;
				} else {
					clauses[currentClauseIndex].setSelected(true);
					currentLine++;
				}
				setCurrentLine(currentLine);
				break;
			}
			case 6: {
				vertexList = new VertexCoverVertex[3];
				setCurrentLine(currentLine + 1);
				vertexGroupList = new ArrayList();
				break;
			}
			case 7: {
				if (currentLiteralIndex < 0) {
					currentLiteralIndex = 0;
				} else {
					currentLiteralIndex++;
				}
				// Runs once per literal the clause reports; with the clause size fixed at three
				// this fills all three slots of vertexList.
				if (currentLiteralIndex >= clauses[currentClauseIndex].getSize()) {
					currentLiteralIndex = -2;
					currentLine = 12;
					stepFinished = false;
				} else {
					currentLine++;
				}
				setCurrentLine(currentLine);
				break;
			}
			case 8: {
				// Clause vertices are appended after all 2n literal vertices, so the vertex count
				// again picks the matching precomputed position.
				clauseVertex = (VertexCoverVertex) vertexCoverInstance.createVertex(vertexPositions[vertexCoverInstance
						.getVertexCount()]);
				if (clauses[currentClauseIndex].getSign(currentLiteralIndex) > 0) {
					clauseVertex.setName(clauses[currentClauseIndex].getVariable(currentLiteralIndex).getName());
				} else {
					clauseVertex.setName("\u00AC"
							+ clauses[currentClauseIndex].getVariable(currentLiteralIndex).getName());
				}
				vertexCoverInstance.addVertex(clauseVertex);
				vertexGroupList.add(vertexCoverView.getRenderableForObject(clauseVertex));
				clauseVertex.setAlgorithmState(2);
				setCurrentLine(currentLine + 1);
				break;
			}
			case 9: {
				vertexList[currentLiteralIndex] = clauseVertex;
				setCurrentLine(currentLine + 1);
				break;
			}
			case 10: {
				int index;
				Variable var = clauses[currentClauseIndex].getVariable(currentLiteralIndex);
				if (clauses[currentClauseIndex].getSign(currentLiteralIndex) > 0) {
					// Maps the literal to its literal vertex: variable 2 (one-based) gives index
					// 2, its negation index 3.
					index = 2 * (formula.getVariableIndex(var) - 1);
				} else {
					index = 2 * (formula.getVariableIndex(var) - 1) + 1;
				}
				literalVertex = vertexCoverInstance.getVertexCoverVertex(index);
				literalVertex.setAlgorithmState(1);
				setCurrentLine(currentLine + 1);
				break;
			}
			case 11: {
				currentEdges = new VertexCoverEdge[1];
				currentEdges[0] = (VertexCoverEdge) vertexCoverInstance.createEdge(clauseVertex, literalVertex);
				vertexCoverInstance.addEdge(currentEdges[0]);
				currentEdges[0].setAlgorithmState(2);
				clauseVertex.removeAlgorithmState(2);
				literalVertex.removeAlgorithmState(1);
				setCurrentLine(currentLine + 1);
				stepFinished = false;
				break;
			}
			case 12: {
				if (currentLiteralIndex != -2) {
					currentLine = 7;
					currentEdges[0].removeAlgorithmState(2);
					currentEdges = null;
				} else {
					currentLine++;
				}
				setCurrentLine(currentLine);
				break;
			}
			case 13: {
				currentEdges = new VertexCoverEdge[3];
				for (int i = 0; i < currentEdges.length; i++) {
					// Connects slots 0-1, 1-2 and 2-0, closing the triangle over the three clause
					// vertices.
					currentEdges[i] = (VertexCoverEdge) vertexCoverInstance.createEdge(vertexList[i],
							vertexList[(i + 1) % 3]);
					vertexCoverInstance.addEdge(currentEdges[i]);
					vertexGroupList.add(vertexCoverView.getRenderableForObject(currentEdges[i]));
				}
				for (int i = 0; i < currentEdges.length; i++) {
					currentEdges[i].setAlgorithmState(2);
				}
				// Groups the clause's three vertices and three triangle edges into one macro; the
				// edges to the literal vertices are not in the group.
				RenderableMacro rm = vertexCoverView.groupRenderableObjects(vertexGroupList, macroRenderer);
				rm.setStepCount(0);
				rm.setTitle("Clause " + (currentClauseIndex + 1));
				setCurrentLine(currentLine + 1);
				stepFinished = false;
				break;
			}
			case 14: {
				if (currentClauseIndex != -2) {
					currentLine = 5;
					for (int i = 0; i < currentEdges.length; i++) {
						currentEdges[i].removeAlgorithmState(2);
					}
					currentEdges = null;
					setCurrentLine(currentLine);
				} else {
					// The cover needs two vertices per clause triangle and one per variable edge. This
					// is the target size for which a cover exists exactly when the formula is
					// satisfiable; it is set once the graph holds all its vertices.
					vertexCoverInstance.setCoverSize(formula.getSize() * 2 + variables.length);
					cleanUp();
				}
				break;
			}
			default: {
				// Reached when currentLine is outside 0 to 14, for instance -2 after cleanUp, and
				// ends the run without further changes.
				cleanUp();
				stepFinished = true;
				break;
			}
		}
	}

	public void finish() throws InterpreterException {
		// Builds the whole graph at once instead of line by line; any exception is printed and not
		// passed to the caller.
		try {
			reduce();
			cleanUp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void formulaChanged(FormulaEvent event) {
		// A single new clause or variable gets the listener; the other listed type registers on
		// every variable and clause of the formula again.
		if (2048 == event.type) {
			((Clause) event.source).addStatusListener(this);
		} else if (128 == event.type) {
			((Variable) event.source).addStatusListener(this);
		} else if (32 == event.type) {
			addStatusListener(formula.getVariables(), this);
			addStatusListener(formula.getClauses(), this);
		}
	}

	/** Returns the list of vertices of the clause currently under execution. */
	public String getClauseVertexList() {
		// Null while no clause is in progress, which tells the caller to show nothing.
		if (vertexList == null) {
			return null;
		}
		String s = "";
		// Stops at the first empty slot, so after two literals the result is e.g. "x1, ¬x2" with
		// no trailing separator.
		for (int i = 0; i < vertexList.length && vertexList[i] != null; i++) {
			s += vertexList[i].getName();
			if (i < vertexList.length - 1 && vertexList[i + 1] != null) {
				s += ", ";
			}
		}
		return s;
	}

	/** Returns the name of the clause currently under consideration. */
	public String getCurrentClause() {
		if (currentClauseIndex < 0) {
			return null;
		}
		if (currentClauseIndex >= clauses.length) {
			return "";
		}
		return "C" + (currentClauseIndex + 1);
	}

	/** Returns the literal currently under consideration. */
	public String getCurrentLiteral() {
		if (currentLiteralIndex < 0) {
			return null;
		}
		if (currentLiteralIndex >= clauses[currentClauseIndex].getSize()) {
			return "";
		}
		// Both numbers are one-based and joined without a separator: clause 0, literal 1 gives
		// "z12 = " followed by the literal.
		String s = "z" + (currentClauseIndex + 1) + (currentLiteralIndex + 1) + " = ";
		if (clauses[currentClauseIndex].getSign(currentLiteralIndex) > 0) {
			s += clauses[currentClauseIndex].getVariable(currentLiteralIndex).getName();
		} else {
			s += "\u00AC" + clauses[currentClauseIndex].getVariable(currentLiteralIndex).getName();
		}
		return s;
	}

	/** Returns the variable currently under consideration. */
	public String getCurrentVariable() {
		if (currentVariableIndex < 0) {
			return null;
		}
		if (currentVariableIndex >= variables.length) {
			return "";
		}
		return "x" + (currentVariableIndex + 1);
	}

	public void getReady() throws InterpreterException {
		// Clears focus and caches the formula's variables and clauses, which the stepper then uses
		// for its whole run.
		satInstance.setFocusVariables(null);
		satInstance.setFocusClauses(null);
		variables = formula.getVariables();
		clauses = formula.getClauses();
		executionFinished = false;
		// An empty formula cannot be stepped through, so execution is marked finished and the
		// localized precondition message is thrown.
		if (clauses == null || clauses.length == 0) {
			executionFinished = true;
			stepFinished = true;
			throw new RuntimeException(Configuration.getInstance().getString(
					"language/$language/problem/sat/gui/precondition"));
		}
		currentLine = -1;
		currentClauseIndex = -2;
		currentLiteralIndex = -2;
		// -3 rather than -2 makes getVariableList return null until the first step has run.
		currentVariableIndex = -3;
		literalVertex = null;
		negatedLiteralVertex = null;
		clauseVertex = null;
		currentEdges = null;
		vertexList = null;
		// The graph is emptied before positions are computed because steps index vertexPositions
		// by the current vertex count, which must start at zero.
		vertexCoverInstance.clearGraph();
		calculateVertexPositions();
		processEvents = false; // no changes through the Formula anymore!
		setCurrentLine(0);
		notifyListeners(1);
	}

	/** Returns list of variables that have not been considered yet. */
	public String getVariableList() {
		// Null before the first step; afterwards lists the variables after the current one, e.g.
		// with 4 variables and cursor 1 it gives "x3, x4".
		if (currentVariableIndex < -1) {
			return null;
		}
		String s = "";
		for (int i = currentVariableIndex + 1; i < variables.length; i++) {
			s += ("x" + (i + 1));
			if (i < variables.length - 1) {
				s += ", ";
			}
		}
		return s;
	}

	/**
	 * Mirrors a valid cover back onto the formula as a truth assignment, or resets every variable
	 * to 0.5 otherwise; muting events first stops the value changes from re-entering this object's
	 * handlers.
	 */
	public void graphChanged(GraphEvent event) {
		// guard against unwanted events
		if (!processEvents) {
			return;
		}
		processEvents = false;
		if (vertexCoverInstance.isValid() == true) {
			for (int i = 0; i < variables.length * 2; i++) {
				// Only the first 2n vertices are literal vertices; an even index sets its variable
				// to 1.0 and an odd one to 0.0. If both x_k and ¬x_k are included, the odd index
				// is visited last, so the value ends at 0.0.
				if (vertexCoverInstance.getVertexCoverVertex(i).isIncluded()) {
					int m = i / 2;
					if (i % 2 == 0) {
						variables[m].setValue(1.0f);
					} else {
						variables[m].setValue(0.0f);
					}
				}
			}
		} else {
			for (int i = 0; i < variables.length; i++) {
				if (variables[i].getValue() != 0.5f) {
					variables[i].setValue(0.5f);
				}
			}
		}
		processEvents = true;
	}

	public void problemInstanceChanged(ProblemInstanceEvent event) {
		// Guard against unwanted events.
		if (!processEvents) {
			return;
		}
		processEvents = false;
		executionFinished = false;
		// For the listed event types the assignment is reset to 0.5 and listeners are attached
		// again, since the formula may now hold new variables or clauses.
		if (event.eventType == 4 || event.eventType == 32 || event.eventType == 2048 || event.eventType == 5096
				|| event.eventType == 128 || event.eventType == 512) {
			for (int i = 0; i < satInstance.getFormula().getVariables().length; i++) {
				// set all values to 0.5
				satInstance.getFormula().getVariable(i + 1).setValue(0.5f);
			}
			addStatusListener(formula.getVariables(), this);
			addStatusListener(formula.getClauses(), this);
			// With auto update on, the graph is rebuilt from the changed formula; otherwise it is
			// only cleared so no stale graph remains.
			if (autoUpdate) {
				reduce();
			} else {
				vertexCoverInstance.clearGraph();
			}
		}
		processEvents = true;
	}

	/** Parses the Formula and generates the equivalent VertexCoverInstance. */
	protected void reduce() {
		// Deselects any variable or clause the stepper left selected before rebuilding the graph
		// from an empty state.
		halt = false;
		if (currentClauseIndex >= 0) {
			clauses[currentClauseIndex].setSelected(false);
		}
		if (currentVariableIndex >= 0) {
			variables[currentVariableIndex].setSelected(false);
		}
		satInstance.setFocusVariables(null);
		satInstance.setFocusClauses(null);
		variables = formula.getVariables();
		vertexCoverInstance.clearGraph();
		currentLine = -1;
		executionFinished = false;
		currentClauseIndex = -1;
		currentLiteralIndex = -1;
		currentVariableIndex = -1;
		clauses = formula.getClauses();
		// Without clauses nothing is built and the graph stays empty.
		if (clauses == null || clauses.length == 0) {
			executionFinished = true;
			return;
		}
		calculateVertexPositions();
		if (formula.getSize() == 0) {
			executionFinished = true;
			stepFinished = true;
			setCurrentLine(-1);
			return; // Abort as soon as possible!
		}
		// halt is checked once per variable and once per clause, so stopFinishing setting it ends
		// the build at the next iteration, leaving a partial graph.
		for (int i = 0; i < variables.length && !halt; i++) { // Abort as soon as possible!
			vertexList = new VertexCoverVertex[2];
			vertexList[0] = (VertexCoverVertex) vertexCoverInstance.createVertex(vertexPositions[vertexCoverInstance
					.getVertexCount()]);
			vertexList[0].setName("x" + (i + 1));
			vertexCoverInstance.addVertex(vertexList[0]);
			vertexList[1] = (VertexCoverVertex) vertexCoverInstance.createVertex(vertexPositions[vertexCoverInstance
					.getVertexCount()]);
			vertexList[1].setName("\u00AC" + "x" + (i + 1));
			vertexCoverInstance.addVertex(vertexList[1]);
			// Creating the two vertices in this order keeps x_k at index 2(k-1) and ¬x_k at
			// 2(k-1)+1, which the clause edges below depend on.
			vertexCoverInstance.addEdge(vertexCoverInstance.createEdge(vertexList[0], vertexList[1]));
		}
		if (halt) {
			return; // Abort as soon as possible!
		}
		int index;
		EdgeInterface edge;
		for (int i = 0; i < clauses.length && !halt; i++) { // abort as soon as possible!
			vertexList = new VertexCoverVertex[3]; // create triangle for the current clause
			vertexGroupList = new ArrayList();
			// Assumes three literals per clause, as fixed in the constructor; each clause vertex
			// is named after its literal and joined to that literal's vertex.
			for (int j = 0; j < 3; j++) { // create new vertex for each literal in clause i and connect to vertices
				vertexList[j] = (VertexCoverVertex) vertexCoverInstance.createVertex(vertexPositions[vertexCoverInstance
						.getVertexCount()]);
				vertexCoverInstance.addVertex(vertexList[j]);
				vertexGroupList.add(vertexCoverView.getRenderableForObject(vertexList[j]));
				// getVariableIndex is one-based, so variable 3 negated maps to vertex 2*(3-1)+1 =
				// 5.
				index = formula.getVariableIndex(clauses[i].getVariable(j));
				if (clauses[i].getSign(j) > 0) {
					index = 2 * (index - 1);
					vertexList[j].setName(clauses[i].getVariable(j).getName());
				} else {
					index = 2 * (index - 1) + 1;
					vertexList[j].setName("\u00AC" + clauses[i].getVariable(j).getName());
				}
				vertexCoverInstance.addEdge(vertexCoverInstance.createEdge(vertexList[j], vertexCoverInstance
						.getVertex(index)));
			}
			// Create triangle
			edge = vertexCoverInstance.createEdge(vertexList[0], vertexList[1]);
			vertexCoverInstance.addEdge(edge);
			vertexGroupList.add(vertexCoverView.getRenderableForObject(edge));
			edge = vertexCoverInstance.createEdge(vertexList[0], vertexList[2]);
			vertexCoverInstance.addEdge(edge);
			vertexGroupList.add(vertexCoverView.getRenderableForObject(edge));
			edge = vertexCoverInstance.createEdge(vertexList[1], vertexList[2]);
			vertexCoverInstance.addEdge(edge);
			vertexGroupList.add(vertexCoverView.getRenderableForObject(edge));
			RenderableMacro rm = vertexCoverView.groupRenderableObjects(vertexGroupList, macroRenderer);
			rm.setStepCount(0);
			rm.setTitle("Clause " + (i + 1));
		}
		// Same target size as the stepwise run: two per clause plus one per variable.
		vertexCoverInstance.setCoverSize(formula.getSize() * 2 + variables.length);
		executionFinished = true;
	}

	/**
	 * Helper to unselect all objects of a list.
	 */
	protected void resetSelected(AbstractSelectableObject[] objs) {
		// Clears selection and highlight only where set, so objects that are already clear see no
		// setter call.
		for (int i = 0; i < objs.length; i++) {
			if (objs[i].isSelected()) {
				objs[i].setSelected(false);
			}
			if (objs[i].isHighlighted()) {
				objs[i].setHighlighted(false);
			}
		}
	}

	/**
	 * If autoUpdate is true, the vertex cover graph is regenerated automatically on changes of the SAT instance.
	 */
	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
		// Switching auto update on rebuilds the graph right away; switching it off leaves the
		// current graph in place.
		if (autoUpdate == true) {
			reduce();
		}
	}

	/**
	 * Marks in the graph whatever the user selects in the formula: a variable's two literal
	 * vertices and their edge, or a clause's three vertices with all their edges. Highlight events
	 * and an empty graph are ignored.
	 */
	public void stateChanged(AbstractSelectableObject source, int eventType) {
		if (processEvents == false || vertexCoverInstance.getVertexCount() == 0
				|| eventType == AbstractSelectableObject.highlightEvent) {
			return;
		}
		processEvents = false;
		if (source instanceof Variable) {
			Variable variable = (Variable) source;
			if (variable.isSelected()) {
				oldFocusVariable = formula.getVariableIndex(variable);
				// getVariableIndex is one-based, so variable 2 maps to vertices 2 and 3.
				VertexCoverVertex from = vertexCoverInstance.getVertexCoverVertex((oldFocusVariable - 1) * 2);
				VertexCoverVertex to = vertexCoverInstance.getVertexCoverVertex((oldFocusVariable - 1) * 2 + 1);
				from.setAlgorithmState(2);
				to.setAlgorithmState(2);
				((AlgorithmEdge) vertexCoverInstance.getEdge(from, to)).setAlgorithmState(2);
			} else { // not selected
				// Deselection removes the marks recorded at the last selection; without a recorded
				// index there is nothing to undo.
				if (oldFocusVariable != -1) {
					VertexCoverVertex from = vertexCoverInstance.getVertexCoverVertex((oldFocusVariable - 1) * 2);
					VertexCoverVertex to = vertexCoverInstance.getVertexCoverVertex((oldFocusVariable - 1) * 2 + 1);
					from.removeAlgorithmState(2);
					to.removeAlgorithmState(2);
					((AlgorithmEdge) vertexCoverInstance.getEdge(from, to))
							.removeAlgorithmState(2);
					oldFocusVariable = -1;
				}
			}
		} else if (source instanceof Clause) {
			Clause clause = (Clause) source;
			if (clause.isSelected()) {
				oldFocusClause = formula.getClauseIndex(clause);
				// Clause vertices follow the 2n literal vertices: with 3 variables, clause 2
				// starts at 6 + 3 = 9.
				int startIndex = variables.length * 2 + (oldFocusClause - 1) * 3;
				for (int i = 0; i < 3; i++) {
					VertexCoverVertex v = vertexCoverInstance.getVertexCoverVertex(startIndex + i);
					v.setAlgorithmState(2);
					// Marks every edge at each clause vertex, so the edges to the literal vertices
					// are marked as well as the triangle.
					for (int j = 0; j < v.getEdges().size(); j++) {
						((AlgorithmEdge) v.getEdge(j)).setAlgorithmState(2);
					}
				}
			} else { // not selected
				if (oldFocusClause != -1) {
					int startIndex = variables.length * 2 + (oldFocusClause - 1) * 3;
					for (int i = 0; i < 3; i++) {
						VertexCoverVertex v = vertexCoverInstance.getVertexCoverVertex(startIndex + i);
						v.removeAlgorithmState(2);
						for (int j = 0; j < v.getEdges().size(); j++) {
							((AlgorithmEdge) v.getEdge(j)).removeAlgorithmState(2);
						}
					}
					oldFocusClause = -1;
				}
			}
		}
		processEvents = true;
	}

	public void stopFinishing() throws InterpreterException {
		halt = true; // Stop reduction.
		cleanUp();
		vertexCoverInstance.removeVertices();
	}

	public void stopped() throws InterpreterException {
		cleanUp();
		vertexCoverInstance.clearGraph();
	}

	/**
	 * For selections of edges and vertices in the vertexcover instance.
	 */
	protected class VertexCoverViewListener implements GraphViewListener {
		protected int activeLiteral = -1;
		protected int activeLiteralSign = 0;

		/**
		 * Even vertex indices are positive literals (1), odd ones negated (-1).
		 */
		protected int getSign(int vertexIndex) {
			return vertexIndex % 2 == 0 ? 1 : -1;
		}

		/**
		 * Maps the active vertex, edge or macro in the graph view back to the formula and
		 * highlights the matching variable literal or clause; for one event type it clears all
		 * highlights and selections instead. Resetting both focus indices here means stateChanged
		 * has nothing recorded to undo afterwards.
		 */
		public void graphViewChanged(GraphViewEvent event) {
			// guard against unwanted calls
			if (!processEvents) {
				return;
			}
			processEvents = false;
			oldFocusClause = -1;
			oldFocusVariable = -1;
			int varIndex, clauseIndex, startIndex, endIndex;
			if (event.eventType == 32) {
				satInstanceView.getFormulaView().doHighlight(false);
				if (activeLiteral != -1) {
					variables[activeLiteral].setHighlighted(false, activeLiteralSign);
					activeLiteral = -1;
				}
				resetSelected(variables);
				resetSelected(clauses);
			} else if (event.eventType == 16) {
				satInstanceView.getFormulaView().doHighlight(true);
				if (vertexCoverView.getActiveVertex() != null) {
					varIndex = vertexCoverView.getActiveVertex().getIndex();
					// Indices below 2n are literal vertices: index 5 means variable 2 (0-based),
					// negated. Higher indices are clause vertices, three per clause.
					if (varIndex < 2 * variables.length) {
						activeLiteralSign = getSign(varIndex);
						activeLiteral = varIndex / 2;
						variables[activeLiteral].setHighlighted(true, activeLiteralSign);
					} else { // clause vertex
						clauseIndex = (varIndex - 2 * variables.length) / 3;
						clauses[clauseIndex].setHighlighted(true);
					}
				} else if (vertexCoverView.getActiveEdge() != null) {
					startIndex = vertexCoverView.getActiveEdge().getStartVertex().getIndex();
					endIndex = vertexCoverView.getActiveEdge().getEndVertex().getIndex();
					// Both ends under 2n can only be a variable's own edge; both ends at or above
					// 2n is a triangle edge of one clause.
					if (startIndex < 2 * variables.length && endIndex < 2 * variables.length) {
						// variable edge
						variables[startIndex / 2].setHighlighted(true);
					} else if (startIndex >= 2 * variables.length && endIndex >= 2 * variables.length) {
						// edge between literals of the same clause
						clauseIndex = (startIndex - 2 * variables.length) / 3;
						clauses[clauseIndex].setHighlighted(true);
					} else if (startIndex > endIndex) {
						activeLiteralSign = getSign(endIndex);
						activeLiteral = endIndex / 2;
						variables[activeLiteral].setHighlighted(true, activeLiteralSign);
						clauseIndex = (startIndex - 2 * variables.length) / 3;
						clauses[clauseIndex].setHighlighted(true);
					} else { // if (startIndex <= endIndex)
						activeLiteralSign = getSign(startIndex);
						activeLiteral = startIndex / 2;
						variables[activeLiteral].setHighlighted(true, activeLiteralSign);
						clauseIndex = (endIndex - 2 * variables.length) / 3;
						clauses[clauseIndex].setHighlighted(true);
					}
				} else if (event.source instanceof MacroGraph) {
					MacroGraph currentGraph = (MacroGraph) event.source;
					// A grouped macro holds one clause's vertices, so its first vertex is enough
					// to find the clause index.
					VertexCoverVertex v = (VertexCoverVertex) currentGraph.getVertices().get(0);
					clauseIndex = (v.getIndex() - 2 * variables.length) / 3;
					clauses[clauseIndex].setHighlighted(true);
				}
			}
			processEvents = true;
		}
	}
}

package ch.ethz.graphbench.problem.vertexcover.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverVertex;
import ch.ethz.graphbench.problem.vertexcover.solver.gui.VertexCoverBacktrackingView;

import java.util.ArrayList;

/**
 * VertexCoverBacktracking is an exact vertex cover solution which simply loops
 * over every combination of k out of n vertices and checks if these vertices
 * cover all edges of the graph.
 * 
 */
public class VertexCoverBacktracking extends AbstractAlgorithm implements
		StepperInterface {
	protected volatile boolean halt = false; // set to stop a running finish()
	protected VertexCoverInstance instance;
	/**
	 * One vertex index per stack slot, -1 for an empty slot. Exposed through getSolution.
	 */
	protected int[] integerSolution;
	protected ArrayList solution; // the vertices in the solution

	protected int currentPosition;
	protected int currentVertex;
	protected double oldVariantValue;
	protected boolean endWhile;
	protected double variantValue;

	public VertexCoverBacktracking(VertexCoverInstance instance) {
		// In the step loop, -1 means every vertex has been tried from the current stack. -2 means
		// no vertex is being examined.
		this.currentVertex = -1;
		this.currentPosition = -1;
		this.endWhile = false;
		this.instance = instance;
		this.view = new VertexCoverBacktrackingView(this);
		this.currentLine = 0;
		this.variantValue = -1;
		this.oldVariantValue = -1;
		setPseudoCodeProgram(new PseudoCodeProgram(
						Configuration
								.getInstance()
								.getString(
										"language/$language/problem/vertexcover/algorithm/backtracking/title"),
						Configuration
								.getInstance()
								.getString(
										"language/$language/problem/vertexcover/algorithm/backtracking/pseudocode")));
		setDescription(Configuration.getInstance().getString(
				"language/$language/problem/vertexcover/algorithm/backtracking/description"));
	}

	/**
	 * This method calculates the binomial coefficient of (n over k).
	 * 
	 * @param n
	 *            int
	 * @param k
	 *            int
	 * @return double
	 */
	protected double calcBinomial(int n, int k) {
		// Example: calcBinomial(5, 2) = 120 / (2 * 6) = 10. The factorials are doubles, so from n
		// = 171 they become Infinity and the quotient becomes NaN.
		if ((k == 0) || (k == n))
			return 1;
		if (k > n)
			return 0;
		return calculateFac(n) / (calculateFac(k) * calculateFac(n - k));
	}

	/**
	 * This method calculates the factorial of a certain number.
	 * 
	 * @param number
	 *            int
	 * @return double
	 */
	protected double calculateFac(int number) {
		double returnValue = 1;
		if (number <= 1)
			return 1;
		for (int i = 2; i <= number; i++) {
			returnValue *= i;
		}
		return returnValue;
	}

	/**
	 * This method calculates twice the sum of the binomial coefficients of
	 * (n over i) for 1 <= i <= k. This value is used as the initial variant
	 * value shown in the pseudocode.
	 * 
	 * @param n
	 *            int
	 * @param k
	 *            int
	 * @return double
	 */
	protected double calculateSum(int n, int k) {
		double returnValue = 0;
		// Example: n = 4, k = 2 gives 2 * (4 + 6) = 20.
		for (int i = 1; i <= k; i++)
			returnValue += 2 * calcBinomial(n, i);
		return returnValue;
	}

	/**
	 * This method is used to check if the vertices given in the ArrayList
	 * represent a valid vertex cover of the current graph.
	 * 
	 * @param vertices
	 *            ArrayList
	 * @return boolean
	 */
	protected boolean checkValidVertexCover(ArrayList vertices) {
		EdgeInterface edge;
		for (int i = 0; i < this.instance.getEdgeCount(); i++) {
			edge = this.instance.getEdge(i);
			// An edge is covered if either end is in the list. With no edges, any list passes,
			// even an empty one.
			if ((vertices.contains(edge.getStartVertex()) == false)
					&& (vertices.contains(edge.getEndVertex()) == false))
				return false;
		}
		return true;
	}

	/**
	 * This method resets all algorithm relative informations.
	 */
	protected void cleanUp() {
		// Removes highlight state 2 from the vertex being examined, if there is one.
		if (this.currentVertex >= 0)
			this.instance.getVertexCoverVertex(this.currentVertex)
					.removeAlgorithmState(2);
		this.executionFinished = true;
		this.stepFinished = true;
		this.variantValue = -1;
		this.oldVariantValue = -1;
		this.currentVertex = -2;
		this.currentLine = -1;
		setCurrentLine(this.currentLine);
		notifyListeners(4);
	}

	/**
	 * This method executes one pseudo code line of this algorithm.
	 * 
	 * @throws InterpreterException
	 */
	public void executeStep() throws InterpreterException {
		this.stepFinished = true;
		switch (this.currentLine) {
		case 0:
		case 1:
		case 5:
			break;
		case 2: {
			// getReady enters at line 2, and the scan starts at vertex 0.
			this.currentVertex = 0;
			this.instance.getVertexCoverVertex(this.currentVertex)
					.setAlgorithmState(2);
			setCurrentLine(this.currentLine + 1);
			break;
		}
		case 3: {
			this.solution = new ArrayList();

			this.integerSolution = new int[this.instance.getCoverSize()];
			for (int i = 0; i < this.integerSolution.length; i++)
				this.integerSolution[i] = -1;
			this.oldVariantValue = this.variantValue;
			// The variant starts at 2 * sum of C(n, i) for i = 1..k and drops by one on each loop
			// pass in line 18.
			this.variantValue = calculateSum(this.instance.getVertexCount(),
					this.instance.getCoverSize());

			setCurrentLine(this.currentLine + 1);
			break;
		}
		// checks if the stack is empty, if so, then no more possible
		// vertex selections to test exist
		case 4: {
			// The search ends only when the stack is empty and every vertex has been tried. Line
			// 18 then calls cleanUp.
			if (this.solution.isEmpty() && (this.currentVertex == -1)) {
				this.currentLine = 18;
				this.stepFinished = false;
				this.endWhile = true;
			} else
				this.currentLine = 6;
			setCurrentLine(this.currentLine);
			break;
		}
		case 6: {
			// only a selection of full cover size is checked for validity
			if (this.solution.size() != this.instance.getCoverSize())
				this.currentLine = 12;
			else
				this.currentLine++;
			setCurrentLine(this.currentLine);
			break;
		}
		case 7: {
			// isValid reflects the stack, because every pushed vertex is included and every popped
			// one excluded.
			if (this.instance.isValid() == false) {
				this.currentLine = 9;
				this.stepFinished = false;
			} else
				this.currentLine++;
			setCurrentLine(this.currentLine);
			break;
		}
		case 8:
			// A valid cover ends the run with its vertices left included.
			cleanUp();
			break;
		case 9: {
			setCurrentLine(this.currentLine + 1);
			break;
		}
		case 10: {
			// Pops the top vertex and makes it current, so line 17 resumes from the vertex after
			// it. The stack holds coverSize entries here, so it is never empty.
			if (this.currentVertex >= 0)
				this.instance.getVertexCoverVertex(this.currentVertex)
						.removeAlgorithmState(2);
			this.currentVertex = ((VertexCoverVertex) this.solution
					.get(this.solution.size() - 1)).getIndex();
			this.instance.getVertexCoverVertex(this.currentVertex)
					.setAlgorithmState(2);
			((VertexCoverVertex) this.solution.get(this.solution.size() - 1))
					.setIncluded(false);
			this.solution.remove(this.solution.size() - 1);
			this.integerSolution[this.solution.size()] = -1;
			this.stepFinished = false;
			setCurrentLine(this.currentLine + 1);
			break;
		}
		case 11: {
			this.stepFinished = false;
			// Jumps to line 16 so that the popped vertex is advanced past.
			this.currentLine = 16;
			setCurrentLine(this.currentLine);
			break;
		}
		case 12: {
			// check if all vertices of the vertex list have been tried
			if (this.currentVertex == -1) {
				// All vertices have been tried at this depth, so lines 14 and 15 backtrack.
				this.currentLine = 14;
				this.stepFinished = false;
			} else
				this.currentLine++;
			setCurrentLine(this.currentLine);
			break;
		}
		case 13: {
			// Line 6 sends only sizes below coverSize here, so the slot index stays within
			// integerSolution.
			this.integerSolution[this.solution.size()] = this.currentVertex;
			this.solution.add(this.instance.getVertex(this.currentVertex));
			this.instance.getVertexCoverVertex(this.currentVertex)
					.setIncluded(true);
			this.currentLine = 16;
			this.stepFinished = false;
			setCurrentLine(this.currentLine);
			break;
		}
		case 14:
			setCurrentLine(this.currentLine + 1);
			break;
		case 15: {
			// Line 4 ruled out an empty stack together with currentVertex -1, so the pop below
			// always has an entry.
			if (this.currentVertex >= 0)
				this.instance.getVertexCoverVertex(this.currentVertex)
						.removeAlgorithmState(2);
			this.currentVertex = ((VertexCoverVertex) this.solution
					.get(this.solution.size() - 1)).getIndex();
			this.instance.getVertexCoverVertex(this.currentVertex)
					.setAlgorithmState(2);
			((VertexCoverVertex) this.solution.get(this.solution.size() - 1))
					.setIncluded(false);
			this.solution.remove(this.solution.size() - 1);
			this.integerSolution[this.solution.size()] = -1;

			this.stepFinished = false;
			setCurrentLine(this.currentLine + 1);
			break;
		}
		case 16:
			setCurrentLine(this.currentLine + 1);
			break;
		case 17: {
			instance.getVertexCoverVertex(this.currentVertex).removeAlgorithmState(2);
			this.currentVertex++;
			// Past the last vertex the index becomes -1, which lines 4 and 12 treat as exhausted.
			if (this.currentVertex < this.instance.getVertexCount())
				instance.getVertexCoverVertex(this.currentVertex).setAlgorithmState(2);
			else
				this.currentVertex = -1;
			setCurrentLine(this.currentLine + 1);
			this.stepFinished = false;
			break;
		}
		case 18:
			// endWhile is set only by line 4, when the search is exhausted.
			if (this.endWhile == false) {
				this.oldVariantValue = this.variantValue;
				this.variantValue--;
				this.currentLine = 4;
				setCurrentLine(this.currentLine);
			} else
				cleanUp();
			break;
		default:
			cleanUp();
		}
	}

	/**
	 * This method returns true if no more algorithm steps are necessary.
	 * 
	 * @return boolean
	 */
	public boolean executionFinished() {
		// Side effect: solutionFound is refreshed from the instance on every query.
		this.solutionFound = this.instance.isValid();
		return this.executionFinished;
	}

	/**
	 * This method runs the VertexCover algorithm in one run. It iterates over
	 * all combinations of cover size many vertices and includes the first
	 * combination that covers every edge.
	 */
	public void finish() {
		if (this.instance.getVertexCount() == 0) {
			this.executionFinished = true;
			return;
		}
		if (this.instance.getCoverSize() == -1)
			this.instance.setCoverSize(((this.instance.getVertexCount() + 1) / 2));
		notifyListeners(1);
		final int[] vertexIndices = new int[this.instance.getCoverSize()];
		final ArrayList vertices = new ArrayList();

		// Each setIncluded triggers a full recount of the instance.
		for (int i = 0; i < this.instance.getVertexCount(); i++)
			(this.instance.getVertexCoverVertex(i)).setIncluded(false);
		// Starts with the first combination, indices 0..k-1.
		for (int i = 0; i < vertexIndices.length; i++) {
			vertexIndices[i] = i;
			vertices.add(this.instance.getVertex(i));
		}

		if (checkValidVertexCover(vertices)) {
			for (int j = 0; j < vertices.size(); j++)
				((VertexCoverVertex) vertices.get(j)).setIncluded(true);
			this.executionFinished = true;
			notifyListeners(4);
			return;
		}

		int count = 0;

		this.executionFinished = false;

		// Combinations are visited in lexicographic index order. If no index can be raised,
		// executionFinished stays true and the loop ends.
		while (this.executionFinished == false) {
			if (this.halt)
				break;
			count++;

			this.executionFinished = true;

			for (int i = vertexIndices.length - 1; i >= 0; i--) {

				// Position i may rise to n - 1 - (k - 1 - i). Example with n = 5, k = 3: {0, 1, 4}
				// becomes {0, 2, 3}.
				if (vertexIndices[i] < this.instance.getVertexCount() - 1
						- (vertexIndices.length - 1 - i)) {

					vertexIndices[i]++;
					vertices.set(i, this.instance.getVertex(vertexIndices[i]));

					for (int j = i + 1; j < vertexIndices.length; j++) {

						// Positions after i are reset to consecutive indices following the raised
						// one.
						vertexIndices[j] = vertexIndices[i] + (j - i);
						vertices.set(j, this
								.instance.getVertex(vertexIndices[j]));

					}

					if (checkValidVertexCover(vertices)) {
						for (int j = 0; j < vertices.size(); j++)
							((VertexCoverVertex) vertices.get(j))
									.setIncluded(true);
						// Returns with executionFinished already true from the loop head.
						notifyListeners(4);
						return;
					}

					this.executionFinished = false;
					// Leaves the for loop after one advance, so the next combination is built from
					// the rightmost position again.
					i = -1;

				}
			}

			// Every 100 combinations, other threads get a chance to run, such as one calling
			// stopFinishing.
			if (count % 100 == 0) {
				try {
					Thread.yield();
				} catch (Exception e) {
				}
			}
		}
		// Cleared so the next run does not stop at once.
		this.halt = false;

		this.executionFinished = true;
		notifyListeners(4);
	}

	/**
	 * This method returns the current index of the vertex that is searched in
	 * the current algorithm step.
	 * 
	 * @return int
	 */
	public int getCurrentVertex() {
		return this.currentVertex;
	}

	/**
	 * This method is called to get the algorithm ready for the first step in
	 * the graph.
	 * 
	 * @throws InterpreterException
	 */
	public void getReady() throws InterpreterException {
		this.solutionFound = false;
		this.executionFinished = false;
		this.integerSolution = null;
		this.currentVertex = -2;
		this.currentPosition = -1;
		this.variantValue = -1;
		this.oldVariantValue = -1;
		this.solution = null;
		this.endWhile = false;
		for (int i = 0; i < this.instance.getVertexCount(); i++)
			(this.instance.getVertexCoverVertex(i)).setIncluded(false);
		// With no vertices the run is marked finished, then a RuntimeException with a localized
		// message is thrown.
		if (this.instance.getVertexCount() < 1) {
			this.executionFinished = true;
			this.stepFinished = true;
			throw new RuntimeException(Configuration.getInstance().getString(
					"language/$language/graph/gui/precondition"));
		} else {
			if (this.instance.getCoverSize() == -1)
				this.instance.setCoverSize(((this.instance.getVertexCount() + 1) / 2));
			setCurrentLine(2);
			notifyListeners(1);
		}
	}

	/**
	 * This method returns a list of integers that represents the current
	 * solution for this algorithm. This method is necessary to draw the current
	 * working set of the algorithm.
	 * 
	 * @return int[]
	 */
	public int[] getSolution() {
		return this.integerSolution;
	}

	/**
	 * This method appends the current and the previous variant value to the
	 * pseudocode line with index 5.
	 * 
	 * @param lineText
	 *            String
	 * @param lineIndex
	 *            int
	 * @return String
	 */
	public String getSpecialLine(String lineText, int lineIndex) {
		String line = lineText;
		// Only line 5 gets the value, and only after line 3 has set it. Before that it is -1.
		if ((lineIndex == 5) && (variantValue >= 0)) {
			String stringValue = String.valueOf(this.variantValue);
			// String.valueOf gives "20.0" for 20, so the last two characters are dropped.
			// Scientific form such as "1.0E7" is kept whole.
			if (stringValue.indexOf("E") == -1)
				line += "<c> = " + stringValue.substring(0, stringValue.length() - 2);
			else
				line += "<c> = " + stringValue;
			if (oldVariantValue >= 0) {
				stringValue = String.valueOf(this.oldVariantValue);
				if (stringValue.indexOf("E") == -1)
					line += " | old value: "+ stringValue.substring(0, stringValue.length() - 2);
				else
					line += " | old value: " + stringValue;
			}
			line += "</c>";
		}
		return line;
	}

	/**
	 * This method returns the amount of vertices that are currently in the
	 * graph instance.
	 * 
	 * @return int
	 */
	public int getVertexCount() {
		return this.instance.getVertexCount();
	}

	/**
	 * This method returns true if this algorithm has correctness comments in
	 * its pseudocode.
	 * 
	 * @return boolean
	 */
	public boolean hasCorrectnessComments() {
		return true;
	}

	/**
	 * This method sets the variable halt to true to indicate that the
	 * procedure, which may be running at the moment, has to stop.
	 * 
	 * @throws InterpreterException
	 */
	public void stopFinishing() throws InterpreterException {
		// The finish loop reads this once per combination.
		this.halt = true;

		notifyListeners(8);
	}

	/**
	 * This method cleans up the algorithms variables because this algorithm was
	 * stopped.
	 */
	public void stopped() {
		if (this.currentVertex >= 0)
			this.instance.getVertexCoverVertex(this.currentVertex)
					.removeAlgorithmState(2);
		this.solutionFound = this.instance.isValid();
		this.executionFinished = true;
		this.variantValue = -1;
		this.oldVariantValue = -1;
		this.currentVertex = -2;
		notifyListeners(8);

		setCurrentLine(-2);
	}
}

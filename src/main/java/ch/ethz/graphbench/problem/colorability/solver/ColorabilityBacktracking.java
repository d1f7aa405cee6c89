package ch.ethz.graphbench.problem.colorability.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;
import ch.ethz.graphbench.problem.colorability.solver.gui.BacktrackingView;
import ch.ethz.graphbench.problem.colorability.util.ReverseVertexSorter;
import ch.ethz.graphbench.problem.colorability.util.Stack;

import java.util.Collections;

/**
 * <h1>ColorabilityBacktracking</h1>
 * <p>
 * This class implements the backtracking algorithm for graph colorability problems
 */
public class ColorabilityBacktracking extends AbstractAlgorithm implements StepperInterface {

	/** Indicates whether the algorithms execution should be stopped */
	protected volatile boolean cancel;

	/** The list of colored vertices */
	protected Stack coloredVertices;

	/** The vertex currently under investigation */
	protected ColorabilityVertex currentVertex;
	/** The stack which stores all current, but unsuccessfully investigated vertices */
	protected Stack currentVertexStack;

	/**
	 * Indicates whether one pass through the "while"-loop in the last step finished the algorithms execution
	 */
	protected boolean doneWhile;

	/** The current instance */
	protected ColorabilityInstance instance;

	/** Stores the old values of the variants */
	protected double oldVariant[];

	/** The list of open vertices */
	protected Stack openVertices;

	/** The program for displaying the corresponding pseudocode */
	protected PseudoCodeProgram program;

	/** Used for descending sorting of new vertices by degree */
	protected ReverseVertexSorter sorter;

	/** Stores the variants of the algorithm */
	protected double[] variant;

	/**
	 * Creates a new backtracking algorithm with the given instance
	 * 
	 * @param instance
	 *        The instance to solve
	 */
	public ColorabilityBacktracking(ColorabilityInstance instance) {
		this.instance = instance;
		// A value of -1 means no pseudocode line is active. getReady moves to line 0 only when the
		// instance has vertices.
		currentLine = -1;
		// variant[0] is shown on pseudocode line 6 and variant[1] on line 15. A value of -1 hides
		// it, because getSpecialLine only prints values of 0 or more.
		variant = new double[2];
		oldVariant = new double[2];
		for (int i = 0; i < variant.length; i++) {
			variant[i] = -1;
			oldVariant[i] = -1;
		}
		coloredVertices = new Stack();
		currentVertexStack = new Stack();
		openVertices = new Stack();
		sorter = new ReverseVertexSorter();

		view = new BacktrackingView(openVertices, currentVertexStack, coloredVertices, this);
		setDescription(Configuration.getInstance().getString(
			"language/$language/problem/colorability/algorithm/backtracking/description"));
		setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString(
			"language/$language/problem/colorability/algorithm/backtracking/title"), Configuration.getInstance().getString(
			"language/$language/problem/colorability/algorithm/backtracking/pseudocode")));
	}


	
	/**
	 * Cleans up the instance and the environment after the algorithm has been executed
	 */
	protected void cleanUp() {
		// 2: active vertex state
		for (int i = 0; i < instance.getVertexCount(); i++) {
			instance.getColorabilityVertex(i).removeAlgorithmState(2);
		}
		setCurrentLine(-1);
		stepFinished = true;
		executionFinished = true;
		coloredVertices.clear();
		currentVertexStack.clear();
		currentVertex = null;
		openVertices.clear();
		for (int i = 0; i < variant.length; i++) {
			variant[i] = -1;
			oldVariant[i] = -1;
		}
		notifyListeners(4);
	}

	/**
	 * Execute the next step
	 */
	public void executeStep() throws InterpreterException {
		stepFinished = true;
		// For an empty instance currentLine becomes -1, which falls through to the default case
		// and runs cleanUp.
		if (instance.getVertexCount() == 0) {
			executionFinished = true;
			currentLine = -1;
			setCurrentLine(currentLine);
		}
		int colorIndex;
		switch (currentLine) {
			// set all colors to 'UNCOLORED'
			case 0:
				for (int i = 0; i < instance.getVertexCount(); i++) {
					instance.getColorabilityVertex(i).setColor(instance.UNCOLORED);
				}
				setCurrentLine(currentLine + 1);
				break;

			// sort all nodes from highest degree to smallest
			case 1:
				openVertices.addAll(instance.getVertices());
				Collections.sort(openVertices, sorter);
				setCurrentLine(currentLine + 1);
				break;

			// get the vertex with the highest degree from the stack
			case 2:
				currentVertex = (ColorabilityVertex) openVertices.pop();
				currentVertexStack.push(currentVertex);
				currentVertex.setAlgorithmState(2);
				setCurrentLine(currentLine + 1);
				break;

			// set the first color to the current vertex
			case 3:
				currentVertex.setColor(0);
				currentVertex.removeAlgorithmState(2);
				setCurrentLine(currentLine + 1);
				variant[0] = 1;
				// variant[0] starts as the sum of k^i for i from 0 to n-1. For example, n = 3
				// vertices and k = 2 colors give 1 + 2 + 4 = 7.
				for (int i = 1; i < instance.getVertexCount(); i++) {
					variant[0] += Math.pow(instance.getNumberColors(), i);
				}
				break;

			// check if graph is valid
			case 4:
				// A valid coloring jumps to line 24 with doneWhile set. Line 24 then reports
				// success and moves on to 25, which runs cleanUp.
				if (instance.isValid()) { // valid coloring found
					// -> finish
					currentLine = 24;
					stepFinished = false;
					doneWhile = true;
				}
				else { // no valid coloring yet
					// -> continue coloring
					currentLine = 7;
				}
				setCurrentLine(currentLine);
				break;

			// include colored vertex on the stack
			case 5:
				break;

			// check if there are uncolored vertices
			case 6:
				break;

			// check if the colored instance is valid so far
			case 7:
				// The default next line is 9, which picks a new vertex. Any edge that is assigned
				// but invalid switches to line 8, which backtracks. Edges reported as unassigned
				// are skipped.
				currentLine = 9;
				stepFinished = false;
				for (int i = 0; i < instance.getEdgeCount(); i++) {
					if (!instance.getColorabilityEdge(i).isUnassigned() && !instance.getColorabilityEdge(i).isValid()) {
						currentLine = 8;
						stepFinished = true;
					}
				}
				setCurrentLine(currentLine);
				break;

			// get the previous vertex and recolor it
			case 8:
				// Guards against popping an empty stack when no vertex is currently being shown.
				if (currentVertexStack.size() > 0) {
					currentVertexStack.pop();
				}
				for (int i = 1; i <= openVertices.size(); i++) {
					// Subtracts k^i for each vertex still open. This keeps variant[0] consistent
					// with the initial sum once the search backs up.
					variant[0] -= Math.pow(instance.getNumberColors(), i);
				}
				currentVertex = (ColorabilityVertex) coloredVertices.pop();
				currentVertexStack.push(currentVertex);
				currentVertex.setAlgorithmState(2);
				currentLine = 11;
				stepFinished = false;
				setCurrentLine(currentLine);
				break;

			// set the current vertex as the new vertex
			case 9:
				setCurrentLine(currentLine + 1);
				break;

			// get a new vertex
			case 10:
				if (currentVertexStack.size() > 0) {
					currentVertexStack.pop();
				}
				currentVertex = (ColorabilityVertex) openVertices.pop();
				currentVertexStack.push(currentVertex);
				currentVertex.setAlgorithmState(2);
				stepFinished = false;
				setCurrentLine(currentLine + 1);
				break;

			// check for integrity of graph
			case 11:
				setCurrentLine(currentLine + 1);
				break;

			// set the next color to the current vertex
			case 12:
				colorIndex = currentVertex.getColorIndex();
				// Colors advance one at a time. After the last color, for example index 2 with k =
				// 3, the vertex becomes UNCOLORED, which line 13 treats as all colors tried.
				if (colorIndex < instance.getNumberColors() - 1) {
					currentVertex.setColor(colorIndex + 1);
				}
				else {
					currentVertex.setColor(instance.UNCOLORED);
				}
				setCurrentLine(currentLine + 1);
				// save the old variant and set the new one to the number of
				// colored vertices
				oldVariant[1] = variant[1];
				variant[1] = coloredVertices.size();
				break;

			// check if next vertex has to be colored
			case 13:
				// Only an UNCOLORED vertex, meaning every color has been tried, is returned to the
				// open vertices. Otherwise the while loop ends through line 22.
				if (currentVertex.isUnassigned()) { // no more coloring for
					// current vertex
					// -> get the next from the stack
					currentLine = 16;
				}
				else { // vertex has an assigned color
					// -> try the next
					currentLine = 22;
					stepFinished = false;
					doneWhile = true;
				}
				setCurrentLine(currentLine);
				break;

			// push the vertex back to the stack
			case 14:
				break;

			// return to the colored vertices
			case 15:
				break;

			// push the current vertex back onto the stack
			case 16:
				openVertices.push(currentVertex);
				currentVertex.removeAlgorithmState(2);
				currentVertex = null;
				currentVertexStack.pop();
				setCurrentLine(currentLine + 1);
				break;

			// check if more coloring has to be done
			case 17:
				// If no colored vertex is left to revise, no coloring with k colors exists, and
				// line 18 finishes.
				if (!coloredVertices.isEmpty()) { // more coloring has to
					// be done
					// -> get the old colored vertex from the stack
					stepFinished = false;
					currentLine = 19;
				}
				else {
					currentLine++;
				}
				setCurrentLine(currentLine);
				break;

			// no coloring possible -> finish
			case 18:
				cleanUp();
				break;


			// get the old colored vertex from the stack
			case 19:
				setCurrentLine(currentLine + 1);
				break;

			// get the old vertex
			case 20:
				currentVertex = (ColorabilityVertex) coloredVertices.pop();
				currentVertexStack.push(currentVertex);
				currentVertex.setAlgorithmState(2);
				setCurrentLine(currentLine + 1);
				break;

			// set the other available color to the old node
			case 21:
				colorIndex = currentVertex.getColorIndex();
				if (colorIndex < instance.getNumberColors() - 1) {
					currentVertex.setColor(colorIndex + 1);
				}
				else {
					currentVertex.setColor(instance.UNCOLORED);
				}
				setCurrentLine(currentLine + 1);
				stepFinished = false;
				break;

			// check if the new colored vertex should be further
			// investigated
			case 22:
				// doneWhile is the exit flag of the inner loop, set by line 13. It is cleared
				// after being read so the next pass starts unset.
				if (!doneWhile) { // go back to line 13 for further
					// investigation of that vertex
					oldVariant[1] = variant[1];
					variant[1] = variant[1] - 1;
					currentLine = 13;
				}
				else { // the vertex has a color
					// -> continue with it
					variant[1] = -1;
					currentLine++;
				}
				setCurrentLine(currentLine);
				doneWhile = false;
				break;

			// the new last colored vertex should be further
			// investigated, therefore it is pushed back to the
			// colored vertices
			case 23:
				currentVertex.removeAlgorithmState(2);
				coloredVertices.push(currentVertex);
				currentVertexStack.pop();
				stepFinished = false;
				setCurrentLine(currentLine + 1);
				break;

			// check if another coloring has to be done
			case 24:
				// doneWhile is set by line 4 when the coloring is valid. Otherwise the outer loop
				// repeats from line 4 with the variant lowered by one.
				if (!doneWhile) { // another coloring has to be done
					// - > restart for the other available color
					oldVariant[0] = variant[0];
					variant[0] = variant[0] - 1;
					currentLine = 4;
				}
				else {
					Browser.getInstance().setStatusText(
						Configuration.getInstance().getFormatString(
							"language/$language/problem/colorability/gui/coloringfound",
							new String[] {"" + instance.getNumberColors()}), "", Browser.DEFAULT_STANDING_TIME);
					currentLine++;
				}
				doneWhile = false;
				setCurrentLine(currentLine);
				break;

			// the algorithm is finished
			case 25:
				cleanUp();
				break;

			default:
				cleanUp();
				break;
		}
	}
	/**
	 * Tries to find another valid color for the given vertex. Returns <code>true</code> if some color has been found, otherwise the vertices color will be reset to <code>instance.UNCOLORED</code>
	 * 
	 * @param vertex
	 *        The vertex for which a new color is being searched for
	 * @return <code>true</code> if an alternative color exists, otherwise <code>false</code>
	 */
	protected boolean findNextValidColor(ColorabilityVertex vertex) {
		// A stored index equal to getNumberColors() restarts the search at color 0. Any larger
		// start skips the loop and leaves the vertex UNCOLORED.
		int i = vertex.getColorIndex() + 1;
		if (i == instance.getNumberColors() + 1) {
			i = 0;
		}
		while (i < instance.getNumberColors()) {
			vertex.setColor(i);

			if (vertex.isValid()) { // found a valid coloring
				return true;
			}
			else { // invalid coloring
				// -> try next color
				i++;
			}
		}
		vertex.setColor(instance.UNCOLORED);
		return false;
	}
	/**
	 * Tries to find a valid colorisation of the instance
	 */
	public void finish() throws InterpreterException {
		// With no vertices there is nothing to color, and the pop below would have nothing to
		// take.
		if (instance.getVertexCount() == 0) {
			executionFinished = true;
			return;
		}
		for (int i = 0; i < instance.getVertexCount(); i++) {
			instance.getColorabilityVertex(i).removeAlgorithmState(2);
		}

		coloredVertices.clear();
		currentVertexStack.clear();
		currentVertex = null;
		openVertices.clear();
		for (int i = 0; i < instance.getVertexCount(); i++) {
			instance.getColorabilityVertex(i).setColor(instance.UNCOLORED);
		}

		// The search runs on a copy. The instance receives colors only on success, copied by
		// vertex index at the loop's exit, which assumes the copy keeps vertex order.
		ColorabilityInstance graph = (ColorabilityInstance) instance.copy();
		graph.setNumberColors(instance.getNumberColors());
		Stack coloredNodes = new Stack();
		Stack openNodes = new Stack();

		openNodes.addAll(graph.getVertices());
		Collections.sort(openNodes, sorter);
		// Colors can be renamed freely, so the first vertex can be fixed to color 0 without losing
		// any solution. It is never put on coloredNodes and so is never revised.
		ColorabilityVertex vertex = (ColorabilityVertex) openNodes.pop();
		vertex.setColor(0);

		do {
			if (openNodes.isEmpty()) {
				for (int i = 0; i < graph.getVertexCount(); i++) {
					instance.getColorabilityVertex(i).setColor(graph.getColorabilityVertex(i).getColorIndex());
				}
				Browser.getInstance().setStatusText(
					Configuration.getInstance().getFormatString(
						"language/$language/problem/colorability/gui/coloringfound",
						new String[] {"" + instance.getNumberColors()}), "", 1000);
				notifyListeners();
				return;
			}
			vertex = (ColorabilityVertex) openNodes.pop();
			if (findNextValidColor(vertex)) { // valid color has been
				// found
				coloredNodes.push(vertex);
			}
			else {
				// The failed vertex goes back, then the last colored vertex is pushed on top of
				// it. Since push and pop work last-in-first-out, that vertex is retried next with
				// its following color.
				openNodes.push(vertex);
				// Nothing is left to revise apart from the fixed first vertex, so no coloring
				// exists.
				if (coloredNodes.isEmpty()) {
					Browser.getInstance().setStatusText(
						Configuration.getInstance().getString(
							"language/$language/problem/colorability/gui/nocoloringfound"), "", 1000);
					return;
				}
				openNodes.push(coloredNodes.pop());
			}

		} while (!cancel);
	}

	public void getReady() throws InterpreterException {
		coloredVertices.clear();
		currentVertexStack.clear();
		openVertices.clear();
		cancel = false;
		executionFinished = false;
		stepFinished = true;
		doneWhile = false;
		currentLine = -1;
		notifyListeners(1);

		if (instance.getVertexCount() != 0) {
			currentLine = 0;
			setCurrentLine(currentLine);
		}
	}

	public String getSpecialLine(String lineText, int lineIndex) {
		String line = lineText;
		String stringValue;
		if (lineIndex == 6) {
			if (variant[0] >= 0) {
				stringValue = String.valueOf(variant[0]);
				// String.valueOf(double) shows a whole number below 10^7 with a trailing ".0", so
				// 7.0 prints as "7". Larger values use E notation and are shown unchanged.
				if (stringValue.indexOf("E") == -1) {
					line += "<c> = " + stringValue.substring(0, stringValue.length() - 2);
				}
				else {
					line += "<c> = " + stringValue;
				}
				if (oldVariant[0] >= 0) {
					stringValue = String.valueOf(oldVariant[0]);
					if (stringValue.indexOf("E") == -1) {
						line += " | old value: " + stringValue.substring(0, stringValue.length() - 2);
					}
					else {
						line += " | old value: " + stringValue;
					}
				}
				line += "</c>";
			}
		}

		else if (lineIndex == 15) {
			if (variant[1] >= 0) {
				stringValue = String.valueOf(variant[1]);
				if (stringValue.indexOf("E") == -1) {
					line += "<c> = " + stringValue.substring(0, stringValue.length() - 2);
				}
				else {
					line += "<c> = " + stringValue;
				}
				if (oldVariant[1] >= 0) {
					stringValue = String.valueOf(oldVariant[1]);
					if (stringValue.indexOf("E") == -1) {
						line += " | old value: " + stringValue.substring(0, stringValue.length() - 2);
					}
					else {
						line += " | old value: " + stringValue;
					}
				}
				line += "</c>";
			}
		}
		return line;
	}

	public int getVertexCount() {
		return instance.getVertexCount();
	}

	public boolean hasCorrectnessComments() {
		return true;
	}

	public void stopFinishing() throws InterpreterException {
		cancel = true;
		notifyListeners(8);
	}

	public void stopped() {
		setCurrentLine(-1);
		for (int i = 0; i < variant.length; i++) {
			variant[i] = -1;
			oldVariant[i] = -1;
		}
		openVertices.clear();
		currentVertexStack.clear();
		currentVertex = null;
		coloredVertices.clear();
		for (int i = 0; i < instance.getVertexCount(); i++) {
			instance.getColorabilityVertex(i).removeAlgorithmState(2);
		}

		notifyListeners(8);
	}
}

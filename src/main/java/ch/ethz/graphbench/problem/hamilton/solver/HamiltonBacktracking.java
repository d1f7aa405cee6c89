package ch.ethz.graphbench.problem.hamilton.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;
import ch.ethz.graphbench.problem.hamilton.HamiltonInstance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * HAMILTON backtracking Algorithm
 */
public class HamiltonBacktracking extends AbstractAlgorithm {

	/**
	 * Vertices of the path being extended, in order, always starting with vertex 0.
	 */
	protected ArrayList currentPath;
	protected AlgorithmVertex currentVertex;
	protected AlgorithmVertex endVertex;
	/**
	 * Volatile so that a write by stopFinishing from another thread is seen by the loops in
	 * finish.
	 */
	protected volatile boolean halt;
	protected HamiltonInstance hamiltonInstance;
	protected JPanel infPanel;
	protected AlgorithmVertex neighborVertex;
	protected ArrayList neighbors;
	protected HamiltonEdge newEdge;
	protected ArrayList newPath;
	/**
	 * Any value below zero means "not computed", and getSpecialLine then shows nothing.
	 */
	protected double oldVariantValue;
	protected JLabel openPathLabel;
	protected JLabel openPathTextField;
	/**
	 * Stack of partial paths; it is null once the search has ended, and getOpenPathsSize then
	 * reports -1.
	 */
	protected ArrayList openPaths;
	protected AlgorithmVertex startVertex;
	/**
	 * Holds the variant value at the start of the current loop pass, so that it can become
	 * oldVariantValue at the next pass.
	 */
	protected double tmpVariant;
	protected double variantValue;

	/**
	 * Constructor.
	 * 
	 * @param hamiltonInstance HamiltonInstance which the algorithm is operating on
	 */
	public HamiltonBacktracking(HamiltonInstance hamiltonInstance) {
		halt = false;
		this.hamiltonInstance = hamiltonInstance;

		// Refreshes the open-path count label on every algorithm event.
		addAlgorithmListener(new MyListener());

		openPathLabel = new JLabel(Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/openpaths"));
		openPathTextField = new JLabel("");
		openPathTextField.setOpaque(true);
		openPathTextField.setBackground(Color.white);
		JPanel tmpPanel = new JPanel(new GridLayout(1, 2));
		tmpPanel.add(openPathLabel);
		tmpPanel.add(openPathTextField);

		// create info panel
		infPanel = new JPanel();
		infPanel.setLayout(new BorderLayout());
		infPanel.add(tmpPanel, BorderLayout.NORTH);
		// The info panel with the open-path counter is what the algorithm exposes as its view.
		view = infPanel;

		setDescription(Configuration
				.getInstance()
				.getString(
						"language/$language/problem/hamilton/algorithm/backtracking/description"));

		setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance()
				.getString(
						"language/$language/problem/hamilton/algorithm/backtracking/title"),
				Configuration
						.getInstance()
						.getString(
								"language/$language/problem/hamilton/algorithm/backtracking/pseudocode")));

		variantValue = -1.0;
		oldVariantValue = -1.0;
		tmpVariant = -1.0;
		// Line -1 means "not ready"; executeStep sends it to the default branch.
		currentLine = -1;
	}

	/**
	 * Returns the factorial of the given number.
	 * 
	 * @param n int
	 */
	protected double calculateFac(int n) {
		// Uses double because the factorials grow past the int range quickly; 13! already exceeds
		// it.
		double returnValue = 1;

		// Returns 1 for 0, 1 and any negative n.
		if (n <= 1)
			return 1;

		for (int i = 2; i <= n; i++)
			returnValue = returnValue * i;

		return returnValue;
	}

	/**
	 * Calculates the sum from k=a to k=b of c!/(c-k)!
	 * 
	 * @param a int
	 * @param b int
	 * @param c int
	 */
	protected double calculateSum(int a, int b, int c) {

		double returnValue = 0.0;

		// Each term c!/(c-k)! counts the ordered choices of k items out of c. For a=1, b=2, c=3
		// this gives 3 + 6 = 9. The sum is 0 when a > b.
		for (int k = a; k <= b; k++) {
			returnValue += calculateFac(c) / calculateFac(c - k);
		}
		return returnValue;
	}

	/**
	 * Is called when the algorithm has finished.
	 * 
	 */
	protected void cleanUp() {
		stepFinished = true;
		executionFinished = true;
		openPaths = null;
		variantValue = -1.0;
		oldVariantValue = -1.0;
		tmpVariant = -1.0;
		setCurrentLine(-1);
	}

	/**
	 * Executes a whole step.
	 * 
	 */
	public void executeStep() throws InterpreterException {
		// Jump lines below set stepFinished back to false.
		stepFinished = true;

		switch (currentLine) {
		case 0:
			currentPath = new ArrayList();
			currentVertex = (AlgorithmVertex) hamiltonInstance.getVertex(0);
			currentPath.add(currentVertex);
			currentVertex.setAlgorithmState(64);
			setCurrentLine(currentLine + 1);
			break;
		case 1:
			openPaths = new ArrayList();
			openPaths.add(currentPath);
			currentVertex.removeAlgorithmState(64);
			oldVariantValue = tmpVariant;
			// Bound for n vertices: the start path plus every ordered choice of 1 to n-2 further
			// vertices out of n-1. For n=4 this is 3 + 6 + 1 = 10.
			variantValue = calculateSum(1, hamiltonInstance.getVertexCount()
					- 2, hamiltonInstance.getVertexCount() - 1) + 1;
			tmpVariant = variantValue;
			setCurrentLine(currentLine + 1);
			break;
		case 2:
			if (openPaths.isEmpty()) {
				openPaths = null;
				stepFinished = false;
				currentLine = 16;
			} else
				currentLine = 4;
			setCurrentLine(currentLine);
			break;
		case 3:
			break;
		case 4:
			hamiltonInstance.resetGraph();
			// Pops the most recent path, then marks each of its consecutive edges as included so
			// the display shows it.
			currentPath = (ArrayList) openPaths.remove(openPaths.size() - 1);
			for (int i = 0; i < currentPath.size() - 1; i++) {
				startVertex = (AlgorithmVertex) currentPath.get(i);
				endVertex = (AlgorithmVertex) currentPath.get(i + 1);
				((HamiltonEdge) hamiltonInstance.getEdge(startVertex, endVertex))
						.isIncluded(true);
			}
			endVertex = (AlgorithmVertex) currentPath.get(currentPath.size() - 1);
			if (currentPath.size() == 1)
				endVertex.setAlgorithmState(64);
			setCurrentLine(currentLine + 1);
			break;
		case 5:
			currentVertex = (AlgorithmVertex) currentPath.get(currentPath.size() - 1);
			currentVertex.setAlgorithmState(2);
			setCurrentLine(currentLine + 1);
			break;
		case 6:
			if (neighbors == null) {
				neighbors = new ArrayList();
				for (int i = 0; i < hamiltonInstance.getVertexCount(); i++) {
					endVertex = (AlgorithmVertex) hamiltonInstance.getVertex(i);
					if (!currentPath.contains(endVertex)) {
						endVertex.setAlgorithmState(4);
						neighbors.add(endVertex);
					}
				}
			}
			if (neighbors.size() != 0) {
				neighborVertex = (AlgorithmVertex) neighbors.remove(0);
				neighborVertex.removeAlgorithmState(4);
				neighborVertex.setAlgorithmState(1);
				currentLine++;
			} else {
				neighbors = null;
				stepFinished = false;
				currentLine = 15;
			}
			setCurrentLine(currentLine);
			break;
		case 7:
			if (!hamiltonInstance.existsEdge(currentVertex, neighborVertex)) {
				currentLine = 14;
				stepFinished = false;
				// With m = n - size, this subtracts the subtree of the missing extension: sum over
				// k=1..m-2 of (m-1)!/(m-1-k)!, plus 1 for the extension itself. For n=4 and size 1
				// that is 2 + 1 = 3. A path of n-1 vertices would extend to a full path, which the
				// initial bound never counted, so no extra 1 is taken off.
				variantValue = variantValue
						- calculateSum(1, hamiltonInstance.getVertexCount()
								- currentPath.size() - 2, hamiltonInstance
								.getVertexCount()
								- currentPath.size() - 1);
				if (currentPath.size() != hamiltonInstance.getVertexCount() - 1)
					variantValue--;
			} else {
				newEdge = (HamiltonEdge) hamiltonInstance.getEdge(currentVertex,
						neighborVertex);
				newEdge.setAlgorithmState(1);
				currentLine++;
			}
			setCurrentLine(currentLine);
			break;
		case 8:
			newEdge.isIncluded(true);
			startVertex = (AlgorithmVertex) currentPath.get(0);
			newPath = new ArrayList();
			for (int i = 0; i < currentPath.size(); i++)
				newPath.add(currentPath.get(i));
			newPath.add(neighborVertex);
			setCurrentLine(currentLine + 1);
			break;
		case 9:
			if (hamiltonInstance.existsEdge(neighborVertex, startVertex)
					&& (currentPath.size() == hamiltonInstance.getVertexCount() - 1))
				((HamiltonEdge) hamiltonInstance.getEdge(neighborVertex,
						startVertex)).isIncluded(true);
			if (!hamiltonInstance.isValid()) {
				currentLine = 11;
				stepFinished = false;
			} else
				currentLine++;
			setCurrentLine(currentLine);
			break;
		// The search has ended: all markings are cleared but the graph is not reset, so the
		// included edges stay visible.
		case 10:
			for (int i = 0; i < neighbors.size(); i++)
				((AlgorithmVertex) neighbors.get(i))
						.removeAlgorithmState(4);
			currentVertex.removeAlgorithmState(2);
			neighborVertex.removeAlgorithmState(1);
			newEdge.removeAlgorithmState(1);
			cleanUp();
			break;
		case 11:
			setCurrentLine(currentLine + 1);
			break;
		case 12:
			// Pushes the extension and removes the trial edge, so that the next neighbor starts
			// from the bare path.
			openPaths.add(newPath);
			newEdge.isIncluded(false);
			newEdge.removeAlgorithmState(1);
			if (currentPath.size() == 1)
				currentVertex.setAlgorithmState(64);
			setCurrentLine(currentLine + 1);
			stepFinished = false;
			break;
		case 13:
			stepFinished = false;
			setCurrentLine(currentLine + 1);
			break;
		case 14:
			stepFinished = false;
			setCurrentLine(currentLine + 1);
			break;
		case 15:
			if (neighbors != null) {
				neighborVertex.removeAlgorithmState(1);
				currentLine = 6;
			} else {
				stepFinished = false;
				currentLine++;
			}
			setCurrentLine(currentLine);
			break;
		case 16:
			currentVertex.removeAlgorithmState(2);
			if (openPaths != null) {
				oldVariantValue = tmpVariant;
				variantValue--;
				tmpVariant = variantValue;
				currentLine = 2;
				setCurrentLine(currentLine);
			} else {
				hamiltonInstance.resetGraph();
				cleanUp();
			}
			break;
		default:
			// Reached from line -1 or any other unknown line, and ends the run.
			hamiltonInstance.resetGraph();
			cleanUp();
			break;
		}
	}

	/**
	 * Executes the algorithm.
	 * 
	 */
	public void finish() throws InterpreterException {

		hamiltonInstance.resetGraph();

		// Returns without notifying listeners when there are fewer than 2 vertices.
		if (hamiltonInstance.getVertexCount() < 2)
			return;

		halt = false;
		boolean found = false;
		int count = 0;

		notifyListeners(1);
		openPaths = new ArrayList();
		currentPath = new ArrayList();
		int pathLength = hamiltonInstance.getVertexCount();
		currentPath.add(hamiltonInstance.getVertex(0));
		startVertex = (AlgorithmVertex) hamiltonInstance.getVertex(0);

		openPaths.add(currentPath);
		while (!found && !halt && !openPaths.isEmpty()) {
			count++;
			// Taking the last element makes the search depth-first over the pushed extensions.
			currentPath = (ArrayList) openPaths.remove(openPaths.size() - 1);
			currentVertex = (AlgorithmVertex) currentPath
					.get(currentPath.size() - 1);

			for (int i = 0; i < pathLength && !found && !halt; i++) {
				neighborVertex = (AlgorithmVertex) hamiltonInstance
						.getVertex(i);

				if (!currentPath.contains(neighborVertex)
						&& hamiltonInstance.existsEdge(currentVertex,
								neighborVertex)) {
					newPath = new ArrayList();
					for (int j = 0; j < currentPath.size(); j++)
						newPath.add(currentPath.get(j));
					newPath.add(neighborVertex);

					// A full-length path with an edge back to vertex 0 ends both loops, and
					// newPath then holds that cycle.
					if (newPath.size() == pathLength
							&& hamiltonInstance.existsEdge(neighborVertex,
									startVertex))
						found = true;

					openPaths.add(newPath);
				}
			}

			// A 1 ms sleep every 100 pops lets other threads run during a long search.
			if (count % 100 == 0) {
				try {
					Thread.sleep(1);
				} catch (Exception ex) {
				}
				count = 0;
			}
		}

		if (found)
			for (int i = 0; i < newPath.size(); i++) {
				// Index (i + 1) % pathLength pairs the last vertex with vertex 0, which closes the
				// cycle. A null edge is skipped.
				newEdge = (HamiltonEdge) hamiltonInstance.getEdge(
						(AlgorithmVertex) newPath.get(i),
						(AlgorithmVertex) newPath.get((i + 1) % pathLength));
				if (newEdge != null)
					newEdge.isIncluded(true);
			}

		openPaths = null;

		notifyListeners(4);
	}

	/**
	 * Returns size of open partial tour list.
	 */
	public int getOpenPathsSize() {
		if (openPaths == null) {
			return -1;
		}
		return openPaths.size();
	}

	/**
	 * Prepares the algorithm for execution.
	 */
	public void getReady() throws InterpreterException {
		currentLine = -1;
		variantValue = -1.0;
		oldVariantValue = -1.0;
		tmpVariant = -1.0;
		currentPath = new ArrayList();
		openPaths = new ArrayList();
		hamiltonInstance.resetGraph();
		neighbors = null;
		executionFinished = false;

		// The run is marked finished before throwing, so stepping cannot start on fewer than 3
		// vertices.
		if (hamiltonInstance.getVertexCount() < 3) {
			executionFinished = true;
			stepFinished = true;
			throw new RuntimeException(Configuration.getInstance().getString(
					"language/$language/problem/etsp/gui/precondition"));
		}

		setCurrentLine(0);
		notifyListeners(1);
	}

	/**
	 * Return current pseudo code line text, adds the variant value when the
	 * line index is 3.
	 */
	public String getSpecialLine(String line, int currentLine) {
		if (currentLine == 3 && variantValue >= 0.0) {
			String stringValue = String.valueOf(variantValue);
			// String.valueOf prints whole doubles with ".0", so cutting two characters turns
			// "10.0" into "10". Values from 1.0E7 up use exponent form and are left as printed.
			if (stringValue.indexOf("E") == -1)
				line = line
						+ "<c> = "
						+ stringValue.substring(0, stringValue.length() - 2);
			else
				line = line + "<c> = " + stringValue;

			if (oldVariantValue >= 0.0) {
				stringValue = String.valueOf(oldVariantValue);
				if (stringValue.indexOf("E") == -1)
					line = line
							+ " | old value: "
							+ stringValue.substring(0, stringValue.length() - 2);
				else
					line = line + " | old value: " + stringValue;
			}
			line = line + "</c>";
		}
		return line;
	}

	/**
	 * Returns true because this algorithm has correctness comments in the
	 * pseudocode.
	 */
	public boolean hasCorrectnessComments() {
		return true;
	}

	/**
	 * Is called when the algorithm execution is about to be stopped.
	 * 
	 */
	public void stopFinishing() throws InterpreterException {
		// finish checks this flag in both loops and stops at its next check.
		halt = true;
	}

	/**
	 * Is called when the algorithm execution was stopped.
	 * 
	 */
	public void stopped() throws InterpreterException {
		hamiltonInstance.resetGraph();
		cleanUp();
	}

	/**
	 * MyListener updates the number of open nodes.
	 */
	protected class MyListener implements AlgorithmListener {

		public void algorithmChanged(AlgorithmEvent aEvent) {
			int size = getOpenPathsSize();
			// An ended search, with openPaths null, is shown as 0.
			if (size == -1) {
				openPathTextField.setText("0");
			} else
				openPathTextField.setText(size + "");
		}
	}
}

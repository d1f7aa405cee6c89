package ch.ethz.graphbench.problem.clique.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.CliqueVertex;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Greedy algorithm for finding cliques. Does a backtracking search and checks
 * the node degrees to avoid expanding a useless search tree.
 * 
 */
public class CliqueGreedy extends AbstractAlgorithm implements StepperInterface {
	/**
	 * Index of the pseudocode step that the next executeStep call runs. -1 runs the initialization
	 * case, and -2 (set by stopped) matches no case.
	 */
	protected int currentLine;

	protected int currentVertex;

	/**
	 * Vertex indices of the candidate clique, one slot per clique member. -1 marks an empty slot.
	 */
	protected int[] currentVertices;

	protected boolean done = false;

	/**
	 * Set by stopFinishing. finish() checks it only between pruning passes and then clears it.
	 */
	protected boolean halt = false;

	protected CliqueInstance instance;

	protected PseudoCodeProgram program;

	protected boolean stepFinished = false;

	/**
	 * Working list of remaining vertices. Case 11 removes backtracked vertices from it, and case
	 * 12 compares its size with CliqueSize.
	 */
	protected ArrayList vertices;

	protected JComponent view;

	/**
	 * Creates the greedy algorithm for the given problem instance.
	 */
	public CliqueGreedy(CliqueInstance instance) {
		currentVertex = -1;
		this.instance = instance;
		currentLine = 0;
		createProgram();
		view = new JLabel("Greedy");
	}

	/** {@inheritDoc} */
	public void beginCompositeStep() throws InterpreterException {
	}

	/**
	 * Checks if the current candiate solution is a valid clique
	 */
	protected boolean checkValidClique(CliqueVertex[] vertices) {
		// Each unordered pair is tested once, so an array of zero or one vertex counts as a
		// clique.
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				// only one of those two edges need to exist
				if (!instance.existsEdge(vertices[i], vertices[j])
						&& !instance.existsEdge(vertices[j], vertices[i])) {
					return false;
				}
			}
		}
		return true;
	}

	/** {@inheritDoc} */
	public boolean compositeStepFinished() {
		return stepFinished;
	}

	/**
	 * Generates the algorithm code.
	 */
	protected void createProgram() {
		program = new PseudoCodeProgram(
				Configuration
						.getInstance()
						.getString(
								"language/$language/problem/clique/algorithm/greedy/title"),
				Configuration
						.getInstance()
						.getString(
								"language/$language/problem/clique/algorithm/greedy/pseudocode"));
	}

	/** {@inheritDoc} */
	public void endCompositeStep() throws InterpreterException {
	}

	/** {@inheritDoc} */
	public void executeStep() throws InterpreterException {
		// Cases that only move the highlighted line leave this false, so compositeStepFinished
		// reports the step as unfinished.
		stepFinished = false;
		// the instance has no vertices
		if (instance.getVertexCount() == 0) {
			done = true;
			stepFinished = true;
			return;
		}
		// line 0
		// GreedyAlgorithm:
		switch (currentLine) {
		// Each case calls setCurrentLine(n) so listeners see line n. Assigning currentLine
		// directly afterwards redirects the next step without a further notification. For example,
		// case 2 shows line 3 but then jumps to case 21.
		case -1:
			vertices = new ArrayList();
			for (int i = 0; i < instance.getVertexCount(); i++) {
				vertices.add(instance.getVertex(i));
			}
			stepFinished();
			setCurrentLine(0);
			break;
		case 0:
			// -1 means no size was set, and 3 is used instead.
			if (instance.getCliqueSize() == -1) {
				instance.setCliqueSize(3);
			}
			// With fewer than 3 vertices the size stays -1. Shows line 13, then the next step runs
			// case 13 (no clique).
			if (instance.getCliqueSize() == -1) {
				stepFinished();
				setCurrentLine(13);
				break;
			}
			// line 1
			// create an array of size ClieqeSize with all elements = -1
			// they will be used to store the vertex ids of the current
			// candidate solution
			currentVertices = new int[instance.getCliqueSize()];
			for (int i = 0; i < currentVertices.length; i++) {
				currentVertices[i] = -1;
			}
			stepFinished();
			setCurrentLine(1);
			break;
		// line 2
		// Active = ListOfVertices
		case 1:
			// Takes the first CliqueSize vertices of the list, so the list must hold at least that
			// many.
			for (int i = 0; i < currentVertices.length; i++) {
				// get the next vertex in the list
				currentVertices[i] = ((CliqueVertex) vertices.get(i))
						.getIndex();
				((CliqueVertex) vertices.get(i)).setValue(1.0f);
			}
			stepFinished();
			setCurrentLine(2);
			break;
		// line 3
		// while length(Active) >= CliqueSize do
		case 2:
			setCurrentLine(3);
			if (instance.hasValidClique()) {
				// found a valid clique -> stop algorithm
				currentLine = 21;
			}
			stepFinished();
			break;
		// line 4
		// v = Active[length(Active)]
		case 3:
			// Pops the last slot. With CliqueSize 3 this reads currentVertices[2] and then clears
			// it to -1.
			currentVertex = currentVertices[currentVertices.length - 1];
			instance.getCliqueVertex(currentVertex).setAlgorithmState(2);
			instance.getCliqueVertex(currentVertex).setValue(0.0f);
			currentVertices[currentVertices.length - 1] = -1;
			stepFinished();
			setCurrentLine(4);
			break;
		// line 5
		// active = ListOfVertices
		case 4:
			setCurrentLine(5);
			// Test if the current candidate solution is completely filled?
			if (currentVertices[currentVertices.length - 1] != -1) {
				currentLine = 20;
			}
			stepFinished();
			break;
		// line 6
		// while active not empty do
		case 5: {
			instance.getCliqueVertex(currentVertex).removeAlgorithmState(2);
			// Moves to the vertex after the popped one in the working list, or to -1 when it was
			// the last.
			int index = vertices.indexOf(instance.getVertex(currentVertex));
			if (index + 1 < vertices.size()) {
				currentVertex = ((CliqueVertex) vertices.get(index + 1))
						.getIndex();
				instance.getCliqueVertex(currentVertex).setAlgorithmState(2);
			} else {
				currentVertex = -1;
			}
			stepFinished();
			setCurrentLine(6);
			break;
		}
			// line 7
			// if Active is empty then
			// active -= {v}
			// else backtrack
		case 6:
			setCurrentLine(7);
			if (currentVertex == -1) {
				// no further vertex left
				currentLine = 8;
			}
			stepFinished();
			break;
		// Expand as far as possible
		// line 8
		// v = active[length(active)]
		case 7:
			// Only the first empty slot is filled, because i = length ends the loop. If no slot is
			// empty, nothing is placed.
			for (int i = 0; i < currentVertices.length; i++) {
				// Place the vertex at the first place where the vertex in
				// the candiate solution is empty (=-1)
				if (currentVertices[i] == -1) {
					currentVertices[i] = currentVertex;
					instance.getCliqueVertex(currentVertex).setValue(1.0f);
					i = currentVertices.length;
				}
			}
			stepFinished();
			setCurrentLine(8);
			// Line 8 is shown, but the next step runs case 18.
			currentLine = 18;
			break;
		// backtrack further
		// line 9
		// active = [Active[1],...,Active[length(Active)-1]]
		case 8:
			setCurrentLine(9);
			break;
		// line 10
		// for i in length(Active)..1 do
		case 9:
			// Scans from the end and clears only the last filled slot. i = -1 ends the loop.
			for (int i = currentVertices.length - 1; i >= 0; i--) {
				if (currentVertices[i] != -1) {
					currentVertex = currentVertices[i];
					instance.getCliqueVertex(currentVertex).setAlgorithmState(2);
					instance.getCliqueVertex(currentVertex).setValue(0.0f);
					currentVertices[i] = -1;
					i = -1; // stop condition
				}
			}
			stepFinished();
			setCurrentLine(10);
			break;
		// line 11
		// if length(active) = 0 then
		case 10:
			setCurrentLine(11);
			// check if clique solution is complete
			if (currentVertices[0] != -1) {
				currentLine = 17;
			}
			stepFinished();
			break;
		// line 12
		// ListofVertices -= {v}
		case 11: {
			vertices.remove(instance.getVertex(currentVertex));
			instance.getCliqueVertex(currentVertex).removeAlgorithmState(2);
			instance.getCliqueVertex(currentVertex).setAlgorithmState(4);
			stepFinished();
			setCurrentLine(12);
			break;
		}
		// line 13
		// if length(ListOfVertices) < Clique do
		case 12:
			setCurrentLine(13);
			stepFinished();
			// With enough vertices left, the next step skips case 13 (no clique) and runs case 14.
			if (vertices.size() >= instance.getCliqueSize()) {
				currentLine = 14;
			}
			break;
		// line 14
		// return ""No clique of size CliqueSize""
		case 13:
			done = true;
			for (int i = 0; i < instance.getVertexCount(); i++) {
				instance.getCliqueVertex(i).resetState();
			}
			stepFinished();
			setCurrentLine(14);
			break;
		// line 15
		// return Active
		case 14:
			setCurrentLine(15);
			break;
		// line 16
		// active = ListofVertices
		case 15:
			for (int i = 0; i < currentVertices.length; i++) {
				// get the next vertex in the list
				currentVertices[i] = ((CliqueVertex) vertices.get(i))
						.getIndex();
				instance.getCliqueVertex(currentVertices[i]).setValue(1.0f);
			}
			stepFinished();
			setCurrentLine(16);
			break;
		// line 17
		// else v = min(active)
		case 16:
			setCurrentLine(17);
			break;
		// line 18
		// active -= {v}
		case 17:
			setCurrentLine(18);
			break;
		// line 19
		// else if length(Active) < CliqueSize do
		case 18:
			setCurrentLine(19);
			break;
		// line 20
		// goto 10
		case 19:
			setCurrentLine(20);
			// Shows line 20, then the next step runs case 4.
			currentLine = 4;
			break;
		// line 21
		// goto 6
		case 20:
			setCurrentLine(21);
			// Shows line 21, then the next step runs case 2, which rechecks the instance for a
			// valid clique.
			currentLine = 2;
			break;
		// termination
		case 21:
			done = true;
			for (int i = 0; i < instance.getVertexCount(); i++) {
				instance.getCliqueVertex(i).resetState();
			}
			// A further step after termination runs the initialization case again.
			setCurrentLine(-1);
			stepFinished();
			break;
		default:
			break;
		}
	}

	/** {@inheritDoc} */
	public boolean executionFinished() {
		// check if solution was found
		solutionFound = instance.hasValidClique();
		return done;
	}

	/** {@inheritDoc} */
	public void finish() {
		if (instance.getVertexCount() == 0) {
			// there are no vertices -> no clique
			done = true;
			return;
		}
		notifyListeners(1);
		// greedy algorithm which checks how many neighboors
		// each node has and discards nodes with too few
		// neighboors
		int cliqueSize = instance.getCliqueSize();
		int numberVertices = instance.getVertexCount();
		// number of neighboors
		int[] vertexDegree = new int[numberVertices];
		CliqueVertex[] vertices = new CliqueVertex[instance.getCliqueSize()];
		int max = -1;
		int maxIndex = -1;
		// find neighbors of all vertices
		for (int i = 0; i < vertexDegree.length; i++) {
			vertexDegree[i] = instance.getCliqueVertex(i).getEdges().size();
			if (vertexDegree[i] > max) {
				max = vertexDegree[i];
				maxIndex = i;
			}
		}
		// search and discard nodes with too little neighboors
		boolean changed = true;
		// Each removal lowers the degrees of its neighbours, so passes repeat until one removes
		// nothing.
		while (changed && !halt) {
			changed = false;
			for (int i = 0; i < vertexDegree.length; i++) {
				// A member of a clique of size k needs at least k-1 neighbours. For example, with
				// k = 4 a vertex of degree 2 is discarded. Entries of -1 or below mark discarded
				// vertices.
				if (vertexDegree[i] < cliqueSize - 1 && vertexDegree[i] > -1) {
					changed = true;
					instance.getCliqueVertex(i).setAlgorithmState(4);
					for (int j = 0; j < instance.getCliqueVertex(i).getEdges()
							.size(); j++) {
						// Both endpoints are decremented, and one of them is i itself, whose entry
						// is overwritten with -1 afterwards. Already discarded neighbours can fall
						// below -1, and the > -1 test still skips them.
						vertexDegree[instance.getCliqueVertex(i).getEdge(j)
								.getEndVertex().getIndex()] -= 1;
						vertexDegree[instance.getCliqueVertex(i).getEdge(j)
								.getStartVertex().getIndex()] -= 1;
					}
					vertexDegree[i] = -1;
				}
			}
		}
		halt = false;
		done = true;
		notifyListeners(4);
	}

	/** {@inheritDoc} */
	public int[] getActiveVertices() {
		// Returns the array itself, in which -1 marks empty slots.
		return currentVertices;
	}

	/** {@inheritDoc} */
	public int getCurrentLine() {
		return currentLine;
	}

	/**
	 * Returns the ID of the vertex which is processed in the current
	 * iteration.
	 */
	public int getCurrentVertex() {
		return currentVertex;
	}

	/** {@inheritDoc} */
	public String getDescription() {
		return Configuration
				.getInstance()
				.getString(
						"language/$language/problem/clique/algorithm/greedy/description");
	}

	/** {@inheritDoc} */
	public JComponent getGUI() {
		return view;
	}

	/** {@inheritDoc} */
	public PseudoCodeProgram getProgram() {
		return program;
	}

	/** {@inheritDoc} */
	public void getReady() throws InterpreterException {
		solutionFound = false;
		vertices = null;
		currentVertices = null;
		currentVertex = -1;
		// reset vertex values
		for (int i = 0; i < instance.getVertexCount(); i++) {
			instance.getCliqueVertex(i).setValue(0.0f);
		}
		done = false;
		// -1 makes the next step run the initialization case.
		currentLine = -1;
		notifyListeners(1);
	}

	/** {@inheritDoc} */
	public int getVertexCount() {
		return instance.getVertexCount();
	}

	/** {@inheritDoc} */
	public ArrayList getVertices() {
		return vertices;
	}

	/**
	 * Changes the current line.
	 */
	protected void setCurrentLine(int line) {
		currentLine = line;
		notifyListeners();
	}

	/**
	 * Marks the current step as finished.
	 */
	protected void stepFinished() {
		stepFinished = true;
	}

	/** {@inheritDoc} */
	public void stopFinishing() throws InterpreterException {
		halt = true;
		notifyListeners(8);
	}

	/** {@inheritDoc} */
	public void stopped() {
		solutionFound = instance.hasValidClique();
		done = true;
		notifyListeners(8);
		// -2 matches no case, so later steps do nothing for a non-empty instance.
		setCurrentLine(-2);
		// reset vertex values and states
		for (int i = 0; i < instance.getVertexCount(); i++) {
			instance.getCliqueVertex(i).resetState();
		}
	}
}

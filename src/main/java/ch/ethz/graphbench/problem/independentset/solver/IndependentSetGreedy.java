package ch.ethz.graphbench.problem.independentset.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.independentset.IndependentSetInstance;
import ch.ethz.graphbench.problem.independentset.IndependentSetVertex;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The greedy algorithm finds an IndependentSet Solution given nodes of the system graph.
 */
public class IndependentSetGreedy extends AbstractAlgorithm implements StepperInterface {
	protected int[] currentVertices;

	protected ArrayList vertices;

	protected int currentVertex = -1;

	protected int currentLine;

	protected PseudoCodeProgram program;

	protected IndependentSetInstance instance;

	protected JComponent view;

	protected boolean done = false;

	protected boolean stepFinished = false;

	protected boolean halt = false;

	/**
	 * constructor
	 * 
	 * @param instance
	 *            holds instance of a graph problem
	 */
	public IndependentSetGreedy(IndependentSetInstance instance) {
		this.instance = instance;
		currentLine = 0;
		createProgram();
		view = new JLabel("Greedy");
	}

	/**
	 * composite step is begun
	 * 
	 * @throws ch.quadetia.interpreter.InterpreterException
	 */
	public void beginCompositeStep() throws InterpreterException {
	}

	/**
	 * checks if given list is a valid IndependentSet solution
	 * 
	 * @param vertices
	 *            given list of nodes
	 * @return true if is valid IndependentSet
	 */
	protected boolean checkValidIndependentSet(IndependentSetVertex[] vertices) {
		for (int i = 0; i < vertices.length; i++) {
			for (int j = i + 1; j < vertices.length; j++) {
				if (instance.existsEdge(vertices[i], vertices[j])
						|| instance.existsEdge(vertices[j], vertices[i]))
					return false;

			}
		}
		return true;

	}

	/**
	 * returns true if step finished
	 * 
	 * @return true if step finished
	 */
	public boolean compositeStepFinished() {
		return stepFinished;
	}

	protected void createProgram() {
		program = new PseudoCodeProgram(Configuration.getInstance().getString(
				"language/$language/problem/independentset/algorithm/greedy/title"), Configuration
				.getInstance().getString(
						"language/$language/problem/independentset/algorithm/greedy/pseudocode"));

	}

	/**
	 * end of composite step
	 * 
	 * @throws ch.quadetia.interpreter.InterpreterException
	 */
	public void endCompositeStep() throws InterpreterException {
	}

	/**
	 * executes a step and finds Independent Set Solution
	 * 
	 * @throws ch.quadetia.interpreter.InterpreterException
	 */
	public void executeStep() throws InterpreterException {
		// Cleared on every call. Only steps that call stepFinished() report the composite step as
		// done; steps 8, 14 and 16 to 20 leave it false.
		stepFinished = false;
		// An empty graph ends the run at once, before any array is sized.
		if (instance.getVertexCount() == 0) {
			done = true;
			stepFinished = true;
			return;
		}
		switch (currentLine) {
		case -1: {
			vertices = new ArrayList();
			// Initialize vertices with all vertices from the instance
			for (int i = 0; i < instance.getVertexCount(); i++)
				vertices.add(instance.getVertex(i));

			stepFinished();
			setCurrentLine(0);
			break;
		}
		case 0: {
			// The size of the independent set solution
			if (instance.getIndependentSetSize() == -1)
				instance.setIndependentSetSize(3);
			currentVertices = new int[instance.getIndependentSetSize()];
			for (int i = 0; i < currentVertices.length; i++)
				currentVertices[i] = -1;
			stepFinished();
			setCurrentLine(1);
			break;

		}
		case 1: {
			// Needs at least as many candidates as set slots, or vertices.get(i) throws
			// IndexOutOfBoundsException.
			for (int i = 0; i < currentVertices.length; i++) {
				currentVertices[i] = ((IndependentSetVertex) vertices.get(i)).getIndex();
				((IndependentSetVertex) vertices.get(i)).setValue(1.0F);
			}
			stepFinished();
			setCurrentLine(2);
			break;
		}
		case 2: {
			// The listeners are shown line 3, and the plain assignment below then jumps to 21
			// without another notification.
			setCurrentLine(3);

			// Stop once the instance holds a valid independent set
			if (instance.hasValidIndependentSet()) {
				currentLine = 21;
			}
			stepFinished();
			break;
		}
		case 3: {
			// Take the last vertex out of the current set
			currentVertex = currentVertices[currentVertices.length - 1];
			instance.getIndependentSetVertex(currentVertex).setAlgorithmState(2);
			instance.getIndependentSetVertex(currentVertex).setValue(0.0F);
			// Freeing the last slot means step 4 keeps looping until step 7 or 15 fills it again.
			currentVertices[currentVertices.length - 1] = -1;
			stepFinished();
			setCurrentLine(4);
			break;
		}
		case 4: {
			// Leave the loop once the last slot of the set is filled again
			setCurrentLine(5);

			if (currentVertices[currentVertices.length - 1] != -1) {
				currentLine = 20;
			}
			stepFinished();
			break;
		}
		case 5: {
			instance.getIndependentSetVertex(currentVertex).removeAlgorithmState(2);
			// Check the next vertex first!
			int index = vertices.indexOf(instance.getVertex(currentVertex));

			if (index + 1 < vertices.size()) {
				currentVertex = ((IndependentSetVertex) vertices.get(index + 1)).getIndex();
				instance.getIndependentSetVertex(currentVertex).setAlgorithmState(2);
			}
			else
				currentVertex = -1;
			stepFinished();
			setCurrentLine(6);
			break;
		}
		case 6: {
			// If the last vertex was checked ( (-1) == no more to be tested)
			setCurrentLine(7);
			if (currentVertex == -1) {
				currentLine = 8;
			}
			stepFinished();
			break;
		}
		case 7: {
			// Put the current vertex into the first free slot of the set
			for (int i = 0; i < currentVertices.length; i++) {
				if (currentVertices[i] == -1) {
					currentVertices[i] = currentVertex;
					// Paint the new IndependentSet result vertices with foreground color
					instance.getIndependentSetVertex(currentVertex).setValue(1.0F);
					// Setting i to the length stops the loop after the first free slot is filled.
					i = currentVertices.length;
				}
			}
			stepFinished();
			setCurrentLine(8);
			// The listeners see line 8, but the next step runs case 18.
			currentLine = 18;
			break;
		}
		case 8: {
			setCurrentLine(9);
			break;

		}
		case 9: {
			// Remove the last filled vertex from the current set
			for (int i = currentVertices.length - 1; i >= 0; i--) {
				if (currentVertices[i] != -1) {
					currentVertex = currentVertices[i];
					instance.getIndependentSetVertex(currentVertex).setAlgorithmState(2);
					instance.getIndependentSetVertex(currentVertex).setValue(0.0F);
					currentVertices[i] = -1;
					// Setting i to -1 stops the loop after one vertex is removed.
					i = -1;
				}
			}
			stepFinished();
			setCurrentLine(10);
			break;
		}
		case 10: {
			// Jump ahead if the set still holds vertices
			setCurrentLine(11);
			if (currentVertices[0] != -1) {
				currentLine = 17;
			}
			stepFinished();
			break;
		}
		case 11: {
			// Drop this vertex from the candidates and deactivate it
			vertices.remove(instance.getVertex(currentVertex));
			instance.getIndependentSetVertex(currentVertex).removeAlgorithmState(2);
			instance.getIndependentSetVertex(currentVertex).setAlgorithmState(4);
			stepFinished();
			setCurrentLine(12);
			break;
		}
		case 12: {
			setCurrentLine(13);
			stepFinished();
			// If enough candidates remain, the next step runs 14; otherwise it runs 13 and the run
			// ends.
			if (vertices.size() >= instance.getIndependentSetSize())

				currentLine = 14;
			break;
		}
		case 13: {
			// No solution was found
			done = true;
			for (int i = 0; i < instance.getVertexCount(); i++) {
				instance.getIndependentSetVertex(i).resetState();
			}
			stepFinished();
			setCurrentLine(14);
			break;
		}
		case 14: {
			setCurrentLine(15);
			break;
		}
		case 15: {
			// Take the first remaining vertices as the new set
			for (int i = 0; i < currentVertices.length; i++) {
				// The set is refilled from the front of the shrunken candidate list. For example,
				// with 5 candidates left and size 3, it takes candidates 0, 1 and 2.
				currentVertices[i] = ((IndependentSetVertex) vertices.get(i)).getIndex();
				instance.getIndependentSetVertex(currentVertices[i]).setValue(1.0F);
			}
			stepFinished();
			setCurrentLine(16);
			break;
		}
		case 16: {
			setCurrentLine(17);
			break;
		}
		case 17: {
			setCurrentLine(18);
			break;
		}
		case 18: {
			setCurrentLine(19);
			break;
		}
		case 19: {
			setCurrentLine(20);
			// Steps 19 and 20 jump back to the loop heads at 4 and 2.
			currentLine = 4;
			break;
		}
		case 20: {
			setCurrentLine(21);
			currentLine = 2;
			break;
		}
		case 21: {
			done = true;
			for (int i = 0; i < instance.getVertexCount(); i++) {
				instance.getIndependentSetVertex(i).resetState();
			}
			setCurrentLine(-1);
			stepFinished();
			break;
		}
		}
	}

	/**
	 * returns true if execution finished
	 * 
	 * @return true if execution finished
	 */
	public boolean executionFinished() {
		// Reading the finished state also refreshes solutionFound from the instance.
		solutionFound = instance.hasValidIndependentSet();
		return done;
	}

	/**
	 * finds Independent Set solution
	 */
	public void finish() {

		if (instance.getVertexCount() == 0) {
			done = true;
			return;
		}
		notifyListeners(1);
		if (instance.getIndependentSetSize() == -1)
			instance.setIndependentSetSize(3);
		int independentSetSize = instance.getIndependentSetSize();
		int numberVertices = instance.getVertexCount();
		int[] vertexDegree = new int[numberVertices];
		// Sized by the set size, not by the vertex count.
		IndependentSetVertex[] vertices = new IndependentSetVertex[instance.getIndependentSetSize()];
		int max = -1;
		int maxIndex = -1;

		// Initialize the vertex degree array

		for (int i = 0; i < vertexDegree.length; i++) {
			vertexDegree[i] = instance.getIndependentSetVertex(i).getEdges().size();
			if (vertexDegree[i] > max) {
				max = vertexDegree[i];
				maxIndex = i;
			}
		}

		// Repeat while degrees keep changing and the process hasn't been stopped
		boolean changed = true;
		// A removal lowers the neighbours' counts, so more passes may drop more vertices. The loop
		// ends on a pass with no change or when stopFinishing sets halt.
		while (changed && !halt) {
			changed = false;
			for (int i = 0; i < vertexDegree.length; i++) {
				// Deactivate vertices whose degree is too small; -1 marks removed vertices
				if (vertexDegree[i] < independentSetSize - 1 && vertexDegree[i] > -1) {
					changed = true;
					
					instance.getIndependentSetVertex(i).setAlgorithmState(4);
					for (int j = 0; j < instance.getIndependentSetVertex(i).getEdges().size(); j++) {

						// Both ends are decremented, so the neighbour loses one and vertex i is
						// lowered too; vertex i is then overwritten with -1.
						vertexDegree[instance.getIndependentSetVertex(i)
								.getEdge(j).getEndVertex().getIndex()]--;
						vertexDegree[instance.getIndependentSetVertex(i)
								.getEdge(j).getStartVertex().getIndex()]--;
					}
					vertexDegree[i] = -1;
				}
			}
		}
		// Cleared so a stop request does not cut the next run short.
		halt = false;
		done = true;
		notifyListeners(4);
	}

	/**
	 * @return vertices to be further searched in algorithmn
	 */
	public int[] getActiveVertices() {
		return currentVertices;
	}

	/**
	 * @return value of line in code
	 */
	public int getCurrentLine() {
		return currentLine;
	}

	/**
	 * @return vertex value
	 */
	public int getCurrentVertex() {
		return currentVertex;
	}

	public String getDescription() {
		return Configuration.getInstance().getString(
				"language/$language/problem/independentset/algorithm/greedy/description");
	}

	/**
	 * @return component
	 */
	public JComponent getGUI() {
		return view;
	}

	/**
	 * @return pseudocode program
	 */
	public PseudoCodeProgram getProgram() {
		return program;
	}

	/**
	 * get ready for execution with initial state of algorithm
	 * 
	 * @throws ch.quadetia.interpreter.InterpreterException
	 */
	public void getReady() throws InterpreterException {
		solutionFound = false;
		vertices = null;
		currentVertices = null;
		currentVertex = -1;
		for (int i = 0; i < instance.getVertexCount(); i++) {
			instance.getIndependentSetVertex(i).setValue(0.0F);
		}
		done = false;
		// -1 makes the first executeStep build the candidate list.
		currentLine = -1;
		notifyListeners(1);
	}

	/**
	 * @return vertex count of graph
	 */
	public int getVertexCount() {
		return instance.getVertexCount();
	}

	/**
	 * @return set of vertices where possibility to form independent set
	 */
	public ArrayList getVertices() {
		return vertices;
	}

	/**
	 * Only this path notifies listeners; assigning currentLine directly changes the next step
	 * silently.
	 */
	protected void setCurrentLine(int line) {
		currentLine = line;
		notifyListeners();
	}

	protected void stepFinished() {
		stepFinished = true;
	}

	/**
	 * stops execution
	 * 
	 * @throws ch.quadetia.interpreter.InterpreterException
	 */
	public void stopFinishing() throws InterpreterException {
		halt = true;
		notifyListeners(8);
	}

	/**
	 * execution stopped
	 */
	public void stopped() {
		solutionFound = instance.hasValidIndependentSet();
		done = true;
		notifyListeners(8);
		// -2 tells the views there is no current vertex to draw.
		setCurrentLine(-2);

		for (int i = 0; i < instance.getVertexCount(); i++)
			instance.getIndependentSetVertex(i).resetState();

	}

}

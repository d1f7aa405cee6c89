package ch.ethz.graphbench.problem.clique.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.CliqueVertex;
import ch.ethz.graphbench.problem.clique.solver.gui.CliqueBacktrackingView;

import java.util.ArrayList;

/**
 * Backtracking solver for a clique instance. executeStep walks the pseudo-code one line at a time,
 * keyed by currentLine. finish runs the whole search at once by enumerating vertex combinations.
 */
public class CliqueBacktracking 
  extends AbstractAlgorithm 
  implements StepperInterface {

  /*   ==========================================================
                            Attributes
       ========================================================== */

  /**
   * Has to be set on <code>true</code> if the execution of this algorithm
   * has to be stopped immediately.
   */
  protected volatile boolean halt;

  /**
   * The instance that this algorithm solves.
   */
  protected CliqueInstance instance;

  /**
   * This is an array, that contains the indices of the vertices in the 
   * solution.
   */
  protected int[] integerSolution;

  /**
   * Previous variant value, shown next to the current one on pseudo-code line 5. -1 hides it.
   */
  protected double oldVariantValue;

  /**
   * The list of the vertices, that are included in the clique.
   */
  protected ArrayList solution;

  /**
   * Count shown on pseudo-code line 5. It starts at calculateSum and drops by one per loop pass.
   * -1 hides it.
   */
  protected double variantValue;

  /**
   * Index of the candidate vertex marked with algorithm state 2. -1 means all vertices were tried
   * at the current depth. -2 means no stepping run is active.
   */
  protected int currentVertex;
  protected int currentPosition;

  /**
   * Set on line 4 when the solution is empty and the candidates are exhausted, so line 18 ends the
   * run instead of looping.
   */
  protected boolean endWhile;

  /*   ==========================================================
                          Constructor
       ========================================================== */

  /**
   * Calls the super constructor of the abstract algorithm class and sets
   * some additional parameters.
   *
   * @passesto super
   * @paints     The backtracking algorithm (the algorithm that fits to a given
   *             instance) for solving instances of the 
   *             <code>CliqueInstance</code> class.
   * @see ch.ethz.graphbench.problem.clique.CliqueInstance
   * @see ch.ethz.graphbench.problem.clique.solver.gui.CliqueBacktrackingView
   */
  public CliqueBacktracking(CliqueInstance instance) {
    this.halt = false;
    this.currentVertex = -1;
    this.currentPosition = -1;
    this.endWhile = false;
    this.instance = instance;
    view = new CliqueBacktrackingView(this);
    currentLine = 0;
    variantValue = -1;
    oldVariantValue = -1;
    setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().
          getString("language/$language/problem/clique/algorithm/backtracking/title"),
          Configuration.getInstance().
          getString("language/$language/problem/clique/algorithm/backtracking/pseudocode")));
    setDescription(Configuration.getInstance().
        getString("language/$language/problem/clique/algorithm/backtracking/description"));
  }

  /*   ==========================================================
                            Methods
       ========================================================== */

  protected double calcBinomial(int n, int k) {
    // Example: calcBinomial(5, 2) = 120 / (2 * 6) = 10. The factorials are doubles, so large n
    // loses precision. From 171 on they become Infinity and the quotient becomes NaN.
    if (k == 0 || k == n) return 1;
    else if (k > n) return 0;
    return calculateFac(n) / (calculateFac(k) * calculateFac(n - k));
  }

  protected double calculateFac(int number) {
    double returnValue = 1;
    if (number <= 1) return 1;
    else {
      for (int i = 2; i <= number; i++) {
        returnValue *= i;
      }
    }
    return returnValue;
  }

  /**
   * Computes the sum of <code>2 * binomial(n, i)</code> for <code>i</code>
   * from <code>1</code> to <code>k</code>, used as initial variant value.
   */
  protected double calculateSum(int n, int k) {
    // Example: n = 4 and k = 2 give 2 * (4 + 6) = 20.
    double returnValue = 0;
    for (int i = 1; i <= k; i++) {
      returnValue += 2 * calcBinomial(n, i);
    }
    return returnValue;
  }

	/**
   * Checks if a given set of vertices has a connection to every other vertex.
   *  
   * @param      vertices   list of vertices that is checked.
   *
   * @return     <code>true</code> if the list is a valid clique and 
   *             <code>false</code> otherwise.
   */
  protected boolean checkValidClique(CliqueVertex[] vertices) {
    for (int i = 0; i < vertices.length; i++) {
      for (int j = i+1; j < vertices.length; j++) {
        // Both directions are tested, so a directed edge counts either way. Arrays of zero or one
        // vertex always pass.
        if (!instance.existsEdge(vertices[i], vertices[j]) &&
            !instance.existsEdge(vertices[j], vertices[i]))
          return false;
      }
    }
    return true;
  }

  /**
   * Removes the candidate mark and leaves the algorithm finished, with currentVertex at -2 and the
   * cursor at line -1.
   */
  protected void cleanUp() {
    if (currentVertex >= 0)
      instance.getCliqueVertex(currentVertex).
        removeAlgorithmState(2);
    executionFinished = true;
    stepFinished = true;
    variantValue = -1;
    oldVariantValue = -1;
    currentVertex = -2;
    currentLine = -1;
    setCurrentLine(currentLine);
    notifyListeners(4);
  }

  /*
   * Executes the current pseudo-code line.
   */
  public void executeStep() throws InterpreterException {
    stepFinished = true;
    switch(currentLine) {
      case 0: {
        break;
      }
      case 1: {
        break;
      }
      case 2: {
        currentVertex = 0;
        instance.getCliqueVertex(currentVertex).
        setAlgorithmState(2);
        setCurrentLine(currentLine + 1);
        break;
      }
      case 3: {
        solution = new ArrayList();
        // getReady has already replaced -1 by (n + 1) / 2, so the array length is at least 1.
        integerSolution = new int[instance.getCliqueSize()];
        for (int i = 0; i < integerSolution.length; i++) {
          integerSolution[i] = -1;
        }
        oldVariantValue = variantValue;
        // Example: 4 vertices and clique size 2 start the count at 20.
        variantValue = calculateSum(instance.getVertexCount(), 
                                    instance.getCliqueSize());
        setCurrentLine(currentLine + 1);
        break;
      }
      case 4: {
        // An empty solution with no candidate left means the search space is exhausted.
        if (solution.isEmpty() && currentVertex == -1) {
          currentLine = 18;
          endWhile = true;
          stepFinished = false;
        } else currentLine = 6;
        setCurrentLine(currentLine);
        break;
      }
      case 5: {
        break;
      }
      case 6: {
        if (solution.size() != instance.getCliqueSize()) {
          currentLine = 12;
        } else currentLine++;
        setCurrentLine(currentLine);
        break;
      }
      case 7: {
        // This reads the instance's validity, which the setValue calls on lines 10, 13 and 15 keep
        // current.
        if (!instance.hasValidClique()) {
          currentLine = 9;
          stepFinished = false;
        } else currentLine++;
        setCurrentLine(currentLine);
        break;
      }
      case 8: {
        cleanUp();
        break;
      }
      case 9: {
        setCurrentLine(currentLine + 1);
        break;
      }
      case 10: {
        // remove vertex starting mark
          if (currentVertex >= 0)
            ((CliqueVertex) instance.
              getCliqueVertex(currentVertex)).
              removeAlgorithmState(2);
          // The removed vertex becomes the candidate, so line 17 continues with the next index
          // after it. Line 7 only leads here with cliqueSize vertices in the solution, so it is
          // not empty.
          currentVertex = ((CliqueVertex) solution.get(solution.size() - 1)).
            getIndex();
          ((CliqueVertex) instance.
            getCliqueVertex(currentVertex)).
            setAlgorithmState(2);
        ((CliqueVertex) solution.get(solution.size() - 1)).setValue(0);
        solution.remove(solution.size() - 1);
        // After the removal, size() is the slot the removed vertex occupied. Example: size 3 drops
        // to 2, and slot 2 is cleared.
        integerSolution[solution.size()] = -1;
        stepFinished = false;
        setCurrentLine(currentLine + 1);
        break;
      }
      case 11: {
        stepFinished = false;
        currentLine = 16;
        setCurrentLine(currentLine);
        break;
      }
      case 12: {
        // -1 means every index was tried at this depth, so the search backtracks on line 15.
        if (currentVertex == -1) {
          currentLine = 14;
          stepFinished = false;
        } else currentLine++;
        setCurrentLine(currentLine);
        break;
      }
      case 13: {
        // add vertex to solution
        integerSolution[solution.size()] = currentVertex;
        solution.add(instance.getVertex(currentVertex));
        instance.getCliqueVertex(currentVertex).setValue(1);
        currentLine = 16;
        stepFinished = false;
        setCurrentLine(currentLine);
        break;
      }
      case 14: {
        setCurrentLine(currentLine + 1);
        break;
      }
      case 15: {
        // remove vertex starting mark
          if (currentVertex >= 0)
            ((CliqueVertex) instance.
              getCliqueVertex(currentVertex)).
              removeAlgorithmState(2);
          // This is reached only with currentVertex -1. Line 4 has already ended the loop if the
          // solution was also empty, so a last vertex exists here.
          currentVertex = ((CliqueVertex) solution.get(solution.size() - 1)).
            getIndex();
          ((CliqueVertex) instance.
            getCliqueVertex(currentVertex)).
            setAlgorithmState(2);
        // remove vertex from solution
        ((CliqueVertex) solution.get(solution.size() - 1)).setValue(0);
        solution.remove(solution.size() - 1);
        integerSolution[solution.size()] = -1;
        stepFinished = false;
        setCurrentLine(currentLine + 1);
        break;
      }
      case 16: {
        setCurrentLine(currentLine + 1);
        break;
      }
      // Every path into this line leaves currentVertex at a valid index.
      case 17: {
        instance.getCliqueVertex(currentVertex).
          removeAlgorithmState(2);
        currentVertex++;
        // Past the last index the candidate becomes -1, which lines 4 and 12 treat as exhausted.
        if (currentVertex < instance.getVertexCount()) {
          instance.getCliqueVertex(currentVertex).
            setAlgorithmState(2);
        } else currentVertex = -1;
        stepFinished = false;
        setCurrentLine(currentLine + 1);
        break;
      }
      case 18: {
        if (!endWhile) {
          oldVariantValue = variantValue;
          variantValue--;
          currentLine = 4;
          setCurrentLine(currentLine);
        } else {
          System.out.println(variantValue + " " + oldVariantValue);
          cleanUp();
        }
        break;
      }
      default: {
        cleanUp();
        break;
      }
    }
  }

  /*
   * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#executionFinished
   */
  public boolean executionFinished() {
    // Side effect: solutionFound is refreshed from the instance on every query.
    solutionFound = instance.hasValidClique();
    return executionFinished;
  }

  /*
   * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#finish
   */
  public void finish() {
    if (instance.getVertexCount() == 0) {
      executionFinished = true;
      return;
    }
    // Example: 5 vertices give size 3, 6 give 3, and 1 gives 1.
    if (instance.getCliqueSize() == -1) 
      instance.setCliqueSize((instance.getVertexCount() + 1)/2);
    notifyListeners(1);

    // the array for the indices will be filled
    int[] vertexIndices = new int[instance.getCliqueSize()];

    // the array for the vertices will be filled
    CliqueVertex[] vertices = new CliqueVertex[instance.getCliqueSize()];

    // first: deselect all vertices
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getCliqueVertex(i).setValue(0);
    }

    // second: try the clique of the first vertices 
    // (0, 1, 2, ..., instance.getCliqueSize() - 1)
    for (int i = 0; i < vertexIndices.length; i++) {
      vertexIndices[i] = i;
      vertices[i] = (CliqueVertex) instance.getVertex(i);
    }
    if (checkValidClique(vertices)) {
      // the solution is found, select vertices and return.
      for (int j = 0; j < vertices.length; j++) {
        ((CliqueVertex) vertices[j]).setValue(1);
      }
      integerSolution = vertexIndices;
      executionFinished = true;
      return;
    }

    // third: if this is not a solution, try other combinations
    int count = 0;
    executionFinished = false;
    while (!executionFinished && !halt) {
      count++;
      executionFinished = true;
      // find a index of a vertex that can be increased. That is only 
      // possible if the index is not the index after one of its following 
      // indices (for example if the indices of the vertex 0, 1 and 2 are
      // 2, 3 and 4, then index 0 can be only increased to 3 and index 1 to 4).
      for (int i = vertexIndices.length-1; i >= 0; i--) {
        // Position i can grow up to n - 1 - (k - 1 - i). Example for n = 5 and k = 3: the limits
        // are 2, 3 and 4.
        if (vertexIndices[i] < 
            instance.getVertexCount() - 1 - (vertexIndices.length - 1 - i)) {
          vertexIndices[i]++;
          vertices[i] = (CliqueVertex) instance.getVertex(vertexIndices[i]);
          // all subsequently following vertices whose index is too large are
          // reset to the lowest possible index.
          for (int j = i+1; j < vertexIndices.length; j++) {
            // Example with n = 5: [0, 3, 4] cannot advance at positions 2 and 1, so position 0
            // goes to 1 and the combination becomes [1, 2, 3].
            vertexIndices[j] = vertexIndices[i] + (j - i);
            vertices[j] = (CliqueVertex) instance.getVertex(vertexIndices[j]);
          }
          // check if the new vertices are a solution
          if (checkValidClique(vertices)) {
            for (int j = 0; j < vertices.length; j++) {
              (vertices[j]).setValue(1);
            }
            integerSolution = vertexIndices;
            // A match returns directly, so the halt reset and notifyListeners(4) below run only
            // when nothing matched or the loop was halted.
            return;
          }
          executionFinished = false;
          // This ends the for loop, so each while pass tests exactly one new combination.
          i = -1;
        }
      }
      // Every 100 combinations the thread yields, giving other threads a chance to run, for
      // example to set halt.
      if (count % 100 == 0) {
        try {
          Thread.yield();
        } catch (Exception e) {
          // do nothing
        }
      }
    }
    // Cleared so that the next finish call starts unhalted.
    halt = false;
    executionFinished = true;
    notifyListeners(4);
  }

  public int getCurrentVertex() {
    return currentVertex;
  }

  /*
   * Resets the algorithm state and prepares the step-wise execution.
   */
  public void getReady() throws InterpreterException {
    solutionFound = false;
    executionFinished = false;
    integerSolution = null;
    currentVertex = -2;
    currentPosition = -1;
    variantValue = -1;
    oldVariantValue = -1;
    solution = null;
    endWhile = false;
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getCliqueVertex(i).setValue(0);
    }
    // A graph without vertices cannot be stepped. The run is marked finished, and the configured
    // precondition message is thrown.
    if (instance.getVertexCount() < 1) {
      executionFinished = true;
      stepFinished = true;
      throw new RuntimeException(Configuration.getInstance().
          getString("language/$language/graph/gui/precondition"));
    } else {
      if (instance.getCliqueSize() == -1) {
        instance.setCliqueSize((instance.getVertexCount() + 1) / 2);
      }
      // Stepping starts at pseudo-code line 2, where vertex 0 becomes the first candidate.
      setCurrentLine(2);
      notifyListeners(1);
    }
  }

	/**
   * Returns the solution of the algorithm, which is a list of all indices of
   * vertices, that are part of the clique.
   *
   * @return     list of indices of vertices that are a part of the clique 
   *             that was found by the algorithm.
   */
  public int[] getSolution() {
    return integerSolution;
  }

  public String getSpecialLine(String originalLine, int line) {
    String retubrnValue = originalLine;
    if (line == 5) {
      if (variantValue >= 0) {
        String value = String.valueOf(variantValue);
        if (value.indexOf("E") == -1) {
          // String.valueOf of a whole double ends in ".0", which is cut off here, so 20.0 is shown
          // as 20. Values in E notation are shown unchanged.
          retubrnValue += "<c> = " + 
            value.substring(0, value.length() - 2);
        } else {
          retubrnValue += "<c> = " + value;
        }
        if (oldVariantValue >= 0) {
          value = String.valueOf(oldVariantValue);
          if (value.indexOf("E") == -1) {
            retubrnValue += " | old value: " + 
              value.substring(0, value.length() - 2);
          } else {
            retubrnValue += " | old value: " + value;
          }
        }
        retubrnValue += "</c>";
      }
    }
    return retubrnValue;
  }
	
	/**
   * Returns <code>true</code>, if there are any so-called correctness comments
	 * in the algorithm pseudo-code program and <code>false</code> otherwise.
	 *
	 * @return     <code>true</code> if there are correctness comments and
   *             <code>false</code> otherwise.
	 */
	public boolean hasCorrectnessComments() {
		return true;
	}


  /*
   * Stops the execution of finish().
   */
  public void stopFinishing() throws InterpreterException {
    // Read by the loop in finish, which then stops after the current combination.
    halt = true;
    notifyListeners(8);
  }

  /*
   * @see ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm#stopped
   */
  public void stopped() {
    if (currentVertex >= 0)
      instance.getCliqueVertex(currentVertex).
        removeAlgorithmState(2);
    solutionFound = instance.hasValidClique();
    executionFinished = true;
    variantValue = -1;
    oldVariantValue = -1;
    currentVertex = -2;
    setCurrentLine(-2);
    notifyListeners(8);
  }
}

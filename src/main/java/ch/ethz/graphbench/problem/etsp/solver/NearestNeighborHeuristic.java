package ch.ethz.graphbench.problem.etsp.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.etsp.util.Path;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Creates one path by starting at some city and going to the nearest unconnected one by one.
 */
public class NearestNeighborHeuristic
    extends AbstractAlgorithm {


  // Data structures

  /** Flag to cancel the algorithm. */
  protected volatile boolean cancel;

  /** Current path (or tour). */
  protected Path currentPath;

  /** Flag if the while loop has been left. */
  protected boolean doneWhile;

  /** Problem instance the algorithm works on. */
  protected ETSPInstance instance;

  /** Current invariant value, the size of the current path. */
  protected int invariantValue;

  /** Nearest vertex to the last vertex of the current path. */
  protected AlgorithmVertex nextVertex;

  /** Variant for the animation proofs. */
  protected int oldVariantValue;

  /** Open vertices. */
  protected ArrayList openVertices;

  /** Variant value for the animation proofs. */
  protected int variantValue;



  // ***************

  /**
   * Creates a new instance and initializes all algorithm relevant data structures.
   */
  public NearestNeighborHeuristic(ETSPInstance problem) {
    this.instance = problem;
    listeners = new ArrayList();

    PseudoCodeProgram program =
        new PseudoCodeProgram(Configuration.getInstance().getString(
            "language/$language/problem/etsp/algorithm/nearestneighbour/title"),
                              Configuration.getInstance()
                              .getString("language/$language/problem/etsp/algorithm/nearestneighbour/pseudocode"));

    setPseudoCodeProgram(program);
    // All -1 values mean nothing is highlighted or shown in the pseudocode.
    currentLine = -1;
    variantValue = -1;
    oldVariantValue = -1;
    invariantValue = -1;
    setDescription(Configuration.getInstance()
                   .getString("language/$language/problem/etsp/algorithm/nearestneighbour/description"));
  }

  /**
   * Cleans up after the algorithm run. Sets all flags, transfers the current tour in the instance
   * and clean up
   */
  protected void cleanUp() {
    instance.setCurrentPath(Path.pathToArray(currentPath));
    // Resetting variant and invariant to -1 makes getSpecialLine show no values.
    variantValue = -1;
    oldVariantValue = -1;
    invariantValue = -1;
    setCurrentLine(-1);
    stepFinished = true;
    executionFinished = true;
  }

  /**
   * Executes one and only one step of the algorithm, which is the next 'UNKNOWN' command.
   *
   * @throws InterpreterException Thrown in the case of an error in excecuting the commands
   */
  public void executeStep()
      throws InterpreterException {
    stepFinished = true;
    // Flow: 1 initialises, 2 tests the loop, 5 picks the nearest city, 6 appends it, and 7 updates
    // the values and loops to 2 or closes the tour. Lines 3 and 4 have no step.
    switch (currentLine) {
        case 0:
          // No break: line 0 falls through into the line 1 initialisation.
          currentLine++;
        case 1:
          instance.removeCurrentPath();
          // The tour always starts at city 0, and the other cities are open in index order.
          currentPath = new Path(instance.getAlgorithmVertex(0), instance);
          instance.getAlgorithmVertex(0).setAlgorithmState(68);
          openVertices = new ArrayList();
          for (int i = 1; i < instance.getVertexCount(); i++) {
            openVertices.add(instance.getAlgorithmVertex(i));
          }
          oldVariantValue = variantValue;
          // With 5 cities and a path of 1, variant is 4 and invariant is 1; the two always sum to
          // n.
          variantValue = instance.getVertexCount() - currentPath.size();
          invariantValue = currentPath.size();
          // Let to see the last line
          setCurrentLine(currentLine + 1);
          break;
        case 2:
          if (openVertices.isEmpty()) {
            // Algorithm finished
            currentLine = 7;
            stepFinished = false;
            doneWhile = true;
            if (nextVertex != null) {
              nextVertex.removeAlgorithmState(4);
            }
          }
          else {
            currentLine = 5;
          }
          setCurrentLine(currentLine);
          break;
        case 3:
        case 4:
          // No case for those
          break;
        case 5: {
          // Strict < keeps the first of equally near cities, which is the lowest index, since
          // openVertices stays in index order.
          double min = Double.MAX_VALUE;
          double dist;
          nextVertex = null;
          AlgorithmVertex vertex;
          Iterator it = openVertices.iterator();
          while (it.hasNext()) {
            vertex = (AlgorithmVertex) it.next();
            dist = instance.getVertexDistance(currentPath.getLast(), vertex);
            if (dist < min) {
              min = dist;
              nextVertex = vertex;
            }
          }
          // Mark the nearest vertex
          nextVertex.setAlgorithmState(2);
          setCurrentLine(currentLine + 1);
          break;
        }
        case 6: {
          // State 4 moves from the old end to the appended city, so only the current end carries
          // it.
          currentPath.getLast().removeAlgorithmState(4);
          currentPath.append(nextVertex);
          // The whole path is passed each time, not just the new edge.
          instance.addPath(Path.pathToArray(currentPath));
          nextVertex.removeAlgorithmState(2);
          nextVertex.setAlgorithmState(4);
          openVertices.remove(nextVertex);
          setCurrentLine(currentLine + 1);
          stepFinished = false;
          break;
        }
        case 7:
          // Another iteration: the variant drops by one because one city left the open list.
          if (doneWhile == false) {
            currentLine = 2;
            oldVariantValue = variantValue;
            variantValue--;
            invariantValue = currentPath.size();
            setCurrentLine(currentLine);
          }
          else {
            // Closes the tour by returning to the start, giving an array of n+1 entries.
            currentPath.append(currentPath.getFirst());
            instance.setCurrentPath(Path.pathToArray(currentPath));
            cleanUp();
          }
          break;
        default:
          cleanUp();
    }
  }

  /**
   * Runs the whole algorithm.
   *
   * @throws InterpreterException Thrown in the case of an error in excecuting the commands
   */
  public void finish()
      throws InterpreterException {
    // Same precondition as getReady, checked before any state changes.
    if (instance.getVertexCount() < 3) {
      throw new RuntimeException(Configuration.getInstance()
                                 .getString("language/$language/problem/etsp/gui/precondition"));

    }

    cancel = false;
    instance.removeCurrentPath();
    // Mark all as not considered
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getAlgorithmVertex(i).resetState();
    }
    notifyListeners();
    currentPath = new Path(instance.getAlgorithmVertex(0), instance);
    openVertices = new ArrayList();
    for (int i = 1; i < instance.getVertexCount(); i++) {
      openVertices.add(instance.getAlgorithmVertex(i));
    }

    double min;
    double dist;
    AlgorithmVertex min_index, vertex;
    while (!openVertices.isEmpty()) {
      min = Double.MAX_VALUE;
      min_index = null;
      Iterator it = openVertices.iterator();
      while (it.hasNext()) {
        vertex = (AlgorithmVertex) it.next();
        dist = instance.getVertexDistance(currentPath.getLast(), vertex);
        // Same scan as case 5; ties keep the first open city.
        if (dist < min) {
          min = dist;
          min_index = vertex;
        }
      }
      currentPath.append(min_index);
      openVertices.remove(min_index);

      // cancel is checked once per appended city. On cancel the partial path is still closed and
      // shown below.
      if (cancel) {
        System.out.println("cancelled");
        break;
      }
      else {
        // Gives another thread, such as one calling stopFinishing, a chance to set cancel.
        Thread.yield();
      }
    }
    currentPath.append(currentPath.getFirst());
    instance.setCurrentPath(Path.pathToArray(currentPath));
    executionFinished = true;
  }

  /**
   * Clean up and set back all algorithm relevant data structures to start the algorithm again.
   *
   * @throws InterpreterException Thrown in the case of an error in excecuting the commands
   */
  public void getReady()
      throws InterpreterException {
    cancel = false;
    executionFinished = false;
    stepFinished = true;
    currentLine = -1;
    variantValue = -1;
    oldVariantValue = -1;
    invariantValue = -1;
    // doneWhile false makes case 7 loop until case 2 finds the open list empty.
    doneWhile = false;

    instance.removeCurrentPath();
    // check for a valid size
    if (instance.getVertexCount() < 3) {
      throw new RuntimeException(Configuration.getInstance()
                                 .getString("language/$language/problem/etsp/gui/precondition"));

    }
    // Line 1, so the first step initialises the path.
    setCurrentLine(1);
    notifyListeners(1);
  }

  /**
   * Adds information to the pseudocode. In this case, invariant value in line 3 and variant value
   * in line 4.
   */
  public String getSpecialLine(String lineText, int lineIndex) {
    String line = lineText;
    // Line 3 text must contain "<value>", whose 7 characters are skipped by pos + 7; without it
    // indexOf gives -1 and substring throws. "n <value>done" with invariant 2 becomes "n = 2
    // done".
    if (lineIndex == 3) {
      int pos = lineText.indexOf("<value>");
      line = lineText.substring(0, pos);
      if (invariantValue >= 0) {
        line += "= " + invariantValue + " "
            + lineText.substring(pos + 7);
      }
      else {
        line += lineText.substring(pos + 7);
      }
    }
    else if (lineIndex == 4 && variantValue >= 0) {
      line += "<c> = " + variantValue;
      if (oldVariantValue >= 0) {
        line += " | old value: " + oldVariantValue;
      }
      line += "</c>";
    }
    return line;
  }

  /**
   * This algorithm has the special requirement of regarding all calls automatically to be correct.
   *
   * @return Boolean true, because the algorithm shows correctness comments at all times.
   */
  public boolean hasCorrectnessComments() {
    return true;
  }

  /**
   * Stops the complete execution of finish after the current step has been finished.
   */
  public void stopFinishing()
      throws InterpreterException {
    // Management for resetting the representation to its initial state
    instance.removeCurrentPath();
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getAlgorithmVertex(i).resetState();
    }
    cancel = true;
  }

  /**
   * Stops the complete execution and resets the algorithm to its initial state.
   */
  public void stopped()
      throws InterpreterException {
    variantValue = -1;
    oldVariantValue = -1;
    invariantValue = -1;
    // Marks the run finished and shows the partial path, if one was started.
    executionFinished = true;
    stepFinished = true;
    setCurrentLine(-1);
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getAlgorithmVertex(i).resetState();
    }
    if (currentPath != null) {
      instance.setCurrentPath(Path.pathToArray(currentPath));
    }
    notifyListeners();
  }

}

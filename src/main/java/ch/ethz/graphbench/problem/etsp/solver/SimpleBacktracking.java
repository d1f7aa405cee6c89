package ch.ethz.graphbench.problem.etsp.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.etsp.util.Path;

import java.util.ArrayList;

/**
 * This is a backtracking version of the eTSP algorithm
 */
public class SimpleBacktracking extends AbstractAlgorithm implements 
                                                        StepperInterface {
  /**
   * Volatile so that a cancel set from another thread is seen by the running loop in backtrack.
   */
  protected volatile boolean cancel;

  //A reference to the actual problem instance
  protected ETSPInstance instance;

  //Control structures and variables for the exact algorithm
  protected Path currentPath;
  protected OneTreeRelaxation otr;

  protected boolean endWhile;
  protected double variantValue;
  protected double oldVariantValue;
  protected AlgorithmVertex currentVertex;

  public SimpleBacktracking(ETSPInstance problemInstance) {
    instance = problemInstance;
    listeners = new ArrayList<>();
    currentLine = -1;

    currentPath = new Path(problemInstance);
    setDescription(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/backtracking/description"));
    setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/backtracking/title"),
                                               Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/backtracking/pseudocode")));
    variantValue = -1.0;
    oldVariantValue = -1.0;
  }

  //Exhaustive backtracking over all tours starting at vertex 0
  protected void backtrack() {
    //Store all distances
    double[][] distances = new double[instance.getVertexCount()][instance.getVertexCount()];

    // Precomputes all pairwise distances so the search reads an array instead of querying the
    // instance.
    for (int i = 0; i < distances.length; i++) {
      AlgorithmVertex v1 = instance.getAlgorithmVertex(i);
      for (int j = 0; j < distances.length; j++) {
        AlgorithmVertex v2 = instance.getAlgorithmVertex(j);
        distances[i][j] = instance.getVertexDistance(v1, v2);
      }
    }

    //The vertex that was removed last at the current position (must not be taken again there)
    int currentVertex = -1;

    // tour holds n vertices and bestTour holds n+1, so that bestTour can repeat its start vertex
    // at the end.
    int[] tour = new int[instance.getVertexCount()];
    int[] bestTour = new int[instance.getVertexCount()+1];
    //A field indicating which vertex has already been used
    boolean[] taken = new boolean[instance.getVertexCount()];
    //A list where I store for every vertex the "next" after which I still have to branch
    int[] startPositions = new int[instance.getVertexCount()];

    double bestTourLength = 0;
    double currentLength = 0;

    bestTour[0] = 0;
    tour[0] = 0;
    taken[0] = true;

    //Create a default tour in order tour[0], .. tour[n-1]. This defines an initial upper border
    for (int i = 1; i < tour.length; i++) {
      // The identity order 0,1,...,n-1 is the first full tour, and its length is the first bound
      // to beat.
      tour[i] = i;
      bestTour[i] = i;
      currentLength += distances[tour[i-1]][tour[i]];
      taken[i] = true;
      startPositions[i] = i;
    }

    //Close the loop
    bestTourLength = currentLength + distances[tour[tour.length-1]][tour[0]];

    // Starts one past the last position with fill false, so the first pass steps back from a
    // complete tour. Vertex 0 stays fixed at position 0 and the search ends once currentPosition
    // falls to 0.
    int currentPosition = tour.length;
    cancel = false;
    boolean fill = false;

    while (currentPosition >= 1 && !cancel) {
      //Fill the position with something that still has not been used
      if (fill) {
        fill = false;
        // Scans from the index last placed at this position and skips currentVertex, the vertex
        // just removed there, so each position moves on to a larger unused index. For example,
        // after removing vertex 2 at position 1 with n=4, the scan skips 2 and tries 3.
        for (int i = startPositions[currentPosition]; i < taken.length; i++) {
          //Do not allow to take the same as at the origin
          if (!taken[i] && currentVertex != i) {
            tour[currentPosition] = i;
            startPositions[currentPosition] = i;
            taken[i] = true;
            // Adds the edge from the previous position to the new vertex, so currentLength always
            // covers the open path tour[0..currentPosition-1].
            if (currentPosition > 0) currentLength += distances[tour[currentPosition-1]][tour[currentPosition]];
            currentPosition++;

            //Force the end of the loop
            i = taken.length;
            fill = true;
          }
        }
        // The exclusion applies only to the first fill attempt after a step back.
        currentVertex = -1;

        //Correction - if "full"
        if (currentPosition == tour.length) {
          //Fill "backwards"
          fill = false;
          //Close the loop
          currentLength += distances[tour[tour.length-1]][tour[0]];

          if (currentLength < bestTourLength) {
            bestTourLength = currentLength;
            //Copy tour
            for (int i = 0; i < tour.length; i++) {
              bestTour[i] = tour[i];
            }
          }
          // The closing edge is taken out again so that currentLength stays the open path length
          // while the search steps back.
          currentLength -= distances[tour[tour.length-1]][tour[0]];
        }
      } else {
        //Step back and take the next variant in the vertex before the current
        currentPosition--;

        //Correct values
        if (currentPosition > 0) {
          // The removed vertex is excluded from the next fill at this position, and the next
          // position restarts its scan from index 0.
          currentVertex = tour[currentPosition];
          currentLength -= distances[tour[currentPosition-1]][tour[currentPosition]];
          taken[tour[currentPosition]] = false;

          //When backtracking, reset values
          if (currentPosition < startPositions.length-1) startPositions[currentPosition+1] = 0;
        }
        fill = true;
      }
    }

    // The copied tour is closed by repeating vertex 0; a cancelled run does not replace the
    // instance's path.
    bestTour[bestTour.length-1] = bestTour[0];
    if (!cancel) instance.setCurrentPath(bestTour);
  }

  /**
   * Returns number! as a double, or 1 for any number up to 1. For example, 4 gives 24.
   */
  protected double calculateFac(int number) {
    double returnValue = 1.0;

    if (number <= 1) return 1.0;
    for (int i = 2; i <= number; i++) {
      returnValue *= i;
    }

    return returnValue;
  }

  /**
   * Returns 2 * sum over k = 1..n of n!/(n-k)! + 1. For n=2 the terms are 2/1 and 2/1, so the
   * result is 2*4+1 = 9.
   */
  protected double calculateSum(int n) {
    double returnValue = 0;

    for (int k = 1; k <= n; k++) {
      returnValue += calculateFac(n) / calculateFac(n-k);
    }

    return 2*returnValue + 1;
  }

  /**
   * Shows the instance's optimal tour, hides the counter and ends the stepper run.
   */
  protected void cleanUp() {
    instance.setCurrentPath(instance.getOptimalTour());
    variantValue = -1.0;
    oldVariantValue = -1.0;
    setCurrentLine(-1);
    stepFinished = true;
    executionFinished = true;
    if (currentVertex != null) currentVertex.removeAlgorithmState(2);
    notifyListeners();
  }

  public void executeStep() throws InterpreterException {
    stepFinished = true;
    switch (currentLine) {
      case 0:
        currentVertex = instance.getAlgorithmVertex(0);
        currentVertex.setAlgorithmState(2);
        setCurrentLine(currentLine+1);
        break;
      case 1:
        // The path restarts with vertex 0 alone, and the counter starts at calculateSum(n-1).
        currentPath = new Path(instance.getAlgorithmVertex(0), instance);
        instance.getAlgorithmVertex(0).setAlgorithmState(64);
        instance.getAlgorithmVertex(0).removeAlgorithmState(2);
        oldVariantValue = variantValue;
        variantValue = calculateSum(instance.getVertexCount()-1);
        setCurrentLine(currentLine+1);
        break;
      case 2:
        if (currentPath.size() == 0) {
          currentLine = 13;
          stepFinished = false;
          endWhile = true;
        } else {
          currentLine = 4;
        }
        setCurrentLine(currentLine);
        break;
      case 3: break;
      case 4:
        int index;
        if (currentVertex == null) {
          index = 0;
        } else {
          index = currentVertex.getIndex()+1;
          currentVertex.removeAlgorithmState(2);
        }
        currentVertex = null;
        // Picks the first vertex not yet in the path whose index is above the previous candidate's
        // index, or null if there is none.
        for (int i = index; i < instance.getVertexCount(); i++) {
          if (!currentPath.contains(instance.getAlgorithmVertex(i))) {
            currentVertex = instance.getAlgorithmVertex(i);
            currentVertex.setAlgorithmState(2);
            i = instance.getVertexCount();
          }
        }
        setCurrentLine(currentLine+1);
        break;
      case 5:
        if (currentPath.size() < instance.getVertexCount()) {
          currentLine = 8;
        } else {
          currentLine++;
        }
        setCurrentLine(currentLine);
        break;
      case 6:
        currentPath.append(currentPath.getFirst());
        instance.setCurrentPath(Path.pathToArray(currentPath));
        setCurrentLine(currentLine+1);
        break;
      case 7:
        currentVertex = currentPath.getLast();
        currentPath.removeLast();
        instance.setCurrentPath(Path.pathToArray(currentPath));
        currentVertex.setAlgorithmState(2);
        currentLine = 12;
        stepFinished = false;
        setCurrentLine(currentLine);
        break;
      case 8:
        setCurrentLine(currentLine);
        if (currentVertex == null) {
          currentLine = 10;
          stepFinished = false;
        } else {
          currentLine++;
        }
        setCurrentLine(currentLine);
        break;
      case 9:
        currentPath.append(currentVertex);
        instance.setCurrentPath(Path.pathToArray(currentPath));
        currentVertex.removeAlgorithmState(2);
        currentVertex = null;
        currentLine = 12;
        stepFinished = false;
        setCurrentLine(currentLine);
        break;
      case 10:
        setCurrentLine(currentLine+1);
        break;
      case 11:
        if (currentVertex != null) currentVertex.removeAlgorithmState(2);
        currentVertex = currentPath.getLast();
        currentPath.removeLast();
        if (currentPath.size() == 0) {
          instance.removeCurrentPath();
        } else {
          // A path of one vertex has no edge to draw, so the path display is removed and only the
          // start vertex is marked.
          if (currentPath.size() == 1) {
        	  instance.removeCurrentPath();
            currentPath.getFirst().setAlgorithmState(64);
          } else {
        	  instance.setCurrentPath(Path.pathToArray(currentPath));
          }
        }
        currentVertex.setAlgorithmState(2);
        stepFinished = false;
        setCurrentLine(currentLine+1);
        break;
      case 12:
        stepFinished = false;
        setCurrentLine(currentLine+1);
        break;
      case 13:
        if (!endWhile) {
          currentLine = 2;
          oldVariantValue = variantValue;
          variantValue--;
          setCurrentLine(currentLine);
        } else {
          cleanUp();
        }
        break;
      default:
        cleanUp();
    }
  }

  public void finish() throws InterpreterException {
    // Needs at least three vertices before either solver runs.
    if (instance.getVertexCount() < 3) throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/etsp/gui/precondition"));
    switch (instance.getProblemType()) {
      case 0:
        //Use One-Tree-Relaxation from Held and Karp.
        otr = new OneTreeRelaxation(instance);
        otr.showOptimalTour();
        break;
      default:
        try {
          backtrack();
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
  }

  public void getReady() throws InterpreterException {
    cancel = false;
    executionFinished = false;
    stepFinished = true;

    endWhile = false;

    currentLine = -1;
    variantValue = -1.0;
    oldVariantValue = -1.0;

    instance.resetGraph();
    notifyListeners(1);

    //Check whether at least three points are set
    if (instance.getVertexCount() < 3) throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/etsp/gui/precondition"));
    setCurrentLine(0);
  }

  public String getSpecialLine(String line, int lineIndex) {
    String returnValue = line;

    if (lineIndex == 3 && variantValue >= 0) {
      String stringValue = String.valueOf(variantValue);

      if (stringValue.indexOf("E") == -1) {
        returnValue += "<c> = " + stringValue.substring(0, stringValue.length()-2);
      } else {
        returnValue += "<c> = " + stringValue;
      }

      if (oldVariantValue >= 0) {
        stringValue = String.valueOf(oldVariantValue);

        if (stringValue.indexOf("E") == -1) {
          returnValue += " | old value: " + stringValue.substring(0, stringValue.length()-2);
        } else {
          returnValue += " | old value: " + stringValue;
        }
      }
      returnValue += "</c>";
    }

    return returnValue;
  }

  public boolean hasCorrectnessComments() {
    return true;
  }

  /**
   * Cancels the one-tree solver as well, in case it is running.
   */
  public void stopFinishing() throws InterpreterException {
    if (otr != null) otr.cancel = true;
    cancel = true;
    executionFinished = true;
  }

  /**
   * Clears the counter, the path and every vertex state after the run is stopped.
   */
  public void stopped() throws InterpreterException {
    variantValue = -1.0;
    oldVariantValue = -1.0;
    setCurrentLine(-1);

    instance.removeCurrentPath();
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getAlgorithmVertex(i).resetState();
    }
    notifyListeners();
  }
}

package ch.ethz.graphbench.problem.etsp.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;

import java.util.ArrayList;

/**
 * This class implements a solver for eTSP, using the 2-optimization
 */
public class TwoOptimization extends AbstractAlgorithm implements 
                                                          StepperInterface {
  /**
   * Endpoints of the two edges chosen for a swap: a1-a2 at tour positions i and i+1, and b1-b2 at
   * positions j and j+1.
   */
  protected AlgorithmVertex a1, a2, b1, b2;
  protected int i, j;
  /**
   * True while no improving pair has been found in the current scan.
   */
  protected boolean doneWhile;

  //Needed to enable composite steps
  protected int compositeStep = 0;

  protected ETSPInstance instance;
  protected volatile boolean cancel;

  protected int[] oldTour;

  public TwoOptimization(ETSPInstance problemInstance) {
    instance = problemInstance;
    listeners = new ArrayList<>();
    setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/twooptimization/title"),
                                               Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/twooptimization/pseudocode")));
    setDescription(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/twooptimization/description"));
    currentLine = -1;
  }

  /**
   * The tour is read before resetGraph and set again afterwards, so it is kept across the reset.
   */
  protected void cleanUp() {
    oldTour = instance.getCurrentTour();
    instance.resetGraph();
    instance.setCurrentPath(oldTour);
    setCurrentLine(-1);
    stepFinished();
    executionFinished = true;
  }

  protected double dist(AlgorithmVertex v1, AlgorithmVertex v2) {
    return instance.getVertexDistance(v1, v2);
  }

  public void executeStep() throws InterpreterException {
    stepFinished = true;
    switch (currentLine) {
      case 0:
        doneWhile = true;
        oldTour = instance.getCurrentTour();
        // Both loops stop once doneWhile turns false.
        for (i = 0; (i < oldTour.length - 3) && doneWhile; i++) {
          a1 = instance.getAlgorithmVertex(oldTour[i]);
          a2 = instance.getAlgorithmVertex(oldTour[i+1]);
          for (j = i+2; j < oldTour.length-1 && doneWhile; j++) {
            b1 = instance.getAlgorithmVertex(oldTour[j]);
            b2 = instance.getAlgorithmVertex(oldTour[j+1]);
            // Replacing edges a1-a2 and b1-b2 with a1-b1 and a2-b2 makes the tour shorter.
            if (dist(a1, a2) + dist(b1, b2) > dist(a1, b1) + dist(a2, b2)) {
              ((HamiltonEdge)instance.getEdge(a1, a2)).setAlgorithmState(2);
              ((HamiltonEdge)instance.getEdge(b1, b2)).setAlgorithmState(2);
              doneWhile = false;
              j--;
              i--;
            }
          }
        }
        compositeStep = 0;
        if (doneWhile) {
          currentLine = 2;
          stepFinished = false;
        } else {
          currentLine = 1;
        }
        setCurrentLine(currentLine);

        break;
      case 1:
        switch (compositeStep) {
          case 0:
            if (instance.getProblemType() == 0) {
              // For problem type 0, the new edges a1-b1 and a2-b2 are added to the graph before
              // they are marked.
              instance.addEdge(instance.createEdge(a1, b1));
              instance.addEdge(instance.createEdge(a2, b2));
            }
            ((HamiltonEdge)instance.getEdge(a1, b1)).setAlgorithmState(2);
            ((HamiltonEdge)instance.getEdge(a2, b2)).setAlgorithmState(2);
            ((HamiltonEdge)instance.getEdge(a1, a2)).removeAlgorithmState(2);
            ((HamiltonEdge)instance.getEdge(b1, b2)).removeAlgorithmState(2);
            compositeStep++;
            stepFinished = false;
            break;
          default:
            compositeStep = 0;

            // Keeps positions 0..i, reverses i+1..j and keeps the rest. For example, [0,1,2,3,4,0]
            // with i=0 and j=2 becomes [0,2,1,3,4,0].
            int[] newTour = new int[oldTour.length];
            for (int a = 0; a <= i; a++) newTour[a] = oldTour[a];
            for (int a = 0; a < j-i; a++) newTour[a+i+1] = oldTour[j-a];
            for (int a = j+1; a < oldTour.length; a++) newTour[a] = oldTour[a];

            instance.setCurrentPath(newTour);

            setCurrentLine(currentLine+1);
            stepFinished = false;
            break;
        }
        break;
      case 2:
        if (!doneWhile) {
          ((HamiltonEdge)instance.getEdge(a1, b1)).removeAlgorithmState(2);
          ((HamiltonEdge)instance.getEdge(a2, b2)).removeAlgorithmState(2);
          currentLine = 0;
          setCurrentLine(currentLine);
          break;
        }
      default:
        cleanUp();
    }
  }

  public void finish() throws InterpreterException {
    if (instance.getVertexCount() < 3) throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/etsp/gui/precondition"));
    if (instance.getCurrentTour() == null) throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/etsp/gui/precondition2"));

    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getAlgorithmVertex(i).resetState();
    }
    notifyListeners();

    boolean restart = true;
    int a;
    AlgorithmVertex A1, A2, B1, B2;

    int[] temp;
    int[] tour;

    // After each improving swap, the scan starts again from the new tour, until a full scan finds
    // no pair or the run is cancelled.
    while (restart) {
      restart = false;
      tour = instance.getCurrentTour();
      if (tour == null) return;

      for (int i = 0; (i < tour.length - 3) && !restart; i++) {
        A1 = instance.getAlgorithmVertex(tour[i]);
        A2 = instance.getAlgorithmVertex(tour[i+1]);
        for (int j = i+2; j < tour.length-1 && !restart; j++) {
          // Skips the pair made of the array's first and last edge.
          if (i != 0 || j != tour.length - 2) {
            B1 = instance.getAlgorithmVertex(tour[j]);
            B2 = instance.getAlgorithmVertex(tour[j+1]);

            if (dist(A1, A2) + dist(B1, B2) > dist(A1, B1) + dist(A2, B2)) {
              temp = new int[tour.length];
              for (a = 0; a <= i; a++) temp[a] = tour[a];
              for (a = 0; a < j - i; a++) temp[a+i+1] = tour[j-a];
              for (a = j+1; a < tour.length; a++) temp[a] = tour[a];
              instance.setCurrentPath(temp);
              restart = true;
            }
          }
        }
        // Cancellation is checked after each value of i.
        if (cancel) {
          restart = false;
          break;
        }
        Thread.yield();
      }
    }
    executionFinished = true;
  }

  public void getReady() throws InterpreterException {
    cancel = false;
    executionFinished = false;
    stepFinished = true;
    currentLine = -1;
    executionFinished = false;
    notifyListeners(1);

    //Check whether at least three points are set and a tour exists
    if (instance.getVertexCount() < 3) throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/etsp/gui/precondition"));
    // 2-opt only improves an existing tour, so running without one is refused.
    if (instance.getCurrentTour() == null) throw new RuntimeException(Configuration.getInstance().getString("language/$language/problem/etsp/gui/precondition2"));
    setCurrentLine(0);
  }

  protected void stepFinished() {
    stepFinished = true;
  }

  public void stopFinishing() throws InterpreterException {
    instance.removeCurrentPath();
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getAlgorithmVertex(i).resetState();
    }
    cancel = true;
    executionFinished = true;
  }

  public void stopped() throws InterpreterException {
    setCurrentLine(-1);
    // Removes the swap marks from every edge.
    for (int i = 0; i < instance.getEdgeCount(); i++) {
      ((HamiltonEdge)instance.getEdge(i)).removeAlgorithmState(2);
    }
    notifyListeners();
  }
}

/*
 * Colors a graph by local search: it starts from a random coloring, then tries to recolor one
 * endpoint of a randomly chosen conflicting edge. The chosen color is whichever leaves the fewest
 * invalid edges in the whole instance. The search runs in one of two ways. executeStep runs one
 * pseudocode line per call, with currentLine as the program counter and algorithm state 2
 * highlighting the edge and vertex in hand. finish runs the whole search in one go, and
 * stopFinishing can interrupt it through the volatile cancel flag. getReady must run before
 * stepping, because it moves currentLine from -1 to 0; stopped and cleanUp remove the highlights
 * again.
 */
package ch.ethz.graphbench.problem.colorability.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.problem.colorability.ColorabilityEdge;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;

import java.util.ArrayList;

public class EdgeOptimization extends AbstractAlgorithm implements StepperInterface {


  /**
   * Set by stopFinishing, possibly from another thread, and polled once per pass of the loop in
   * finish.
   */
  protected volatile boolean cancel;
  protected ArrayList conflictEdges;
  protected ColorabilityEdge currentEdge;
  protected boolean doneWhile;
  protected ColorabilityInstance instance;



  /**************************************************************************
   * Constructor. Expects the colorability instance this solver belongs to.
   *************************************************************************/
  public EdgeOptimization(ColorabilityInstance instance) {
    this.instance = instance;

    listeners = new ArrayList();

    setPseudoCodeProgram(new PseudoCodeProgram(
        Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/edgeoptimization/title"),
        Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/edgeoptimization/pseudocode")));
    setDescription(Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/edgeoptimization/description"));

    // -1 means no line is active; getReady sets it to 0.
    currentLine = -1;
  }


  /**
   * Ends a stepped run: reports a coloring with the instance's color count, drops every edge and
   * vertex highlight and marks execution finished.
   */
  protected void cleanUp() {
    Browser.getInstance().setStatusText(
        Configuration.getInstance().getFormatString(
            "language/$language/problem/colorability/gui/coloringfound",
            new String[] {instance.getNumberColors() + ""}),
            "",
            1000);
    for (int i = 0; i < instance.getEdgeCount(); i++) {
      instance.getColorabilityEdge(i).removeAlgorithmState(2);
    }
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getColorabilityVertex(i).removeAlgorithmState(2);
    }
    setCurrentLine(-1);
    executionFinished = true;
  }

  /**************************************************************************
   * Let's start with a random coloring first.
   *************************************************************************/
  protected void createRandomColoring() {
    for (int i = 0; i < instance.getVertexCount(); i++) {
      ColorabilityVertex vertex = instance.getColorabilityVertex(i);
      // Uniform index from 0 to numberColors-1; with zero colors the product is 0, so every vertex
      // gets index 0.
      int color = (int) (Math.random() * instance.getNumberColors());
      vertex.setColor(color);
    }

  }

  @Override
  public void endCompositeStep() throws InterpreterException {

    }



  @Override
  public void executeStep() throws InterpreterException {
    stepFinished = true;
    ColorabilityEdge edge;
    int leastConflict, bestColor;

    // An empty instance finishes at once, whatever line is current.
    if (instance.getVertexCount() == 0) {
      executionFinished = true;
      return;
    }


    switch (currentLine) {
    case (0):
      createRandomColoring();
      conflictEdges = new ArrayList();
      for (int i = 0; i < instance.getEdgeCount(); i++) {
        edge = instance.getColorabilityEdge(i);
        if (!edge.isValid()) {
          conflictEdges.add(edge);
        }
      }
      doneWhile = false;
      setCurrentLine(currentLine + 1);
      break;

    case(1):

      if (conflictEdges.isEmpty()) {
        doneWhile = true;
        stepFinished = false;
        setCurrentLine(6);
      } else {
        setCurrentLine(currentLine + 1);
      }
      break;

    case(2):
      currentEdge = (ColorabilityEdge) conflictEdges.get((int) (Math.random() * conflictEdges.size()));
      currentEdge.setAlgorithmState(2);
      setCurrentLine(currentLine + 1);
      break;
    case(3):
      ColorabilityVertex startVertex = (ColorabilityVertex) currentEdge.getStartVertex();
      startVertex.setAlgorithmState(2);
      int currentConflict;
      bestColor = startVertex.getColorIndex();
      // Starting the bar at the present count means only a strictly better color is taken;
      // otherwise bestColor keeps the original. Example: 3 conflicts and trial counts 3, 2, 2 for
      // colors 0 to 2 select color 1, since the later tie does not replace it.
      leastConflict = conflictEdges.size();
      // Each trial recolors the vertex and counts invalid edges over the whole graph, so one line
      // costs colors times edges isValid calls.
      for (int i = 0; i < instance.getNumberColors(); i++) {
        currentConflict = 0;
        startVertex.setColor(i);
        for (int j = 0; j < instance.getEdgeCount(); j++) {
          ColorabilityEdge tempEdge = instance.getColorabilityEdge(j);
          if (!tempEdge.isValid()) {
            currentConflict++;
          }
        }
        if (currentConflict < leastConflict) {
          leastConflict = currentConflict;
          bestColor = i;
        }
      }

      // The loop leaves the last trial color on the vertex, so the chosen one must be set back.
      startVertex.setColor(bestColor);
      if (leastConflict < conflictEdges.size()) {
        currentLine = 5;
        stepFinished = false;
      } else {
        currentLine++;
      }
      setCurrentLine(currentLine);
      break;
    case(4):
      ColorabilityVertex endVertex = (ColorabilityVertex) currentEdge.getEndVertex();

      // Moves the vertex highlight from the start vertex to the end vertex.
      for (int i = 0; i < instance.getVertexCount(); i++) {
        instance.getColorabilityVertex(i).removeAlgorithmState(2);
      }

      endVertex.setAlgorithmState(2);

      bestColor = endVertex.getColorIndex();
      leastConflict = conflictEdges.size();
      for (int i = 0; i < instance.getNumberColors(); i++) {
        currentConflict = 0;
        endVertex.setColor(i);
        instance.vertexColorChanged();
        for (int j = 0; j < instance.getEdgeCount(); j++) {
          ColorabilityEdge tempEdge = instance.getColorabilityEdge(j);
          if (!tempEdge.isValid()) {
            currentConflict++;
          }
        }
        if (currentConflict < leastConflict) {
          leastConflict = currentConflict;
          bestColor = i;
        }
      }

      endVertex.setColor(bestColor);

      setCurrentLine(currentLine + 1);
      stepFinished = false;
      break;
    case(5):

      stepFinished = false;
      setCurrentLine(currentLine + 1);
      break;
    case(6):
      if (!doneWhile) {
        for (int i = 0; i < instance.getEdgeCount(); i++) {
          instance.getColorabilityEdge(i).removeAlgorithmState(2);
        }
        for (int i = 0; i < instance.getVertexCount(); i++) {
          instance.getColorabilityVertex(i).removeAlgorithmState(2);
        }
        conflictEdges.clear();
        for (int i = 0; i < instance.getEdgeCount(); i++) {
          edge = instance.getColorabilityEdge(i);
          if (!edge.isValid()) {
            conflictEdges.add(edge);
          }
        }
        currentLine = 1;
        setCurrentLine(currentLine);
      } else {
        cleanUp();

      }
      break;
    // Reached for currentLine -1 or any value past 6.
    default:
      cleanUp();
    }

  }


  /**
   * Runs the whole search without stepping. openEdges holds the conflicting edges not yet tried
   * since the last improvement, and each pass removes one at random. A pass tries the start
   * vertex, and the end vertex only if that did not help. Any improvement rebuilds both lists, so
   * the loop ends when no conflicts remain or every conflicting edge was tried without gain.
   */
  @Override
  public void finish() throws InterpreterException {
    if (instance.getVertexCount() == 0) {
      executionFinished = true;
      return;
    }
    else
    createRandomColoring();
    conflictEdges = new ArrayList();
    ArrayList openEdges = new ArrayList();
    ColorabilityEdge edge;
    int leastConflict, bestColor;
    for (int i = 0; i < instance.getEdgeCount(); i++) {
      edge = instance.getColorabilityEdge(i);
      if (!edge.isValid()) {
        conflictEdges.add(edge);
        openEdges.add(edge);
      }
    }
    // Each rebuild follows a recolor whose trial count was below the old list size, and between
    // rebuilds openEdges only shrinks.
    while (!openEdges.isEmpty()) {

      currentEdge = (ColorabilityEdge) openEdges.remove((int) (Math.random() * openEdges.size()));
      ColorabilityVertex startVertex = (ColorabilityVertex) currentEdge.getStartVertex();
      int currentConflict;
      bestColor = startVertex.getColorIndex();
      leastConflict = conflictEdges.size();
      for (int i = 0; i < instance.getNumberColors(); i++) {
        currentConflict = 0;
        startVertex.setColor(i);
        for (int j = 0; j < instance.getEdgeCount(); j++) {
          ColorabilityEdge tempEdge = instance.getColorabilityEdge(j);
          if (!tempEdge.isValid()) {
            currentConflict++;
          }
        }
        if (currentConflict < leastConflict) {
          leastConflict = currentConflict;
          bestColor = i;
        }
      }

      startVertex.setColor(bestColor);
      if (leastConflict < conflictEdges.size()) {
        conflictEdges.clear();
        openEdges.clear();
        for (int i = 0; i < instance.getEdgeCount(); i++) {
          ColorabilityEdge anyEdge = instance.getColorabilityEdge(i);
          if (!anyEdge.isValid()) {
            conflictEdges.add(anyEdge);
            openEdges.add(anyEdge);
          }
        }
      } else {

        ColorabilityVertex endVertex = (ColorabilityVertex) currentEdge.getEndVertex();
        bestColor = endVertex.getColorIndex();
        leastConflict = conflictEdges.size();
        for (int i = 0; i < instance.getNumberColors(); i++) {
          currentConflict = 0;
          endVertex.setColor(i);
          for (int j = 0; j < instance.getEdgeCount(); j++) {
            ColorabilityEdge tempEdge = instance.getColorabilityEdge(j);
            if (!tempEdge.isValid()) {
              currentConflict++;
            }
          }
          if (currentConflict < leastConflict) {
            leastConflict = currentConflict;
            bestColor = i;
          }
        }
        endVertex.setColor(bestColor);
        if (leastConflict < conflictEdges.size()) {
          conflictEdges.clear();
          openEdges.clear();
          for (int i = 0; i < instance.getEdgeCount(); i++) {
            ColorabilityEdge anyEdge = instance.getColorabilityEdge(i);
            if (!anyEdge.isValid()) {
              conflictEdges.add(anyEdge);
              openEdges.add(anyEdge);
            }
          }
        }
      }
      // Checked after every pass; a cancelled run leaves the current coloring in place and sets no
      // status text.
      if (cancel) {
        executionFinished = true;
        setCurrentLine(-1);
        notifyListeners();
        return;
      }

      Thread.yield();
    }
    // The success message is set first and replaced below as soon as any vertex reports isValid()
    // false.
    Browser.getInstance().setStatusText(
        Configuration.getInstance().getFormatString(
            "language/$language/problem/colorability/gui/coloringfound",
            new String[] {instance.getNumberColors() + ""}),
            "",
            Browser.DEFAULT_STANDING_TIME);
    for (int i = 0; i < instance.getVertexCount(); i++) {
      ColorabilityVertex vertex = instance.getColorabilityVertex(i);
      if (!vertex.isValid()) {
        Browser.getInstance().setStatusText(Configuration.getInstance().getString(
            "language/$language/problem/colorability/gui/nocoloringfound"),
            "",
            Browser.DEFAULT_STANDING_TIME);
        break;
      }
    }

    notifyListeners();
    setCurrentLine(-1);
    executionFinished = true;

  }


  /**
   * Resets the flags for a new run; with no vertices, currentLine stays -1.
   */
  public void getReady() throws InterpreterException {
    cancel = false;
    executionFinished = false;
    stepFinished = true;
    currentLine = -1;
    if (instance.getVertexCount() == 0) {

    } else {
      currentLine = 0;
      setCurrentLine(currentLine);
    }
    notifyListeners(1);
  }


  /**
   * Only raises the flag; finish notices it at the end of its current pass.
   */
  public void stopFinishing() throws InterpreterException {
    cancel = true;
  }

  /**
   * Resets after an interrupted run: no active line, empty conflict list and no highlights.
   */
  public void stopped() {
    currentLine = -1;



    ColorabilityEdge edge;
    if (conflictEdges != null) {
      conflictEdges.clear();
    }
    for (int i = 0; i < instance.getEdgeCount(); i++) {
      edge = instance.getColorabilityEdge(i);
      edge.removeAlgorithmState(2);
    }

    for (int i = 0; i < instance.getVertexCount(); i++) {
      ColorabilityVertex vertex = instance.getColorabilityVertex(i);
      vertex.removeAlgorithmState(2);
    }

    notifyListeners();

  }




}

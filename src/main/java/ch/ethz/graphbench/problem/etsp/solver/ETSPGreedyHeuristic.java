package ch.ethz.graphbench.problem.etsp.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.StepperInterface;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.etsp.util.Heap;
import ch.ethz.graphbench.problem.etsp.util.UnionFind;
import ch.ethz.graphbench.problem.hamilton.HamiltonVertex;

import java.util.ArrayList;

/**
 * Creates one path from the minimum sized edge of all possible open edges and adds further edges by
 * selecting the minimum sized edge each time.<br>
 * A new edge is added if one vertex is the endpoint of none or one path and the other vertex is not
 * contained in the same path. Because no vertex can have degree 3 or more, as soon as the size
 * reaches the number of cities less one the last connection is detected automatically.
 */
public class ETSPGreedyHeuristic
    extends AbstractAlgorithm
    implements StepperInterface {

  // Flags

  /** Helping flag to cancel the whole algorithm. */
  protected volatile boolean cancel;

  // Data structures

  /** Current edge, additional to searching an edge, because of setting the state */
  protected AlgorithmEdge currentEdge;

  /** Current number of edges */
  protected int edgeCount;

  /** Problem instance the algorithm works on. */
  protected ETSPInstance instance;

  /** Variant for the animation proofs */
  protected int oldVariantValue;

  /** Open edges in a minheap. */
  protected Heap openEdges;

  /** Current tour. Field of arrays of length 2 with the two neighbors (array values are indexes!) */
  protected int tour[][];

  /** Union find helping data structure to have all paths. */
  protected UnionFind unionFind;

  /** Variant for the animation proofs */
  protected int variantValue;

  /** Field with the degrees for all cities. */
  protected int vertexDegrees[];

  // ******************

  /**
   * Creates a new instance and initializes all algorithm relevant data structures.
   *
   * @param problem Problem to be used.
   */
  public ETSPGreedyHeuristic(ETSPInstance problem) {
    // Only the pseudocode and description are set up here; the algorithm data structures are built
    // in getReady or finish.
    this.instance = problem;
    listeners = new ArrayList();

    PseudoCodeProgram program = new PseudoCodeProgram(Configuration.getInstance().getString(
                                    "language/$language/problem/etsp/algorithm/greedy/title"),
                                Configuration.getInstance()
                                    .getString("language/$language/problem/etsp/algorithm/greedy/pseudocode"));
    setPseudoCodeProgram(program);
    // -1 means no pseudocode line is active, and for the variant fields that getSpecialLine shows
    // no value.
    currentLine = -1;
    variantValue = -1;
    oldVariantValue = -1;
    setDescription(Configuration.getInstance()
        .getString("language/$language/problem/etsp/algorithm/greedy/description"));
  }

  /**
   * Cleans up after the algorithm run. Sets all flags, transfers the current tour in the instance
   * and clean up
   */
  protected void cleanUp() {
    // Precondition: tour holds a closed cycle in which every city has two distinct neighbours, in
    // tour[c][0] and tour[c][1].
    instance.removeCurrentPath();

    // To set out the new path, the tour with edges has to be translated in a sequence of vertices
    int thisTour[] = new int[instance.getVertexCount() + 1];
    int current = 0;
    int last = -1;
    // Walks the cycle from city 0, always stepping to the neighbour that is not the one just left.
    // Since last starts at -1, the first step takes slot 0. For cycle 0-2-1-0 with tour[0] = {2,
    // 1}, this gives 0, 2, 1, 0.
    for (int i = 0; i < thisTour.length; i++) {
      thisTour[i] = current;
      if (tour[current][0] != last) {
        last = current;
        current = tour[current][0];
      }
      else {
        last = current;
        current = tour[current][1];
      }
    }
    // After n steps a closed cycle is back at city 0, so this only makes the closing entry
    // explicit.
    thisTour[thisTour.length - 1] = thisTour[0];

    instance.setCurrentPath(thisTour);

    setCurrentLine(-1);
    stepFinished();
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

    // Line flow: 0 tests termination, 2 adds an edge, and 3 updates the variant and loops back to
    // 0. Line 1 has no step of its own.
    switch (currentLine) {
        case 0:
          // n edges means the n-1 path edges plus the closing edge are in place. An edgeCount of
          // -1 tells case 3 to call cleanUp instead of looping.
          if (edgeCount == instance.getVertexCount()) {
            // Algorithm finished
            edgeCount = -1;
            currentLine = 3;
            stepFinished = false;
          }
          else {
            currentLine = 2;
          }
          setCurrentLine(currentLine);
          break;
        case 1:

          // No line for this case
          break;
        case 2: {

          // Add edge
          boolean edgeAdded = false;
          // The first n-1 edges are picked greedily; the n-th only joins the two remaining path
          // ends.
          if (edgeCount < instance.getVertexCount() - 1) {
            // Candidates are taken shortest first until one fits; rejected ones are never
            // reinserted.
            while (!edgeAdded) {
              currentEdge = (AlgorithmEdge) openEdges.getMin();
              int startVertexIndex = currentEdge.getStartVertex().getIndex();
              HamiltonVertex startVertex = instance.getAlgorithmVertex(startVertexIndex);
              int endVertexIndex = currentEdge.getEndVertex().getIndex();
              HamiltonVertex endVertex = instance.getAlgorithmVertex(endVertexIndex);

              // Requiring degree below 2 and different components keeps every component a simple
              // path. No city gets three neighbours and no cycle closes early. Self pairs (i,i)
              // and the reverse twin of an accepted pair always fail the find test.
              if ((vertexDegrees[startVertexIndex] < 2) &&
                  (vertexDegrees[endVertexIndex] < 2) &&
                  (unionFind.find(startVertexIndex) != unionFind.find(endVertexIndex))) {
                instance.addPath(new int[]{startVertexIndex, endVertexIndex});
                vertexDegrees[startVertexIndex]++;
                // Add to the tour matrix in the right row
                if (vertexDegrees[startVertexIndex] == 1) {
                  tour[startVertexIndex][1] = endVertexIndex;
                }
                else {
                  tour[startVertexIndex][0] = endVertexIndex;
                }
                vertexDegrees[endVertexIndex]++;
                // Add to the tour matrix in the right row
                if (vertexDegrees[endVertexIndex] == 1) {
                  tour[endVertexIndex][1] = startVertexIndex;
                }
                else {
                  tour[endVertexIndex][0] = startVertexIndex;
                }
                unionFind.union(startVertexIndex, endVertexIndex);
                // The highlighted edge is the instance's edge between the two vertices, not the
                // heap candidate.
                currentEdge = (AlgorithmEdge) instance.getEdge(startVertex, endVertex);
                // Highlight the newly added edge
                currentEdge.setAlgorithmState(2);
                edgeAdded = true;
              }
            }
          }

          // Connection between the last two open ends
          else {
            // After n-1 accepted edges exactly two cities have degree 1: the ends of the single
            // path. Setting i and j to the length leaves both loops after the first match.
            for (int i = 0; i < vertexDegrees.length; i++) {
              if (vertexDegrees[i] == 1) {
                for (int j = i + 1; j < vertexDegrees.length; j++) {
                  if (vertexDegrees[j] == 1) {
                    instance.addPath(new int[]{i, j});
                    tour[i][0] = j;
                    tour[j][0] = i;
                    i = j = vertexDegrees.length;
                  }
                }
              }
            }
          }
          // Counts the closing edge too, so case 0 then sees n.
          edgeCount++;
          // Let the last edge visible
          setCurrentLine(currentLine + 1);
          stepFinished = false;

          break;
        }
        case 3:
          if (edgeCount != -1) {
            currentLine = 0;
            // Clears the highlight set when the edge was added; the variant drops by one per added
            // edge.
            currentEdge.removeAlgorithmState(2);
            oldVariantValue = variantValue;
            variantValue--;
            setCurrentLine(currentLine);
          }
          else {
            cleanUp();
          }
          break;
        default:
          cleanUp();
          break;

    }
  }

  /**
   * Runs the whole algorithm.
   *
   * @throws InterpreterException Thrown in the case of an error in excecuting the commands
   */
  public void finish()
      throws InterpreterException {
    // Initialize data structures and algorithm
    openEdges = new Heap();
    // All state is rebuilt here, so finish can run without getReady.
    vertexDegrees = new int[instance.getVertexCount()];
    unionFind = new UnionFind(instance.getVertexCount());
    cancel = false;
    executionFinished = false;
    edgeCount = 0;
    tour = new int[instance.getVertexCount()][2];

    // Fewer than three cities give no cycle with two distinct neighbours per city, which the tour
    // walk below relies on.
    if (instance.getVertexCount() < 3) {
      throw new RuntimeException(Configuration.getInstance()
          .getString("language/$language/problem/etsp/gui/precondition"));
    }

    // Initialize all vertices as unclassified and put all edges in the heap
    for (int i = 0; i < instance.getVertexCount(); i++) {
      tour[i][0] = -1;
      tour[i][1] = -1;
      // Every candidate pair is keyed by its distance; self pairs and duplicates are filtered out
      // by the union-find test during selection.
      for (int j = 1; j < instance.getVertexCount(); j++) {
        EdgeInterface edge = instance.createEdge(instance.getAlgorithmVertex(i),
                                                 instance.getAlgorithmVertex(j));
        openEdges.insert(edge,
                         instance.getVertexDistance(instance.getAlgorithmVertex(i),
                                                    instance.getAlgorithmVertex(j)));
      }
      vertexDegrees[i] = 0;
    }

    instance.removeCurrentPath();
    for (int i = 0; i < instance.getVertexCount(); i++) {
      instance.getAlgorithmVertex(i).resetState();
    }
    int startVertex, endVertex;
    AlgorithmEdge currentEdge;
    // Same acceptance rule as executeStep, but here a neighbour goes into slot vertexDegrees (0
    // first, then 1), so the free slot of a path end is 1.
    while (edgeCount < instance.getVertexCount() - 1) {
      if (cancel) {
        return;
      }
      currentEdge = (AlgorithmEdge) openEdges.getMin();
      startVertex = currentEdge.getStartVertex().getIndex();
      endVertex = currentEdge.getEndVertex().getIndex();
      if ((vertexDegrees[startVertex] < 2) &&
          (vertexDegrees[endVertex] < 2) &&
          (unionFind.find(startVertex) != unionFind.find(endVertex))) {
        tour[startVertex][vertexDegrees[startVertex]] = endVertex;
        vertexDegrees[startVertex]++;

        tour[endVertex][vertexDegrees[endVertex]] = startVertex;
        vertexDegrees[endVertex]++;

        unionFind.union(startVertex, endVertex);

        edgeCount++;
      }
    }
    // Closes the tour between the two degree-1 ends, writing into their free slot 1.
    for (int i = 0; i < vertexDegrees.length; i++) {
      if (vertexDegrees[i] == 1) {
        for (int j = i + 1; j < vertexDegrees.length; j++) {
          if (vertexDegrees[j] == 1) {
            tour[i][1] = j;
            tour[j][1] = i;
            i = j = vertexDegrees.length;
          }
        }
      }
    }

    // To set out the new path, the tour with edges has to be translated in a sequence of vertices
    int thisTour[] = new int[instance.getVertexCount() + 1];
    int current = 0;
    int last = -1;
    // Same walk as in cleanUp, turning neighbour slots into a vertex sequence of length n+1.
    for (int i = 0; i < thisTour.length; i++) {
      thisTour[i] = current;
      if (tour[current][0] != last) {
        last = current;
        current = tour[current][0];
      }
      else {
        last = current;
        current = tour[current][1];
      }
    }
    thisTour[thisTour.length - 1] = thisTour[0];
    instance.setCurrentPath(thisTour);
    executionFinished = true;

  }

  /**
   * Clean up and set back all algorithm relevant data structures to start the algorithm again.
   *
   * @throws InterpreterException Thrown in the case of an error in excecuting the commands
   */
  public void getReady()
      throws InterpreterException {
    // Initialize data structures and algorithm
    openEdges = new Heap();
    vertexDegrees = new int[instance.getVertexCount()];
    unionFind = new UnionFind(instance.getVertexCount());
    cancel = false;
    executionFinished = false;
    stepFinished = true;
    edgeCount = 0;
    currentLine = -1;
    variantValue = -1;
    oldVariantValue = -1;
    tour = new int[instance.getVertexCount()][2];
    for (int i = 0; i < instance.getVertexCount(); i++) {
      tour[i][0] = -1;
      tour[i][1] = -1;
      for (int j = 1; j < instance.getVertexCount(); j++) {
        EdgeInterface edge = instance.createEdge(instance.getAlgorithmVertex(i),
                                                 instance.getAlgorithmVertex(j));
        openEdges.insert(edge,
                         instance.getVertexDistance(instance.getAlgorithmVertex(i),
                                                    instance.getAlgorithmVertex(j)));
      }
      vertexDegrees[i] = 0;
    }

    instance.removeCurrentPath();
    // check for a valid size
    if (instance.getVertexCount() < 3) {
      throw new RuntimeException(Configuration.getInstance()
          .getString("language/$language/problem/etsp/gui/precondition"));

    }
    // oldVariantValue stays -1 here, so no old value is shown at the start.
    oldVariantValue = variantValue;
    // With edgeCount 0 the variant starts at n, e.g. 6 for six cities, and case 3 lowers it by one
    // per added edge.
    variantValue = instance.getVertexCount() - edgeCount;
    // Line 0, so the first executeStep runs the termination test.
    setCurrentLine(0);
    notifyListeners(1);
  }

  /**
   * Insert variant value to the pseudocode
   */
  public String getSpecialLine(String lineText, int lineIndex) {
    String line = lineText;
    // Only pseudocode line 1 gets the variant, and -1 hides it. A variant of 3 with old value 4
    // appends "<c> = 3 | old value: 4</c>".
    if (lineIndex == 1 && variantValue >= 0) {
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
   * @return Boolean true, because the algorithm shows correctness comments at all times
   */
  public boolean hasCorrectnessComments() {
    return true;
  }

  /**
   * Flags current step to be finished.
   */
  protected void stepFinished() {
    stepFinished = true;
  }

  /**
   * Stops the complete execution of finish after the current step has been finished.
   */
  public void stopFinishing()
      throws InterpreterException {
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
    setCurrentLine(-1);
    // Removes the shown tour and hides the variant.
    instance.removeCurrentPath();
    notifyListeners();
  }

}

package ch.ethz.graphbench.problem.independentset;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.problem.ProblemInstance;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;

import java.awt.Point;
import java.util.ArrayList;

/**
 * 
 * This class represents an instance of an Independent Set problem.
 * 
 */
public class IndependentSetInstance extends GraphModel implements ProblemInstance, GraphModelListener {

  public static final int INDEPENDENT_SET_SIZE_CHANGED = -1;
  protected int currentSetSize;

  protected boolean hasValidIndependentSet;
  protected int independentSetSize;
  protected ArrayList problemListeners = new ArrayList();

  public IndependentSetInstance() {
    independentSetSize = -1;
    currentSetSize = 0;
    hasValidIndependentSet = false;
    // Listening to itself means every structural change recomputes validity and colors.
    addGraphListener(this);
  }

  public void addProblemInstanceListener(ProblemInstanceListener listener) {
    if (!problemListeners.contains(listener)) {
      problemListeners.add(listener);
    }
  }

  protected void calculateHasValidIndependentSet() {
    currentSetSize = getCurrentSetSize();
    // With target -1, two non-adjacent included vertices are valid; with target 3, they are not. A
    // conflict makes currentSetSize 0, and since the target is either -1 or at least 1, a
    // conflicting selection is never valid.
    hasValidIndependentSet = (currentSetSize == independentSetSize)
        || (currentSetSize > 0 && independentSetSize == -1);
    updateColors();
  }

  /**
   * create a copy of this graph. This needs to be implemented so that the copy is of the same class as the original
   * 
   * @return a deep copy of this graph
   */
  public GraphModelInterface copy() {
    IndependentSetInstance g = new IndependentSetInstance();
    g.independentSetSize = independentSetSize;
    g.setGraph(this);
    return g;
  }

  public EdgeInterface createEdge(VertexInterface from, VertexInterface to) {
    return new IndependentSetEdge(from, to, isDirected);
  }

  public VertexInterface createVertex(Point p) {
    // The new vertex takes the current count as its index, so it must be added before the next one
    // is created.
    return new IndependentSetVertex(getVertexCount(), this, p);
  }

  /**
   * returns the number of included vertices, or 0 if two of the included vertices are adjacent
   * 
   * @return the size of the current independent set
   */
  protected int getCurrentSetSize() {
    int counter = 0;
    ArrayList cliqueVertices = new ArrayList();
    for (int i = 0; i < vertices.size(); i++) {
      IndependentSetVertex v = (IndependentSetVertex) vertices.get(i);
      if (v.isIncluded()) {
        counter++;
        cliqueVertices.add(v);
      }
    }
    // Each pair of included vertices is checked once, j > i, giving k*(k-1)/2 edge lookups for k
    // included vertices.
    for (int i = 0; i < cliqueVertices.size(); i++) {
      VertexInterface from = (VertexInterface) cliqueVertices.get(i);
      for (int j = i + 1; j < cliqueVertices.size(); j++) {
        VertexInterface to = (VertexInterface) cliqueVertices.get(j);
        if (existsEdge(from, to)) {
          return 0;
        }
      }
    }
    return counter;
  }

  public int getEdgeCount() {
    return edges.size();
  }

  public IndependentSetEdge getIndependentSetEdge(int i) {
    return (IndependentSetEdge) edges.get(i);
  }

  public int getIndependentSetSize() {
    return independentSetSize;
  }

  public IndependentSetVertex getIndependentSetVertex(int i) {
    return (IndependentSetVertex) vertices.get(i);
  }

  public void graphChanged(GraphEvent e) {
    // recalculate whether a valid independent set is selected
    calculateHasValidIndependentSet();

  }

  /**
   * returns true if the graph has an independent set of any size (determined by the vertex values)
   * 
   * @return true if an independent set has been selected
   */
  public boolean hasIndependetSet() {
    return currentSetSize > 0;
  }

  /**
   * returns true if the graph has a valid independent set
   * 
   * @return true if a valid independent set has been selected
   */
  public boolean hasValidIndependentSet() {
    return hasValidIndependentSet;
  }

  /**
   * 
   * @param eventType the type of the event sent to the problem listeners
   */
  protected void notifyProblemListeners(int eventType) {
    ProblemInstanceEvent event = new ProblemInstanceEvent();
    event.eventType = eventType;
    for (int i = 0; i < problemListeners.size(); i++) {
      ((ProblemInstanceListener) problemListeners.get(i)).problemInstanceChanged(event);
    }
  }

  public void removeProblemInstanceListener(ProblemInstanceListener listener) {
    problemListeners.remove(listener);

  }

  /**
   * this method clears all vertex values and resets the graph
   */
  public void resetGraph() {
    fireEvents = false;
    for (int i = 0; i < getVertexCount(); i++) {
      getIndependentSetVertex(i).setValue(0);
    }
    fireEvents = true;
    // Each setValue(0) above has already recomputed the state; these lines set the same values
    // directly.
    currentSetSize = 0;
    hasValidIndependentSet = false;

    super.resetGraph();
  }

  /**
   * copies the graph structure from the provided <code>GraphModelInterface</code>'s object to this object.
   * 
   * @param graphModel the GraphModelInterface from which to copy the information.
   * @see ch.ethz.graphbench.graph.GraphModelInterface#setGraph
   */
  public void setGraph(GraphModelInterface graphModel) {
    if (graphModel instanceof IndependentSetInstance) {
      fireEvents = false;
      IndependentSetInstance isGraph = (IndependentSetInstance) graphModel;
      // Rebuilding through createVertex gives copy vertex i index i, which the edge loop relies
      // on.
      vertices.clear();
      // create vertices
      for (int i = 0; i < isGraph.getVertexCount(); i++) {
        addVertex(createVertex(isGraph.getVertex(i).getPosition()));
        getVertex(i).setName(isGraph.getVertex(i).getName());
        // Each setValue triggers vertexValueChanged on this instance, so validity is recomputed
        // once per copied vertex.
        getIndependentSetVertex(i).setValue(isGraph.getIndependentSetVertex(i).getValue());
      }

      edges.clear();
      // create edges
      for (int i = 0; i < graphModel.getEdgeCount(); i++) {
        AlgorithmEdge e = (AlgorithmEdge) graphModel.getEdge(i);
        VertexInterface v1 = getVertex(e.getStartVertex().getIndex());
        VertexInterface v2 = getVertex(e.getEndVertex().getIndex());

        AlgorithmEdge newEdge = (AlgorithmEdge) createEdge(v1, v2);
        addEdge(newEdge);
      }
      fireEvents = true;
      // A single event after the bulk copy; IndependentSetContent rebuilds its size list on event
      // 8.
      notifyListeners(8);
    } else {
      super.setGraph(graphModel);
    }
  }

  /**
   * sets the size for the independent set in the graph. If <code>size</code> is invalid (larger the size of the graph or
   * <=0), it uses a size of <code>-1</code> instead. To unset the size, use setIndependentSetSize(-1)<br>
   * this method calls notifyListeners with event type INDEPENDENT_SET_SIZE_CHANGED
   * 
   * @param size the size of the independent set or -1
   */
  public void setIndependentSetSize(int size) {
    // With 5 vertices, sizes 0 and 6 both become -1, while 5 is kept.
    if (size <= 0 || size > getVertexCount()) {
      independentSetSize = -1;
    } else {
      independentSetSize = size;
    }
    // The event fires even when the stored size is unchanged or was clamped to -1.
    notifyListeners(INDEPENDENT_SET_SIZE_CHANGED);
  }

  protected void updateColors() {
    for (int i = 0; i < getVertexCount(); i++) {
      getIndependentSetVertex(i).updateColor();
    }
    for (int i = 0; i < getEdgeCount(); i++) {
      getIndependentSetEdge(i).updateColor();
    }
  }

  /**
   * this method is invoked by IndependentSetVertex if the value of a node changes.
   */
  public void vertexValueChanged() {
    // Validity is recomputed before notifying, so listeners read the updated state.
    calculateHasValidIndependentSet();
    notifyListeners(0, null);
    notifyProblemListeners(0);
  }

}

package ch.ethz.graphbench.problem.clique;

import ch.quadetia.util.Debug;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Graph model for the clique problem. It listens to its own graph events, so every structural
 * change recomputes whether the selected vertices form a valid clique and recolors vertices and
 * edges.
 */
public class CliqueInstance extends GraphModel implements GraphModelListener {

  /*   ==========================================================
                            Constants
       ========================================================== */

  /**
   * This is the event type, that is fired, if the size of the clique was 
   * changed.
   */
  public static final int CLIQUE_SIZE_CHANGED = -1;

  /**
   * This is the event type, that is fired if the there was any change in 
   * the vertex values.
   */
  public static final int VERTEX_VALUE_CHANGED = -2;
	
  /*   ==========================================================
                            Attributes
       ========================================================== */

  /**
   * This is the size of the clique, that should be found in this clique
   * instance.
   * <br>If the value has the value <code>-1</code>, there isn't a clique size.
   */
  protected int cliqueSize;

  /**
   * Is the size of the current clique (that the user found).
   */
  protected int currentCliqueSize;

  /**
   * Is <code>true</code> if the current solution is a valid solution and 
   * <code>false</code> otherwise. A valid solution means, that the selected
   * vertices are pairwise connected and their number equals
   * <code>cliqueSize</code>, or at least one vertex is selected if
   * <code>cliqueSize</code> is <code>-1</code>.
   */
  protected boolean hasValidClique;

  /**
   * This is the list of all observers that are registered for changing in 
   * this clique instance graph.
   */
  protected ArrayList problemListeners;

	
  /*   ==========================================================
                          Constructor 
       ========================================================== */

  /**
   * Sets some attributes and registers this instance as listener on its own
   * graph.
   *
   * @subscribesto graph
   */
  public CliqueInstance() {
    problemListeners = new ArrayList();
    cliqueSize = -1;
    currentCliqueSize = 0;
    hasValidClique = false;
    // Registering on itself makes graphChanged call calculateHasValidClique after every graph
    // event this model fires.
    addGraphListener(this);
  }
	
  /*   ==========================================================
                            Methods
       ========================================================== */

  /**
   * Adds a new problem instance listener.
   *
   * @param      listener     the new listener that should be added.
   */
  public void addProblemInstanceListener(ProblemInstanceListener listener) {
    // A listener that is already registered is not added again, so it receives each event only
    // once.
    if (!problemListeners.contains(listener)) problemListeners.add(listener);
  }

  /**
   * Calculates if the graph has a valid clique or not. A valid clique means,
   * that there is a list of vertices that should be in the clique (if the
   * size of the clique is specified then there must be as much vertices in 
   * the list as mentioned in <code>cliqueSize</code>). As well there must be
   * a connection between every vertex in the list. If <code>cliqueSize</code>
   * is <code>-1</code>, any non-empty list of connected vertices is a valid
   * solution.
   */
  protected void calculateHasValidClique() {
    currentCliqueSize = getCurrentCliqueSize();
    // Example: three selected, pairwise connected vertices give 3, which is valid for cliqueSize 3
    // or -1. One missing edge among them gives 0, which is valid for neither.
    hasValidClique = (currentCliqueSize == cliqueSize ||
                     (currentCliqueSize > 0 && cliqueSize == -1));
		
    // Colors read hasValidClique and currentCliqueSize, so they are refreshed only after both are
    // assigned.
    updateColors();
  }

  /*
   * overrides ch.ethz.graphbench.graph.GraphModel#copy
   */
  public GraphModelInterface copy() {
    CliqueInstance g = new CliqueInstance();
    // setGraph copies positions, names, values and edges. The clique size is taken over first,
    // so the recomputation during setGraph uses it.
    g.cliqueSize = cliqueSize;
    g.setGraph(this);
    return g;
  }

  /*
   * overrides ch.ethz.graphbench.graph.GraphModel#createEdge
   */
  public EdgeInterface createEdge(VertexInterface startVertex, 
                                  VertexInterface endVertex) {
    return new CliqueEdge(startVertex, endVertex, isDirected);
  }

  /*
   * overrides ch.ethz.graphbench.graph.GraphModel#createVertex
   */
  public VertexInterface createVertex(Point p) {
    // The new vertex gets the current vertex count as its index, so indices follow the order of
    // insertion.
    return new CliqueVertex(getVertexCount(), this, p);
  }

  /**
   * Returns the clique edge with the given index.
   *
   * @param      index     index of the edge that should be returned.
   * @return     The clique edge with the given index.
   */
  public CliqueEdge getCliqueEdge(int index) {
    // The cast holds because createEdge only builds CliqueEdge objects. An edge of another type in
    // the list would throw ClassCastException.
    return (CliqueEdge) edges.get(index);
  }

  /**
   * Return the size of the clique or <code>-1</code> if there is no given
   * clique size.
   *
   * @return     The size of the clique or <code>-1</code>.
   */
  public int getCliqueSize() {
    return cliqueSize;
  }

  /**
   * Returns the clique vertex with the given index.
   *
   * @param      index     index of the vertex that should be returned.
   * @return     The vertex with the given index.
   */
  public CliqueVertex getCliqueVertex(int index) {
    return (CliqueVertex) vertices.get(index);
  }
	
  /**
   * Returns the size of the clique that the user selected in the graph, or
   * <code>0</code> if the selected vertices are not pairwise connected.
   *
   * @return     The size of the selected clique.
   */
  protected int getCurrentCliqueSize() {
    // Counts vertices whose value is exactly 1. With none selected the result is 0. A single
    // selected vertex has no pairs to check and yields 1.
    int counter = 0;
    ArrayList cliqueVertices = new ArrayList();
    for (int i = 0; i < vertices.size(); i++) {
      CliqueVertex v = (CliqueVertex) vertices.get(i);
      if (v.isIncluded()) {
        counter++;
        cliqueVertices.add(v);
      }
    }
    // for the coloring of the edges first all edges are updated, that there 
    // will be no edges with a mixed color.
    for (int i = 0; i < edges.size(); i++) {
      CliqueEdge edge = (CliqueEdge)edges.get(i);
      edge.updateStatus();
    }
    for (int i = 0; i < cliqueVertices.size(); i++) {
      VertexInterface from = (VertexInterface) cliqueVertices.get(i);
      for (int j = i+1; j < cliqueVertices.size(); j++) {
        VertexInterface to = (VertexInterface) cliqueVertices.get(j);
        if (!existsEdge(from, to)) {
          // One unconnected pair is enough to report 0, which hasClique then treats as no clique
          // at all.
          return 0;
        }
      }
    }
    return counter;
  }

  /*
   * overrides ch.ethz.graphbench.graph.GraphModel#getEdgeCount
   */
  public int getEdgeCount() {
    return edges.size();
  }

  public float getVertexValue(int index) {
    return ((CliqueVertex) vertices.get(index)).getValue();
  }
	
  /*
   * @see ch.ethz.graphbench.graph.GraphModelListener#graphChanged
   */
  public void graphChanged(GraphEvent e) {
    calculateHasValidClique();
  }

  /**
   * Returns <code>true</code> if the user has already selected a clique in the
   * graph and <code>false</code> otherwise.
   *
   * @return     <code>boolean</code> (see discription)
   */
  public boolean hasClique() {
    // Greater than zero only while at least one vertex is selected and all selected vertices are
    // pairwise connected.
    return currentCliqueSize > 0;
  }

  /**
   * Returns <code>true</code> if the solution of the user is valid and
   * <code>false</code> otherwise.
   *
   * @return     <code>boolean</code> (see desription).
   * @see #hasValidClique
   */
  public boolean hasValidClique() {
    return hasValidClique;
  }

  /**
   * Notifies the problem listeners with the given event type.
   * 
   * @param      eventType     the type that should be send to the listeners.
   */
  protected void notifyProblemListeners(int eventType) {
    ProblemInstanceEvent event = new ProblemInstanceEvent();
    event.eventType = eventType;
    for (int i = 0; i < problemListeners.size(); i++) {
      ((ProblemInstanceListener) problemListeners.get(i)).problemInstanceChanged(event);
    }
  }

  /**
   * Removes a given problem listener.
   *
   * @param      listener     the listener that should be removed
   */
  public void removeProblemInstanceListener(ProblemInstanceListener listener) {
    problemListeners.remove(listener);
  }

  /*
   * overrides ch.ethz.graphbench.graph.GraphModel#resetGraph
   */
  public void resetGraph() {
    // Each setValue still calls vertexValueChanged. That method notifies problem listeners
    // directly, without checking fireEvents, so they receive one event per vertex.
    fireEvents = false;
    for (int i = 0; i < getVertexCount(); i++) 
      getCliqueVertex(i).setValue(0);
    fireEvents = true;
		
    // The state is set to "no clique" before super.resetGraph fires its own events.
    hasValidClique = false;
    currentCliqueSize = 0;
    updateColors();
		
    super.resetGraph();
  }

  /**
   * Sets the size of the clique.
   *
   * @param      size     the value that should be set as the clique size.
   */
  public void setCliqueSize(int size) {
    // Sizes below 1 or above the vertex count fall back to -1, meaning any non-empty clique
    // counts. Example: with 5 vertices, 6 becomes -1 and 5 is kept.
    if (size > 0 && size <= getVertexCount()) cliqueSize = size;
    else cliqueSize = -1;
		
    updateColors();
		
    notifyListeners(CLIQUE_SIZE_CHANGED);
  }

  /*
   * overrides ch.ethz.graphbench.graph.GraphModel#setGraph
   */
  public void setGraph(GraphModelInterface graphModel) {
    Debug.check(graphModel != null);
    if (graphModel instanceof CliqueInstance) {
      fireEvents = false;
      CliqueInstance cliqueGraph = (CliqueInstance) graphModel;
      // copy vertices
      vertices.clear();
      for (int i = 0; i < cliqueGraph.getVertexCount(); i++) {
        // create vertex
        addVertex(createVertex(cliqueGraph.getVertex(i).getPosition()));
        // copy name and value
        getVertex(i).setName(cliqueGraph.getVertex(i).getName());
        // This setValue already triggers a recomputation on this instance while the edges are
        // still missing.
        getCliqueVertex(i).setValue(cliqueGraph.getCliqueVertex(i).getValue());
      }
      // copy edges
      edges.clear();
      // graphModel and cliqueGraph are the same object here.
      for (int i = 0; i < graphModel.getEdgeCount(); i++) {
        EdgeInterface e = graphModel.getEdge(i);
        VertexInterface v1 = getVertex(e.getStartVertex().getIndex());
        VertexInterface v2 = getVertex(e.getEndVertex().getIndex());
        // The edge takes this instance's isDirected, not the source's.
        addEdge(createEdge(v1, v2));
      }
      fireEvents = true;
      // Listeners are notified once, after the whole copy is complete.
      notifyListeners(8);
    } else super.setGraph(graphModel);
  }

  /**
   * Updates the colors of all vertices and edges.
   *
   * @see #calculateHasValidClique
   */
  protected void updateColors() {
    for (int i = 0; i < getVertexCount(); i++) {
      getCliqueVertex(i).updateColor();
    }
    for (int i = 0; i < getEdgeCount(); i++) {
      getCliqueEdge(i).updateColor();
    }
  }

  /**
   * Should be called if there was a change of a vertex value. This generates a
   * new status for the instance and calls the listeners that are listening on
   * the graph.
   */
  public void vertexValueChanged() {
    // The clique state is recomputed first, so both listener groups see the new validity and
    // colors.
    calculateHasValidClique();
    notifyListeners(VERTEX_VALUE_CHANGED, null);
    notifyProblemListeners(VERTEX_VALUE_CHANGED);
  }
}

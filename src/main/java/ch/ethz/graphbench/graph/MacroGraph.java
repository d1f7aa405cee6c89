package ch.ethz.graphbench.graph;

import java.util.ArrayList;

/**
 * A MacroGraph groups vertices and edges of a GraphModelInterface.
 */
public class MacroGraph implements VertexListener, GraphModelListener {

  /**
   * ungroupMacro sets the edge and vertex lists to null, so this instance must not be used
   * afterwards.
   */
  protected ArrayList edges;
  protected boolean fireEvents = true;
  protected GraphModelInterface graphModel;
  protected ArrayList listeners;
  protected ArrayList vertices;
  
  /**
   * Creates a new MacroGraph in <code>graphModel</code> which 
   * contains the vertices in <code>vs</code> 
   */ 
  public MacroGraph(GraphModelInterface graphModel, VertexInterface[] vs) {
    this(graphModel);
    // No events are sent for the initial members.
    fireEvents = false;
    for (int i = 0; i < vs.length; i++) {
      addVertex(vs[i]);
    }
    fireEvents = true;
  }
  
  public MacroGraph(GraphModelInterface graphModel) {
    this.graphModel = graphModel;
    // The group registers with the model so it learns when its vertices and edges are removed
    // there.
    graphModel.addGraphListener(this);
    vertices = new ArrayList();
    edges = new ArrayList();
    listeners = new ArrayList();
  }
  
  /**
   * Adds edge to this MacroGraph.
   */
  public void addEdge(EdgeInterface edge) {
    // There is no duplicate check and no check against the model.
    edges.add(edge);
    notifyListeners(4, edge);
  }
  
  /**
   * Adds a listener to this MacroGraph.
   */
  public void addGraphModelListener(GraphModelListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }
  
  /**
   * Adds vertex to this MacroGraph.
   */
  public void addVertex(VertexInterface vertex) {
    vertices.add(vertex);
    // Position changes of member vertices are forwarded as event 10.
    vertex.addVertexListener(this);
    notifyListeners(1, vertex);
  }
  
  /**
   * Returns all edges belonging to this MacroGraph.
   * @return all edges belonging to this MacroGraph 
   */
  public ArrayList getEdges() {
    return edges;
  }
  
  /**
   * Returns all vertices belonging to this MacroGraph.
   * @return all vertices belonging to this MacroGraph 
   */
  public ArrayList getVertices() {
    return vertices;
  }
  
  /** {@inheritDoc}  */
  public void graphChanged(GraphEvent e) {
    // Only removals of own members matter: event 2 with a member vertex, event 5 with a member
    // edge. Removals the model makes with events suppressed never arrive here.
    if (e.eventType == 2 && vertices.contains(e.getSource())) {
      removeVertex((VertexInterface)e.getSource());
    }
    else if (e.eventType == 5 && edges.contains(e.getSource())) {
      removeEdge((EdgeInterface)e.getSource());
    }
  }
  
  protected void notifyListeners(int eventType, Object source) {
    if (!fireEvents) return;
    GraphEvent event = new GraphEvent(eventType, source);
    for (int i = 0; i < listeners.size(); i++) {
      ((GraphModelListener)listeners.get(i)).graphChanged(event);
    }
  }
  
  /**
   * Removes edge from this MacroGraph.
   */
  public void removeEdge(EdgeInterface edge) {
    if (edges.contains(edge)) {
      edges.remove(edge);
    }
    // Event 5 is sent even if the edge was not a member.
    notifyListeners(5, edge);
  }
  
  /**
   * Removes a listener from this MacroGraph.
   */
  public void removeGraphModelListener(GraphModelListener listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  /** 
   * Removes vertex from this MacroGraph.
   */
  public void removeVertex(VertexInterface vertex) {
    if (vertices.contains(vertex)) {
      vertices.remove(vertex);
      vertex.removeVertexListener(this);
      notifyListeners(2, vertex);
    }
    // Once the group is empty, it detaches from the model and announces itself with event 20. This
    // check also runs when the vertex was not a member.
    if (vertices.size() == 0) {
      graphModel.removeGraphListener(this);
      notifyListeners(20, this);
    }
  }
  
  /**
   * Ungroups this group meaning that this MacroGraph is replaced in the
   * GraphModelInterface by its vertices and edges.
   */
  public void ungroupMacro() {
    // Event 21 goes out while listeners can still see all members. After that, events stay off, so
    // the removals below and the empty-group event 20 are not sent.
    notifyListeners(21, this);
    
    graphModel.removeGraphListener(this);
    fireEvents = false;
    while (edges.size() > 0) {
      removeEdge((EdgeInterface)edges.get(0));
    }
    while (vertices.size() > 0) {
      removeVertex((VertexInterface)vertices.get(0));
    }
    vertices = null;
    edges = null;
  }


  /** {@inheritDoc}  */
  public void vertexPositionChanged(VertexInterface vertex) {
    if (vertices.contains(vertex)) {
      notifyListeners(10, vertex);
    }
  }

}

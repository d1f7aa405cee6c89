/*
 * Stores a graph's vertices and edges in two lists and keeps each element's index equal to its
 * list position; the edge list is also kept sorted by the (smaller, larger) pair of endpoint
 * indices. Every change calls notifyListeners with an integer event type. Bulk operations clear
 * fireEvents so that the single add and remove calls inside them stay silent, then send one
 * summary event. New vertex positions go through getValidVertexPoint. It optionally snaps a point
 * to a 25-pixel grid, then searches outward in growing circles, using shared cos/sin tables, until
 * isFreePoint reports no AlgorithmVertex too close.
 */
package ch.ethz.graphbench.graph;

import ch.quadetia.util.Debug;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Default implementation for a graph model. 
 */
public class GraphModel implements GraphModelInterface {

  protected boolean allowEdgeWeights = false;
  protected boolean allowMultipleEdges = false;
  /**
   * Static tables shared by every instance; each constructor refills them with identical values.
   */
  protected static double[] cos, sin;
  /**
   * Sorted by (min endpoint index, max endpoint index); each edge's index equals its position
   * here.
   */
  protected ArrayList edges;
  /**
   * Bulk methods set this to false and then back to true, not to its prior value. clearGraph
   * therefore emits event 3 from removeVertices, followed by its own event 11.
   */
  protected boolean fireEvents = true;
  protected boolean isDirected = false;
  protected ArrayList listeners;
  protected boolean usesGrid = false;
  /**
   * Position in this list equals each vertex's index, which addVertex and removeVertex maintain.
   */
  protected ArrayList vertices;

  /**
   * Creates an new empty graph.
   */
  public GraphModel() {
    vertices = new ArrayList();
    edges = new ArrayList();
    listeners = new ArrayList();

    // Initialize cos() and sin() arrays
    fillCosSinArrays();
  }

  /** {@inheritDoc} */
  public void addEdge(EdgeInterface edge) {
    Debug.check(edge != null);
    // When the graph is undirected, existsEdge also counts an edge in the reverse direction. A
    // skipped edge sends no event.
    if (!existsEdge(edge.getStartVertex(), edge.getEndVertex()) || allowMultipleEdges) {
      int position = -1;
      int start, end;
      // Normalises the key so that start holds the smaller vertex index; an edge from vertex 5 to
      // vertex 2 gets start 2, end 5.
      if (edge.getStartVertex().getIndex() < edge.getEndVertex().getIndex()) {
        start = edge.getStartVertex().getIndex();
        end = edge.getEndVertex().getIndex();
      }
      else {
        end = edge.getStartVertex().getIndex();
        start = edge.getEndVertex().getIndex();
      }
      
      // keep the edges sorted by their (smaller, larger) vertex indices
      EdgeInterface tmpEdge;
      int tmpStart, tmpEnd;
      for (int i = 0; i < edges.size(); i++) {
        tmpEdge = (EdgeInterface)edges.get(i);
        if (tmpEdge.getStartVertex().getIndex() < tmpEdge.getEndVertex().getIndex()) {
          tmpStart = tmpEdge.getStartVertex().getIndex();
          tmpEnd = tmpEdge.getEndVertex().getIndex();
        }
        else {
          tmpEnd = tmpEdge.getStartVertex().getIndex();
          tmpStart = tmpEdge.getEndVertex().getIndex();
        }
        
        // The new edge goes before the first edge with a greater key. With keys (0,3),(2,4),(2,7),
        // a new edge (2,5) is inserted at i=2. An equal key goes after the existing ones.
        if (start < tmpStart || (start == tmpStart && end < tmpEnd)) {
          edges.add(i, edge);
          position = i;
          // Ends the loop once the edge is inserted, because the list has just grown by one.
          i = edges.size();
          edge.setIndex(position);
        }
      }
      
      // Edges shifted right by the insertion need their stored index updated.
      if (position != -1) {
        for (int i = position + 1; i < edges.size(); i++)
          ((EdgeInterface)edges.get(i)).setIndex(i);
      }
      else {
        edge.setIndex(edges.size());
        edges.add(edge);
      }
      
      // Registers the edge with both endpoints, so removeVertex can later find it through
      // vertex.getEdges().
      edge.getStartVertex().addEdge(edge);
      edge.getEndVertex().addEdge(edge);
      notifyListeners(4, edge);
    }
  }
  
  /** {@inheritDoc} */
  public void addGraphListener(GraphModelListener listener) {
    Debug.check(listener != null);
 
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }
  
  /** {@inheritDoc} */
  public void addVertex(VertexInterface vertex) {
    Debug.check(vertex != null);
    
    // Adding a vertex that is already present keeps its index, but event 1 still fires.
    if (!vertices.contains(vertex)) {
      vertex.setIndex(vertices.size());
      vertices.add(vertex);
    }
    
    notifyListeners(1, vertex);
  }
  
  /**
   * Rounds each coordinate to the nearest multiple of 25, with halves rounded away from zero, and
   * changes the given Point itself. x=37 gives (37+12)/25=1, so 25; x=38 gives 2, so 50; x=-37
   * gives -49/25=-1, so -25, because Java division truncates toward zero.
   */
  protected Point alignToGrid(Point point) {
    Debug.check(point != null);

    int gridSize = 25;

    if (point.x < 0) {
      point.x = gridSize * ((point.x - gridSize / 2) / gridSize);
    }
    else {
      point.x = gridSize * ((point.x + gridSize / 2) / gridSize);
    }
    if (point.y < 0) {
      point.y = gridSize * ((point.y - gridSize / 2) / gridSize);
    }
    else {
      point.y = gridSize * ((point.y + gridSize / 2) / gridSize);
    }
    return point;
  }
    
  /** {@inheritDoc} */
  public boolean allowEdgeWeights() {
    return allowEdgeWeights;
  }
  
  /** {@inheritDoc} */
  public void allowEdgeWeights(boolean allowEdgeWeights) {
   this.allowEdgeWeights = allowEdgeWeights;
   // Turning weights off zeroes every edge weight without per-edge events, then sends event 15
   // once.
   if (!allowEdgeWeights) {
     fireEvents = false;
     for (int i = 0; i < edges.size(); i++) {
       getEdge(i).setWeight(0);
     }
     fireEvents = true;
   }
   notifyListeners(15);
  }

  /** {@inheritDoc} */
  public void clearGraph() {
    fireEvents = false;
    removeVertices();
    fireEvents = true;
    notifyListeners(11);
  }

  /** {@inheritDoc} */
  public GraphModelInterface copy() {
    // copy graph
    GraphModel g = new GraphModel();
    // The copy is a plain GraphModel with default flags (undirected, no grid, no weights),
    // whatever this instance's class or settings are. Only positions, names and edges are carried
    // over, and each position passes through getValidVertexPoint again.
    g.setGraph(this);
    return g;
  }

  /** {@inheritDoc} */
  public EdgeInterface createEdge(VertexInterface from, VertexInterface to) {
    Debug.check(from != null);
    Debug.check(to != null);
    // The edge takes the graph's current directedness.
    return new Edge(from, to, isDirected);
  }
 
  /** {@inheritDoc} */
  public VertexInterface createVertex(Point p) {
    Debug.check(p != null);
    // The index given is the current count, which is also the index addVertex assigns if this
    // vertex is added next.
    return new Vertex(getValidVertexPoint(p), getVertexCount());
  }

  /** {@inheritDoc} */
  public boolean existsEdge(VertexInterface from, VertexInterface to) {
    Debug.check(from != null);
    Debug.check(to != null);
    Edge e;
    for (int i = 0; i < edges.size(); i++) {
      // Linear scan that compares endpoints by identity and casts each element to Edge.
      e = (Edge)edges.get(i);
      if (isDirected) {
        if (from == e.getStartVertex() && to == e.getEndVertex()) {
          return true;
        }
      }
      else {
        if ((from == e.getStartVertex() && to == e.getEndVertex()) ||
            (to == e.getStartVertex() && from == e.getEndVertex())) {
          return true;
        }
      }
    }
    return false;
  }
  
  // lookup tables for cos() and sin() in steps of 0.01
  protected final void fillCosSinArrays() {
    // 628 entries cover angles from 0 to 6.27 radians in steps of 0.01; table index = angle × 100.
    cos = new double[628];
    sin = new double[628];
    for (int i = 0; i < sin.length; i++) {
      cos[i] = Math.cos(i / 100.0);
      sin[i] = Math.sin(i / 100.0);
    }
  } 
 
  /**
   * Same matching as existsEdge, but returns the first matching edge or null.
   */
  public EdgeInterface getEdge(VertexInterface from, VertexInterface to) {
    Debug.check(from != null);
    Debug.check(to != null);
    Edge e;
    for (int i = 0; i < edges.size(); i++) {
      e = (Edge)edges.get(i);
      if (isDirected) {
        if (from == e.getStartVertex() && to == e.getEndVertex()) {
          return e;
        }
      }
      else {
        if ((from == e.getStartVertex() && to == e.getEndVertex()) ||
            (to == e.getStartVertex() && from == e.getEndVertex())) {
          return e;
        }
      }
    }
    return null;
  }

  /** {@inheritDoc} */
  public EdgeInterface getEdge(int i) {
    Debug.check(edges.size() > i && i >= 0, "Wrong edge index");
    // After Debug.check reports a bad index, this bounds test returns null instead of throwing.
    if (edges.size() > i && i >= 0) {
      return (EdgeInterface)edges.get(i);
    }
    else {
      return null;
    }
  }

  /** {@inheritDoc} */
  public int getEdgeCount() {
    return edges.size();
  }

  /** {@inheritDoc} */
  public ArrayList getEdges() {
    // Returns the field itself; changes made through it bypass index and listener bookkeeping.
    return edges;
  }

  /** {@inheritDoc} */
  public GraphModelInterface getInverseGraph() {
    GraphModelInterface g = null;
    try {
      // copy graph
      GraphModel graphModel = (GraphModel)this.getClass().newInstance();
      for (int i = 0; i < getVertexCount(); i++) {
        graphModel.addVertex(graphModel.createVertex(getVertex(i).getPosition()));
        graphModel.getVertex(i).setName(getVertex(i).getName());
      }
      // Builds the complement. For each unordered pair i<j with no edge in either direction, it
      // adds one edge; no self-loops are created. With vertices 0,1,2 and edge 0-1, the result has
      // 0-2 and 1-2.
      for (int i = 0; i < getVertexCount(); i++) {
        for (int j = i + 1; j < getVertexCount(); j++) {
          if (existsEdge(getVertex(i), getVertex(j))
            || existsEdge(getVertex(j), getVertex(i))) {
            continue;
          }
          graphModel.addEdge(graphModel.createEdge(graphModel.getVertex(i), graphModel.getVertex(j)));
        }
      }
    g = graphModel;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return g;
  }
    
 
  /** {@inheritDoc} */
  public Point getValidVertexPoint(Point p) {
    Debug.check(p != null);
    // If no other point is close to this vertex position the same position
    // is returned otherwise a near point is returned.
    Point validPoint;
    if (hasGrid()) {
      // With the grid on, the caller's Point is snapped in place, so the search below and the
      // fallback return both use the snapped coordinates.
      validPoint = alignToGrid(p);
    }
    else {
      validPoint = new Point(p.x, p.y);
    }
    
    if (isFreePoint(validPoint)) {
      return validPoint;
    }
    else {
      double phi;
      int tx = p.x, ty = p.y;
      int w = 1000;
      int h = 1000;
      int x = p.x;
      int y = p.y;
      // Search radius limit: the distance from p to the farthest corner of a 1000×1000 area. For
      // p=(100,200) it is sqrt(900²+800²) ≈ 1204.
      int lim = (int)Math.sqrt(Math.max(w - x, x) * Math.max(w - x, x)
                             + Math.max(h - y, y) * Math.max(h - y, y));
      for (int r = 1; r < lim; r++) {
        // About 2πr samples per circle, at angle i/r radians, puts consecutive samples roughly one
        // pixel apart along the circle.
        for (int i = 0; i < (int)(2 * r * Math.PI); i++) {
          // rotate vector 
          phi = i / (double)r;
          // phi*100 can reach 628 on the last sample, and the modulo wraps it to 0.
          tx = (int)(x + cos[(int)(phi * 100) % cos.length] * r);
          ty = (int)(y + sin[(int)(phi * 100) % sin.length] * r);
          if (hasGrid()) {
            Point rp = alignToGrid(new Point(tx, ty));
            if (isFreePoint(rp)) {
              return rp;
            }
          }
          else {
            if (isFreePoint(new Point(tx, ty))) {
              return new Point(tx, ty);
            }
          }
        }
      }
    }
    // If no free point is found within lim, p itself is returned.
    return p;
  }

  /** {@inheritDoc} */
  public VertexInterface getVertex(int i) {
    Debug.check(vertices.size() > i && i >= 0, "Wrong vertex index");
    if (vertices.size() > i && i >= 0) {
      return (VertexInterface)vertices.get(i);
    }
    else {
      return null;
    }
  }
    
  /** {@inheritDoc} */
  public int getVertexCount() {
    return vertices.size();
  }

  /** {@inheritDoc} */
  public ArrayList getVertices() {
    return vertices;
  }

  /** {@inheritDoc} */
  public boolean hasGrid() {
     return usesGrid;
  }

  /** {@inheritDoc} */
  public boolean isDirected() {
    return isDirected;
  }

  /** {@inheritDoc} */
  public boolean isFreePoint(Point vertexPosition) {
    for (int i = 0; i < vertices.size(); i++) {
      // Only AlgorithmVertex instances can block a point, and those carrying "activeVertex" user
      // data are ignored. A point is occupied when it is strictly closer than
      // minimalVertexDistance (26).
      if (vertices.get(i) instanceof AlgorithmVertex)  {
        AlgorithmVertex v = (AlgorithmVertex)vertices.get(i);
        if (v.getUserData("activeVertex") == null) {
          Point p = v.getPosition();
          double d = Point2D.distance(vertexPosition.getX(), vertexPosition.getY(),
                                      p.getX(), p.getY());
          if (d < minimalVertexDistance) {
            return false;
          }  
        }
      }
    }
    return true;
  }
  
  /**
   * All three overloads build one event, pass it to listeners in registration order, and do
   * nothing while fireEvents is false.
   */
  protected void notifyListeners() {
    if (fireEvents) {
      GraphEvent event = new GraphEvent();
      for (int i = 0; i < listeners.size(); i++) ((GraphModelListener)listeners.get(i)).graphChanged(event);
    }
  }   
  
  protected void notifyListeners(int eventType) {
    if (fireEvents) {
      GraphEvent event = new GraphEvent(eventType);
      for (int i = 0; i < listeners.size(); i++) ((GraphModelListener)listeners.get(i)).graphChanged(event);
    }
  }   
  
  protected void notifyListeners(int eventType, Object source) {
    if (fireEvents) {
      GraphEvent event = new GraphEvent(eventType, source);
      for (int i = 0; i < listeners.size(); i++) ((GraphModelListener)listeners.get(i)).graphChanged(event);
    }
  }

  /** {@inheritDoc} */
  public void removeEdge(EdgeInterface edge) {
    Debug.check(edge != null);
    // delete() runs even when the edge is not in this graph, and event 5 fires either way.
    edge.delete();
      
    if (edges.contains(edge)) {
      int i = 0;
      // After a removal, i-- makes the next pass look at the same slot, which now holds the
      // following edge. Every other edge is renumbered to its position.
      for (; i < edges.size(); i++) {
        if (edges.get(i) == edge) {
          edges.remove(edge);
          i--;
        }
        else {
          ((EdgeInterface)edges.get(i)).setIndex(i);
        }
      }
    }    
    notifyListeners(5, edge);
  }
  
  /** {@inheritDoc} */
  public void removeEdges() {
    fireEvents = false;
    // Always takes the head, since removeEdge shrinks the list. One event 6 replaces the per-edge
    // events.
    while (!edges.isEmpty()) {
      EdgeInterface edge = (EdgeInterface)edges.get(0);
      removeEdge(edge);
    }
    fireEvents = true;
    notifyListeners(6);
  }

  /** {@inheritDoc} */
  public void removeGraphListener(GraphModelListener listener) {
    Debug.check(listener != null);
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  /** {@inheritDoc} */
  public void removeVertex(VertexInterface vertex) {
    Debug.check(vertex != null);
    ArrayList list = vertex.getEdges();
    EdgeInterface edge;
    // Incident edges are removed first so no edge keeps a removed endpoint. Walking backward keeps
    // entries from being skipped if removing an edge shrinks this list.
    for (int i = list.size() - 1; i >= 0; i--) {
      edge = (EdgeInterface)list.get(i);
      removeEdge(edge);
    }
      
    if (vertices.contains(vertex)) {
      int i = 0;
      for (; i < vertices.size(); i++) {
        if (vertices.get(i) == vertex) {
          vertices.remove(vertex);
          i--;
        }
        else {
          ((VertexInterface)vertices.get(i)).setIndex(i);
        }
      }
    }
      
    notifyListeners(2, vertex);
  }
    
  /** {@inheritDoc} */
  public void removeVertices() {
    fireEvents = false;
    int n = vertices.size() - 1;
    VertexInterface vertex;
    // Same head-removal pattern as removeEdges, ending with a single event 3.
    while (!vertices.isEmpty()) {
      vertex = (VertexInterface)vertices.get(0);
      removeVertex(vertex);
    }
    fireEvents = true;
    notifyListeners(3);
  }

  /** {@inheritDoc} */
  public void resetGraph() {
    fireEvents = false;
    // Only AlgorithmVertex and AlgorithmEdge instances get their state and colour cleared; other
    // types are left alone.
    for (int i = 0; i < getVertexCount(); i++) {
      if (getVertex(i) instanceof AlgorithmVertex) {
        ((AlgorithmVertex)getVertex(i)).resetState();
        ((AlgorithmVertex)getVertex(i)).setColor(null);  
      }
    }
    for (int i = 0; i < getEdgeCount(); i++) {
      if (getEdge(i) instanceof AlgorithmEdge) {
        ((AlgorithmEdge)getEdge(i)).resetState();
        ((AlgorithmEdge)getEdge(i)).setColor(null);  
      }
    }
    fireEvents = true;
    notifyListeners(9);
  }

  /** {@inheritDoc} */
  public void setDirected(boolean isDirected) {
    this.isDirected = isDirected;
    // Existing edges are updated in place. Edge order is unaffected, because the sort key uses min
    // and max indices.
    for (int i = 0; i < edges.size(); i++) {
      ((Edge)edges.get(i)).isDirected(isDirected);
    }
    notifyListeners(14);
  }

  /**
   * Each row holds [start index, end index] into the current vertex list. addEdge filters
   * duplicates unless multiple edges are allowed.
   */
  protected void setEdges(int[][] edgeIndices) {
    Debug.check(edgeIndices != null);
    VertexInterface v1, v2;
    for (int i = 0; i < edgeIndices.length; i++) {
      v1 = (VertexInterface)vertices.get(edgeIndices[i][0]);
      v2 = (VertexInterface)vertices.get(edgeIndices[i][1]);
      addEdge(createEdge(v1, v2));
    }
  }

  /** {@inheritDoc} */
  public void setGraph(GraphModelInterface graphModel) {
    Debug.check(graphModel != null);
    fireEvents = false;
    // The lists are cleared directly, with no per-item removal events.
    vertices.clear();
    edges.clear();
    for (int i = 0; i < graphModel.getVertexCount(); i++) {
      addVertex(createVertex(graphModel.getVertex(i).getPosition()));
      getVertex(i).setName(graphModel.getVertex(i).getName());
    }
    EdgeInterface e;
    VertexInterface v1, v2;
    for (int i = 0; i < graphModel.getEdgeCount(); i++) {
      e = graphModel.getEdge(i);
      // Endpoints are mapped by index. This relies on the source's indices matching its positions
      // and on vertices being added here in the same order.
      v1 = getVertex(e.getStartVertex().getIndex());
      v2 = getVertex(e.getEndVertex().getIndex());
      addEdge(createEdge(v1, v2));
    }
    fireEvents = true;
    notifyListeners(8);
  }

  /** {@inheritDoc} */
  public void setGraph(int numberVertices, int[][] edgeIndices, Point[] positions) {
    Debug.check(numberVertices >= 0);
    Debug.check(edgeIndices != null);
    Debug.check(positions != null);
    Debug.check(positions.length == numberVertices);
    fireEvents = false;
    vertices.clear();
    edges.clear();
    // Vertex indices follow array order, so positions[i] belongs to vertex i, matching the indices
    // in edgeIndices.
    for (int i = 0; i < numberVertices; i++) {
      addVertex(createVertex(positions[i]));
    }
    setEdges(edgeIndices);
    fireEvents = true;
    notifyListeners(8);
  }

  /** {@inheritDoc} */
  public void setHasGrid(boolean b) {
    usesGrid = b;
    // Enabling the grid snaps every existing vertex without an isFreePoint check. Disabling it
    // leaves positions as they are.
    if (usesGrid) {
      for (int i = 0; i < getVertexCount(); i++) {
        VertexInterface vertex = (VertexInterface)getVertices().get(i);
        vertex.setPosition(alignToGrid(vertex.getPosition()));
      }
    }
    notifyListeners(10);
  }

  /** {@inheritDoc} */
  public void setVertexPositions(Point[] positions) {
    Debug.check(positions != null);
    Debug.check(positions.length == vertices.size());
    // Firstly move all vertices to same position to avoid finding invalid points.
    Point p = new Point(0, 0);
    fireEvents = false;
    // Moving every vertex to (0,0) first keeps their old positions from blocking the new targets.
    // Vertices are then placed in order, each avoiding those already placed.
    for (int i = 0; i < vertices.size(); i++) {
      ((VertexInterface)vertices.get(i)).setPosition(p);
    }
    for (int i = 0; i < vertices.size(); i++) {
      ((VertexInterface)vertices.get(i)).setPosition(
        getValidVertexPoint(positions[i]));
    }
    // No listener event is sent after the vertices are repositioned.
    fireEvents = true;
  }

}

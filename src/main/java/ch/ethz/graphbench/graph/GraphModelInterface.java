package ch.ethz.graphbench.graph;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Interface of a GraphModel storing Vertices and Edges and also notifies
 * GraphModelListeners after changes.
 */
public interface GraphModelInterface {
  
  /**
   * Grid spacing. GraphModel.alignToGrid rounds coordinates to multiples of the same value 25.
   */
  public static final int gridSize = 25;
  
  /**
   * Minimum distance between blocking vertex positions. It is one more than gridSize, so vertices
   * on horizontally or vertically adjacent grid points (25 apart) are too close. Diagonal
   * neighbours (about 35.4) and points two cells apart (50) are allowed.
   */
  public static final int minimalVertexDistance = 26;
  
  /**
   * Adds an edge connecting its start and end vertex.
   * @param edge EdgeInterface with start- and endvertex
   * @pre edge != null &&
   * <br> vertices.contain(edge.getStartVertex()) &&
   * <br> vertices.contain(edge.getEndVertex())
   */
  public void addEdge(EdgeInterface edge);
  
  /**
   * Adds a GraphListener to this GraphModelInterface.
   * @param listener GraphModelListener to add
   * @pre listener != null
   */
  public void addGraphListener(GraphModelListener listener);
  
  /**
   * Adds a Vertex to the GraphModelInterface.
   * @param vertex Vertex to add
   * @pre vertex != null
   */
  public void addVertex(VertexInterface vertex);
  
  /**
   * Returns true if the graph model allow edge weights.
   * @return true if the graph model allow edge weights
   */
  public boolean allowEdgeWeights();

  /**
   * Allows or disallows edge weights. 
   * @param b If b is true edge weights are allowed which are used
   * by subclasses of GraphModelInterface. If b is false all edge weights
   * are set to zero.
   */
  public void allowEdgeWeights(boolean b);
  
  /**
   * Removes all vertices and edges. External and internal 
   * GraphModelListeners get notified.
   */
  public void clearGraph();
  
  /**
   * Returns a copy of the GraphModelInterface.
   * @return a copy of the GraphModelInterface
   */
  public GraphModelInterface copy();

  /**
   * Creates a new edge connecting the two vertices. Does not check if there
   * exists already an edge. If Graph is directed the vertices have to be in
   * the right order.
   * @param from EdgeInterface's starting Vertex
   * @param to EdgeInterface's end Vertex
   * @return a new edge connecting the two vertices
   */
  public EdgeInterface createEdge(VertexInterface from, VertexInterface to);

  /**
   * Creates a new vertex placing the vertex at p if there doesn't exists
   * already a point too near p.
   * @param p new vertex's position
   * @return new vertex placed at p
   */
  public VertexInterface createVertex(Point p);
  
  /**
   * Returns true if an edge from <code>source</code> to <code>target</code>
   * already exist, otherwise false.
   * @param source a Vertex
   * @param target another Vertex
   * @return true if an edge from <code>source</code> to <code>target</code>
   * already exist, otherwise false 
   * @pre source != null && target != null &&
   * <br> vertices.contain(source) &&
   * <br> vertices.contain(target)
   */
  public boolean existsEdge(VertexInterface source, VertexInterface target);
    
  /**
   * Returns the edge at position <code>i</code>. If <code>i</code> is out of
   * bounds or no such edge exists null is returned.
   * @param i index
   * @return EdgeInterface at index i otherwise null 
   * @pre  i >= 0 && edges.size() > i 
   */
  public EdgeInterface getEdge(int i);
  
  /** 
   * Returns the number of EdgeInterfaces.
   * @return the number of EdgeInterfaces
   */
  public int getEdgeCount();
    
  /** 
   * Returns all EdgeInterfaces of the GraphModelInterface.
   * @return all EdgeInterfaces
   */
  public ArrayList getEdges();
  
  /**
   * Returns an new inverse graph.
   * @return an new inverse graph
   */
  public GraphModelInterface getInverseGraph();
    
  /**
   * Returns a valid vertex position near <code>p</code> depending on the free
   * vertices positions which doesn't superpose with already occupied
   * vertex positions.
   * @param p Point 2D
   * @return a valid Vertex position near <code>p</code>
   */
  public Point getValidVertexPoint(Point p);
  
  /**
   * Returns the <code>i</code>-th VertexInterface of the GraphModelInterface
   * where <code>i</code> is the index of the vertex. If <code>i</code> is
   * out of the GraphModelInterface's size there is no VertexInterface at
   * this index.
   * @return the <code>i</code>-th VertexInterface otherwise null
   * @pre  i >= 0 && vertices.size() > i
   */
  public VertexInterface getVertex(int i);
    
  /** 
   * Returns the number of VertexInterfaces.
   * @return the number of VertexInterfaces
   */
  public int getVertexCount();

  /** 
   * Returns all VertexInterfaces of the GraphModelInterface.
   * @return all VertexInterfaces
   */
  public ArrayList getVertices();

  /**
   * Returns true if the graph model uses a visible grid.
   * @return true if the graph model uses a visible grid
   */
  public boolean hasGrid();

  /**
   * Returns true if the graph is directed.
   * @return true iff the graph is directed
   */
  public boolean isDirected();

  /**
   * Returns true if an object placed at <code>vertexPosition</code> would not
   * interfere with another object.
   * @param vertexPosition position to test
   * @return true iff an object placed at <code>vertexPosition</code> would
   * not interfere with another object
   */
  public boolean isFreePoint(Point vertexPosition);
  
  /**
   * Removes edge from this GraphModelInterface.
   * @param edge EdgeInterface to remove
   * @pre edge != null && edges.contains(edge)
   */
  public void removeEdge(EdgeInterface edge);
  
  /** 
   * Removes all EdgeInterfaces. External and internal GraphModelListeners get
   * notified.
   */
  public void removeEdges();
    
  /**
   * Removes a GraphModelListener from this GraphModelInterface.
   * @param listener GraphModelListener to remove
   * @pre listener != null
   */
  public void removeGraphListener(GraphModelListener listener);

  /**
   * Removes vertex from this GraphModelInterface.
   * @param vertex VertexInterface to remove
   * @pre vertex != null
   */
  public void removeVertex(VertexInterface vertex);
    
  /** 
   * Removes all VertexInterfaces. External and internal GraphModelListeners get
   * notified.
   */
  public void removeVertices();
  
  /**
   * Resets the graphs state.
   */
  public void resetGraph();
   
  /**
   * Sets this graph being directed or not.
   * @param b If b is set to true this graph is directed (i.e. the edges have
   * a direction/arrow) otherwise the graph is set undirected (i.e the edges
   * haven't any arrows).
   */
  public void setDirected(boolean b);

  /**
   * Sets the graph model to the new graph model.
   * @param newGraphModel GraphModelInterface
   * @pre newGraphModel != null
   */
  public void setGraph(GraphModelInterface newGraphModel);

  /**
   * Sets the graph model using the values of the parameters. 
   * @param numberVertices the number of vertices
   * @param edgeIndices two dimensional array with start- and endvertex 
   * indices of edges
   * @param positions position of each vertex
   * @pre numberVertices >= 0 &&
   * <br> edgeIndices != null &&
   * <br> positions != null &&
   * <br> positions.length == numberVertices 
   */
  public void setGraph(int numberVertices, int[][] edgeIndices, Point[] positions);

  /**
   * Sets whether the graph uses a visible grid or not.
   * @param hasGrid a boolean value of true if this grid is visible
   */
  public void setHasGrid(boolean hasGrid);
  
  /**
   * Moves the vertices to valid positions near <code>p</code>.
   * @param p New vertex positions
   */
  public void setVertexPositions(Point[] p);
  
}

package ch.ethz.graphbench.toolbox;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.Color;
import java.awt.Point;
import java.util.Iterator;

/**
 * Vertex provides a wrapper for an AlgorithmVertex, and is returned by a
 * Graph
 */
public class Vertex {
  /**
   * The states are separate bit values (1, 2, 4, 16, 32). VOID_STATE is 0.
   */
  public static final int ACTIVE_STATE = 2;
  public static final Color DEFAULT_VERTEX_COLOR = Configuration.getInstance().getColor(
      "gui/color/$color/defaultvertexcolor");
  public static final int INVALID_STATE = 32;
  public static final int PROCESSED_STATE = 4;
  public static final int QUEUED_STATE = 1;
  public static final int VALID_STATE = 16;
  public static final int VOID_STATE = 0;
  /**
   * The order here is the priority for getVertexState: ACTIVE is checked before QUEUED and so on.
   */
  protected static final int[] vertex_states = {ACTIVE_STATE, QUEUED_STATE, PROCESSED_STATE, VALID_STATE, INVALID_STATE};
  protected Graph graph;
  protected AlgorithmVertex vertex;

  /** Create a new Vertex */
  protected Vertex(AlgorithmVertex v, Graph g) {
    vertex = v;
    graph = g;
  }

  /** Test for equality with another Vertex */
  public boolean equals(Object o) {
    if (o instanceof Vertex) {
      // Two wrappers are equal when they wrap equal AlgorithmVertex objects. A raw AlgorithmVertex
      // is also compared against the wrapped one.
      return vertex.equals(((Vertex) o).vertex);
    }
    return vertex.equals(o);
  }

  /**
   * Get the color of this Vertex
   */
  public Color getColor() {
    return vertex.getColor();
  }

  /** Get the degree (number of Edges touching) this Vertex */
  public int getDegree() {
    return vertex.getEdges().size();
  }

  /** Returns a non-shared iterator of Edges touching this Vertex */
  public Iterator getEdgeIterator() {
    return new EdgeIterator();
  }

  /**
   * Returns the index number of this Vertex.
   */
  public int getIndex() {
    return vertex.getIndex();
  }

  /** Get the name of this Vertex */
  public String getName() {
    return vertex.getName();
  }

  /**
   * Get an (x,y) vector specifying the position of this Vertex
   */
  public Point getPosition() {
    return vertex.getPosition();
  }

  /** Get client user data from the Vertex by key */
  public Object getUserData(Object key) {
    return vertex.getUserData(key);
  }

  /** Get the internal state of this Vertex */
  public int getVertexState() {
    // Returns the first state in vertex_states that the vertex holds. It returns -1 when none is
    // held, so a vertex in VOID_STATE gives -1, not 0.
    for (int i = 0; i < vertex_states.length; i++) {
      if (vertex.isInAlgorithmState(vertex_states[i])) {
        return vertex_states[i];
      }
    }
    return -1;
  }

  /** Associate client user data with the Vertex by key */
  public void putUserData(Object key, Object value) {
    vertex.putUserData(key, value);
  }

  /** Reset the Vertex to the default state */
  public void resetVertexState() {
    vertex.resetState();
  }

  /** Set a display color for this Vertex */
  public void setColor(Color color) {
    vertex.setColor(color);
  }

  /** Set a name for this Vertex */
  public void setName(String name) {
    vertex.setName(name);
  }

  /** Set a position for this Vertex given an (x,y) vector */
  public void setPosition(Point position) {
    vertex.setPosition(position);
  }

  /** Set the algorithm state of this Vertex */
  public void setVertexState(int stateNumber) {
    // The state is reset first, so the vertex holds just stateNumber and not the old state as
    // well.
    vertex.resetState();
    vertex.setAlgorithmState(stateNumber);
  }

  protected class EdgeIterator implements Iterator {
    protected Iterator iterator;

    public EdgeIterator() {
      iterator = vertex.getEdges().iterator();
    }

    public boolean hasNext() {
      return iterator.hasNext();
    }

    public Object next() {
      AlgorithmEdge edge = (AlgorithmEdge) iterator.next();
      // Each raw edge is handed out as the Graph's wrapper for it.
      return graph.getEdge(edge);
    }

    public void remove() {
      // Delegates to the iterator from vertex.getEdges().
      iterator.remove();
    }
  }
}

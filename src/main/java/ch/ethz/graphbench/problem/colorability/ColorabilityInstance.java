package ch.ethz.graphbench.problem.colorability;

import ch.quadetia.util.Debug;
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
 * The colorability problem instance.
 */
public class ColorabilityInstance extends GraphModel implements ProblemInstance, GraphModelListener {
  //variables
  public int UNCOLORED = -1;
  protected int numberColors = 3;

  protected ArrayList problemListener = new ArrayList();

  public ColorabilityInstance() {
    super();
    addGraphListener( this );
  }

  /**
   * Adds a problem instance listener to this instance.
   * 
   * @param listener
   *          the listener which is to be added to the instance
   */
  public void addProblemInstanceListener( ProblemInstanceListener listener ) {
    if ( !problemListener.contains( listener ) ) {
      problemListener.add( listener );
    }
  }

  public GraphModelInterface copy() {
    ColorabilityInstance g = new ColorabilityInstance();
    g.setNumberColors( numberColors );
    g.setGraph( this );
    return g;
  }

  /**
   * Creates a ColorabilityEdge with the given vertices.
   */
  public EdgeInterface createEdge( VertexInterface from, VertexInterface to ) {
    return new ColorabilityEdge( from, to, isDirected );
  }

  /**
   * Creates a ColorabilityVertex with the given position.
   */
  public VertexInterface createVertex( Point p ) {
    return new ColorabilityVertex( getVertexCount() + 1, this, p );
  }

  /**
   * Returns the edge with the given index.
   * 
   * @param index
   *          the index of the edge
   * @return the edge with the index <code>index</code>
   */
  public ColorabilityEdge getColorabilityEdge( int index ) {
    return (ColorabilityEdge) edges.get( index );
  }

  /**
   * Returns the vertex with the given index.
   * 
   * @param index
   *          the index of the vertex
   * @return the vertex with the index <code>index</code>
   */
  public ColorabilityVertex getColorabilityVertex( int index ) {
    return (ColorabilityVertex) vertices.get( index );
  }

  /**
   * Returns the number of allowed vertex colors.
   * 
   * @return the number of allowed vertex colors
   */
  public int getNumberColors() {
    return numberColors;
  }

  /**
   * Defines how an event raised by this instance is handled.
   * 
   * @param e
   *          the event to be handled
   */
  // implementation of the GraphModelListener
  public void graphChanged( GraphEvent e ) {
    updateEdgeColors();
  }

  public boolean isValid() {
    if ( getVertexCount() == 0 ) return false;
    for ( int i = 0; i < getEdgeCount(); i++ ) {
      if ( !( getColorabilityEdge( i ).isValid() ) ) return false;
    }
    for ( int i = 0; i < getVertexCount(); i++ ) {
      if ( ( getColorabilityVertex( i ).isUnassigned() ) ) return false;
    }
    return true;
  }

  protected void notifyProblemListeners( int eventType, EdgeInterface edge ) {
    ProblemInstanceEvent problemEvent = new ProblemInstanceEvent();
    problemEvent.eventType = eventType;
    if ( edge != null ) problemEvent.source = edge;
    for ( int i = 0; i < problemListener.size(); i++ ) {
      ( (ProblemInstanceListener) problemListener.get( i ) ).problemInstanceChanged( problemEvent );
    }
  }

  /**
   * Removes a problem instance listener from this instance.
   * 
   * @param listener
   *          the listener which is to be removed from the instance
   */
  public void removeProblemInstanceListener( ProblemInstanceListener listener ) {
    if ( problemListener.contains( listener ) ) {
      problemListener.remove( listener );
    }
  }

  public void resetGraph() {
    fireEvents = false;
    for ( int i = 0; i < getVertexCount(); i++ ) {
      ColorabilityVertex vertex = getColorabilityVertex( i );
      vertex.setColor( UNCOLORED );
    }
    fireEvents = true;
    vertexColorChanged();
    super.resetGraph();
  }

  /**
   * initializes a ColorabilityInstance with an existing GraphModel. All current data gets deleted and replaced by the new model.
   */
  public void setGraph( GraphModelInterface graphModel ) {
    Debug.check( graphModel != null );
    if ( graphModel instanceof ColorabilityInstance ) {
      fireEvents = false;
      ColorabilityInstance colorGraph = (ColorabilityInstance) graphModel;
      vertices.clear();
      for ( int i = 0; i < colorGraph.getVertexCount(); i++ ) {
        addVertex( createVertex( colorGraph.getVertex( i ).getPosition() ) );
        getVertex( i ).setName( colorGraph.getVertex( i ).getName() );
        getColorabilityVertex( i ).setColor( colorGraph.getColorabilityVertex( i ).getColorIndex() );
      }
      edges.clear();
      EdgeInterface e;
      VertexInterface v1, v2;
      for ( int i = 0; i < graphModel.getEdgeCount(); i++ ) {
        e = graphModel.getEdge( i );
        v1 = getVertex( e.getStartVertex().getIndex() );
        v2 = getVertex( e.getEndVertex().getIndex() );
        addEdge( createEdge( v1, v2 ) );
      }
      fireEvents = true;
      notifyListeners( 8 );
    } else {
      super.setGraph( graphModel );
    }
  }

  public void setNumberColors( int numberColors ) {
    this.numberColors = numberColors;
  }

  protected void updateEdgeColors() {
    for ( int i = 0; i < getEdgeCount(); i++ ) {
      ( (ColorabilityEdge) getEdge( i ) ).updateColor();
    }
  }

  public void vertexColorChanged() {
    notifyListeners( ColorabilityGraphEvent.VERTEX_COLOR_CHANGED );
  }
}

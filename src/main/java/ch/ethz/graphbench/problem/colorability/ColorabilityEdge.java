/*
 * Colors each edge from the state of its two end vertices: green when both are colored
 * differently, no color when either end is uncolored, red when both share a color.
 */
package ch.ethz.graphbench.problem.colorability;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.VertexInterface;

import java.awt.Color;

/**
 * For the colorability algorithms.
 */
public class ColorabilityEdge extends AlgorithmEdge {

  public ColorabilityEdge( VertexInterface from, VertexInterface to, boolean isDirected ) {
    super( from, to, isDirected );
  }

  public boolean isUnassigned() {
    return ( ( (ColorabilityVertex) startVertex ).isUnassigned() || ( (ColorabilityVertex) endVertex ).isUnassigned() );
  }

  public boolean isValid() {
    // Valid needs both ends colored with different color indexes. Two uncolored ends never count
    // as valid.
    return ( !( (ColorabilityVertex) startVertex ).isUnassigned() && !( (ColorabilityVertex) endVertex ).isUnassigned() && ( (ColorabilityVertex) startVertex )
        .getColorIndex() != ( (ColorabilityVertex) endVertex ).getColorIndex() );
  }

  public void updateColor() {
    // Validity is tested first. Past it, an edge with a colored pair can only have matching
    // colors, which makes it red.
    if ( isValid() ) setColor( new Color( 10, 220, 10 ) );
    else if ( isUnassigned() ) setColor( null );
    else setColor( Color.red );
  }
}

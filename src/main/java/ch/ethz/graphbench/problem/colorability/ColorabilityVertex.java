/*
 * A vertex that stores a color index alongside the drawn color from the shared color pool. It
 * validates itself against its edges and notifies its instance after every color change, which in
 * turn recolors the edges.
 */
package ch.ethz.graphbench.problem.colorability;

import ch.quadetia.util.Constants;
import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.Color;
import java.awt.Point;

/**
 * For the colorability algorithms.
 */
public class ColorabilityVertex extends AlgorithmVertex {

  protected int colorIndex;
  protected ColorabilityInstance instance;

  /**
   * This constructor sets the index and the Color as given, without checking either against the
   * instance's count.
   */
  public ColorabilityVertex( int index, int colorIndex, Color color, ColorabilityInstance instance, Point position ) {
    super( position, index );
    this.colorIndex = colorIndex;
    super.setColor( color );
    this.instance = instance;
  }

  public ColorabilityVertex( int index, ColorabilityInstance instance, Point position ) {
    super( position, index );
    colorIndex = instance.UNCOLORED;
    this.instance = instance;
  }

  public int getColorIndex() {
    return colorIndex;
  }

  public boolean isUnassigned() {
    // Tests the drawn color, not the index. Both are cleared together by setColor.
    return color == null;
  }

  public boolean isValid() {
    if ( colorIndex == instance.UNCOLORED ) return false;
    boolean valid = true;
    for ( int i = 0; i < edges.size(); i++ ) {
      ColorabilityEdge edge = (ColorabilityEdge) edges.get( i );
      // An edge with an uncolored end does not make the vertex invalid. Only an edge whose two
      // ends share a color does.
      valid = valid && ( edge.isValid() || edge.isUnassigned() );
    }
    return valid;
  }

  public void setColor( int colorIndex ) {
    // Only indexes from 0 to count-1 map to a pool color. With 3 colors, setColor(3) or
    // setColor(-1) leaves the vertex uncolored.
    if ( colorIndex >= 0 && colorIndex < instance.getNumberColors() ) {
      this.colorIndex = colorIndex;
      super.setColor( Constants.COLOR_POOL[colorIndex] );
    } else {
      this.colorIndex = instance.UNCOLORED;
      super.setColor( null );
    }
    instance.vertexColorChanged();
  }
}

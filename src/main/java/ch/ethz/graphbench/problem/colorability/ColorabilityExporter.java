/*
 * Writes a coloring instance to XML. The graph value carries the number of colors, each node's
 * type carries its color index, and each edge's type records whether it is valid, unassigned or
 * conflicting. Other model types are ignored silently.
 */
package ch.ethz.graphbench.problem.colorability;

import ch.ethz.graphbench.framework.graph.io.GraphExporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.io.OutputStream;
import java.util.List;

/**
 * Graph exporter for the colorability problem.
 * 
 * @see GraphExporter
 */
public class ColorabilityExporter extends GraphExporter {
  //constants
  public static final String GRAPH_TYPE = "Colorability Graph";

  /**
   * Edge type codes written to the XML. The importer re-derives edge states from the vertex colors
   * instead of reading these codes.
   */
  public static final int VALID_EDGE = 0;
  public static final int INVALID_EDGE = 1;
  public static final int UNASSIGNED_EDGE = 2;

  //methods
  public void exportGraph( GraphModelInterface model, OutputStream os ) {
    // Models of any other type produce no output at all.
    if ( !( model instanceof ColorabilityInstance ) ) return;
    ColorabilityInstance instance = (ColorabilityInstance) model;
    XmlGraph xmlGraph = new XmlGraph();
    xmlGraph.setType( GRAPH_TYPE );
    xmlGraph.setValue( instance.getNumberColors() );
    List nodes = xmlGraph.getXmlNode();
    List edges = xmlGraph.getXmlEdge();
    // create nodes
    for ( int i = 0; i < instance.getVertexCount(); i++ ) {
      ColorabilityVertex vertex = instance.getColorabilityVertex( i );
      XmlNode xmlNode = new XmlNode();
      xmlNode.setIndex( i );
      xmlNode.setX( vertex.getPosition().x );
      xmlNode.setY( vertex.getPosition().y );
      // An uncolored vertex is written with the instance's UNCOLORED index, -1.
      xmlNode.setType( vertex.getColorIndex() );
      nodes.add( xmlNode );
    }
    // create edges
    for ( int i = 0; i < instance.getEdgeCount(); i++ ) {
      ColorabilityEdge edge = instance.getColorabilityEdge( i );
      XmlEdge xmlEdge = new XmlEdge();
      xmlEdge.setIndex( i );
      xmlEdge.setFrom( edge.getStartVertex().getIndex() );
      xmlEdge.setTo( edge.getEndVertex().getIndex() );
      // The order matters: a conflicting edge is neither valid nor unassigned, so it falls through
      // to INVALID_EDGE.
      if ( edge.isValid() ) {
        xmlEdge.setType( VALID_EDGE );
      } else if ( edge.isUnassigned() ) {
        xmlEdge.setType( UNASSIGNED_EDGE );
      } else {
        xmlEdge.setType( INVALID_EDGE );
      }
      edges.add( xmlEdge );
    }
    // handle marshaling exceptions
    try {
      // The graph is validated before anything is written to the stream. Any failure is printed
      // and rethrown unchecked.
      xmlGraph.validate();
      xmlGraph.marshal( os );
    } catch ( Exception ex ) {
      ex.printStackTrace( System.err );
      throw new RuntimeException( ex );
    }
  }
}

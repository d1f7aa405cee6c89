/*
 * Reads an XML graph into a coloring instance. It replaces all vertices and edges and takes the
 * color count from the graph value. It restores vertex colors only when the file's type matches
 * the exporter's, growing the count if a stored color exceeds it.
 */
package ch.ethz.graphbench.problem.colorability;

import ch.ethz.graphbench.framework.graph.io.GraphImporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.awt.Point;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class ColorabilityImporter extends GraphImporter {

  public void importGraph( GraphModelInterface model, InputStream is ) {
    if ( !( model instanceof ColorabilityInstance ) ) return;
    ColorabilityInstance instance = (ColorabilityInstance) model;
    XmlGraph xmlGraph;
    try {
      // Parsing finishes before anything is removed, so a malformed file leaves the current graph
      // untouched and raises a RuntimeException.
      xmlGraph = XmlGraph.unmarshal( is );
    } catch ( Exception ex ) {
      ex.printStackTrace();
      throw new RuntimeException( ex );
    }
    instance.removeEdges();
    instance.removeVertices();
    instance.setNumberColors( (int) xmlGraph.getValue() );
    List nodes = xmlGraph.getXmlNode();
    List edges = xmlGraph.getXmlEdge();
    int color;
    for ( Iterator it = nodes.iterator(); it.hasNext(); ) {
      XmlNode xmlNode = (XmlNode) it.next();
      ColorabilityVertex vertex = (ColorabilityVertex) instance.createVertex( new Point( xmlNode.getX(), xmlNode.getY() ) );
      // Colors are read only from files of the exporter's type. Vertices from any other graph type
      // stay uncolored.
      if ( xmlGraph.getType().equals( ColorabilityExporter.GRAPH_TYPE ) ) {
        color = xmlNode.getType();
        if ( color >= instance.getNumberColors() ) {
          // The count must grow before setColor, which rejects indexes at or above it. With a
          // value of 3 and a node type of 4, the count becomes 5.
          instance.setNumberColors( color + 1 );
        }
        vertex.setColor( color );
      }
      instance.addVertex( vertex );
    }
    for ( Iterator it = edges.iterator(); it.hasNext(); ) {
      XmlEdge xmlEdge = (XmlEdge) it.next();
      // Edges name vertices by index, so they rely on the nodes having been added in the order the
      // file lists them.
      EdgeInterface edge = instance.createEdge( instance.getVertex( xmlEdge.getFrom() ), instance.getVertex( xmlEdge.getTo() ) );
      instance.addEdge( edge );
    }
  }
}

/*
 * Turns an independent set instance into an XmlGraph and writes it to the stream. Each vertex
 * becomes a node carrying its index, value and position. Each edge becomes an XML edge holding its
 * endpoint indices with a fixed type and a zero value. The graph is validated before it is
 * marshalled.
 */
package ch.ethz.graphbench.problem.independentset;

import ch.ethz.graphbench.framework.graph.io.GraphExporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public class IndependentSetExporter extends GraphExporter {

  public void exportGraph(GraphModelInterface model, OutputStream os) {
    IndependentSetInstance instance = (IndependentSetInstance) model;

    XmlGraph graph = new XmlGraph();
    graph.setType("IndependentSet");
    // The graph value carries the target size, or -1 when none is set. The importer reads it back
    // only for this graph type.
    graph.setValue(instance.getIndependentSetSize());

    List nodes = graph.getXmlNode();

    for (int i = 0; i < instance.getVertexCount(); i++) {
      IndependentSetVertex v = (IndependentSetVertex) instance.getVertex(i);
      XmlNode node = new XmlNode();
      node.setIndex(v.getIndex());
      node.setValue(v.getValue());
      node.setType(0);
      // Positions are truncated to whole pixels, so 12.7 is stored as 12.
      node.setX((int) v.getPosition().getX());
      node.setY((int) v.getPosition().getY());
      nodes.add(node);
    }

    List edgeList = graph.getXmlEdge();

    for (Iterator edges = instance.getEdges().iterator(); edges.hasNext();) {
      EdgeInterface edge = (EdgeInterface) edges.next();
      XmlEdge e = new XmlEdge();
      e.setTo(edge.getEndVertex().getIndex());
      e.setFrom(edge.getStartVertex().getIndex());
      e.setIndex(edge.getIndex());
      e.setType(1);
      e.setValue(0.0);
      edgeList.add(e);

    }
    // Validation and marshalling errors are passed on to the caller as unchecked exceptions.
    try {
      graph.validate();
      graph.marshal(os);
    } catch (Exception e) {
      throw new RuntimeException("Graph export failed", e);
    }

  }

}

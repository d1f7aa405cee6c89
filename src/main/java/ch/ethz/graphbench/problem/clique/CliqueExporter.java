/*
 * Turns a clique instance into an XML graph of type "Clique" and writes it to the stream. The
 * graph value holds the clique size, where -1 means any size. Each vertex becomes a node with its
 * index, value and position. Each edge becomes an edge record that refers to its endpoints by
 * index.
 */
package ch.ethz.graphbench.problem.clique;

import ch.ethz.graphbench.framework.graph.io.GraphExporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public class CliqueExporter extends GraphExporter {

   public void exportGraph(GraphModelInterface model, OutputStream os) {
      CliqueInstance instance = (CliqueInstance) model;
      XmlGraph graph = new XmlGraph();
      graph.setType("Clique");
      graph.setValue(instance.getCliqueSize());
      List nodes = graph.getXmlNode();
      // Vertices are visited by position, while each node stores the vertex's own index.
      for (int i = 0; i < instance.getVertexCount(); i++) {
         CliqueVertex v = (CliqueVertex) instance.getVertex(i);
         XmlNode node = new XmlNode();
         node.setIndex(v.getIndex());
         node.setValue(v.getValue());
         node.setType(0);
         // Coordinates are cast to int, which cuts off any fraction.
         node.setX((int) v.getPosition().getX());
         node.setY((int) v.getPosition().getY());
         nodes.add(node);
      }
      List edges = graph.getXmlEdge();
      Iterator it = instance.getEdges().iterator();
      while (it.hasNext()) {
         EdgeInterface edge = (EdgeInterface) it.next();
         XmlEdge e = new XmlEdge();
         e.setTo(edge.getEndVertex().getIndex());
         e.setFrom(edge.getStartVertex().getIndex());
         e.setIndex(edge.getIndex());
         // Every edge is written with type 1 and value 0.0.
         e.setType(1);
         e.setValue(0.0);
         edges.add(e);
      }
      // Validation and marshalling errors are printed and rethrown unchecked, so the caller sees
      // them.
      try {
         graph.validate();
         graph.marshal(os);
      } catch (Exception e) {
         e.printStackTrace();
         throw new RuntimeException(e);
      }
   }
}

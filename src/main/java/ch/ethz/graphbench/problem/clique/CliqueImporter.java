/*
 * Reads an XML graph and replaces the whole content of a clique instance with it. Vertices are
 * created at the stored positions, then edges are created between vertices looked up by the stored
 * from and to numbers. Vertex values and the clique size are read only when the file type is
 * "Clique"; any other type gets clique size -1.
 */
package ch.ethz.graphbench.problem.clique;

import ch.ethz.graphbench.framework.graph.io.GraphImporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.awt.Point;
import java.io.InputStream;
import java.util.List;

public class CliqueImporter extends GraphImporter {

   public void importGraph(GraphModelInterface model, InputStream is) {
      CliqueInstance instance = (CliqueInstance) model;
      XmlGraph graph;
      try {
         graph = XmlGraph.unmarshal(is);
      } catch (Exception e) {
         e.printStackTrace();
         throw new RuntimeException(e);
      }
      // The instance is cleared only after parsing, so an unreadable stream leaves the graph as it
      // was, and the failure is rethrown unchecked to the caller.
      instance.removeEdges();
      instance.removeVertices();      
      List nodes = graph.getXmlNode();
      // Vertices are added in file order, and edge endpoints below are looked up against the
      // vertices in that order.
      for (int i = 0; i < nodes.size(); i++) {
         XmlNode node = (XmlNode) nodes.get(i);
         CliqueVertex v = (CliqueVertex) instance.createVertex(new Point(node.getX(), node.getY()));
         // For files of any other type, vertices keep the value that createVertex gives them.
         if (graph.getType().equals("Clique")) {
            v.setValue((float) node.getValue());            
         }
         instance.addVertex(v);  
      }
      List edges = graph.getXmlEdge();
      for (int i = 0; i < edges.size(); i++) {
         XmlEdge edge = (XmlEdge) edges.get(i);
         CliqueEdge e = (CliqueEdge) instance.createEdge(
                 instance.getVertex(edge.getFrom()), 
                 instance.getVertex(edge.getTo()));
         instance.addEdge(e);
      } 
      if (graph.getType().equals("Clique")) {
         // The stored value is cast to int, which cuts off any fraction.
         instance.setCliqueSize((int) graph.getValue());            
      } else {
         instance.setCliqueSize(-1);
      }
   }
}

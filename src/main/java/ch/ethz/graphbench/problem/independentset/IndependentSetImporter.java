/*
 * Reads an XmlGraph from the stream and rebuilds the instance from it. Vertices are created in
 * node order and edges are attached by endpoint index. Vertex values and the target size are taken
 * only when the graph type is IndependentSet. For any other type, vertices keep their default
 * value and the size is unset.
 */
package ch.ethz.graphbench.problem.independentset;

import ch.ethz.graphbench.framework.graph.io.GraphImporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.awt.Point;
import java.io.InputStream;
import java.util.List;

public class IndependentSetImporter extends GraphImporter {

  public void importGraph(GraphModelInterface model, InputStream is) {
    IndependentSetInstance instance = (IndependentSetInstance) model;
    XmlGraph graph;
    try {
      graph = XmlGraph.unmarshal(is);
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
    // The graph is cleared only after parsing, so a stream that fails to parse leaves the instance
    // as it was, and the failure is rethrown unchecked to the caller.
    instance.removeEdges();
    instance.removeVertices();

    List nodes = graph.getXmlNode();
    for (int i = 0; i < nodes.size(); i++) {
      XmlNode node = (XmlNode) nodes.get(i);
      // createVertex gives each new vertex the current vertex count as its index, so a node's list
      // position becomes its index. The edge endpoints below are looked up by these positions.
      IndependentSetVertex v = (IndependentSetVertex) instance.createVertex(new Point(node.getX(), node.getY()));
      if (graph.getType().equals("IndependentSet")) {
        v.setValue((float) node.getValue());
      }
      instance.addVertex(v);
    }
    List edges = graph.getXmlEdge();
    for (int i = 0; i < edges.size(); i++) {
      XmlEdge edge = (XmlEdge) edges.get(i);
      IndependentSetEdge e = (IndependentSetEdge) instance.createEdge(instance.getVertex(edge.getFrom()), instance
          .getVertex(edge.getTo()));
      instance.addEdge(e);
    }
    if( graph.getType().equals("IndependentSet") ) {
      // setIndependentSetSize unsets out-of-range values, so a stored size of 0, or one above the
      // vertex count, becomes -1.
      instance.setIndependentSetSize((int) graph.getValue());
    } else {
      instance.setIndependentSetSize(-1);
    }
  }
}

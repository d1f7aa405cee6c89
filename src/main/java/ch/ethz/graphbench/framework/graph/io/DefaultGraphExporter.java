/*
 * Converts a graph model into an XmlGraph and writes it as XML to the given stream. Each vertex
 * becomes an XmlNode with its index and its position truncated to whole numbers. Each edge becomes
 * an XmlEdge with its index and the indices of its end vertices. The graph is checked with
 * validate before it is written.
 */
package ch.ethz.graphbench.framework.graph.io;

import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.VertexInterface;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Default Implementation for the GraphExporter writing the vertices and edges
 * of the graph model as XML.
 * 
 */
public class DefaultGraphExporter extends GraphExporter {

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.framework.graph.io.GraphExporter#exportGraph(ch.ethz.graphbench.graph.GraphModelInterface, java.io.OutputStream)
	 */
	public void exportGraph(GraphModelInterface model, OutputStream os) {
		XmlGraph graph = new XmlGraph();
		XmlNode xnode;
		XmlEdge xedge;
		graph.setType("dsljf");
		graph.setValue(0);

		// Nodes are added straight into the list returned here and the list is never set back on
		// the graph, so the output depends on this list belonging to the graph.
		List listNode = graph.getXmlNode();

		for (int i = 0; i < model.getVertexCount(); i++) {
			VertexInterface v = (VertexInterface) model.getVertices().get(i);
			xnode = new XmlNode();

			xnode.setIndex(v.getIndex());
			xnode.setType(0);
			// The int cast truncates toward zero, so a position of 12.7 is written as 12 and -3.9
			// as -3.
			xnode.setX((int) v.getPosition().getX());
			xnode.setY((int) v.getPosition().getY());

			listNode.add(xnode);
		}

		List listEdge = graph.getXmlEdge();

		for (Iterator j = model.getEdges().iterator(); j.hasNext();) {
			EdgeInterface e = (EdgeInterface) j.next();
			xedge = new XmlEdge();

			// Edges store vertex indices, while the importer looks these up as positions in the
			// vertex list, so a round trip keeps each edge's ends only when every vertex's index
			// equals its position.
			xedge.setTo(e.getEndVertex().getIndex());
			xedge.setFrom(e.getStartVertex().getIndex());
			xedge.setIndex(e.getIndex());
			xedge.setType(1);
			xedge.setValue(0);

			listEdge.add(xedge);
		}

		// Failures are printed and rethrown unchecked, so the caller sees them.
		try {
			graph.validate();
			graph.marshal(os);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

}

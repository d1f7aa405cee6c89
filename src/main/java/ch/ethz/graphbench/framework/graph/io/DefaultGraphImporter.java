package ch.ethz.graphbench.framework.graph.io;

import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.VertexInterface;

import java.awt.Point;
import java.io.InputStream;
import java.util.List;

/**
 * Default Implementation for the GraphImporter, rebuilding the graph model
 * out of its XML representation.
 */
public class DefaultGraphImporter extends GraphImporter {

    /*
     * (non-Javadoc)
     * 
     * @see ch.ethz.graphbench.framework.graph.io.GraphImporter#importGraph(ch.ethz.graphbench.graph.GraphModelInterface,
     *      java.io.InputStream)
     */
    public void importGraph(GraphModelInterface model, InputStream is) {
	XmlGraph graph = null;
	try {
	    graph = XmlGraph.unmarshal(is);
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new RuntimeException(e);
	}
	// The model is cleared only after parsing, so a stream that fails to unmarshal leaves it as it
	// was, and the failure is rethrown unchecked to the caller.
	model.removeEdges();
	model.removeVertices();
	XmlNode xnode;
	VertexInterface v;
	XmlEdge xedge;
	EdgeInterface e;

	List listNode = graph.getXmlNode();
	for (int i = 0; i < listNode.size(); i++) {
	    xnode = (XmlNode) listNode.get(i);
	    // Only x and y are read; a vertex's list position is its order in the file.
	    v = model.createVertex(new Point(xnode.getX(), xnode.getY()));
	    model.addVertex(v);
	}

	List listEdge = graph.getXmlEdge();
	// Edges are read after all nodes because from and to are positions in the vertex list.
	for (int i = 0; i < listEdge.size(); i++) {
	    xedge = (XmlEdge) listEdge.get(i);
	    e = model.createEdge((VertexInterface) model.getVertices().get(xedge.getFrom()),
		    (VertexInterface) model.getVertices().get(xedge.getTo()));
	    model.addEdge(e);
	}

    }

}

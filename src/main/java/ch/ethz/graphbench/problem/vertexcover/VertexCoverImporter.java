package ch.ethz.graphbench.problem.vertexcover;

import ch.ethz.graphbench.framework.graph.io.GraphImporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.awt.Point;
import java.io.InputStream;
import java.util.List;

/**
 * import vertexcover instance from an xml file
 */
public class VertexCoverImporter extends GraphImporter {

    /**
     * Imports an instance from a stream and inserts it into the proper GraphModel in memory.
     *
     * @param model The memory graph model to load the instance into.
     * @param is The InputStream to read from.
     */
    @Override
    public void importGraph(GraphModelInterface model, InputStream is) {
        VertexCoverInstance instance = (VertexCoverInstance) model;
        XmlGraph graph;
        try {
            graph = XmlGraph.unmarshal(is);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // The current graph is cleared only after parsing; if parsing fails, the instance is left
        // as it was and the failure is rethrown unchecked.
        instance.removeEdges();
        instance.removeVertices();
        // Init Vertices
        VertexCoverVertex v;
        List nodes = graph.getXmlNode();
        for (int i = 0; i < nodes.size(); i++) {
            XmlNode node = (XmlNode) nodes.get(i);
            // Vertices are added in file order. The edges below look endpoints up by their stored
            // index, so those indices must follow the same order.
            v = (VertexCoverVertex) instance.createVertex(new Point(node.getX(), node.getY()));
            // The included flag is honored only for files of type "VertexCover".
            if (graph.getType().equals("VertexCover") && node.getValue() == 1) {
                v.setIncluded(true);
            }
            instance.addVertex(v);
        }

        // Init Edges
        VertexCoverEdge e;
        List edges = graph.getXmlEdge();
        for (int i = 0; i < edges.size(); i++) {
            XmlEdge edge = (XmlEdge) edges.get(i);

            e = (VertexCoverEdge) instance.createEdge(instance.getVertex(edge.getFrom()), instance.getVertex(edge.getTo()));
            instance.addEdge(e);
        }
        // Init CoverVertices
        if (graph.getType().equals("VertexCover")) {
            instance.setCoverSize((int) graph.getValue());
        } else {
            // Files of another type get a cover size equal to the vertex count.
            instance.setCoverSize(instance.getVertexCount());
        }
    }
}

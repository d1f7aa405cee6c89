package ch.ethz.graphbench.problem.vertexcover;

import ch.ethz.graphbench.framework.graph.io.GraphExporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModelInterface;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Save an instance of the vertexcover problem to an xml file.
 */
public class VertexCoverExporter extends GraphExporter {

    /**
     * Exports a graph as Stream.
     *
     * @param model The graph model to export.
     * @param os The OutputStream to use for writing.
     */
    @Override
    public void exportGraph(GraphModelInterface model, OutputStream os) {
        VertexCoverInstance instance = (VertexCoverInstance) model;
        XmlGraph graph = new XmlGraph();
        graph.setType("VertexCover");
        // The cover size, -1 for any size, is stored as the graph value that the importer reads
        // back.
        graph.setValue(instance.getCoverSize());
        // Create Nodes 
        VertexCoverVertex v;
        List nodes = graph.getXmlNode();
        for (int i = 0; i < instance.getVertexCount(); i++) {
            v = (VertexCoverVertex) instance.getVertex(i);
            XmlNode node = new XmlNode();
            // Edges refer to vertices by this index.
            node.setIndex(v.getIndex());
            // Inclusion is written as 1.0 or 0.0; the importer treats exactly 1 as included.
            if (v.isIncluded()) {
                node.setValue(1.0);
            } else {
                node.setValue(0.0);
            }
            node.setType(0);
            node.setX((int) v.getPosition().getX());
            node.setY((int) v.getPosition().getY());
            nodes.add(node);
        }
        // Create Edges
        List edgeList = graph.getXmlEdge();
        Iterator edges = instance.getEdges().iterator();
        while (edges.hasNext()) {
            EdgeInterface edge = (EdgeInterface) edges.next();
            XmlEdge e = new XmlEdge();
            e.setTo(edge.getEndVertex().getIndex());
            e.setFrom(edge.getStartVertex().getIndex());
            e.setIndex(edge.getIndex());
            e.setType(1);
            e.setValue(0.0);
            edgeList.add(e);
        }
        // Validate and write
        try {
            // Validation and write errors are printed and rethrown unchecked, so saveTo fails.
            graph.validate();
            graph.marshal(os);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}

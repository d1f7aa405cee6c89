/*
 * Writes an ETSPInstance to an output stream as an XmlGraph: the graph type and optimal tour
 * length, then each vertex with its index and position, then each edge with its endpoint indices,
 * a bit-coded type and, in the edge weighted problem, its weight. Any other model type is ignored
 * and nothing is written. ETSPImporter reads the same type constant and bits back.
 */
package ch.ethz.graphbench.problem.etsp.io;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.graph.io.GraphExporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.problem.etsp.ETSPAlgorithmConstants;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;

import java.io.OutputStream;
import java.util.List;

public class ETSPExporter extends GraphExporter {

	/**
	 * Read from configuration when the class loads; the importer adds edges only from files whose
	 * type equals it.
	 */
	public static final String GRAPH_TYPE = Configuration.getInstance().getString("graphbench/graphtype");
	
	/**
	 * Bit values for the XmlEdge type: an included tour edge is written as 3, a tour edge that is
	 * not included as 2, and an included plain edge as 1.
	 */
	public static final int NORMAL_EDGE =  1;
	public static final int TOUR_EDGE =  2;
	
	public void exportGraph(GraphModelInterface graphModel, OutputStream os) {
		
		if ( !(graphModel instanceof ETSPInstance) ) {
			return;
		}
		
		ETSPInstance problem = (ETSPInstance)graphModel;
		XmlGraph xmlGraph = new XmlGraph();

		// Set type and optimal value
		xmlGraph.setType(GRAPH_TYPE);
		xmlGraph.setValue(problem.getOptimalTourLength());
		
		List nodes = xmlGraph.getXmlNode();
		List edges = xmlGraph.getXmlEdge();
		
		
		
		// Export all vertices
		for (int i = 0; i < problem.getVertexCount(); i ++) {

			AlgorithmVertex v = problem.getAlgorithmVertex(i);

			XmlNode n = new XmlNode();

			n.setIndex(i);
			n.setX(v.getPosition().x);
			n.setY(v.getPosition().y);

			nodes.add(n);

		}
		
		// Export all edges
		for (int i = 0; i < problem.getEdgeCount(); i ++) {

			HamiltonEdge e = problem.getAlgorithmEdge(i);

			XmlEdge n = new XmlEdge();

			n.setIndex(i);

			// Endpoints are written as vertex indices, which the importer uses to look the
			// vertices up again.
			n.setFrom(e.getStartVertex().getIndex());
			n.setTo(e.getEndVertex().getIndex());

			int type = 0;

			if (e.isIncluded()) type++;
			// Tour edges get the TOUR_EDGE bit
			if (e.isInAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG)) type += 2;

			n.setType(type);
			
			// Weights are only written for the edge weighted problem
			if (problem.getProblemType()==1) {
				n.setValue(e.getWeight());
			}

			edges.add(n);
		}
		
		
		// Validation or writing errors are passed on to the caller as an unchecked exception.
		try {
			xmlGraph.validate();
			xmlGraph.marshal(os);
		} catch (Exception ex) {
			throw new RuntimeException("Exporting the graph failed", ex);
		}
		
		
	}
	
}

/*
 * Rebuilds an ETSPInstance from an XmlGraph stream: vertices are recreated at their stored
 * positions, and edges with their inclusion, tour flag and weight are added only when the file's
 * type equals ETSPExporter.GRAPH_TYPE. When the number of tour-flagged edges equals the vertex
 * count, the tour is reconstructed as a vertex sequence and stored as the optimal tour.
 */
package ch.ethz.graphbench.problem.etsp.io;

import ch.ethz.graphbench.framework.graph.io.GraphImporter;
import ch.ethz.graphbench.framework.graph.io.XmlEdge;
import ch.ethz.graphbench.framework.graph.io.XmlGraph;
import ch.ethz.graphbench.framework.graph.io.XmlNode;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.problem.etsp.ETSPAlgorithmConstants;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;

import java.awt.Point;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class ETSPImporter extends GraphImporter {

	/**
	 * Existing content is cleared once the stream is parsed. A parse failure leaves the model as it
	 * was and is rethrown unchecked.
	 */
	public void importGraph(GraphModelInterface graphModel, InputStream is) {
		
		if (!(graphModel instanceof ETSPInstance)) {
			return;
		}
		
		ETSPInstance problem = (ETSPInstance)graphModel;
		
		XmlGraph xmlGraph;

		try {
			xmlGraph = XmlGraph.unmarshal(is);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			throw new RuntimeException(ex);
		}
		
		// Clean up
		problem.removeEdges();
		problem.removeVertices();
		
		boolean addEdges = true;
		
		if (!xmlGraph.getType().equals(ETSPExporter.GRAPH_TYPE)) {
			addEdges = false;
		}	
		
		List nodes = xmlGraph.getXmlNode();
		List edges = xmlGraph.getXmlEdge();
		
		
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			XmlNode n = (XmlNode) it.next();
			AlgorithmVertex v = (AlgorithmVertex) problem.createVertex(new Point(n.getX(),n.getY()));
			problem.addVertex(v);
		}
		
		
		// This array is used to store the solution if we know one
		int counter = 0;
		// tour holds the visiting order with the start repeated at the end; connected is a
		// symmetric adjacency matrix of tour edges.
		int tour[] = new int[problem.getVertexCount()+1]; 
		boolean connected [][] = new boolean[problem.getVertexCount()][problem.getVertexCount()];
			
		if (addEdges) {
			// Add edges
			for (Iterator it = edges.iterator(); it.hasNext();) {
				XmlEdge n = (XmlEdge) it.next();

				HamiltonEdge e = (HamiltonEdge) problem.createEdge(
						problem.getVertex(n.getFrom()), problem
								.getVertex(n.getTo()));

				// The type bits mirror ETSPExporter: bit 1 marks the edge included, and bit 2
				// flags it as a tour edge and records it for the tour walk.
				if ((n.getType() & ETSPExporter.NORMAL_EDGE) > 0) {
					e.isIncluded(true);
				}
				if ((n.getType() & ETSPExporter.TOUR_EDGE) > 0) {
					e.setAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG);
					
					// Tour constructor
					connected[n.getFrom()][n.getTo()] = true;
					connected[n.getTo()][n.getFrom()] = true;
					counter++;
					
				}

				problem.addEdge(e);
				// Weight and inclusion are applied to the edge the model holds for this vertex
				// pair, fetched after addEdge, rather than to e; stored values are truncated to
				// int.
				e = (HamiltonEdge)problem.getEdge(problem.getVertex(n.getFrom()), problem
						.getVertex(n.getTo()));
				
				if (n.hasValue()) {
					e.setWeight((int)n.getValue());
					if ((n.getType() & ETSPExporter.NORMAL_EDGE) > 0) {
						e.isIncluded(true);
					}
				}
				

			}
			
			// Set solutions if possible
			tour[tour.length-1] = tour[0];
			// Example with four vertices and tour edges 0-2, 2-1, 1-3, 3-0: starting at 0, each
			// step takes the lowest-numbered neighbour still connected and clears that edge in
			// both directions, giving 0,2,1,3,0.
			if (counter == problem.getVertexCount()) {
				tour[0] = 0;
				for (int i = 1; i < tour.length; i++) {
					
					for (int j = 0; j < problem.getVertexCount(); j++) {
						if (connected[tour[i-1]][j]) {
							connected[tour[i-1]][j] = false;
							connected[j][tour[i-1]] = false;
							tour[i] = j;
							// Setting j to the vertex count ends the inner loop after the first
							// match.
							j = problem.getVertexCount();
						}
					}
					
				}
				problem.setOptimalTour(tour);
			}
		
		}
		
	}
}

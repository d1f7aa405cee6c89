package ch.ethz.graphbench.framework.graph.io;

import ch.ethz.graphbench.graph.GraphModelInterface;

import java.io.OutputStream;

/**
 * Exports the Graph-Model to an output stream.
 */
public abstract class GraphExporter {

	/**
	 * Exports the graph to XML file.
	 * @param model the graph model to export
	 * @param os OutputStream used for the exported file
	 * @throws Exception
	 */
	public abstract void exportGraph(GraphModelInterface model, OutputStream os) throws Exception;

}

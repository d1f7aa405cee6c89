package ch.ethz.graphbench.framework.graph.io;

import ch.ethz.graphbench.graph.GraphModelInterface;

import java.io.InputStream;

/**
 * Imports a graph from an input stream into the graph model.
 * 
 */
public abstract class GraphImporter {

	/**
	 * Imports the graph from the given input stream.
	 * @param model the graph model to fill
	 * @param is the stream to read the graph from
	 * @throws Exception
	 */
	public abstract void importGraph(GraphModelInterface model, InputStream is) throws Exception;

}

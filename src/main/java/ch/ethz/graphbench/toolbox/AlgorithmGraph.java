/*
 * A graph model whose vertices and edges report color and flag changes back to the graph, which
 * passes them on to a single registered listener.
 */
package ch.ethz.graphbench.toolbox;

import ch.ethz.graphbench.graph.AlgorithmComponentListener;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.VertexInterface;

import java.awt.Point;

public class AlgorithmGraph extends GraphModel implements AlgorithmComponentListener 
{
	protected AlgorithmComponentListener listener;

    public void algorithmComponentColorChanged() 
    {
        // Forwarding is skipped while fireEvents is off or while no listener is set.
        if (fireEvents && listener != null)
            listener.algorithmComponentColorChanged();
    }

    public void algorithmComponentFlagChanged() 
    {
        if (fireEvents && listener != null)
            listener.algorithmComponentFlagChanged();    
    }

    public EdgeInterface createEdge(VertexInterface from, VertexInterface to) 
    {
		AlgorithmEdge e = new AlgorithmEdge(from, to, isDirected);
		// Registering the graph on each new component is what routes that component's changes
		// through the two callbacks above.
		e.addAlgorithmComponentListener(this);
		return e;    
    }

    public VertexInterface createVertex(Point p) 
    {
    	// The new vertex takes the current vertex count as its index, so vertices added one after
    	// another get 0, 1, 2 and so on.
    	AlgorithmVertex v = new AlgorithmVertex(p, getVertexCount());
    	v.addAlgorithmComponentListener(this);
		return v;
	}

    public void setAlgorithmComponentListener(AlgorithmComponentListener listener) 
    {
        this.listener = listener;
    }

}

/*
 * Wraps an AlgorithmEdge for toolbox use, delegating color, weight, stroke, user data and state to
 * it, and maps its endpoints back to the owning Graph's vertices by index.
 */
package ch.ethz.graphbench.toolbox;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;

import java.awt.Color;
import java.awt.Stroke;

public class Edge 
{
	public static final int ACTIVE_STATE = 2;
	public static final Color DEFAULT_EDGE_COLOR = Configuration.getInstance().getColor("gui/color/$color/defaultedgecolor");
	public static final int INVALID_STATE = 32;
	public static final int PROCESSED_STATE = 4;
	public static final int QUEUED_STATE = 1;
	public static final int VALID_STATE = 16;
	public static final int VOID_STATE = 0;	
		
	protected AlgorithmEdge edge;
	/**
	 * The order in which getEdgeState tests the states; VOID_STATE is not in the list.
	 */
	protected static final int [] edge_states = new int[]{ACTIVE_STATE, QUEUED_STATE, PROCESSED_STATE, VALID_STATE, INVALID_STATE};
	protected Graph graph;
	
	protected Edge(AlgorithmEdge edge, Graph graph)
	{
		this.edge = edge;
		this.graph = graph;
	}

	/**
	 * Two wrappers are equal when their wrapped edges are. Any other object is handed to the
	 * wrapped edge's equals, so comparing with a raw edge is decided by that edge.
	 */
	public boolean equals(Object obj) 
	{
		if(obj instanceof Edge)
		{
			return edge.equals(((Edge)obj).edge);
		}
		else
		{
			return edge.equals(obj);	
		}		
	}

	public Color getColor() 
	{
		return edge.getColor();
	}

	/**
	 * Returns the first listed state the edge is in, for example 2 if it is both active and
	 * processed, or -1 when it is in none of them.
	 */
	public int getEdgeState()
	{
	    for (int i = 0; i < edge_states.length; ++i) 
		{
	      if (edge.isInAlgorithmState(edge_states[i]))
	      {
	        return edge_states[i];
	      }
      }	  
	  	return -1;
	}

	public Vertex getEndVertex() 
	{
		// Maps the raw endpoint to the graph's Vertex with the same index; the cast requires the
		// endpoint to be an AlgorithmVertex.
		return graph.getVertex(((AlgorithmVertex)edge.getEndVertex()).getIndex());
	}

	public int getIndex() 
	{
		return edge.getIndex();
	}

	public double getLength() 
	{
		return edge.getLength();
	}

	public Vertex getOppositeVertex(Vertex vertex) 
	{
		return graph.getVertex(((AlgorithmVertex)edge.getOpposite(vertex.vertex)).getIndex());
	}

	public Vertex getStartVertex() 
	{
		return graph.getVertex(((AlgorithmVertex)edge.getStartVertex()).getIndex());
	}

	public Object getUserData(Object key) 
	{
		return edge.getUserData(key);
	}

	public int getWeight()
	{
		return edge.getWeight();
	}

	
	public void putUserData(Object key, Object value) 
	{
		edge.putUserData(key, value);
	}

	public void resetEdgeState()
	{
		edge.resetState();
	}

	public void setColor(Color color) 
	{
		edge.setColor(color);
	}

	public void setEdgeState(int state)
	{
		// The old state is reset before the new one is set, so a later getEdgeState reflects only
		// the state given here.
		edge.resetState();
		edge.setAlgorithmState(state);
	}

	public void setStroke(Stroke stroke) 
	{
		edge.setStroke(stroke);
	}

	public void setWeight(int weight) 
	{
		edge.setWeight(weight);
	}
}

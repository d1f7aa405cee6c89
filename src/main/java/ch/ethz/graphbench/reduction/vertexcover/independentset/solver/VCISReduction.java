/*
 * Keeps a vertex cover instance and an independent set instance in step as two sides of one
 * reduction. The constructor registers listeners on both models and both views. A model change on
 * either side is copied to the other with each vertex's membership flipped and the set size
 * complemented. View events such as drags, zoom, panning and activation are replayed on the other
 * view by vertex index. A shared processEvents flag stops each mirrored update from echoing back,
 * and of the algorithm hooks only finish does any work.
 */
package ch.ethz.graphbench.reduction.vertexcover.independentset.solver;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.framework.pseudocode.PseudoCodeProgram;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.Edge;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModel;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.Vertex;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewEvent;
import ch.ethz.graphbench.graph.gui.GraphViewListener;
import ch.ethz.graphbench.graph.gui.RenderableEdge;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.graph.gui.RenderableVertex;
import ch.ethz.graphbench.problem.independentset.IndependentSetInstance;
import ch.ethz.graphbench.problem.independentset.gui.IndependentSetInstanceView;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;

public class VCISReduction extends AbstractAlgorithm 
{

	protected VertexCoverInstance vertexCoverInstance;
	protected VertexCoverInstanceView vertexCoverInstanceView;
	protected IndependentSetInstance independentSetInstance;
	protected IndependentSetInstanceView independentSetInstanceView;
	/**
	 * Cleared while a handler writes into the other model or view, so any listener call that
	 * arrives meanwhile returns at once and a mirrored change cannot bounce back onto the side it
	 * came from.
	 */
	protected boolean processEvents = true;
	
	/**
	 * Each listener forwards to the matching handler below, so from here on every edit of either
	 * instance or either view is mirrored onto the other.
	 */
	public VCISReduction(VertexCoverInstance vertexCoverInstance, 
		VertexCoverInstanceView vertexCoverInstanceView,
		IndependentSetInstance independentSetInstance,
		IndependentSetInstanceView independentSetInstanceView
		)
	{
		this.vertexCoverInstance = vertexCoverInstance;
		this.vertexCoverInstanceView = vertexCoverInstanceView;
		this.independentSetInstance = independentSetInstance;
		this.independentSetInstanceView = independentSetInstanceView;

		independentSetInstance.addGraphListener(new GraphModelListener() {
			public void graphChanged(GraphEvent e) 
			{
				independentSetInstanceChanged(e);
			}
		});

		vertexCoverInstance.addGraphListener(new GraphModelListener() {
			public void graphChanged(GraphEvent e) 
			{
				vertexCoverInstanceChanged(e);
			}
		});

		vertexCoverInstanceView.addGraphViewListener(new GraphViewListener() {
        	public void graphViewChanged(GraphViewEvent e) 
			{
          		vertexCoverViewChanged(e);
        	}
    	});

		independentSetInstanceView.addGraphViewListener(new GraphViewListener() {
        	public void graphViewChanged(GraphViewEvent e) 
			{
          		independentSetViewChanged(e);
        	}
    	});
    	
    	// Title and pseudo-code text are read from the configuration under the current $language.
    	setPseudoCodeProgram(new PseudoCodeProgram(
    		Configuration.getInstance().getString("language/$language/reduction/gui/reductiontitle"),   
    		Configuration.getInstance().getString("language/$language/reduction/vertexcoverindependentset/reductionalgorithm/pseudocode")));   	     	
    
    	setDescription(Configuration.getInstance().getString("language/$language/reduction/vertexcoverindependentset/reductionalgorithm/description"));   	           
  		// Marks the inherited execution state as done with no current line; this reduction is not
  		// stepped, and executeStep and getReady do nothing.
  		currentLine = -1;
  		executionFinished = true;
  		stepFinished = true;
	}


    public void executeStep() throws InterpreterException {
        //not used
    }


    /**
     * Copies the vertex cover graph into the independent set instance, outside the listener-driven
     * mirroring.
     */
    public void finish() throws InterpreterException 
    {
		independentSetInstance.setGraph(vertexCoverInstance);
    }


    public void getReady() throws InterpreterException {
        //not used
    }


	/**
	 * Replays a view event from the source side onto the target side. Components are matched only
	 * by index, so vertex i in source must be the counterpart of vertex i in target. Event types
	 * other than the five handled leave the target untouched.
	 */
	protected void graphViewChanged(GraphViewEvent e, GraphModel source, GraphModel target, 
		GraphView sourceView, GraphView targetView) 
	{
		if (!processEvents) 
			return;


		// This flag is shared with the model handlers, so events raised by the target while it is
		// being updated are dropped here instead of being replayed onto the source.
		processEvents = false;
		
		//renderable moved
		if (e.eventType == 8) 
		{
			if (e.source instanceof RenderableObject) 
		    {
		    	RenderableObject ro = (RenderableObject)e.source;
				if (ro.getComponent() instanceof Vertex) 
				{
					Vertex v = (Vertex)(ro.getComponent());
					// Only vertex drags are mirrored. Dragging vertex 3 on one side places vertex
					// 3 on the other side at the same coordinates.
					target.getVertex(v.getIndex()).setPosition(v.getPosition());
				}
			}
		} 
		//view zoomed
		else if (e.eventType == 128) 
		{
			targetView.setZoomFactor(sourceView.getZoomFactor());
			targetView.setOffset(sourceView.getOffsetX(), sourceView.getOffsetY());
		} 
		//view moved
		else if (e.eventType == 256) 
		{
			targetView.setOffset(sourceView.getOffsetX(), sourceView.getOffsetY());
		} 
		//component activated
		else if (e.eventType == 16) 
		{
			if (e.source instanceof Vertex) 
		    {
		    	Vertex v = (Vertex)e.source;
				// The same-index vertex is looked up in the target model, then its renderable is
				// fetched from the target view, because activation is set on the renderable.
				targetView.setActiveRenderableVertex((RenderableVertex)targetView.getRenderableForObject(target.getVertex(v.getIndex())));
			}
		    else if (e.source instanceof Edge) 
		    {          
		    	Edge edge = (Edge)e.source;
		    	// The counterpart edge is found as the target's edge between the vertices with the
		    	// same start and end indices; the cast requires the target graph to hold
		    	// AlgorithmEdge instances.
		    	AlgorithmEdge activeEdge = (AlgorithmEdge)(target.getEdge(target.getVertex(edge.getStartVertex().getIndex()), target.getVertex(edge.getEndVertex().getIndex())));
          		targetView.setActiveRenderableEdge((RenderableEdge)targetView.getRenderableForObject(activeEdge));
        	}
        } 
        //component deactivated
        else if (e.eventType == 32) 
        {
		    if(e.source instanceof Vertex) 
	    	{
				targetView.resetActiveRenderableVertex();
		    }
		    else if(e.source instanceof Edge) 
		    {
		    	targetView.resetActiveRenderableEdge();
		    }		            	   
        }			
        processEvents = true;
    }
    
    /**
     * There are three cases. A value change (type 0) with equal vertex counts only flips
     * membership. Any other type except -1, or differing counts, rebuilds the cover graph. Type -1
     * with equal counts only recomputes the cover size.
     */
    protected void independentSetInstanceChanged(GraphEvent e) 
	{
		if (!processEvents) 
			return;		
		
		processEvents = false;
		
		//graph values changed
		if(e.eventType == 0 
			&& independentSetInstance.getVertexCount() == vertexCoverInstance.getVertexCount()) 
		{
			// A vertex is in the cover exactly when it is not in the independent set.
			for(int i=0; i<independentSetInstance.getVertexCount(); i++) 
		  	{
				vertexCoverInstance.getVertexCoverVertex(i).setIncluded(!independentSetInstance.getIndependentSetVertex(i).isIncluded());
		  	}
		  	vertexCoverInstanceView.resetActiveRenderableVertex();
		}		
		//graph changed
        else if(e.eventType != -1 
        	|| independentSetInstance.getVertexCount() != vertexCoverInstance.getVertexCount())
		{           
			// The whole graph is copied first, so that vertex i exists on both sides before the
			// flags are set by index.
			vertexCoverInstance.setGraph(independentSetInstance);
			for(int i=0; i<independentSetInstance.getVertexCount(); i++) 
		  	{
				vertexCoverInstance.getVertexCoverVertex(i).setIncluded(!independentSetInstance.getIndependentSetVertex(i).isIncluded());
		  	}

			// A size of -1 is carried over unchanged. Any other size is complemented: for example,
			// 10 vertices with an independent set of 4 give a cover size of 6.
			if(independentSetInstance.getIndependentSetSize() == -1) 
				vertexCoverInstance.setCoverSize(-1);
			else
				vertexCoverInstance.setCoverSize(independentSetInstance.getVertexCount() - independentSetInstance.getIndependentSetSize());

		  	// The rebuilt cover view takes over zoom and offset so both drawings line up. Active
		  	// highlights are cleared because they may belong to the replaced graph.
		  	vertexCoverInstanceView.setZoomFactor(independentSetInstanceView.getZoomFactor());
		  	vertexCoverInstanceView.setOffset(independentSetInstanceView.getOffsetX(), independentSetInstanceView.getOffsetY());
		  	vertexCoverInstanceView.resetActiveRenderableVertex();
		  	vertexCoverInstanceView.resetActiveRenderableEdge();
        }			
        else
        {
			if(independentSetInstance.getIndependentSetSize() == -1) 
				vertexCoverInstance.setCoverSize(-1);
		  	else
				vertexCoverInstance.setCoverSize(independentSetInstance.getVertexCount() - independentSetInstance.getIndependentSetSize());
		}
        processEvents = true;
    }
    
	protected void independentSetViewChanged(GraphViewEvent e) 
	{
		graphViewChanged(e, independentSetInstance, vertexCoverInstance, independentSetInstanceView, vertexCoverInstanceView);
	}
    
    public void stopFinishing() throws InterpreterException {
        //not used
    }
    
    
    public void stopped() throws InterpreterException {
        //not used
    }
    
    /**
     * Works like independentSetInstanceChanged in the other direction, with the same three cases.
     * Here independent set membership is written as a vertex value rather than an included flag.
     */
    protected void vertexCoverInstanceChanged(GraphEvent e) 
	{
		if (!processEvents) 
			return;
		
		processEvents = false;
		
		//graph values changed
		if(e.eventType == 0 
			&& independentSetInstance.getVertexCount() == vertexCoverInstance.getVertexCount()) 
		{	
			for(int i = 0; i < vertexCoverInstance.getVertexCount(); i++) 
			{
		    	// A covered vertex gets the value 0.0 and an uncovered vertex gets 1.0, which is
		    	// the numeric form of the complement rule.
		    	if(vertexCoverInstance.getVertexCoverVertex(i).isIncluded()) 
					independentSetInstance.getIndependentSetVertex(i).setValue(0.0f);
				else 
					independentSetInstance.getIndependentSetVertex(i).setValue(1.0f);
			}
		 	independentSetInstanceView.resetActiveRenderableVertex();
		}
		//graph changed
		else if (e.eventType != -1 
			|| independentSetInstance.getVertexCount() != vertexCoverInstance.getVertexCount()) 
		{                   
             independentSetInstance.setGraph(vertexCoverInstance);
		   	 for(int i=0; i<vertexCoverInstance.getVertexCount(); i++) 
		   	 {
				if(vertexCoverInstance.getVertexCoverVertex(i).isIncluded()) 
	            	independentSetInstance.getIndependentSetVertex(i).setValue(0.0f);
		     	else 
	            	independentSetInstance.getIndependentSetVertex(i).setValue(1.0f);
		  	 }

			 // A size of -1 passes through; otherwise the set size is the vertex count minus the
			 // cover size, so 7 vertices with a cover of 5 give 2.
			 if(vertexCoverInstance.getCoverSize() == -1) 
			 	independentSetInstance.setIndependentSetSize(-1);
			 else 
		    	independentSetInstance.setIndependentSetSize(vertexCoverInstance.getVertexCount() - vertexCoverInstance.getCoverSize());
		    	 
		     independentSetInstanceView.setZoomFactor(vertexCoverInstanceView.getZoomFactor());
		     independentSetInstanceView.setOffset(vertexCoverInstanceView.getOffsetX(), vertexCoverInstanceView.getOffsetY());
		     independentSetInstanceView.resetActiveRenderableEdge();
		     independentSetInstanceView.resetActiveRenderableVertex();	  
        }
        else
        {
			if(vertexCoverInstance.getCoverSize() == -1) 
			 	independentSetInstance.setIndependentSetSize(-1);
			 else 
               	independentSetInstance.setIndependentSetSize(vertexCoverInstance.getVertexCount() - vertexCoverInstance.getCoverSize());	
        }		    	 
        processEvents = true;
    }
    
	protected void vertexCoverViewChanged(GraphViewEvent e) 
	{
		graphViewChanged(e, vertexCoverInstance, independentSetInstance, vertexCoverInstanceView, independentSetInstanceView);
	}
}

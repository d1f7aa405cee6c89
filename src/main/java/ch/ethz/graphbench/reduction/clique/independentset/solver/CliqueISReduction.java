package ch.ethz.graphbench.reduction.clique.independentset.solver;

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
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.graph.gui.RenderableVertex;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.gui.CliqueInstanceView;
import ch.ethz.graphbench.problem.independentset.IndependentSetInstance;
import ch.ethz.graphbench.problem.independentset.gui.IndependentSetInstanceView;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * A reduction from the Clique to the Independent Set problem. An independent
 * vertex subset of a graph G is a subset of the vertices of G where no two
 * vertices of the subset are connected with an edge. A clique of a graph G is
 * a subset of vertices of G where every vertex is connected to each other.
 * 
 * If there is a clique of size k in graph G, then in the inverse graph of G
 * there is an independent set of size k.
 * 
 * The graph of each instance is kept as the inverse graph of the other one;
 * vertex values, the searched size and the view properties are synchronized
 * between both instances.
 */
public class CliqueISReduction extends AbstractAlgorithm {

  /**
   * These are the important objects that are used in the algorithm.
   */
  protected IndependentSetInstance independentSetInstance;
  protected CliqueInstance cliqueInstance;

  protected IndependentSetInstanceView independentSetInstanceView;
  protected CliqueInstanceView cliqueInstanceView;

  /**
   * The edge that is currently highlighted.
   */
  protected AlgorithmEdge activeEdge;

  /**
   * The target view of the last handled view event. The highlighted edge is
   * removed from this view.
   */
  protected GraphView lastTargetView;
  
  /**
   * This boolean is used to prevent recursive triggering of events.
   */
  protected boolean processEvents = true;
  
  /**
   * Wires both instances and both views to each other, so that every change on one side is
   * mirrored onto the other by the handlers below.
   */
  public CliqueISReduction(CliqueInstance cliqueInstance,
                             CliqueInstanceView cliqueInstanceView,
                             IndependentSetInstance independentSetInstance,
                             IndependentSetInstanceView independentSetInstanceView) {
    
    this.cliqueInstance = cliqueInstance;
    this.cliqueInstanceView = cliqueInstanceView;
    this.independentSetInstance = independentSetInstance;
    this.independentSetInstanceView = independentSetInstanceView;
    
    independentSetInstance.addGraphListener(new GraphModelListener() {
      public void graphChanged(GraphEvent e) {
        independentSetInstanceChanged(e);
      }
    });
    
    cliqueInstance.addGraphListener(new GraphModelListener() {
      public void graphChanged(GraphEvent e) {
        cliqueInstanceChanged(e);
      }
    });
    
    cliqueInstanceView.addGraphViewListener(new GraphViewListener() {
      public void graphViewChanged(GraphViewEvent e) {
        cliqueViewChanged(e);
      }
    });
    
    independentSetInstanceView.addGraphViewListener(new GraphViewListener() {
      public void graphViewChanged(GraphViewEvent e) {
        independentSetViewChanged(e);
      }
    });
    
    setDescription(Configuration.getInstance()
                      .getString("language/$language/reduction/cliqueindependentset/reductionalgorithm/description"));
    
    setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance()
                                                 .getString("language/$language/reduction/gui/reductiontitle"),
                         Configuration.getInstance()
                           .getString("language/$language/reduction/cliqueindependentset/reductionalgorithm/pseudocode")));
    
    // The reduction starts out finished with no current line; executeStep does nothing, so there
    // is nothing to step through.
    currentLine = -1;
    executionFinished = true;
    stepFinished = true;
  }
  
  /**
   * Mirrors a change of the clique instance onto the independent set instance, choosing the
   * cheapest update that keeps the two graphs inverse to each other.
   */
  protected void cliqueInstanceChanged(GraphEvent e) {
    
    // The flag is cleared while a handler writes into the other instance or view, so the events
    // raised by those writes are dropped instead of being mirrored back.
    if (processEvents == false) return;
    
    processEvents = false;
    
    // Event -2 is only handled in place while both graphs have the same vertex count. With
    // different counts the loop would reach vertices that do not exist, so that case falls through
    // to the full rebuild.
    if (e.eventType == -2 &&
        independentSetInstance.getVertexCount() == cliqueInstance.getVertexCount()) {
      // If the clique instance simply changed the value of the vertices, we
      // change the value of the independent set vertices.
      for (int i = 0; i < cliqueInstance.getVertexCount(); i++) {
        // Vertex i on one side matches vertex i on the other, because the inverse graph keeps the
        // vertex set and its indexing.
        independentSetInstance.getIndependentSetVertex(i).setValue(cliqueInstance.getCliqueVertex(i).getValue());
      }
      independentSetInstanceView.resetActiveRenderableVertex();
    } else if (e.eventType == -1 &&
               independentSetInstance.getVertexCount() == cliqueInstance.getVertexCount()) {
      // Only propagate the new size of the clique.
      if (cliqueInstance.getCliqueSize() == -1) {
        // A size of -1 is passed on unchanged, so an unset size on one side stays unset on the
        // other.
        independentSetInstance.setIndependentSetSize(-1);
      } else {
        independentSetInstance.setIndependentSetSize(cliqueInstance.getCliqueSize());
      }
    } else {
      // Otherwise we have to reinstantiate the whole graph.
      independentSetInstance.setGraph(cliqueInstance.getInverseGraph());
      // Synchronize the values of the vertices.
      for (int i = 0; i < cliqueInstance.getVertexCount(); i++) {
        // The graph is replaced before the values are copied, so the copy writes into the vertices
        // of the new inverse graph.
        independentSetInstance.getIndependentSetVertex(i).setValue(cliqueInstance.getCliqueVertex(i).getValue());
      }
      if (cliqueInstance.getCliqueSize() == -1) {
        independentSetInstance.setIndependentSetSize(-1);
      } else {
        independentSetInstance.setIndependentSetSize(cliqueInstance.getCliqueSize());
      }
      // Set view properties.
      independentSetInstanceView.setZoomFactor(cliqueInstanceView.getZoomFactor());
      // Copying zoom and offset makes the rebuilt graph appear at the same scale and position as
      // the source.
      independentSetInstanceView.setOffset(cliqueInstanceView.getOffsetX(), cliqueInstanceView.getOffsetY());
      independentSetInstanceView.resetActiveRenderableVertex();
      independentSetInstanceView.resetActiveRenderableEdge();
    }
    
    processEvents = true;
  }
  
  protected void cliqueViewChanged(GraphViewEvent e) {
    graphViewChanged(e, cliqueInstance, independentSetInstance, cliqueInstanceView, independentSetInstanceView);
  }
  
  public void executeStep() throws InterpreterException {
  }
  
  // Documentation in parent
  public void finish() throws InterpreterException {
    // Rebuilds the independent set graph as the inverse of the clique graph, whatever the
    // listeners mirrored before.
    boolean wasProcessing = processEvents;
    processEvents = false;
    independentSetInstance.setGraph(cliqueInstance.getInverseGraph());
    processEvents = wasProcessing;
  }
  
  // Documentation in parent
  public void getReady() throws InterpreterException {
  }
  
  /**
   * Mirrors a view event from sourceView onto targetView. Every lookup in target uses the index of
   * the source vertex, so both models must index their vertices alike.
   */
  protected void graphViewChanged(GraphViewEvent e, GraphModel source,
                                  GraphModel target, GraphView sourceView,
                                  GraphView targetView) {
    
    if (processEvents == false) return;
    
    processEvents = false;
    
    // First remove the active edge if it exists.
    targetView.resetActiveRenderableEdge();
    
    if (e.eventType == 8) {
      // Set the vertex of the target graph that corresponds to the one that was
      // moved.
      if (e.source instanceof RenderableObject) {
        RenderableObject ro = (RenderableObject) e.source;
        if (ro.getComponent() instanceof Vertex) {
          Vertex v = (Vertex) ro.getComponent();
          // The moved vertex is matched by index, and its position is copied to the target vertex.
          target.getVertex(v.getIndex()).setPosition(v.getPosition());
        }
      }
    } else if (e.eventType == 128) {
      // Synchronize the view properties of the target view with the source view.
      targetView.setZoomFactor(sourceView.getZoomFactor());
      targetView.setOffset(sourceView.getOffsetX(), sourceView.getOffsetY());
    } else if (e.eventType == 256) {
      // Synchronize the view properties of the target view with the source view.
      targetView.setOffset(sourceView.getOffsetX(), sourceView.getOffsetY());
    } else if (e.eventType == 16) {
      // If an edge was active before, remove it from the last target.
      if (activeEdge != null) {
        // The highlight edge was added to lastTargetView, which need not be targetView, so it is
        // removed from that view.
        lastTargetView.removeRenderableObject(lastTargetView.getRenderableForObject(activeEdge));
      }
      // If the active component is a vertex, set this vertex also in the other
      // graph to be active.
      if (e.source instanceof Vertex) {
        Vertex v = (Vertex) e.source;
        activeEdge = null;
        // The cast assumes that the renderable for a vertex is a RenderableVertex.
        targetView.setActiveRenderableVertex((RenderableVertex) targetView.getRenderableForObject(target.getVertex(v.getIndex())));
      } else if (e.source instanceof Edge) {
        Edge edge = (Edge) e.source;
        
        // Create a new active edge
        if (activeEdge != edge) {
          // The highlight is a new edge in the target graph between the vertices with the same
          // indices. While the graphs are kept as inverses, those two vertices are not adjacent in
          // the target.
          activeEdge = (AlgorithmEdge) target.createEdge(target.getVertex(edge.getStartVertex().getIndex()),
                                                         target.getVertex(edge.getEndVertex().getIndex()));
          activeEdge.setColor(Color.red);
          // A width of 2 with dashes of 5 on and 5 off sets the highlight apart from the ordinary
          // edges.
          activeEdge.setStroke(new BasicStroke(2,
                                               BasicStroke.CAP_BUTT,
                                               BasicStroke.JOIN_MITER,
                                               1,
                                               new float[] {5, 5},
                                               0));
          targetView.addRenderableObject(activeEdge);
        }
      }
    } else if (e.eventType == 32) {
      // Reset the active vertex.
      if (e.source instanceof Vertex) {
        targetView.resetActiveRenderableVertex();
      } else if (e.source instanceof Edge) {
        lastTargetView.removeRenderableObject(lastTargetView.getRenderableForObject(activeEdge));
      }
    }
    
    // Remembers the view this event was mirrored onto; the next activation removes the highlight
    // edge from it.
    lastTargetView = targetView;
    
    processEvents = true;
  }
  
  /**
   * Same as cliqueInstanceChanged, but in the other direction: changes of the independent set
   * instance are mirrored onto the clique instance.
   */
  protected void independentSetInstanceChanged(GraphEvent e) {
    
    if (processEvents == false) return;
    
    processEvents = false;
    
    if (e.eventType == -2 &&
        independentSetInstance.getVertexCount() == cliqueInstance.getVertexCount()) {
      // If the independent set instance simply changed the value of the
      // vertices, we change the value of the clique vertices.
      for (int i = 0; i < independentSetInstance.getVertexCount(); i++) {
        // The indices match because the clique graph is the inverse of the independent set graph.
        cliqueInstance.getCliqueVertex(i).setValue(independentSetInstance.getIndependentSetVertex(i).getValue());
      }
      cliqueInstanceView.resetActiveRenderableVertex();
    } else if (e.eventType == -1 &&
               independentSetInstance.getVertexCount() == cliqueInstance.getVertexCount()) {
      // Only propagate the new size of the independent set.
      if (independentSetInstance.getIndependentSetSize() == -1) {
        cliqueInstance.setCliqueSize(-1);
      } else {
        cliqueInstance.setCliqueSize(independentSetInstance.getIndependentSetSize());
      }
    } else {
      // Otherwise we have to reinstantiate the whole graph.
      cliqueInstance.setGraph(independentSetInstance.getInverseGraph());
      // Synchronize the values of the vertices.
      for (int i = 0; i < independentSetInstance.getVertexCount(); i++) {
        // The graph is replaced before the values are copied, so the copy writes into the new
        // inverse graph.
        cliqueInstance.getCliqueVertex(i).setValue(independentSetInstance.getIndependentSetVertex(i).getValue());
      }
      if (independentSetInstance.getIndependentSetSize() == -1) {
        cliqueInstance.setCliqueSize(-1);
      } else {
        cliqueInstance.setCliqueSize(independentSetInstance.getIndependentSetSize());
      }
      // Set view properties.
      cliqueInstanceView.setZoomFactor(independentSetInstanceView.getZoomFactor());
      cliqueInstanceView.setOffset(independentSetInstanceView.getOffsetX(), independentSetInstanceView.getOffsetY());
      cliqueInstanceView.resetActiveRenderableVertex();
      cliqueInstanceView.resetActiveRenderableEdge();
    }
    
    processEvents = true;
  }
  
  protected void independentSetViewChanged(GraphViewEvent e) {
    graphViewChanged(e, independentSetInstance, cliqueInstance, independentSetInstanceView, cliqueInstanceView);
  }
  
  // Documentation in parent
  public void stopFinishing() throws InterpreterException {
  }
  
  // Documentation in parent
  public void stopped() throws InterpreterException {
  }
}

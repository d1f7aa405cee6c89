/*
 * Keeps a vertex cover instance and a clique instance mirrored, so that an edit on either side is
 * rewritten onto the other. Each rewrite rebuilds the target graph with getInverseGraph of the
 * source, marks vertex i on one side as the opposite of vertex i on the other, and sets the target
 * size to vertex count minus source size, with -1 passed through as is. View events such as moves,
 * zoom, scrolling and highlighting go through one shared handler with source and target swapped.
 * The shared processEvents flag is cleared while a handler writes to the other side, so the echo
 * it triggers is dropped instead of bouncing back. The algorithm has no steps and reports itself
 * finished from construction on.
 */
package ch.ethz.graphbench.reduction.vertexcover.clique.solver;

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
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * <p>Title: VCCliqueReduction</p>
 * <p>Description: Algorithm for the transformation of a vertex cover problem instance
 * into a clique problem instance. Changes in one instance are immediately reflected
 * in the other and vice versa.</p>
 *
 */
public class VCCliqueReduction extends AbstractAlgorithm {

  protected VertexCoverInstance vertexCoverInstance;
  protected VertexCoverInstanceView vertexCoverInstanceView;
  protected CliqueInstance cliqueInstance;
  protected CliqueInstanceView cliqueInstanceView;
  /**
   * Re-entrancy guard shared by all four handlers; while false, every incoming graph or view event
   * is ignored.
   */
  protected boolean processEvents = true;
  /**
   * Dashed edge drawn in the target view to mirror a highlighted source edge, or null when none is
   * shown.
   */
  protected AlgorithmEdge activeEdge;
  /**
   * View that received the last forwarded view event; activeEdge is removed from this view, which
   * may not be the current target.
   */
  protected GraphView lastTargetView;

  /**
   * Registers one model listener and one view listener on each side, each forwarding to the
   * handler for that side, then loads the text and marks the algorithm finished.
   */
  public VCCliqueReduction(
    VertexCoverInstance vertexCoverInstance, VertexCoverInstanceView vertexCoverInstanceView,
    CliqueInstance cliqueInstance, CliqueInstanceView cliqueInstanceView) {
    this.vertexCoverInstance = vertexCoverInstance;
    this.vertexCoverInstanceView = vertexCoverInstanceView;
    this.cliqueInstance = cliqueInstance;
    this.cliqueInstanceView = cliqueInstanceView;

    cliqueInstance.addGraphListener(
      new GraphModelListener() {
        public void graphChanged(GraphEvent e) {
          VCCliqueReduction.this.cliqueInstanceChanged(e);
        }
      }
    );

    vertexCoverInstance.addGraphListener(
     new GraphModelListener() {
       public void graphChanged(GraphEvent e) {
         VCCliqueReduction.this.vertexCoverInstanceChanged(e);
       }
     }
    );

    vertexCoverInstanceView.addGraphViewListener(
      new GraphViewListener() {
        public void graphViewChanged(GraphViewEvent e) {
          VCCliqueReduction.this.vertexCoverViewChanged(e);
        }
      }
    );

    cliqueInstanceView.addGraphViewListener(
      new GraphViewListener() {
        public void graphViewChanged(GraphViewEvent e) {
          VCCliqueReduction.this.cliqueViewChanged(e);
        }
      }
    );

    // Load description and pseudo code for the reduction algorithm
    setPseudoCodeProgram(
      new PseudoCodeProgram(
        Configuration.getInstance().getString(
          "language/$language/reduction/gui/reductiontitle"),
        Configuration.getInstance().getString(
          "language/$language/reduction/vertexcoverclique/reductionalgorithm/pseudocode")));

    setDescription(Configuration.getInstance().getString(
      "language/$language/reduction/vertexcoverclique/reductionalgorithm/description"));

    // flag as finished; this algorithm has no step by step execution
    currentLine = -1;
    // With both flags set, the algorithm never waits on executeStep, which does nothing.
    executionFinished = true;
    stepFinished = true;
  }

  /**
   * Mirrors a clique change onto the vertex cover side; the branch taken depends on the event type
   * and on whether both graphs have the same vertex count.
   */
  protected void cliqueInstanceChanged(GraphEvent e) {
    if(!processEvents)
      return;

    // Cleared before writing, because the writes below fire vertexCoverInstanceChanged, which
    // would otherwise copy the result back onto the clique.
    processEvents = false;

    // Event type 0 with equal vertex counts only flips inclusion per index; the graph itself is
    // left as it is.
    if(e.eventType == 0 &&
      cliqueInstance.getVertexCount() == vertexCoverInstance.getVertexCount()) {

      for(int i = 0; i < cliqueInstance.getVertexCount(); i++) {
        vertexCoverInstance.getVertexCoverVertex(i).setIncluded(
          !cliqueInstance.getCliqueVertex(i).isIncluded());
      }

      vertexCoverInstanceView.resetActiveRenderableVertex();
    }
    else if(e.eventType == -1 &&
      cliqueInstance.getVertexCount() == vertexCoverInstance.getVertexCount()) {
      // A size of -1 is copied unchanged; otherwise, for example, 6 vertices with clique size 2
      // give a cover size of 6 - 2 = 4.
      if(cliqueInstance.getCliqueSize() == -1)
        vertexCoverInstance.setCoverSize(-1);
      else
        vertexCoverInstance.setCoverSize(
          cliqueInstance.getVertexCount() - cliqueInstance.getCliqueSize());
    }
    else {
      // Any other event type, or a vertex count mismatch, falls through to a full rebuild: new
      // graph, inclusion, size and view settings.
      vertexCoverInstance.setGraph(cliqueInstance.getInverseGraph());

      for(int i = 0; i < cliqueInstance.getVertexCount(); i++) {
        vertexCoverInstance.getVertexCoverVertex(i).setIncluded(
          !cliqueInstance.getCliqueVertex(i).isIncluded());
      }

      if(cliqueInstance.getCliqueSize() == -1)
        vertexCoverInstance.setCoverSize(-1);
      else
        vertexCoverInstance.setCoverSize(
          cliqueInstance.getVertexCount() - cliqueInstance.getCliqueSize());

      // Zoom and offset are copied so that both graphs are drawn at the same scale and scroll
      // position.
      vertexCoverInstanceView.setZoomFactor(cliqueInstanceView.getZoomFactor());
      vertexCoverInstanceView.setOffset(
        cliqueInstanceView.getOffsetX(), cliqueInstanceView.getOffsetY());

      vertexCoverInstanceView.resetActiveRenderableVertex();
      vertexCoverInstanceView.resetActiveRenderableEdge();
    }

    // Restored on every path, so the next genuine edit on either side is handled again.
    processEvents = true;
  }

  protected void cliqueViewChanged(GraphViewEvent e) {
    graphViewChanged(e, cliqueInstance, vertexCoverInstance,
      cliqueInstanceView, vertexCoverInstanceView);
  }

  public void executeStep() throws InterpreterException {
    // Do nothing!
  }

  /**
   * Regenerates the clique side from the current vertex cover graph.
   */
  public void finish() throws InterpreterException {
    // Rebuild the clique graph as the inverse of the vertex cover graph
     cliqueInstance.setGraph(vertexCoverInstance.getInverseGraph());
  }

  public void getReady() throws InterpreterException {
    // Do nothing!
  }

  /**
   * Forwards one view event from sourceView to targetView, mapping vertices by index; both
   * per-side listeners call it with the roles swapped.
   */
  protected void graphViewChanged(
    GraphViewEvent e, GraphModel source, GraphModel target,
    GraphView sourceView, GraphView targetView) {
    if(!processEvents)
      return;

    processEvents = false;

    // Any edge highlight in the target view is cleared before the event is handled.
    targetView.resetActiveRenderableEdge();

    // Event type 8 copies the position of a vertex wrapped in a RenderableObject onto the target
    // vertex with the same index.
    if(e.eventType == 8) {
      if(e.source instanceof RenderableObject) {
        RenderableObject ro = (RenderableObject) e.source;

        if(ro.getComponent() instanceof Vertex) {
          Vertex v = (Vertex) ro.getComponent();
          target.getVertex(v.getIndex()).setPosition(v.getPosition());
        }
      }
    }
    else if(e.eventType == 128) {
      // Event type 128 copies zoom and offset, whereas type 256 copies only the offset.
      targetView.setZoomFactor(sourceView.getZoomFactor());
      targetView.setOffset(sourceView.getOffsetX(), sourceView.getOffsetY());
    }
    else if(e.eventType == 256) {
      targetView.setOffset(sourceView.getOffsetX(), sourceView.getOffsetY());
    }
    else if(e.eventType == 16) {
      // Remove edge if any
      if(activeEdge != null)
        lastTargetView.removeRenderableObject(
          lastTargetView.getRenderableForObject(activeEdge));

      // Event type 16 first drops the previous mirrored edge, then highlights the target vertex
      // with the same index, or draws a red dashed edge, 2 wide with 5-on and 5-off dashes,
      // between the target vertices with the start and end indices.
      if(e.source instanceof Vertex) {
        Vertex v = (Vertex) e.source;
        activeEdge = null;
        targetView.setActiveRenderableVertex((RenderableVertex)
          targetView.getRenderableForObject(target.getVertex(v.getIndex())));
      }
      else if(e.source instanceof Edge) {
        Edge edge = (Edge) e.source;
        if(activeEdge != edge) {
          activeEdge = (AlgorithmEdge) target.createEdge(
            target.getVertex(edge.getStartVertex().getIndex()),
            target.getVertex(edge.getEndVertex().getIndex()));
          activeEdge.setColor(Color.red);
          activeEdge.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 1.0f, new float[] {5,5}, 0.0f));
          targetView.addRenderableObject(activeEdge);
        }
      }
    }
    else if(e.eventType == 32) {
      // Event type 32 clears the vertex highlight or removes the mirrored edge from the view it
      // was drawn in.
      if(e.source instanceof Vertex) {
        targetView.resetActiveRenderableVertex();
      }
      else if(e.source instanceof Edge) {
        // Remove edge if any
        lastTargetView.removeRenderableObject(
          lastTargetView.getRenderableForObject(activeEdge));
      }
    }

    // Recorded last, so that a later removal goes to the view where activeEdge was added.
    lastTargetView = targetView;
    processEvents = true;
  }

  public void stopFinishing() throws InterpreterException {
    // Do nothing!
  }

  public void stopped() throws InterpreterException {
    // Do nothing!
  }

  /**
   * Mirrors a vertex cover change onto the clique side, taking the same branches as
   * cliqueInstanceChanged but in the opposite direction.
   */
  protected void vertexCoverInstanceChanged(GraphEvent e) {
    if(!processEvents)
      return;

    processEvents = false;

    if(e.eventType == 0 &&
      cliqueInstance.getVertexCount() == vertexCoverInstance.getVertexCount()) {

      for(int i = 0; i < vertexCoverInstance.getVertexCount(); i++) {

        // A cover vertex that is included sets its clique vertex value to 0.0f, and one that is
        // not included sets it to 1.0f.
        if(vertexCoverInstance.getVertexCoverVertex(i).isIncluded())
          cliqueInstance.getCliqueVertex(i).setValue(0.0f);
        else
          cliqueInstance.getCliqueVertex(i).setValue(1.0f);
     }

      cliqueInstanceView.resetActiveRenderableVertex();
    }
    else if(e.eventType == -1 &&
      cliqueInstance.getVertexCount() == vertexCoverInstance.getVertexCount()) {
      // For example, 7 vertices with cover size 3 give a clique size of 7 - 3 = 4; -1 stays -1.
      if(vertexCoverInstance.getCoverSize() == -1)
        cliqueInstance.setCliqueSize(-1);
      else
        cliqueInstance.setCliqueSize(
          vertexCoverInstance.getVertexCount() - vertexCoverInstance.getCoverSize());
    }
    else {
      // The full rebuild also runs when the vertex counts differ under event types 0 and -1.
      cliqueInstance.setGraph(vertexCoverInstance.getInverseGraph());

      for(int i = 0; i < vertexCoverInstance.getVertexCount(); i++) {
        if(vertexCoverInstance.getVertexCoverVertex(i).isIncluded())
          cliqueInstance.getCliqueVertex(i).setValue(0.0f);
        else
          cliqueInstance.getCliqueVertex(i).setValue(1.0f);
     }

      if(vertexCoverInstance.getCoverSize() == -1)
        cliqueInstance.setCliqueSize(-1);
      else
        cliqueInstance.setCliqueSize(
          vertexCoverInstance.getVertexCount() - vertexCoverInstance.getCoverSize());

      cliqueInstanceView.setZoomFactor(vertexCoverInstanceView.getZoomFactor());
      cliqueInstanceView.setOffset(
        vertexCoverInstanceView.getOffsetX(), vertexCoverInstanceView.getOffsetY());

      cliqueInstanceView.resetActiveRenderableVertex();
      cliqueInstanceView.resetActiveRenderableEdge();
    }

    processEvents = true;
  }

  protected void vertexCoverViewChanged(GraphViewEvent e) {
    graphViewChanged(e, vertexCoverInstance, cliqueInstance,
      vertexCoverInstanceView, cliqueInstanceView);
  }
}

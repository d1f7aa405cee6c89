package ch.ethz.graphbench.reduction.hamilton.tsp.solver;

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
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.etsp.gui.ETSPInstanceView;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;
import ch.ethz.graphbench.problem.hamilton.HamiltonInstance;
import ch.ethz.graphbench.problem.hamilton.gui.HamiltonInstanceView;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *   The graph reduction from a Hamiltonian cycle to an ETSP problem.<br><br>
 *
 *   The instance to be transformed and the target instance are observed and the reduction algorithm
 *   is executed or aborted if one of the instances changes.<br><br>
 **/
public class HamiltonTSPReduction extends AbstractAlgorithm {
  
  // algorithm markers
  protected final String LINE_MARKER;  
  protected final String MARKED_FLAG;
  
  // current edge
  protected AlgorithmEdge activeEdge;
  
  // algorithm parameter
  protected boolean autoUpdate = false;
  /**
   * Re-entrancy guard. Each handler clears it while it edits the other instance, so the events
   * fired by that edit are ignored instead of bouncing back.
   */
  protected boolean processEvents = true;

  // hamilton instance
  protected HamiltonInstance hamiltonInstance;
  // hamilton instance view
  protected HamiltonInstanceView hamiltonInstanceView;
  
  // euclidean TSP instance
  protected ETSPInstance tspInstance;
  // euclidean TSP instance view
  protected ETSPInstanceView tspInstanceView;   

  // last target view
  protected GraphView lastTargetView;
  
  /**
   * Stepping state. numberVertices is -1 before line 0 runs. edgeIndex -1 means the edge loop has
   * not started yet. endWhile is set once every TSP edge has been visited.
   */
  protected int numberVertices;
  protected int edgeIndex;
  protected boolean endWhile = false;
  protected HamiltonEdge currentHamiltonEdge;    
  protected HamiltonEdge currentTSPEdge; 
  
  // user interface components
  protected JLabel numberVerticesLabel; 
  
  /**
   *     Creates a new graph reduction to transform a Hamiltonian cycle into an euclidean TSP.
   *     
   *     @param  hamiltonInstance      a Hamiltonian cycle
   *     @param  hamiltonInstanceView  a view for the Hamiltonian cycle
   *     @param  tspInstance           an euclidean TSP instance
   *     @param  tspInstanceView       a view for the euclidean TSP instance
   */
  public HamiltonTSPReduction(HamiltonInstance hamiltonInstance, 
                              HamiltonInstanceView hamiltonInstanceView,
                              ETSPInstance tspInstance,
                              ETSPInstanceView tspInstanceView) {
    // Key stored as user data on dashed edges that step 3 creates in the Hamilton instance.
    // stopped() looks for this key to remove only those temporary edges.
    LINE_MARKER = "LINE_MARER";
    MARKED_FLAG = "SET";
    // store references
    this.hamiltonInstance = hamiltonInstance;
    this.hamiltonInstanceView = hamiltonInstanceView;
    this.tspInstance = tspInstance;
    this.tspInstanceView = tspInstanceView;
    // add graph listeners to check for changes
    tspInstance.addGraphListener(new GraphModelListener() {
      public void graphChanged(GraphEvent e) {
        tspInstanceChanged(e);
      }
    });    
    hamiltonInstance.addGraphListener(new GraphModelListener() {
      public void graphChanged(GraphEvent e) {
        hamiltonInstanceChanged(e);
      }
    });         
    // add graph view listeners to update to attached views
    hamiltonInstanceView.addGraphViewListener(new GraphViewListener() {
      public void graphViewChanged(GraphViewEvent e) {
        hamiltonViewChanged(e);
      }
    });    
    tspInstanceView.addGraphViewListener(new GraphViewListener() {
      public void graphViewChanged(GraphViewEvent e) {
        tspViewChanged(e);
      }
    });
    // set description and pseudocode
    setDescription(Configuration.getInstance().getString(
      "language/$language/reduction/hamiltontsp/reductionalgorithm/description"));
    setPseudoCodeProgram(new PseudoCodeProgram(Configuration.getInstance().getString(
      "language/$language/reduction/gui/reductiontitle"), 
      Configuration.getInstance().getString(
      "language/$language/reduction/hamiltontsp/reductionalgorithm/pseudocode")));
    // create user interface
    numberVerticesLabel = new JLabel();
    numberVerticesLabel.setForeground(Color.black);
    view = new JPanel();
    view.setLayout(new BorderLayout());
    JPanel topRow = new JPanel();
    topRow.setLayout(new BorderLayout());
    topRow.add(numberVerticesLabel, BorderLayout.WEST);
    view.add(topRow, BorderLayout.NORTH);         
  }

  /**
   *     Cleans up after stepping or running the reduction algorithm.
   */  
  protected void cleanUp() {
    setCurrentLine(-1);
    executionFinished = true;
    stepFinished = true;
    edgeIndex = -1;
    currentHamiltonEdge = null;
    currentTSPEdge = null;
    numberVerticesLabel.setText("");
    // remove markers from TSP instance
    for (int i = 0; i < tspInstance.getEdgeCount(); i++) {
      tspInstance.getAlgorithmEdge(i).removeAlgorithmState(1);
    }   
  }
  
  /**
   *     Executes one step of the reduction algorithm.
   *     
   *     @throws  InterpreterException  if an error occurs during execution
   */
  public void executeStep() throws InterpreterException {
    // Steps are finished by default. Pass-through lines (4, 6, 7, the jump to 5, and the loop
    // exit) clear this again.
    stepFinished = true;
    switch(currentLine) {
      case 0: 
        // numbervertices = Number of vertices in original graph
        numberVertices = hamiltonInstance.getVertexCount();
        // update user interface
        numberVerticesLabel.setText(Configuration.getInstance().getString(
          "language/$language/reduction/hamiltontsp/reductionalgorithm/gui/numbervertices") +
          ": " + numberVertices);
        // set next line
        setCurrentLine(currentLine + 1);
        break;
      case 1:
        // build complete graph with same number of vertices
        tspInstance.setGraph(hamiltonInstance);
        // set 0-weights to all edges
        for (int i = 0; i < tspInstance.getEdgeCount(); i++) {
          ((HamiltonEdge)tspInstance.getEdge(i)).setWeight(0);
        }
        // set next line
        setCurrentLine(currentLine + 1);
        break;
      case 2:
        // while e = (x,y) in complete graph:
        if (edgeIndex < 0) {
          // set marker
          for (int i = 0; i < tspInstance.getEdgeCount(); i++) {
            // On first entry all edges are marked pending (state 1). The current edge is switched
            // to state 2 below.
            tspInstance.getAlgorithmEdge(i).setAlgorithmState(1);
          }  
          edgeIndex = 0;
        } else {
          edgeIndex++;
        }
        // check for end of edges 
        if (edgeIndex == tspInstance.getEdgeCount()) {
          // handle end-of-while
          endWhile = true;
          // With m edges, edgeIndex runs 0..m-1. When it reaches m, control jumps straight to line
          // 8, which sees endWhile and calls cleanUp().
          currentLine = 8;
          stepFinished = false;
          edgeIndex = -1;
        } else {
          // no end-of-while
          currentTSPEdge = (HamiltonEdge)tspInstance.getEdge(edgeIndex); 
          currentTSPEdge.removeAlgorithmState(1);
          currentTSPEdge.setAlgorithmState(2);
          // set next line
          currentLine++;
        }
        setCurrentLine(currentLine);
        break;
      case 3:
        // if e in original graph: = TSP edge in Hamilton circle
        // for original graph edge
        currentHamiltonEdge = (HamiltonEdge)hamiltonInstance.getEdge(
          hamiltonInstance.getVertex(currentTSPEdge.getStartVertex().getIndex()),
          hamiltonInstance.getVertex(currentTSPEdge.getEndVertex().getIndex()));
        // A null result means the pair is not adjacent in the original graph. A temporary dashed
        // red edge is drawn so the pair can be seen, and control jumps to the else branch at line
        // 5.
        if (currentHamiltonEdge == null) {
          // create virtual line
          currentHamiltonEdge = (HamiltonEdge)hamiltonInstance.createEdge(
            hamiltonInstance.getVertex(currentTSPEdge.getStartVertex().getIndex()),
            hamiltonInstance.getVertex(currentTSPEdge.getEndVertex().getIndex()));
          currentHamiltonEdge.setColor(Color.red);
          currentHamiltonEdge.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 1f, new float[] { 5f, 5f }, 0f));
          hamiltonInstanceView.addRenderableObject(currentHamiltonEdge);
          currentHamiltonEdge.putUserData(LINE_MARKER, MARKED_FLAG);
          // set next line
          currentLine = 5;
          stepFinished = false;
        } else {
          currentHamiltonEdge.setAlgorithmState(2);
          // set next line
          currentLine++;
        }
        setCurrentLine(currentLine);
        break;
      case 4:
        // then weight(e) = 1 /* included in tour */
        currentTSPEdge.setWeight(1);
        // set next line
        currentLine = 7;
        stepFinished = false;
        setCurrentLine(currentLine);
        break;
      case 5:
        setCurrentLine(currentLine + 1);
        break;
      // Weight n+1 makes any tour that uses a non-edge cost more than n. Example: with n = 4, a
      // tour of original edges costs 4, while one non-edge raises it to at least 3 + 5 = 8.
      case 6:
        // else weight(e) = numbervertices + 1
        currentTSPEdge.setWeight(numberVertices + 1);
        // set next line
        setCurrentLine(currentLine + 1);
        stepFinished = false;
        break;
      case 7:
        stepFinished = false;
        setCurrentLine(currentLine + 1);
        break;
      case 8:
        // e = next edge
        if (!endWhile) {
          // go to line 2
          currentLine = 2;
          // The weight records which branch ran. Weight 1 means an existing Hamilton edge was only
          // highlighted. Any other weight means the dashed edge was a temporary one and must be
          // removed from the view.
          if (currentTSPEdge.getWeight() == 1) {
            currentHamiltonEdge.removeAlgorithmState(2);
          } else {
            hamiltonInstanceView.removeRenderableObject(
              hamiltonInstanceView.getRenderableForObject(currentHamiltonEdge));            
          }
          currentHamiltonEdge = null;
          
          currentTSPEdge.removeAlgorithmState(2);
          currentTSPEdge = null;
          // update current line
          setCurrentLine(currentLine);          
        } else {
          cleanUp();
        }
        break;
      default:
          // Reached when currentLine is -1 or out of range.
          cleanUp();
        break;
    }
  }  
  
  /**
   *     Finishes the reduction by reducing the whole graph at once.
   *     
   *     @throws  InterpreterException  if an error occurs during execution
   */
  public void finish() throws InterpreterException {
    // reduce graph
    reduce();
  }

  /**
   *     Prepares the algorithm to start running or stepping through instructions.
   *     
   *     @throws  InterpreterException  if an error occurs during execution
   */
  public void getReady() throws InterpreterException {
    // set flags
    executionFinished = false;
    stepFinished = false;
    // clear TSP graph
    tspInstance.clearGraph();
    hamiltonInstance.resetGraph();
    currentLine = -1;
    numberVertices = -1;
    edgeIndex = -1;
    currentTSPEdge = null;
    currentHamiltonEdge = null;
    endWhile = false;
    // check precondition: graph must not be empty
    if (hamiltonInstance.getVertexCount() < 1) {
      executionFinished = true;
      stepFinished = true;
      throw new RuntimeException(Configuration.getInstance().getString(
        "language/$language/graph/gui/precondition"));
    }
    // move to first line of code
    setCurrentLine(0);
    // notify listeners that algorithm can be executed now
    notifyListeners(1);
  }
  
  /**
   *     Updates the target view if a change in the source view was detected.
   *     
   *     @param  e             event containing information about changes made
   *     @param  source        graph model of source view
   *     @param  target        graph model of target view
   *     @param  sourceView    source view
   *     @param  targetView    target view
   */
  protected void graphViewChanged(GraphViewEvent e, GraphModel source, GraphModel target, 
                                  GraphView sourceView, GraphView targetView) {
    // Events are ignored while the algorithm runs, while an update is already in progress, or when
    // the target graph is empty.
    if (!executionFinished || !processEvents || target.getVertexCount() == 0) {
      return;
    }
    processEvents = false;
    // reset active vertices and edges
    targetView.resetActiveRenderableEdge();
    // update position of lines in matching view
    if (e.eventType == 8) {
      if (e.source instanceof RenderableObject) {
        RenderableObject ro = (RenderableObject)e.source;
        if (ro.getComponent() instanceof Vertex) {
          Vertex v = (Vertex)ro.getComponent();
          target.getVertex(v.getIndex()).setPosition(v.getPosition());
        }
      }
    // update offset and zoomfactor in matching view
    } else if (e.eventType == 128) {
      targetView.setZoomFactor(sourceView.getZoomFactor());
      targetView.setOffset(sourceView.getOffsetX(), sourceView.getOffsetY());      
    // update offset in matching view
    } else if (e.eventType == 256) {
      targetView.setOffset(sourceView.getOffsetX(), sourceView.getOffsetY());
    // highlight the matching element in the target view
    } else if (e.eventType == 16) {
      // remove previously added edge
      if (activeEdge != null) {
        // The temporary edge lives in the view that was the target last time, which may be the
        // other view, so it is removed through lastTargetView.
        lastTargetView.removeRenderableObject(lastTargetView.getRenderableForObject(activeEdge));
      }
      if (e.source instanceof Vertex) {
        Vertex v = (Vertex)e.source;
        activeEdge = null;
        targetView.setActiveRenderableVertex((RenderableVertex)targetView.getRenderableForObject(
          target.getVertex(v.getIndex())));
      } else if (e.source instanceof Edge) {
        Edge edge = (Edge)e.source;
        if (activeEdge != edge) {
	        // check if edge exists already in target
	        if (!target.existsEdge(target.getVertex(edge.getStartVertex().getIndex()), 
	          target.getVertex(edge.getEndVertex().getIndex()))) {
            // If the edge has no counterpart in the target, a dashed red edge is drawn there. It
            // is kept in activeEdge so the next highlight or reset can remove it.
            activeEdge = (AlgorithmEdge)target.createEdge(
              target.getVertex(edge.getStartVertex().getIndex()), 
              target.getVertex(edge.getEndVertex().getIndex()));
            activeEdge.setColor(Color.red);
            activeEdge.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT,
              BasicStroke.JOIN_MITER, 1f, new float[] { 5f, 5f }, 0f));
            targetView.addRenderableObject(activeEdge);                    
          } else {
  	        targetView.setActiveRenderableEdge((RenderableEdge)
  	          targetView.getRenderableForObject(target.getEdge(
  	            target.getVertex(edge.getStartVertex().getIndex()), 
  	            target.getVertex(edge.getEndVertex().getIndex()))));
          }
        }
      }
    // reset the highlighting in the target view
    } else if (e.eventType == 32) {
      if (e.source instanceof Vertex) {
        targetView.resetActiveRenderableVertex();
      } else if (e.source instanceof Edge) {
  	    Edge edge = (Edge)e.source;
  	    if (!target.existsEdge(target.getVertex(edge.getStartVertex().getIndex()), 
  	      target.getVertex(edge.getEndVertex().getIndex()))) {
          // When the edge is absent in the target, the highlight was the temporary edge created
          // above.
          lastTargetView.removeRenderableObject(lastTargetView.getRenderableForObject(activeEdge));          
  	    } else {
  	      targetView.resetActiveRenderableEdge();
        }
      }
    }
    // store view for which events have been fired last
    lastTargetView = targetView;
    processEvents = true;
  }

  /**
   *     Updates the TSP instance if a change in the Hamilton instance was detected.
   *     
   *     @param  e  event containing information about changes made
   */
  protected void hamiltonInstanceChanged(GraphEvent e) {
    // Ignored during stepping, or while this class is itself updating the instances.
    if (!processEvents || !executionFinished) {
      return;
    }
    processEvents = false;
    // the solution has been changed in the hamilton instance
    if (e.eventType == HamiltonInstance.SOLUTION_CHANGED ||
    	   e.eventType == 9) {
   	  // update tsp instance
  	  tspInstance.resetGraph();
      for (int i = 0; i < hamiltonInstance.getEdgeCount(); i++) {
        HamiltonEdge edge = hamiltonInstance.getAlgorithmEdge(i);
        HamiltonEdge tspEdge = (HamiltonEdge)tspInstance.getEdge(
          tspInstance.getVertex(edge.getStartVertex().getIndex()), 
          tspInstance.getVertex(edge.getEndVertex().getIndex()));
        if (tspEdge != null) {
          // copy inclusion property
          tspEdge.isIncluded(edge.isIncluded());
        }
      }
    } else {
      if (autoUpdate) {
        // update TSP graph
        reduce();
      } else {
        // Any structural change invalidates the TSP graph. Clearing executionFinished makes all
        // handlers ignore events until reduce() or a finished run sets it again.
        executionFinished = false;
        tspInstance.clearGraph();        
      }
    }
    processEvents = true;
  }
  
  /**
   *     Updates view of TSP instance if a change in the Hamilton view was detected.
   *     
   *     @param  e  event containing information about changes made
   */
  protected void hamiltonViewChanged(GraphViewEvent e) {
    graphViewChanged(e, hamiltonInstance, tspInstance, hamiltonInstanceView,
      tspInstanceView);
  }
  
  /**
   *     Reduces the Hamiltonian graph to the TSP instance.
   */
  protected void reduce() {
    // Both flags are cleared during the rebuild, so events fired by setGraph() and setWeight() are
    // not mirrored back.
    processEvents = false;
    executionFinished = false;
    tspInstance.setGraph(hamiltonInstance);
    for (int i = 0; i < tspInstance.getEdgeCount(); i++) {
      HamiltonEdge edge = tspInstance.getAlgorithmEdge(i);
      HamiltonEdge hamEdge = (HamiltonEdge)hamiltonInstance.getEdge(
        hamiltonInstance.getVertex(edge.getStartVertex().getIndex()),
        hamiltonInstance.getVertex(edge.getEndVertex().getIndex()));
      if (hamEdge != null) {
        // Edges of the original graph weigh 1 and keep their inclusion state. All other pairs
        // weigh n+1, for example 5 when n = 4.
        edge.setWeight(1);
        edge.isIncluded(hamEdge.isIncluded());
      } else {
        // not edge in hamilton instance
        edge.setWeight(tspInstance.getVertexCount() + 1);
      }
    }
    processEvents = true;
    executionFinished = true;
  }
  
  /**
   *     Sets the flag whether the TSP graph should be updated automatically whenever the
   *     Hamilton instance changes.
   *     
   *     @param  autoUpdate   flag indicating if auto update.
   */
  public void setAutoUpdate(boolean autoUpdate) {
    this.autoUpdate = autoUpdate;
    // update TSP graph
    if (autoUpdate) {
      // Enabling auto update rebuilds immediately, so the TSP graph matches the current Hamilton
      // graph.
      reduce();
    }
  }
  
  /**
   *     Stops running the instructions of an algorithm when processing a step.
   *     
   *     @throws  InterpreterException  if an error occurs during execution  
   */
  public void stopFinishing() throws InterpreterException {
  }
  
  /**
   *     Stops executing the instructions of an algorithm.
   *     
   *     @throws  InterpreterException  if an error occurs during execution
   */
  public void stopped() throws InterpreterException {
    // Only edges tagged with LINE_MARKER were created by step 3. Highlighted original edges stay,
    // and only their state 2 is cleared below.
    if (currentHamiltonEdge != null && currentHamiltonEdge.getUserData(LINE_MARKER) != null) {
      hamiltonInstanceView.removeRenderableObject(
        hamiltonInstanceView.getRenderableForObject(currentHamiltonEdge));
    }
    tspInstance.clearGraph();
    for (int i = 0; i < hamiltonInstance.getEdgeCount(); i++) {
      hamiltonInstance.getAlgorithmEdge(i).removeAlgorithmState(2);
    }
    setCurrentLine(-1);
    executionFinished = true;
    numberVerticesLabel.setText("");
  }         

  /**
   *     Updates the Hamilton instance if the solution in the TSP instance changes.
   *     
   *     @param  e  event containing information about changes made
   */
  protected void tspInstanceChanged(GraphEvent e) {
    if (!processEvents || !executionFinished) {
      return;
    }
    processEvents = false;
    // the solution has been changed in the TSP instance
    if (e.eventType == 4098) {
      // update hamilton instance
      hamiltonInstance.resetGraph();
      // Inclusion is copied only for pairs adjacent in the Hamilton graph. Flags on weight n+1
      // edges have no counterpart and are dropped.
      for (int i = 0; i < tspInstance.getEdgeCount(); i++) {
        HamiltonEdge edge = tspInstance.getAlgorithmEdge(i);
        HamiltonEdge hamEdge = (HamiltonEdge)hamiltonInstance.getEdge(
          hamiltonInstance.getVertex(edge.getStartVertex().getIndex()),
          hamiltonInstance.getVertex(edge.getEndVertex().getIndex()));
        if (hamEdge != null) {
          // copy inclusion property
          hamEdge.isIncluded(edge.isIncluded());
        }
      }
    }       
    processEvents = true;
  }  
  
  /**
   *     Updates view of Hamilton instance if a change in the TSP view was detected.
   *     
   *     @param  e  event containing information about changes made
   */
  protected void tspViewChanged(GraphViewEvent e) {
    graphViewChanged(e, tspInstance, hamiltonInstance, tspInstanceView, hamiltonInstanceView);
  }
  
}

/*
 * Shows the clique graph of the reduction with thin edges and a vertex-level right-click menu.
 * createRenderableMacro wraps each macro graph in a SatCliqueRenderableMacro that listens to the
 * model. A right click on that macro finds the vertex under the pointer and records it on the view
 * as activeRenderableVertex. It then calls showVertexContextMenu, whose single item offers to add
 * or remove that vertex from the clique.
 */
package ch.ethz.graphbench.reduction.sat.clique.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.MacroGraph;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableMacro;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.graph.gui.RenderableVertex;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.CliqueVertex;
import ch.ethz.graphbench.problem.clique.gui.CliqueInstanceView;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SatCliqueInstanceView extends CliqueInstanceView {
  
  public SatCliqueInstanceView(CliqueInstance instance,
                               GraphViewUIManager uiManager) {
    
    super(instance, uiManager);
    
    // Edges are drawn with stroke width 1.
    uiManager.setLineSize(GraphViewUIManager.edgeStroke, 1);
  }

  protected RenderableMacro createRenderableMacro (MacroGraph macroGraph,
      ArrayList renderableObjects, ComponentRendererInterface renderer, int pos) {

    RenderableMacro renderableMacro;
    // The macro keeps a reference to this view so its context-menu handling can reach
    // showVertexContextMenu.
    renderableMacro = new SatCliqueRenderableMacro (this, macroGraph,
                          renderableObjects, renderer, pos);
    // The listener keeps the renderable in step with later changes to the macro graph.
    macroGraph.addGraphModelListener(
      new GraphView.MacroGraphListener(
        renderableMacro, macroGraph));
    return renderableMacro;
  }
    
  public void showVertexContextMenu(RenderableObject renderableVertex, MouseEvent e, ActionListener ga)	{
    JPopupMenu menu = new JPopupMenu();
    
    CliqueVertex c = (CliqueVertex) renderableVertex.getComponent();
    JMenuItem vertexInclude;
    
    // The item text flips with the vertex's current state; either way it sends the same command.
    if (c.isIncluded()) {
      vertexInclude = new JMenuItem(
        Configuration.getInstance().getString("language/$language/problem/clique/gui/removefromclique")
      );
    } else {
      vertexInclude = new JMenuItem(
        Configuration.getInstance().getString("language/$language/problem/clique/gui/addtoclique")
      );
    }
    // ga receives exactly this string, spelled changeVeretxState, so any handler must compare
    // against that spelling.
    vertexInclude.setActionCommand( "changeVeretxState");
    vertexInclude.addActionListener( ga );
    
    menu.add( vertexInclude);
    
    // Opens at the click position within the component that received the mouse event.
    menu.show( e.getComponent(), e.getX(), e.getY());
  }
  
  
  /**
   * Static nested class, so the enclosing view is passed in and held in view.
   */
  static protected class SatCliqueRenderableMacro extends RenderableMacro {
    
    private final SatCliqueInstanceView view;
    
    public SatCliqueRenderableMacro (SatCliqueInstanceView view,
        MacroGraph macroGraph,
        ArrayList renderableObjects, ComponentRendererInterface renderer, int pos) {
    
    super(macroGraph, renderableObjects, renderer, pos);
    
    this.view = view;
  }
    /**
     * Reports no context menu of its own; showContextMenu below still delegates to the vertex
     * under the pointer.
     */
    public boolean hasContextMenu() {
    return false;
  }

  public void showContextMenu(MouseEvent e, Point p, ActionListener ga) {
    // Scans in list order and stops at the first vertex that contains p; if none does, no menu
    // opens.
    for (int i = 0; i < renderableObjects.size(); i++) {
      RenderableObject ro = (RenderableObject)renderableObjects.get( i);
      if( ro.getComponent() instanceof VertexInterface && ro.isPointInside( p)) {
        // we found a vertex
        view.activeRenderableVertex = (RenderableVertex)ro;
        view.showVertexContextMenu(ro, e, ga);
        break;
      }
    }
  }

  } // inner class definition
} // outer class definition

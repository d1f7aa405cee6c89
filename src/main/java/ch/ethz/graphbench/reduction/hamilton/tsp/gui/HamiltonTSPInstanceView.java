package ch.ethz.graphbench.reduction.hamilton.tsp.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.etsp.gui.ETSPInstanceView;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 *   The class <code>HamiltonTSPInstanceView</code> is a special view class for a Hamiltonian cycle
 *   represented as an ETSP instance, i.e. a complete graph with weighted edges.<br><br>
 * 
 *
 *   @see    ch.ethz.graphbench.problem.etsp.gui.ETSPInstanceView
 **/
public class HamiltonTSPInstanceView extends ETSPInstanceView {

  /**
   *     Creates a new HamiltonTSPInstanceView for a Hamiltonian cycle represented as an
   *     ETSP instance and an instance UI manager.
   */
  public HamiltonTSPInstanceView(ETSPInstance instance, GraphViewUIManager uiManager) {
    super(instance, uiManager);
  }
  
  /**
   *     Displays a context menu for an edge, allowing to set or remove an edge in the solution.
   */
  public void showEdgeContextMenu(RenderableObject renderable, MouseEvent e, 
  							  		 ActionListener listener) {
    // show context menu
    JPopupMenu menu = new JPopupMenu();
    // The cast requires every edge renderable passed here to wrap a HamiltonEdge; any other
    // component type fails with a ClassCastException.
    HamiltonEdge edge = (HamiltonEdge)renderable.getComponent();
    JMenuItem item = null;
    // add item for changing the state of an edge
    if (areEdgesEditable()) {
      // An included edge can always be offered for removal. A non-included edge is offered for
      // adding only when the problem type is 1, so other types get no item for it.
      if (edge.isIncluded()) {
        item = new JMenuItem(Configuration.getInstance().getString(
        	"language/$language/problem/hamilton/gui/removeedge"));
        // Adding and removing share one action command, so the listener has to toggle the edge
        // based on its current inclusion state.
        item.setActionCommand("changeEdgeState");
        // Without this right the item is still shown, but disabled.
        if (!hasModificationRight(16)) {
          item.setEnabled(false);
        }
        menu.add(item);
        item.addActionListener(listener);
      } else {
        int problemType = etspInstance.getProblemType();
        ETSPInstance etspInstance = this.etspInstance;
        if (problemType == 1) {
          item = new JMenuItem(Configuration.getInstance().getString(
            "language/$language/problem/hamilton/gui/addedge"));
          item.setActionCommand("changeEdgeState");
          if (!hasModificationRight(16)) {
            item.setEnabled(false);
          }
          menu.add(item);
          item.addActionListener(listener);
        }        
      }
    }              
    // display menu
    menu.show(e.getComponent(), e.getX(), e.getY());    
  }
    
}

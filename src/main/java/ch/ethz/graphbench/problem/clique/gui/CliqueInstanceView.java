package ch.ethz.graphbench.problem.clique.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.CliqueVertex;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Graph view with a vertex context menu for adding a vertex to the clique selection or removing
 * it.
 */
public class CliqueInstanceView extends GraphView {
	
  /*   ==========================================================
                          Constants
      ========================================================== */

  /**
   * This constant saves the string that specifies a menu item for marking
   * a selected clique vertex as a vertex that should be part of the cliques.
   */
  protected final static String ADD_TO_CLIQUE = Configuration.getInstance().
    getString("language/$language/problem/clique/gui/addtoclique");

  /**
   * This constant contains the word for the context-menu item, that for
   * removing a given vertex from the selected clique vertices.
   */ 
  protected final static String REMOVE_FROM_CLIQUE = Configuration.getInstance().
    getString("language/$language/problem/clique/gui/removefromclique");
	
  /*   ==========================================================
                          Attributes
      ========================================================== */


  /**
   * This is the context menu of a vertex.
   */
  protected JPopupMenu popupMenu;
	
  /*   ==========================================================
                        Constructor
      ========================================================== */

  /**
   * Calls the super constuctor with the instance that should be painted by
   * this view.
   *
   * @passesto super
   * @paints     The instance.
   * @see ch.ethz.graphbench.problem.clique.CliqueInstance
   */
  public CliqueInstanceView(CliqueInstance instance, 
                            GraphViewUIManager uiManager) {
    super(instance, uiManager);
  }
	
  /*   ==========================================================
                         Methods
      ========================================================== */

  /**
   * Executes the command triggered by the context menu item selected by the
   * user, which is the transformation of the chosen vertex into a vertex from
   * the list, that contains all vertices of the clique whenever the instance
   * is solved (so the vertices wich are in the clique) or into a default vertex.
	 *
	 * @param      objs     array of objects required to execute this operation.
   * @see #ADD_TO_CLIQUE
   * @see #REMOVE_FROM_CLIQUE
   * @see #showVertexContextMenu
   */
	public void changeVeretxState(Object[] objs) {
    // activeRenderableVertex must have been set when the menu opened. A vertex at 0.5 is not
    // included and therefore becomes 1.
    CliqueVertex vertex = (CliqueVertex) activeRenderableVertex.getComponent();
    if (vertex.isIncluded())
      vertex.setValue(0);
    else vertex.setValue(1);
        activeRenderableVertex.setRenderer(getDefaultRenderer());

    // Clearing the active vertex and the menu flag ends the context-menu interaction before the
    // repaint.
    activeRenderableVertex = null;
    contextMenuShown = false;
    repaint();
  }

  /*
   * overrides ch.ethz.graphbench.graph.gui.GraphView#showVertexContextMenu
   */
  public void showVertexContextMenu(RenderableObject renderable,
                                    MouseEvent e,
                                    ActionListener listener) {
    JPopupMenu menu = new JPopupMenu();
    JMenuItem item;
    CliqueVertex vertex = (CliqueVertex) renderable.getComponent();
        // Only one of the two toggle items is shown, chosen by the current value. Both use the
        // same command because the handler decides the direction itself.
        if (vertex.isIncluded()) {
          item = new JMenuItem(REMOVE_FROM_CLIQUE);
          // When vertices are not editable, the items stay visible but are disabled.
          if (!areVerticesEditable()) 
            item.setEnabled(false);
          // The command string matches the method name changeVeretxState exactly, spelling
          // included.
          item.setActionCommand("changeVeretxState");
          item.addActionListener(listener);
          menu.add(item);
        } else {
          item = new JMenuItem(ADD_TO_CLIQUE);
          if (!areVerticesEditable()) 
            item.setEnabled(false);
          item.setActionCommand("changeVeretxState");
          item.addActionListener(listener);
          menu.add(item);
        }
        menu.addSeparator();
        item = new JMenuItem(Configuration.getInstance().
          getString("language/$language/graph/gui/delete"));
        if (!areVerticesEditable()) item.setEnabled(false);
        menu.add(item);
        item.setActionCommand("deleteActiveVertex");
        item.addActionListener(listener);
    menu.show(e.getComponent(), e.getX(), e.getY());
	}
}

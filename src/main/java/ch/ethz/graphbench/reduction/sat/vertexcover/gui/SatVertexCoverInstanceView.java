/*
 * Displays the vertex cover graph of the SAT to vertex cover reduction, reusing the inherited
 * vertex cover view and changing only the vertex context menu. The constructor passes its
 * arguments to the superclass unchanged.
 */
package ch.ethz.graphbench.reduction.sat.vertexcover.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverVertex;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SatVertexCoverInstanceView extends VertexCoverInstanceView {

	 
	/**
	 * Create a new <code>SatVertexCoverInstanceView</code> using a given
	 * vertex cover instance and ui manager.
	 * 
	 * @param undirectedGraphInstance
	 *            the vertex cover instance this view is visualizing
	 * @param uiManager
	 *            the <code>GraphViewUIManager</code> that can be used to
	 *            configure the graph view
	 */
	public SatVertexCoverInstanceView(VertexCoverInstance undirectedGraphInstance, GraphViewUIManager uiManager) {

		super(undirectedGraphInstance, uiManager);
	}

	/**
	 * A new popup is built on each call. The item's label depends on whether the vertex is already
	 * included, but both branches send the same action command "changeVeretxState", so the
	 * listener must flip the vertex's state rather than tell adding from removing.
	 */
	public void showVertexContextMenu(RenderableObject vertexOject, MouseEvent e, ActionListener listener) {
		JPopupMenu menu = new JPopupMenu();
		// The cast throws ClassCastException if the rendered component is not a VertexCoverVertex.
		VertexCoverVertex vertex = (VertexCoverVertex) vertexOject.getComponent();
		if (vertex.isIncluded()){
			JMenuItem removeFromCliqueItem = new JMenuItem(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/removefromvertexcover") );
			removeFromCliqueItem.setActionCommand("changeVeretxState");
			removeFromCliqueItem.addActionListener(listener);
			menu.add(removeFromCliqueItem);
		} else {
			JMenuItem addToCliqueItem = new JMenuItem(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/addtovertexcover"));
			addToCliqueItem.setActionCommand("changeVeretxState");
			addToCliqueItem.addActionListener(listener);
			menu.add(addToCliqueItem);

		}
		// The popup opens at the click point, in the coordinates of the component that received
		// the event.
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

}

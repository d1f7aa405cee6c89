package ch.ethz.graphbench.problem.vertexcover.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverVertex;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * VertexCoverInstanceView visualizes the given VertexCoverInstance object.
 * 
 */
public class VertexCoverInstanceView extends GraphView {
	protected VertexCoverInstance instance;

	public VertexCoverInstanceView(VertexCoverInstance instance,
			GraphViewUIManager uiManager) {
		super(instance, uiManager);
		// Registered as a graph listener so the view receives the instance's change events.
		instance.addGraphListener(this);
		this.instance = instance;
	}

	/**
	 * This method changes the state of a vertex. That means that if this vertex
	 * was in the vertex cover set it is now not in this set and if this vertex
	 * wasn't in the vertex cover set it is now in this set. The changes are
	 * made by a GraphViewUIManager command.
	 * 
	 * @param objs
	 *            Object[]
	 */
	public void changeVeretxState(Object[] objs) {
		// Acts on the active vertex, not on objs, so activeRenderableVertex must be non-null when
		// this runs.
		VertexCoverVertex vertex = (VertexCoverVertex) this.activeRenderableVertex
				.getComponent();

		// Toggling makes the instance recompute the cover and notify its listeners.
		vertex.setIncluded(!vertex.isIncluded());
		// Restores the default renderer and clears the active vertex and menu flag, so the next
		// click starts fresh.
		this.activeRenderableVertex.setRenderer(getDefaultRenderer());
		this.activeRenderableVertex = null;
		this.contextMenuShown = false;
		repaint();
	}

	/**
	 * This method shows the popup menu if a vertex was hit by clicking the
	 * right mouse button. Here you can add or remove a vertex to/from the
	 * current vertex cover or delete the vertex.
	 * 
	 * @param renderable
	 *            RenderableObject
	 * @param e
	 *            MouseEvent
	 * @param listener
	 *            ActionListener
	 */
	public void showVertexContextMenu(RenderableObject renderable,
			MouseEvent e, ActionListener listener) {
		JPopupMenu menu = new JPopupMenu();
		VertexCoverVertex vertex = (VertexCoverVertex) renderable
				.getComponent();
		JMenuItem item;
		// Without a vertex menu, only the delete item is shown.
		if (hasVertexMenu) {

			// The label follows the current state, but both items send the same toggle command.
			if (vertex.isIncluded()) {
				item = new JMenuItem(Configuration.getInstance().getString(
						"language/$language/problem/vertexcover/gui/removefromvertexcover"));
				// When vertices may not be edited, items stay visible but disabled.
				if (!areVerticesEditable())
					item.setEnabled(false);
				item.setActionCommand("changeVeretxState");
				item.addActionListener(listener);
				menu.add(item);
			} else {
				item = new JMenuItem(Configuration.getInstance().getString(
						"language/$language/problem/vertexcover/gui/addtovertexcover"));
				if (!areVerticesEditable())
					item.setEnabled(false);
				item.setActionCommand("changeVeretxState");
				item.addActionListener(listener);
				menu.add(item);
			}
			menu.addSeparator();
		}

		item = new JMenuItem(Configuration.getInstance().getString(
				"language/$language/graph/gui/delete"));
		if (!areVerticesEditable())
			item.setEnabled(false);
		item.setActionCommand("deleteActiveVertex");
		item.addActionListener(listener);
		menu.add(item);

		renderable.getPosition();
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}

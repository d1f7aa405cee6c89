/*
 * Adds Hamilton-specific edge handling to the general graph view: a popup menu for a clicked edge
 * and a toggle of that edge's included flag. showEdgeContextMenu offers an add or remove entry
 * (only when edges are editable) and a delete entry, with the action commands "changeEdgeState"
 * and "deleteActiveEdge", and sends both to the given listener. changeEdgeState then works on
 * activeRenderableEdge, so that field must be set before it runs.
 */
package ch.ethz.graphbench.problem.hamilton.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;
import ch.ethz.graphbench.problem.hamilton.HamiltonInstance;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A graph viewer for HamiltonInstances.
 */
public class HamiltonInstanceView extends GraphView {

	/**
	 * Constructor.
	 * 
	 * @param instance the HamiltonInstance to draw
	 * @param uiManager GraphViewUIManager doing interaction with the view
	 */
	public HamiltonInstanceView(HamiltonInstance instance,
			GraphViewUIManager uiManager) {
		super(instance, uiManager);
	}

	/**
	 * Flips the active edge's included flag; objs is not read. activeRenderableEdge must be
	 * non-null here and is cleared at the end, so each call needs a freshly selected edge.
	 */
	public void changeEdgeState(Object[] objs) {
		HamiltonEdge edge = (HamiltonEdge) activeRenderableEdge.getComponent();
		edge.isIncluded(!edge.isIncluded());
		// Sets the default renderer again so the edge is redrawn to match its new included state.
		activeRenderableEdge.setRenderer(getDefaultRenderer());
		activeRenderableEdge = null;
		contextMenuShown = false;
		repaint();
	}

	public void showEdgeContextMenu(RenderableObject renderables, MouseEvent e,
			ActionListener listener) {
		JPopupMenu menu = new JPopupMenu();
		HamiltonEdge edge = (HamiltonEdge) renderables.getComponent();
		JMenuItem item = null;
		// The label depends on the current flag, but both branches use the same command, since
		// changeEdgeState only flips the flag.
		if (areEdgesEditable()) {
			if (edge.isIncluded()) {
				item = new JMenuItem(Configuration.getInstance().getString(
						"language/$language/problem/hamilton/gui/removeedge"));
				item.setActionCommand("changeEdgeState");
				// Without modification right 16 the entry is still shown but cannot be clicked.
				if (!hasModificationRight(16)) {
					item.setEnabled(false);
				}

			} else {
				item = new JMenuItem(Configuration.getInstance().getString(
						"language/$language/problem/hamilton/gui/addedge"));
				item.setActionCommand("changeEdgeState");
				if (!hasModificationRight(16)) {
					item.setEnabled(false);
				}
			}
			menu.add(item);
			item.addActionListener(listener);
		}
		// The delete entry is added in every case, and is disabled without modification right 2.
		item = new JMenuItem(Configuration.getInstance().getString(
				"language/$language/graph/gui/delete"));
		if (!hasModificationRight(2)) {
			item.setEnabled(false);
		}
		menu.add(item);
		item.setActionCommand("deleteActiveEdge");
		item.addActionListener(listener);
		renderables.getPosition();
		// Opens the popup at the mouse position, relative to the component that got the click.
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}

package ch.ethz.graphbench.problem.colorability.gui;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.Constants;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.ColorabilityVertex;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * <h1>ColorabilityInstanceView</h1>
 * <p>
 * This class displays graph colorability instances and provides the necessary user interface elements to modify
 * instances and execute algorithms
 */
public class ColorabilityInstanceView extends GraphView implements AlgorithmListener {

	/** The graph colorability instance being currently visualized */
	protected ColorabilityInstance instance;
	/**
	 * Creates a new ColorabilityInstanceView for the given graph colorability instance
	 * 
	 * @param instance
	 *        The instance to be visualized
	 * @param uiManager
	 *        The UI-Manager used for showing menus and the status text
	 */
	public ColorabilityInstanceView(ColorabilityInstance instance, GraphViewUIManager uiManager) {
		super(instance, uiManager);
		this.instance = instance;
	}

	

	/**
	 * Repaints the graph
	 * 
	 * @param e
	 *        The algorithm event being fired
	 */
	public void algorithmChanged(AlgorithmEvent e) {
		repaint();
	}

	

	/**
	 * Colors the currently active vertex in the given color
	 * 
	 * @param args
	 *        The arguments: args[0] is the selected <code>JMenuItem</code>, whose text starts with the color name
	 */
	public void colorVertex(Object[] args) {
		// The menu item clicked in showVertexContextMenu sets the active vertex, so this method
		// works on the vertex the menu was opened for.
		ColorabilityVertex vertex = (ColorabilityVertex) activeRenderableVertex.getComponent();
		String colorName = ((JMenuItem) args[0]).getText();
		// Items for colors held by a neighbor read "<color> <taken text>", so the first
		// space-separated word is the color name. A space at position 0 is not split on.
		if (colorName.indexOf(" ") > 0) {
			colorName = colorName.substring(0, colorName.indexOf(" "));
		}

		// The position of the name in COLOR_NAMES is the color index, the same indexing
		// showVertexContextMenu uses to build the items.
		int i = 0;
		while (i < Constants.COLOR_NAMES.length && !colorName.equals(Constants.COLOR_NAMES[i])) {
			i++;
		}
		vertex.setColor(i);
		// Both the active vertex and the menu flag are cleared after every change, so the next
		// click starts with no vertex selected.
		resetActiveRenderableVertex();
		contextMenuShown = false;
		repaint();
	}

	
	/**
	 * Shows a context menu with a vertex's available colors
	 * 
	 * @param renderable
	 *        The vertex for which the menu should be shown
	 * @param e
	 *        The mouse event triggering the display of the menu
	 * @param listener
	 *        The action listener receiving action events from the menu
	 */
	public void showVertexContextMenu(RenderableObject renderable, MouseEvent e, ActionListener listener) {
		JPopupMenu menu = new JPopupMenu();

		ColorabilityVertex vertex = (ColorabilityVertex) renderable.getComponent();
		JRadioButtonMenuItem rbItem;
		ButtonGroup group = new ButtonGroup();

		// One flag per usable color. Every colored neighbor must have an index below
		// getNumberColors(), or this array is indexed out of range.
		boolean[] takenColors = new boolean[instance.getNumberColors()];
		for (int i = 0; i < vertex.getEdges().size(); i++) {
			ColorabilityVertex neighbor = (ColorabilityVertex) vertex.getEdge(i).getOpposite(vertex);
			if (neighbor.getColorIndex() != instance.UNCOLORED) {
				takenColors[neighbor.getColorIndex()] = true;
			}
		}

		for (int i = 0; i < instance.getNumberColors(); i++) {
			if (takenColors[i]) {
				// The single space before the taken text is the separator that colorVertex cuts
				// at.
				rbItem = new JRadioButtonMenuItem(Constants.COLOR_NAMES[i] + " "
					+ Configuration.getInstance().getString("language/$language/problem/colorability/gui/taken"));
			} else {
				rbItem = new JRadioButtonMenuItem(Constants.COLOR_NAMES[i]);
			}

			rbItem.addActionListener(listener);
			if (vertex.getColorIndex() == i) {
				rbItem.setSelected(true);
			}
			// The action command is the name of the method that handles it, here colorVertex. The
			// uncolored item below uses uncolorVertex in the same way.
			rbItem.setActionCommand("colorVertex");
			// All color items and the uncolored item share one ButtonGroup, so at most one of them
			// shows as selected.
			group.add(rbItem);
			menu.add(rbItem);
			// 8: right to color vertices
			if (!hasModificationRight(8)) {
				rbItem.setEnabled(false);
			}
		}

		menu.addSeparator();
		rbItem = new JRadioButtonMenuItem(Configuration.getInstance().getString("language/$language/problem/colorability/gui/uncolored"));

		rbItem.addActionListener(listener);
		if (vertex.getColorIndex() == instance.UNCOLORED) {
			rbItem.setSelected(true);
		}
		rbItem.setActionCommand("uncolorVertex");
		group.add(rbItem);
		menu.add(rbItem);
		if (!hasModificationRight(8)) {
			rbItem.setEnabled(false);
		}
		// Delete is only offered while more than one vertex exists, so this menu can never remove
		// the last vertex.
		if (instance.getVertexCount() > 1 && isEnabled) {
			menu.addSeparator();
			JMenuItem item;
			item = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/delete"));
			item.addActionListener(listener);
			item.setActionCommand("deleteActiveVertex");
			menu.add(item);
			// 1: right to delete vertices
			if (!hasModificationRight(1)) {
				item.setEnabled(false);
			}
		}
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	

	/**
	 * Remove the coloring on the currently active vertex
	 * 
	 * @param args
	 *        The arguments (currently ignored)
	 */
	public void uncolorVertex(Object[] args) {
		ColorabilityVertex vertex = (ColorabilityVertex) activeRenderableVertex.getComponent();
		vertex.setColor(instance.UNCOLORED);
		resetActiveRenderableVertex();
		contextMenuShown = false;
		repaint();
	}

}

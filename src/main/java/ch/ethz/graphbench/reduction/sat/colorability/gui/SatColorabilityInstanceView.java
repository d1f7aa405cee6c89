package ch.ethz.graphbench.reduction.sat.colorability.gui;

import ch.ethz.graphbench.graph.MacroGraph;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableMacro;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.graph.gui.RenderableVertex;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.gui.ColorabilityInstanceView;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A custom view of the colorability instance created by the reduction from
 * SAT. It includes a context menu for coloring the complete subgraph.
 * 
 */

public class SatColorabilityInstanceView extends ColorabilityInstanceView {

	// Number of vertices of the complete subgraph, set when its context menu opens
	protected int completeGraphSize = 0;

	public SatColorabilityInstanceView(ColorabilityInstance instance, GraphViewUIManager uiManager) {
		super(instance, uiManager);
		uiManager.setLineSize(GraphViewUIManager.edgeStroke, 1);
	}

	/**
	 * Colors the subgraph with a distinct color pattern.
	 */
	public void colorCompleteGraph(Object[] obj) {
		// Assigns color i to instance vertex i, so vertices 0 to completeGraphSize-1 get pairwise
		// distinct colors; e.g. size 3 gives colors 0, 1, 2. While no context menu has opened, the
		// size is 0 and nothing changes.
		for (int i = 0; i < completeGraphSize; i++)
			instance.getColorabilityVertex(i).setColor(i);
	}

	protected RenderableMacro createRenderableMacro(MacroGraph macro, ArrayList renderableObjects,
			ComponentRendererInterface defaultRenderer, int level) {
		// The listener ties the renderable to the macro graph so model changes reach it.
		RenderableMacro r = new SatColorabilityRenderableMacro(this, macro, renderableObjects, defaultRenderer, level);
		macro.addGraphModelListener(new GraphView.MacroGraphListener(r, macro));
		return r;
	}

	/**
	 * Uncolors the subgraph which means their color is set to
	 * <code>ColorabilityInstance.UNCOLORED</code>.
	 */
	public void uncolorCompleteGraph(Object[] obj) {
		// Like coloring, this touches only instance vertices 0 to completeGraphSize-1, which is 0
		// vertices until a context menu has opened.
		for (int i = 0; i < completeGraphSize; i++)
			instance.getColorabilityVertex(i).setColor(instance.UNCOLORED);
	}

	/**
	 * A custom RenderableMacro that enables ContextMenu to color and uncolor
	 * the subgraph.
	 */

	protected static class SatColorabilityRenderableMacro extends RenderableMacro {
		private final SatColorabilityInstanceView outer;

		public SatColorabilityRenderableMacro(SatColorabilityInstanceView outer, MacroGraph macro,
				ArrayList renderableObjects, ComponentRendererInterface defaultRenderer, int level) {
			super(macro, renderableObjects, defaultRenderer, level);
			this.outer = outer;
		}

		public boolean hasContextMenu() {
			return true;
		}

		public void showContextMenu(MouseEvent event, Point point, ActionListener listener) {
			// A click on a vertex inside the macro shows that vertex's own menu and returns early,
			// so completeGraphSize keeps its previous value.
			for (int i = 0; i < renderableObjects.size(); i++) {
				RenderableObject r = (RenderableObject) renderableObjects.get(i);
				if (r.getComponent() instanceof VertexInterface && r.isPointInside(point)) {
					// Recorded before the menu opens so the view knows which vertex the menu
					// belongs to.
					outer.activeRenderableVertex = (RenderableVertex) r;
					outer.showVertexContextMenu(r, event, listener);
					return;
				}
			}

			// Set the recent size of the subgraph
			outer.completeGraphSize = macroGraph.getVertices().size();

			// The action commands equal the names of the view's colorCompleteGraph and
			// uncolorCompleteGraph methods.
			JPopupMenu menu = new JPopupMenu();
			JMenuItem item = new JMenuItem("Color complete subgraph");
			item.setActionCommand("colorCompleteGraph");
			item.addActionListener(listener);
			menu.add(item);
			item = new JMenuItem("Uncolor complete subgraph");
			item.setActionCommand("uncolorCompleteGraph");
			item.addActionListener(listener);
			menu.add(item);

			// The position is taken relative to the component that received the click.
			menu.show(event.getComponent(), event.getPoint().x, event.getPoint().y);

		}

	}
}

/*
 * Displays a Hamilton instance whose macro graphs offer a context menu for choosing a numbered
 * type. The view overrides macro creation so that each macro is drawn by the nested renderer, and
 * that renderer is attached to its macro graph through a listener before it is returned. On a
 * context-menu request the renderer builds a new popup with three entries and connects each entry
 * to every listener already held in the inherited contextMenuListener list, so the chosen number
 * reaches them as the action command.
 */
package ch.ethz.graphbench.reduction.vertexcover.hamilton.gui;

import ch.ethz.graphbench.graph.MacroGraph;
import ch.ethz.graphbench.graph.gui.ComponentRendererInterface;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableMacro;
import ch.ethz.graphbench.problem.hamilton.HamiltonInstance;
import ch.ethz.graphbench.problem.hamilton.gui.HamiltonInstanceView;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class HamiltonReductionView extends HamiltonInstanceView {
	
	
	public HamiltonReductionView (HamiltonInstance instance, GraphViewUIManager uiManager) {
		super (instance, uiManager);
	}
	
	
	/** Create new graph macro renderer and register graph listener to it. */
	protected RenderableMacro createRenderableMacro (MacroGraph macro, ArrayList renderableObjects,
		ComponentRendererInterface defaultRenderer, int level) {
			
		// The view passes itself in, so each renderer it creates keeps a reference to its parent
		// view.
		RenderableMacro r = new HamiltonReductionRenderableMacro (this, macro, renderableObjects,
			defaultRenderer, level);
		
		// A listener is registered for each renderer this method creates, binding the macro
		// graph's model events to that renderer r.
		macro.addGraphModelListener (new GraphView.MacroGraphListener (r, macro));
		return r;
	}
	
	
	/** Renderer for a macro graph. */
	protected static class HamiltonReductionRenderableMacro extends RenderableMacro {
		
		/** Parent HamiltonReductionView. */
		private final HamiltonReductionView view;
		
		
		public HamiltonReductionRenderableMacro (HamiltonReductionView view, MacroGraph macro,
			ArrayList renderableObjects, ComponentRendererInterface defaultRenderer, int level) {
			
			super (macro, renderableObjects, defaultRenderer, level);
			this.view = view;
			passEvents = false;
		}
		
		
		/** Build context menu. */
		public void showContextMenu (MouseEvent event, Point point,
			ActionListener listener) {
			
			//Build the menu.
			JPopupMenu menu = new JPopupMenu ();
			// The loop runs for i = 1, 2 and 3, so the popup always has three entries.
			for (int i = 1; i < 4; i++) {
				JMenuItem item = new JMenuItem ("Type " + i);
				// The action command is the bare number, "1" to "3", so listeners can tell the
				// entries apart without reading the label.
				item.setActionCommand ("" + i);
				menu.add (item);
				// Each item gets every registered listener, in list order, so one selection
				// notifies all of them.
				for (int j = 0; j < contextMenuListener.size (); j++) {
					item.addActionListener ((ActionListener) contextMenuListener.get (j));
				}
			}
			
			// Show the menu.
			menu.show (event.getComponent (), event.getPoint ().x, event.getPoint ().y);
		}
	}
}

/*
 * Shows an ETSP instance as an editable graph, limiting edge edits by the instance's problem type,
 * the view's modification rights and whether an edge is included. setActiveRenderableEdge and
 * resetActiveRenderableEdge maintain the shared activeRenderableEdge, its renderer and the rights.
 * areEdgesEditable and showEdgeContextMenu read that state to build the menu, whose
 * changeEdgeState command toggles or removes the active edge. changeEdgeState dereferences
 * activeRenderableEdge, so an edge must be activated before it runs.
 */
package ch.ethz.graphbench.problem.etsp.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.gui.GraphView;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.graph.gui.RenderableEdge;
import ch.ethz.graphbench.graph.gui.RenderableObject;
import ch.ethz.graphbench.problem.etsp.ETSPAlgorithmConstants;
import ch.ethz.graphbench.problem.etsp.ETSPInstance;
import ch.ethz.graphbench.problem.hamilton.HamiltonEdge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ETSPInstanceView extends GraphView {
	
	protected ETSPInstance etspInstance;
	
	public ETSPInstanceView(ETSPInstance instance, GraphViewUIManager uiManager) {
		super(instance, uiManager);
		this.etspInstance = instance;
		this.defaultRenderer = ETSPRenderer.getInstance(uiManager);
		instanceChanged();
	}
	
	@Override
	public boolean areEdgesEditable() {
		
		// With no active edge the result is the right alone. With one, the edge must also be
		// included or the instance must be of problem type 1, so in other types only included
		// edges can be edited.
		boolean returnValue = hasModificationRight(18);
		
		if (returnValue && activeRenderableEdge != null) {
			HamiltonEdge edge = (HamiltonEdge) activeRenderableEdge.getComponent();
			// Problem type 1 is the edge weighted problem
			returnValue = returnValue && (edge.isIncluded() || etspInstance.getProblemType() == 1);
		}
		
		return returnValue;
			
	}
	
	public void changeEdgeState(Object[] objs) {
		HamiltonEdge edge = (HamiltonEdge) activeRenderableEdge.getComponent();
		
		// Figure out which function we need

		if(etspInstance.getProblemType() == ETSPInstance.WHEIGHTED_PROBLEM_TYPE || edge.isInAlgorithmState(ETSPAlgorithmConstants.BEST_TOUR_EDGE_FLAG)) {
			// If in edge weighted problem or on the tour: include / exclude
			edge.isIncluded(!edge.isIncluded());
		} else {
			// Otherwise: remove
			this.etspInstance.removeEdge(edge);
		}
		
		// The edge goes back to the default renderer, and the active edge and menu flag are
		// cleared, so the next activation starts afresh.
		activeRenderableEdge.setRenderer(getDefaultRenderer());
		activeRenderableEdge = null;
		contextMenuShown = false;
		
		repaint();
		
	}
	
	@Override
	public void resetActiveRenderableEdge() {
		
		if (activeRenderableEdge != null) {
			activeRenderableEdge.setRenderer(defaultRenderer);
			notifyGraphViewChanged(activeRenderableEdge.getComponent(), 32);
			activeRenderableEdge = null;
		}
		
		// In problem type 0 the rights return to 63, undoing the 61 set in
		// setActiveRenderableEdge; the two values differ only in the bit of value 2.
		if (etspInstance.getProblemType() == 0) {
			setModificationRights(63);
		}
		
		repaint();
	}
	
	@Override
	public void setActiveRenderableEdge(RenderableEdge renderable) {
		HamiltonEdge edge = (HamiltonEdge) renderable.getComponent();
		// In problem type 0 a non-included edge is never activated; only the rights change.
		// Re-activating the edge that is already active does nothing, so notification and repaint
		// happen once per new edge.
		if (etspInstance.getProblemType() == 0 && !edge.isIncluded()) {
			setModificationRights(61);
		} else if (renderable != activeRenderableEdge) {
			activeRenderableEdge = renderable;
			activeRenderableEdge.setRenderer(activeEdgeRenderer);
			notifyGraphViewChanged(renderable.getComponent(), 16);
			repaint();
		}
	}

	@Override
	public void showEdgeContextMenu(final RenderableObject renderable, final MouseEvent e, ActionListener listener) {
		JPopupMenu menu = new JPopupMenu();
		HamiltonEdge edge = ((HamiltonEdge)renderable.getComponent());
		
		JMenuItem item = null;

		// areEdgesEditable looks at the active edge, not at renderable, so the items depend on
		// which edge setActiveRenderableEdge last accepted.
		if (areEdgesEditable()) {
			
			if (edge.isIncluded()) {
				item = new JMenuItem(Configuration.getInstance().getString("language/$language/problem/hamilton/gui/removeedge"));
				item.setActionCommand("changeEdgeState");
				
				if (!hasModificationRight(16)) {
					item.setEnabled(false);
				}
				
				menu.add(item);
				item.addActionListener(listener);
			}else if (etspInstance.getProblemType()==1) {
				item = new JMenuItem(Configuration.getInstance().getString("language/$language/problem/hamilton/gui/addedge"));
				item.setActionCommand("changeEdgeState");
				if (!hasModificationRight(16)) {
					item.setEnabled(false);
				}
				
				menu.add(item);
				item.addActionListener(listener);
			}
		}

		// Weight editing is offered in problem type 1 whether or not edges are editable, and it
		// reuses the original mouse event so the weight popup opens at the click position.
		if (etspInstance.getProblemType()==1) {
		
			JMenuItem item2 = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/changeedgeweight"));
			
			item2.setActionCommand("changeEdgeWeight");
			item2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					showEditWeightPopupMenu(e, listener);
				}
			});

			menu.add(item2);
		}

		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}

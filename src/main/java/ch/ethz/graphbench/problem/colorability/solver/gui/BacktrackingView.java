/*
 * Shows a backtracking solver's open, current and colored stacks as three side-by-side StackPanel
 * columns inside a vertically scrolling pane. It registers itself as a listener on the solver. On
 * each start, stop or interrupt event it resizes the inner panel and repaints. The panels read the
 * stacks directly.
 */
package ch.ethz.graphbench.problem.colorability.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.problem.colorability.solver.ColorabilityBacktracking;
import ch.ethz.graphbench.problem.colorability.util.Stack;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BacktrackingView extends JScrollPane implements AlgorithmListener{
	
	/**
	 * Pixel diameter of each drawn vertex, passed on to every StackPanel.
	 */
	final protected static int VERTEX_SIZE = 24;
	protected StackPanel openPanel;
	protected StackPanel currentPanel;
	protected StackPanel coloredPanel;
	protected ColorabilityBacktracking solver;
	
	protected JPanel viewPortView;
	
	public BacktrackingView(Stack open, Stack current, Stack colored, ColorabilityBacktracking solver){
		this.solver = solver;
		
		viewPortView = new JPanel();
		viewPortView.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Zero rows with three columns puts the three panels in a single row, 5 px apart.
		viewPortView.setLayout(new GridLayout(0,3,5,5));
		openPanel = new StackPanel(VERTEX_SIZE,open);
		openPanel.setTitle(Configuration.getInstance().getString("language/$language/problem/colorability/gui/stackpanel/open"));
		currentPanel = new StackPanel(VERTEX_SIZE,current);
		currentPanel.setTitle(Configuration.getInstance().getString("language/$language/problem/colorability/gui/stackpanel/current"));
		coloredPanel = new StackPanel(VERTEX_SIZE,colored);
		coloredPanel.setTitle(Configuration.getInstance().getString("language/$language/problem/colorability/gui/stackpanel/colored"));
		viewPortView.add(openPanel);
		viewPortView.add(currentPanel);
		viewPortView.add(coloredPanel);
		
		setAutoscrolls(false);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
		setViewportView(viewPortView);
		
		solver.addAlgorithmListener(this);
	}
	
	public void algorithmChanged(AlgorithmEvent e) {
    if (e.getEventType() == AlgorithmEvent.ALGORITHM_STARTED){
      // Tall enough for every vertex plus one slot for the title, each slot 2 px taller than a
      // vertex, plus 15 px. Example: 10 vertices give 11 × 26 + 15 = 301 px.
      int maxHeight = (solver.getVertexCount()+1)*(VERTEX_SIZE+2) + 15;
      viewPortView.setPreferredSize(new Dimension(100,maxHeight));
      setViewportView(viewPortView);
    }
    else if (e.getEventType() == AlgorithmEvent.ALGORITHM_STOPPED){
      // Shrinks the panel back to the pane's current height less 20 px once the run has ended.
      viewPortView.setPreferredSize(new Dimension(100,getHeight()-20));
      setViewportView(viewPortView);
    }
    else if (e.getEventType() == AlgorithmEvent.ALGORITHM_INTERRUPTED){
      viewPortView.setPreferredSize(new Dimension(100,getHeight()-20));
      setViewportView(viewPortView);
    }
    
    repaint();
  }
	
}

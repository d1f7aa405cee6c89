package ch.ethz.graphbench.problem.sat.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.solver.SatBacktracking;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * This component displays info about the algorithm <code>SatBacktracking</code>.
 * It shows the current variable and the order of all variables resulting from a heuristic.
 */
public class SatBacktrackingView extends JComponent implements AlgorithmListener {
	
	/**The satbacktracking algorithm*/
	protected SatBacktracking algorithm;
	/**The current index*/
	protected int currentIndex;
	/**The label displayed before the variable list*/
	protected String variableListString;
	/**The label displayed before the current variable*/
	protected String currentVariableString;
	/*  the variablelist*/
	protected Variable[] variables;
	
	/**
	 * Creates a new view for a <code>SatBacktracking</code> algorithm
	 * @param algortihm	The algorithm to observe
	 */
	public SatBacktrackingView(SatBacktracking algortihm) {
		this.algorithm=algortihm;
		algortihm.addAlgorithmListener(this);
		currentIndex=-1;
		currentVariableString=Configuration.getInstance().getString("language/$language/problem/sat/gui/currentvariable")+": ";
		variableListString=Configuration.getInstance().getString("language/$language/problem/sat/gui/variablelist")+": ";
	}

	/**
	 * Notifies the view of relevant changes in the algorithm
	 * it sets the currentindex, and the list of all variables
	 * @param e	The algorithm notifies us of this event. The views variable list and current variable index get refreshed.
	 */
	public void algorithmChanged(AlgorithmEvent e) {
		// Both values are fetched again on every event, whatever its type.
		currentIndex=algorithm.getCurrentVariableIndex();
		variables=algorithm.getVariableList();
		repaint();
	}

	/**
	 * Paints the list of variables and the current variable
	 * @param g	The graphical context
	 */
	public void paint(Graphics g) {
		int xPos=15;
		int yPos=30;
		int offset=5;
		g.setColor(Color.lightGray);
		g.fillRect(offset,offset,getWidth()-2*offset,getHeight()-2*offset);
		g.setColor(Color.black);
		g.setFont(g.getFont().deriveFont(Font.BOLD));
		FontMetrics metrics=g.getFontMetrics();
		if (variables!=null) {
			g.drawString(variableListString,xPos,yPos);
			xPos+=metrics.stringWidth(variableListString);
			for (int i=0; i<variables.length; i++) {
				// Each name gets a leading space, and a comma unless it is the last.
				String variableString=" "+variables[i].getName();
				if (i<variables.length-1) {
					variableString+=",";
				}
				// Wraps to a new row 15 pixels lower when the next name would pass the right edge.
				if (xPos+metrics.stringWidth(variableString)>getWidth()) {
					xPos=15;
					yPos+=15;
				}
				g.drawString(variableString,xPos,yPos);
				xPos+=metrics.stringWidth(variableString);
			}
		}
		xPos=15;
		yPos+=25;
		// currentIndex is used as 1-based; values below 1 show no current variable.
		if(currentIndex>0&&currentIndex<=variables.length){
			g.drawString(currentVariableString+variables[currentIndex-1].getName(),xPos,yPos);
		}	
	}
}

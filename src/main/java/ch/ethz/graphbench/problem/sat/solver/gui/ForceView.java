package ch.ethz.graphbench.problem.sat.solver.gui;

import ch.ethz.graphbench.problem.sat.solver.SatPhysicalModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * This graphical component visualizes the influence of the clauses on the variable values in the <code>SatPhysicalModel</code>.
 */
public class ForceView extends JComponent {
	/**
	 * The physical model
	 */
	protected SatPhysicalModel model;
	/**
	 * The current forces between formulas clauses and variables to display. The first index represents the variables, the second one the corresponding forces from the clauses
	 */
	protected float[][] forces;
	/**
	 * The spacing in pixels on the <code>x</code>- and <code>y</code>-axis between the visual elements and the component's border
	 */
	protected int offset=4;
	
	/**
	 * create a new ForceView to display the forces that act on the variables from the clauses
	 * @param model	The physical model
	 */
	public ForceView(SatPhysicalModel model) {
		forces=null;
		this.model=model;
	}
	/**
	 * Paints the forces
	 * @param g	The graphical context
	 */
	public void paint(Graphics g) {
		// Paints nothing unless forces are set and the model is still running; setForces(null)
		// thus clears the display on the next repaint.
		if (forces!=null&&!model.executionFinished()) {
			Graphics2D g2=(Graphics2D)g;
			g2.setColor(Color.lightGray);
			g2.fillRect(offset,offset,getWidth()-2*offset,getHeight()-2*offset);
			paintForces(g2);
		}
	}

	/**
	 * Paints the forces between the clauses and variables
	 * @param g2	The graphical context
	 */
	protected void paintForces(Graphics2D g2) {
		Font f=g2.getFont();
		g2.setFont(f.deriveFont(Font.BOLD));
		int offsetX=16;
		int offsetY=16;
		// Labels sit near the middle; positive bars grow to its right, negative bars to its left.
		int center=getWidth()/2-offset-4;
		for (int i=0; forces!=null&&i<forces.length; i++) {
			g2.setColor(Color.black);
			// Labels are 1-based: row 0 is shown as x1.
			g2.drawString("x"+(i+1),center,2*offsetY+offsetY*i);
			float force=0f;
			for (int j=0; j<forces[i].length; j++) {
				force+=forces[i][j];
			}
			// Bars are 2 pixels per unit of summed force. A force of -10 draws a red bar 20 pixels
			// wide ending at center-2.
			if (force>0) {
				g2.setColor(Color.green);
				g2.fillRect(center+offsetX,offsetY+offsetY*i+6,(int)(force*2),10);
			} else if (force<0) {
				g2.setColor(Color.red);
				g2.fillRect(center-2+(int)(force*2),offsetY+offsetY*i+6,-(int)(force*2),10);
			}
		}
	}

	/**
	 * Sets and displays the forces between the clauses and variables
	 * @param forces	The forces
	 */
	public void setForces(float[][] forces) {
		// Stores the caller's array without copying, so later changes to it appear on the next
		// repaint.
		this.forces=forces;
		repaint();
	}
}

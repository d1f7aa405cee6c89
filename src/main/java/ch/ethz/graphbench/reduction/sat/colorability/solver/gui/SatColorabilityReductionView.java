/*
 * Shows the progress of a SAT-to-colorability reduction as a few text lines on a light gray panel.
 * The constructor registers the view as an algorithm listener of the reduction, so every algorithm
 * event leads to a repaint. paint then reads the current variable list, variable, clause list and
 * clause from the reduction and draws only the ones that are non-null.
 */
package ch.ethz.graphbench.reduction.sat.colorability.solver.gui;

import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.reduction.sat.colorability.solver.SatColorabilityReduction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A custom view for the reduction from SAT to colorability. It gives
 * suggestions on the progress of the algorithms without producing overwhelming
 * details.
 * 
 */

public class SatColorabilityReductionView extends JComponent implements AlgorithmListener {

	protected SatColorabilityReduction reduction;

	protected boolean interrupted;

	public SatColorabilityReductionView(SatColorabilityReduction reduction) {
		this.reduction = reduction;
		// Registering in the constructor means events arrive as soon as the view exists; a null
		// reduction fails right here.
		reduction.addAlgorithmListener(this);
	}

	public void algorithmChanged(AlgorithmEvent event) {
		if (event.getEventType() == 8)
			interrupted = true;
		if (event.getEventType() == 1)
			interrupted = false;
		// Repaint runs for every event type, not only the two that change the flag, so the text
		// follows each step of the reduction.
		repaint();
	}

	public void paint(Graphics g) {
		int offset = 2;
		int size = 30;
		Dimension d = new Dimension(size, size);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.lightGray);
		// The fill leaves a 2-pixel margin on every side: for a 100x50 component it covers 96x46
		// starting at (2,2).
		g2.fillRect(offset, offset, getWidth() - 2 * offset, getHeight() - 2 * offset);

		Font f = g2.getFont();
		g2.setFont(f.deriveFont((float) 14));
		g2.setColor(Color.black);
		String value;
		if ((value = reduction.getVariableList()) != null)
			g2.drawString("variableList: " + value, 10, 20);
		if ((value = reduction.getCurrentVariable()) != null)
			g2.drawString("currentVariable: " + value, 10, 40);
		if ((value = reduction.getClauseList()) != null)
			g2.drawString("clauseList: " + value, 10, 20);
		if ((value = reduction.getCurrentClause()) != null)
			g2.drawString("currentClause: " + value, 10, 40);
	}
}

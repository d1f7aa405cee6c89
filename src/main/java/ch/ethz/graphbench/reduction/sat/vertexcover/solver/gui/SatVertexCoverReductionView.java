package ch.ethz.graphbench.reduction.sat.vertexcover.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.reduction.sat.vertexcover.solver.SatVertexCoverReduction;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * This component paints the reduction's current step as text on a grey background.
 */
public class SatVertexCoverReductionView extends JComponent implements AlgorithmListener {

	/**
	 * The reduction algorithm generating the events
	 */
	protected SatVertexCoverReduction reduction;

	/**
	 * Flag to indicate wheter this problem instance view is currently
	 * interrupted
	 */
	protected boolean interrupted = false;

	/**
	 * The x component of the top left corner for text rendering
	 */
	protected int offsetX = 5;

	/**
	 * The y component of the top left corner for text rendering
	 */
	protected int offsetY = 25;

	/**
	 * The displayString for the current variable
	 */
	protected final String currentVariableString;

	/**
	 * The displayString for the variable list
	 */
	protected final String variableListString;

	/**
	 * The displayString for the current clause
	 */
	protected final String currentClauseString;

	/**
	 * The displayString for the current literal
	 */
	protected final String currentLiteralString;

	/**
	 * The displayString for the clause list
	 */
	protected final String clauseListString;

	/**
	 * The displayString for the clause vertex list
	 */
	protected final String clauseVertexList;

	/**
	 * The strings are read once here, so a language change afterwards is not reflected in this
	 * view.
	 */
	public SatVertexCoverReductionView(SatVertexCoverReduction reduction) {
		// Set localized text components
		currentVariableString = Configuration.getInstance().getString("language/$language/reduction/satvertexcover/reductionalgorithm/gui/currentvariable");
		variableListString = Configuration.getInstance().getString("language/$language/reduction/satvertexcover/reductionalgorithm/gui/variablelist");
		currentClauseString = Configuration.getInstance().getString("language/$language/reduction/satvertexcover/reductionalgorithm/gui/currentclause");
		currentLiteralString = Configuration.getInstance().getString("language/$language/reduction/satvertexcover/reductionalgorithm/gui/currentliteral");
		clauseListString = Configuration.getInstance().getString("language/$language/reduction/satvertexcover/reductionalgorithm/gui/clauselist");
		clauseVertexList = Configuration.getInstance().getString("language/$language/reduction/satvertexcover/reductionalgorithm/gui/clausevertexlist");

		// Set the algorithm and register as listener
		this.reduction = reduction;
		reduction.addAlgorithmListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.ethz.graphbench.framework.pseudocode.AlgorithmListener#algorithmChanged
	 * (ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent)
	 */
	public void algorithmChanged(AlgorithmEvent e) {

		// Every event triggers a repaint; only these two event types change the interrupted flag.
		if (e.getEventType() == 8){
			interrupted = true;
		}
		if (e.getEventType() == 1){
			interrupted = false;
		}
		repaint();

	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Compute the display size
		int width = getWidth();
		int height = getHeight();

		// Paint the background
		g2.setColor(Color.lightGray);
		// The background is painted before the finished check, so a finished reduction shows an
		// empty grey panel.
		g2.fillRect(0, 0, width, height);

		// Set up the graphics context
		Font font = g2.getFont();
		// The font size is 14 points.
		g2.setFont(font.deriveFont(14F));
		g2.setColor(Color.black);

		// Don't display anything once the algorithm has finished
		if (reduction.executionFinished())
			return;

		// Paint the current variable
		String currentVariable = reduction.getCurrentVariable();
		// The variable and the clause share the first row at y=25. Rows follow at 25, 50 and 75.
		if (currentVariable != null)
			g2.drawString(currentVariableString + ": " + currentVariable, offsetX, offsetY);

		String currentClause = reduction.getCurrentClause();
		if (currentClause != null) {
			g2.drawString(currentClauseString + ": " + currentClause, offsetX, offsetY);
		}

		// This local shadows the field of the same name, so the caption is read through this.
		String clauseVertexList = reduction.getClauseVertexList();
		if (clauseVertexList != null) {
			g2.drawString(this.clauseVertexList + ": " + clauseVertexList, offsetX, offsetY * 2);
			// The current literal is only drawn while a clause vertex list is present.
			String currentLiteral = reduction.getCurrentLiteral();
			if (currentLiteral != null) {
				g2.drawString(currentLiteralString + ": " + currentLiteral, offsetX, offsetY * 3);
			}
		}

	}

}

package ch.ethz.graphbench.problem.sat.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.problem.sat.FormulaEvent;
import ch.ethz.graphbench.problem.sat.FormulaListener;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.solver.LimitedLocalSearch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * The graphic view for a <code>{@link LimitedLocalSearch}</code> algorithm visualizing the currently processed clause, literal and trial
 */

public class LimitedLocalSearchView extends JComponent implements AlgorithmListener, FormulaListener {
	/**
	 * The index of the current trial
	 */
	protected int currentTry;
	/**
	 * The index of the current literal
	 */
	protected int currentLiteral;
	/**
	 * The index of the current clause
	 */
	protected int currentClause;
	/**
	 * The algorithm we visualize
	 */
	protected LimitedLocalSearch lls;
	/**
	 * The problem instance
	 */
	protected SatInstance instance;
	/**
	 * A flag indicating whether the independant algorithm has been interrupted
	 */
	protected boolean interrupted;
	/**
	 * The maximum trial count
	 */
	protected int triesLimit;
	/**
	 * The maximum number of literals of a clause
	 */
	protected int maxClauseSize;
	/**
	 * The number of variables in the formula
	 */
	protected int variableCount;
	/**
	 * The current trial label
	 */
	protected String currentTryString;
	/**
	 * The maximum trial label
	 */
	protected String numberTriesString;
	/**
	 * The literal count label
	 */
	protected String literalsPerClauseString;
	/**
	 * The variable count label
	 */
	protected String numberVariableString;
	/**
	 * The current clause label
	 */
	protected String currentClauseString;
	/**
	 * The current literal label
	 */
	protected String currentLiteralString;
	
	protected int c;

	/**
	 * Creates a new view for a local search algorithm
	 * @param lls	The algorithm to observe
	 * @param instance	The problem instance
	 */
	public LimitedLocalSearchView(LimitedLocalSearch lls, SatInstance instance) {
		this.lls=lls;
		this.instance=instance;
		instance.getFormula().addFormulaListener(this);
		lls.addAlgorithmListener(this);
		currentClause=-1;
		currentLiteral=-1;
		currentTry=-1;
		currentClauseString=Configuration.getInstance().getString("language/$language/problem/sat/gui/currentclause")+": ";
		currentLiteralString=Configuration.getInstance().getString("language/$language/problem/sat/gui/currentliteral")+": ";
		currentTryString=Configuration.getInstance().getString("language/$language/problem/sat/gui/currenttry")+": ";
		numberTriesString=Configuration.getInstance().getString("language/$language/problem/sat/gui/numbertries")+": ";
		literalsPerClauseString=Configuration.getInstance().getString("language/$language/problem/sat/gui/literalsperclause")+": ";
		numberVariableString=Configuration.getInstance().getString("language/$language/problem/sat/gui/numbervariables")+": ";
	}

	/**
	 * Notifies the view of changes in the algorithm 
	 *
	 * @param event	The algorthm notifies us of this event. The view refreshes the current clause, literal and trial.
	 */
	public void algorithmChanged(AlgorithmEvent event) {
		//event type 8: the algorithm has been interrupted
		if (event.getEventType()==AlgorithmEvent.ALGORITHM_INTERRUPTED) {
			interrupted=true;
		}
		// Event type 1 clears the interrupted state again.
		if (event.getEventType()==AlgorithmEvent.ALGORITHM_STARTED) {
			interrupted=false;
		}
		currentLiteral=lls.getCurrentLiteral();
		currentClause=lls.getCurrentClause();
		currentTry=lls.getCurrentCount();
		repaint();
	}

	/**
	 * Notifies the view of changes in the formula
	 * @param event	The formula notifies us of this event. The view refreshes the current limit, variable count, maximal clause size and the current clause, literal and trial.
	 */
	public void formulaChanged(FormulaEvent event) {
		// Events of type 64 leave the parameters as they are and only repaint.
		if (event.type!=64) {
			variableCount=instance.getFormula().getVariables().length;
			maxClauseSize=instance.getFormula().getMaxClauseSize();
			if (maxClauseSize==0) {
				// -1 marks a limit that cannot be computed; paintParameter then omits the value.
				triesLimit=-1;
			} else {
				// t = 30*(2(k-1)/k)^d, truncated. k=3 and d=4 give 30*(4/3)^4 = 94.8, shown as 94.
				// k=1 gives 0 for any d>0, and very large results saturate at Integer.MAX_VALUE.
				triesLimit=(int)(30*Math.pow((2*((double)maxClauseSize-1d))/maxClauseSize,variableCount));
			}
		}
		repaint();
	}

	/**
	 * Paints the algorithm's status: the current parameter values and the current trial, clause and literal
	 * @param g	The graphical context
	 */
	public void paint(Graphics g) {
		int offset=2;
		int size=24;
		new Dimension(size,size);
		Graphics2D g2=(Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.lightGray);
		g2.fillRect(offset,offset,getWidth()-2*offset,getHeight()-2*offset);
		Font font=g2.getFont();
		g2.setFont(font.deriveFont(14f));
		int y=30;
		paintParameter(g2,y);
		// -1 in currentTry, currentClause or currentLiteral means nothing to show.
		if (currentTry!=-1) {
			g2.drawString(currentTryString+currentTry,20,150);
		}
		// After the run only "Execution stopped" is added, and only if it was interrupted.
		if (lls.executionFinished()) {
			y+=70;
			paintDone(g2,y);
		} else {
			if (currentClause!=-1) {
				// currentClause indexes the formula's clauses and currentLiteral the literals of
				// that clause.
				g2.drawString(currentClauseString+instance.getFormula().getClause(currentClause).getShortName(),20,170);
				if (currentLiteral!=-1) {
					g2.drawString(currentLiteralString+instance.getFormula().getClause(currentClause).getVariable(currentLiteral).getName(),20,190);
				}
			}
		}
	}

	/**
	 * Paints the algorithms status after stopping
	 * @param g2	The graphical context
	 * @param y	The y position for the info 
	 */
	protected void paintDone(Graphics2D g2, int y) {
		g2.setColor(Color.black);
		if (interrupted) {
			g2.drawString("Execution stopped",20,y);
		}
	}

	/**
	 * Paints the parameter values
	 * @param g2	The graphical context
	 * @param y	The y position for the info 
	 */
	protected void paintParameter(Graphics2D g2, int y) {
		g2.setColor(Color.black);
		g2.drawString(numberVariableString+"d = "+variableCount,20,y);
		g2.drawString(literalsPerClauseString+"k = "+maxClauseSize,20,y+20);
		g2.drawString(numberTriesString,20,y+40);
		int x=40;
		y+=10;
		g2.drawString("t = 30 * (",x,y+70);
		x+=g2.getFontMetrics().stringWidth("t = 30 * ( ");
		g2.drawString("2(k-1)",x,y+63);
		// The fraction bar is at a fixed y of 107, which matches only y=40 after the shift above.
		// Changing the y passed in misplaces the bar against the numerator (y+63) and denominator
		// (y+78).
		g2.drawLine(x,107,x+g2.getFontMetrics().stringWidth("2(k-1)"),107);
		g2.drawString("   k",x,y+78);
		x+=g2.getFontMetrics().stringWidth("2(k-1)");
		g2.drawString(")",x,y+70);
		x+=g2.getFontMetrics().stringWidth(")");
		// The exponent d is raised 15 pixels above the base line.
		g2.drawString("d",x,y+55);
		x+=g2.getFontMetrics().stringWidth("d");
		if (triesLimit!=-1) {
			g2.drawString("= "+triesLimit,x,y+70);
		}
	}
}

/*
 * Draws a formula as a wiring diagram. Each variable gets a horizontal wire labelled at both ends.
 * Each clause gets an OR box, with a vertical wire down to it from each literal's variable row,
 * and one AND box spans the bottom. Wires and boxes are red for value 0, green for 1 and black
 * otherwise. Formula events run update, which counts literals and subscribes to each clause and
 * variable; other events only repaint, and openRepaints throttles repaint until paint resets it.
 */
package ch.ethz.graphbench.problem.sat.gui;

import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.BooleanValue;
import ch.ethz.graphbench.problem.sat.BooleanValueListener;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaEvent;
import ch.ethz.graphbench.problem.sat.FormulaListener;
import ch.ethz.graphbench.problem.sat.SelectableListener;
import ch.ethz.graphbench.problem.sat.Variable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Simple component to view a simple schematic representation of a circuit.   
 *
 **/


public class CircuitView extends JComponent implements FormulaListener, BooleanValueListener, SelectableListener
{

  /** The formula top be represented */
  protected Formula formula;
  /** Number of literals in the formula */
  protected int literalCount;
  /** Color of all valid variables, clauses and the formula */
  protected static final Color validColor = new Color(0,200,0);
  /** Number of open repaint requests */
  protected int openRepaints = 0; 


  /** Creates a new circuitView for the given formula  */
  public CircuitView(Formula formula) {
    // update is not called here, so literalCount stays 0 and paint draws only the white background
    // until the first formulaChanged.
    this.formula = formula;
    formula.addFormulaListener(this);
    formula.addBooleanValueListener(this);

  }

  public void booleanValueChanged(BooleanValue v) {
    repaint();
  }




  public void formulaChanged(FormulaEvent event) {
    update();
  }

  public void paint(Graphics g) {
    float posX, posY, offsetX;
    float offsetY = 16;
    Clause[] clauses;
    Variable[] variables;
    Graphics2D g2 = (Graphics2D) g;

    // paint is overridden directly, so the background is filled by hand before anything is drawn.
    g2.setColor(Color.white);
    g2.fillRect(0,0,getWidth(), getHeight());
	 	
    // With no literals nothing else is drawn, but the repaint counter is still reset so that later
    // requests get through.
    if (literalCount == 0) {
      openRepaints = 0;
      return;
    }
	
	
    int width = getWidth();
    posX = 5;
    posY = offsetY;
	
						
    // Paint variables
				
    variables = formula.getVariables();

    for (int i=0; i< variables.length; i++) {

      // Set color (if variable is selected or highlighted marks its position with color) 
		
      if (variables[i].isSelected())  {
	g2.setColor(new Color(240,240,130));
	g2.fillRect(1,(int) posY-8, width-2, 16); 
      } else if (variables[i].isHighlighted()) {
	g2.setColor(new Color(240,240,130, 180));
	g2.fillRect(1,(int) posY-8, width-2, 16); 
      }
				
      if (variables[i].getValue() == 0) g2.setColor(Color.red);
      else if (variables[i].getValue() == 1)  g2.setColor(validColor);
      else g2.setColor(Color.black);	

      paintVariable(g2, (int) posX, (int) (posY-6), variables[i], 1);
      paintVariable(g2, (int) (width-20), (int) (posY-6), variables[i], 1);	
      g2.drawLine((int) (posX+25), (int)(posY), width-20, (int)(posY));

      posY += offsetY; 
    }
		
    // Paint clauses
		
    // calculate the positions of the clauses first 
		
    offsetX = (float) (getWidth()-60)/(literalCount+formula.getSize());
		
    // offsetX splits the width, less 60, into one slot per literal plus one gap slot per clause.
    // For a width of 460 and clauses of 2 and 3 literals it is 400/7, about 57.1, so the first
    // clause starts near 58.6 and is 114.3 wide, and the second starts at 230.
    posX = 30+offsetX/2;
    posY += offsetY;
		
    clauses = formula.getClauses();
				
    for (int i=0; i< clauses.length; i++) {

      paintClause(g2, (int) posX, (int)posY,
	    offsetX*clauses[i].getSize(), 20, clauses[i], (int) offsetY);
				  
      posX += offsetX*clauses[i].getSize()+offsetX; 
    }

    // paint formula

    posY += 2*offsetY;
		
    posX = (int) (30+offsetX/2);

    if (formula.getValue() == 0) g2.setColor(Color.red);
    else if (formula.getValue() == 1) g2.setColor(validColor);
    else g2.setColor(Color.black);	
		
    g2.drawRect(10,(int) posY,width-20, 20);

    posX =  (int) ((width-(g2.getFontMetrics().stringWidth("AND"))) / 2.f);
    g2.drawString("AND",(int) posX,(int) (posY+14));

    openRepaints = 0;
  }

	
  protected void paintClause(Graphics2D g2, int posX, int posY, float width, int height, 
			     Clause clause, int offsetY) {
		
    g2.setColor(Color.black);
    // step divides the box into one more part than it has literals, which spaces the wires evenly.
    // A box 114.3 wide with 2 literals puts them about 38.1 and 76.2 from its left edge.
    float step = width/(clause.getSize()+1);
    int x = (int) (posX+step);
				
    // paint position of the clause if it is selected or marked
		
    if (clause.isSelected()) {
      g2.setColor(new Color(240,240,130, 180));
      g2.fillRect(posX, posY, (int) width, height); 
    } else if (clause.isHighlighted()) {
      g2.setColor(new Color(240,240,130, 180));
      g2.fillRect(posX, posY, (int) width, height);
    }
	
    for (int i=0; i< clause.getSize(); i++) {
      x = (int) (posX+step*(i+1));
				
      // The wire starts at offsetY times the index that the formula reports for the literal's
      // variable.
      int y = formula.getVariableIndex(clause.getVariable(i));
      y = (int)(offsetY*y);

      if (clause.getVariable(i).getValue() == 0) g2.setColor(Color.red);
      else if (clause.getVariable(i).getValue() == 1) g2.setColor(validColor);
      else g2.setColor(Color.black);	

				
      // A negated literal gets a small box holding the negation sign. The wire below that box is
      // coloured by the literal's value after negation, not by the variable's value.
      if (clause.getSign(i) == -1) {
	g2.fillOval((int)(x-2),(int)(y-2),5,5);
	g2.drawLine(x,y,x,y+5);
	g2.setColor(Color.black);
	g2.drawRect(x-5,y+5,10,7);
	g2.drawString("\u00AC", x-2, y+13);
					
	if (clause.getLiteralValue(i) == 0) g2.setColor(Color.red);
	else if (clause.getLiteralValue(i) == 1)  g2.setColor(validColor);
	else g2.setColor(Color.black);	
					
	g2.drawLine(x,y+13,x,posY);
      } else {
	g2.fillOval((int)(x-2), (int) (y-2), 5, 5);
	g2.drawLine(x,y,x,posY);
      }
    }
				
		
    if (clause.getValue() == 0) g2.setColor(Color.red);
    else if (clause.getValue() == 1) g2.setColor(validColor);
    else g2.setColor(Color.black);	
				
    g2.drawRect(posX, posY, (int) width, height);
    // The output line runs from the box's bottom centre down to posY plus 2*offsetY, the top of
    // the formula box that paint draws below.
    g2.drawLine((int)(posX+width/2), posY+height, (int)(posX+width/2), posY+2*offsetY);

    posX = (int) (posX+(width-(g2.getFontMetrics().stringWidth("OR")))/2.f);
    g2.drawString("OR",posX, (int) (posY+14));
  }

   
  protected void paintVariable(Graphics2D g2, int posX, int posY, Variable var, int sign) {

    if (sign == -1) {
      g2.drawString("\u00AC"+var.getName(), posX+2, posY+10);
    } else {
      g2.drawString(var.getName(), posX+2, posY+10);		
    }
  }

	
  public void repaint() {
    // At most three requests pass between paints. Further calls are dropped until paint sets
    // openRepaints back to 0.
    if (openRepaints < 3) {
      openRepaints++;
      super.repaint();
    }
  }

  public void stateChanged(AbstractSelectableObject k, int evt) {
    // Only selection events repaint; other status events from clauses or variables are ignored
    // here.
    if (AbstractSelectableObject.selectionEvent == evt) repaint();
  }

	
	
	
  protected void update() {
    // Recounts from zero, because paint uses the literal total to size the columns.
    literalCount = 0;

    Clause[] c = formula.getClauses();
	
    for (int i=0; i< c.length; i++) {
      c[i].addStatusListener(this);	
      literalCount += c[i].getSize();
      }
		
    Variable[] v = formula.getVariables();
		
    for (int i=0; i< v.length; i++) {
      v[i].addStatusListener(this);
      v[i].addBooleanValueListener(this);
      }
	
    repaint();
  }

}



// End of class CircuitView

package ch.ethz.graphbench.problem.sat.gui;

import ch.ethz.graphbench.problem.sat.BooleanValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * GUI component for representing a boolean variable allocation and for manipulating 
 * an allocation manually. A user can change the values of <tt>Variable</tt> objects
 * by selecting the values in the view.
 *
 **/

public class AllocationView extends JPanel implements ComponentListener {

  /** Array of variable panels defining the allocation */
  protected  ContinuousVariableView[] panels;
  /** Specification whether the view is editable */
  protected boolean isEditable;
  /** Passed to the variable views to specify whether values are shown */
  protected boolean showValues;
  /** Width of a single panel  */
  protected static final int variableViewWidth = 35;
  /** Current width this allocationView */
  protected int width;
  /** Number of panels in this allocationView */
  protected int size;
  /** Formula view passed to the variable views */
  protected FormulaView formulaView;
	


  public AllocationView(BooleanValue[] values, String[] names, String[] tooltip, 
			boolean isEditable, boolean showValues, FormulaView formulaView) {
		
    this.isEditable = isEditable;
    this.showValues = showValues;
    this.formulaView = formulaView;

    // setUpPanels passes the formulaView field on to each view, so the field must be assigned
    // first.
    setUpPanels(values, names, tooltip, isEditable, showValues);
    setUpGUI();
	
    setBackground(Color.white);
    setOpaque(true);

    addComponentListener(this);
   }



  public AllocationView(BooleanValue[] values, String[] names, String[] tooltip, 
			boolean isEditable, String title,  int borderWidth, 
			boolean showValues,FormulaView formulaView) {
	
    this(values,names,tooltip, isEditable, showValues, formulaView); 
		
    this.setBorder(BorderFactory.createTitledBorder(
			     BorderFactory.createLineBorder(UIManager.getColor("TitledBorder.titleColor"),
							    borderWidth), title));	
  }


  public AllocationView() {}


  public void componentHidden(ComponentEvent e) {
  }

	
  public void componentMoved(ComponentEvent e) {
  }

	
  public void componentResized(ComponentEvent e) {
    // Only a width change rebuilds the layout, since setUpGUI derives the grid from the width
    // alone.
    if (getWidth() != width) setUpGUI();
  }

	
  public void componentShown(ComponentEvent e) {
  }



  /**
   * The array needs at least as many entries as there are panels.
   */
  public void setEditable(boolean[] isEditable) {
        		
    for (int i=0; i<panels.length; i++) {
      panels[i].setEditable(isEditable[i]);
    }
  }


  public void setEditable(boolean isEditable) {
		
    for (int i=0; i<panels.length; i++) {
      panels[i].setEditable(isEditable);
    }
  }


  /**
   * Gives each panel the fixed view width and the requested height; the width argument is not
   * used.
   */
  public void setSize(int width, int height) {
    for (int i=0; i<panels.length; i++) panels[i].setSize(variableViewWidth,height);
  }

	
  protected void setUpGUI() {
  	
    removeAll();
  	
    width = getWidth();
    // A component that has not been laid out yet reports a width below one panel. The default
    // keeps the divisor below from becoming zero.
    if (width < variableViewWidth) width = 600;

    // This first holds the number of panels that fit in one row. For example, 600 / 35 gives 17.
    int rows = width / variableViewWidth;
    // For 40 panels: rows = 40 / 17 + 1 = 3 and cols = 40 / 3 = 13. The grid then gets cols + 1 =
    // 14 columns.
    rows = panels.length / rows + 1;
    int cols = panels.length / rows;
  			
    JPanel  centerPanel = new JPanel();
    JPanel  variablePanel = new JPanel(); 
    JPanel  northPanel = new JPanel();
  				
    northPanel.setLayout(new BorderLayout());
    // Reserves 50 pixels of height per grid row.
    northPanel.add(Box.createRigidArea(new Dimension(1,50*rows)), BorderLayout.EAST);
    northPanel.setBackground(Color.white);
				     
    variablePanel.setLayout(new GridLayout(rows, cols+1,5,5));
    variablePanel.setBackground(Color.white);
    
    for (int i=0; i<panels.length; i++) {
      panels[i].setBorder(BorderFactory.createTitledBorder("x"+i));
      variablePanel.add(panels[i]);
    }
		
    centerPanel.setLayout(new BoxLayout(centerPanel, 
							BoxLayout.X_AXIS));
    
    // The leftover width is split into equal margins to centre the grid. For example, 600 - 14 *
    // 35 = 110 gives 55 on each side.
    width -= (cols+1)*variableViewWidth;
    centerPanel.add(Box.createRigidArea(new Dimension(width/2, 1))); 
    centerPanel.add(variablePanel); 
    centerPanel.add(Box.createRigidArea(new Dimension(width/2, 1)));
    centerPanel.setBackground(Color.white);

    northPanel.add(centerPanel, BorderLayout.CENTER);

    this.setLayout(new BorderLayout());
    this.add(northPanel, BorderLayout.NORTH);
    this.setBackground(Color.white);
					    
    revalidate();
  }


  /** Creates the <tt>ContinuousVariableView</tt>s */  
		
  protected void setUpPanels(BooleanValue[] values, String[] names, String[] tooltip, 
			     boolean isEditable, boolean showValue) {

    // Views being replaced are deleted before the new ones are created.
    if (panels != null)
      for (int i=0; i<panels.length; i++)  panels[i].delete();
		
    panels = new ContinuousVariableView[values.length];

    // Create panels
				
    for (int i=0; i<values.length; i++) {
      panels[i] = new ContinuousVariableView(
					     values[i], names[i], tooltip[i], 
					     isEditable, showValue, formulaView);
    }
  }


  /** Setup the new variable views if values have been changed */
  public void setValues(BooleanValue[] values, String[] names, String[] tooltip) {
    setUpPanels(values, names, tooltip, isEditable, showValues);
    setUpGUI();
  }

}



// End of class AllocationView

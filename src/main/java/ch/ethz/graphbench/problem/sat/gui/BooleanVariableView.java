/*
 * Shows a BooleanValue as two radio buttons, 1 and 0, above the value's name, and writes the
 * chosen button back to the value. A click runs update, which stores 1 or 0. setValue moves the
 * buttons the other way, from a number, and clears processEvents meanwhile so that the false
 * button's listener skips update. Hovering over the view marks the same object selected through
 * its AbstractSelectableObject side.
 */
package ch.ethz.graphbench.problem.sat.gui;

import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.BooleanValue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.MouseInputAdapter;

/**
 * Radiobutton view for boolean variables.  
 *
 **/

public class BooleanVariableView extends JPanel {

  protected BooleanValue booleanValue;
  protected AbstractSelectableObject selectableObject;
  protected JPanel labelPanel;
  protected JLabel nameText;
  protected JRadioButton trueButton; 
  protected JRadioButton falseButton;
  protected JPanel contentPanel;
  protected String name;
  /**
   * Cleared by setValue and update while they run; the false button's action listener calls update
   * only while this is true.
   */
  protected boolean processEvents= true;
  protected boolean isEditable = true;
  protected int centerX;
  protected int offsetTop;
  protected int offsetBottom;

  // constructor

  public BooleanVariableView(String name, String tooltip, BooleanValue v, boolean isEditable) {
  	
    this.name = name;
    booleanValue = v;
    // The constructor needs v to also be an AbstractSelectableObject, or this cast throws
    // ClassCastException.
    selectableObject = (AbstractSelectableObject) v;
    this.isEditable = isEditable;
 		
    setToolTipText(tooltip);
    setBackground(new Color(240,240,130));
    // Because the panel is not opaque, the yellow background set above is not filled in.
    setOpaque(false);
 
    // create button and labels
 		
    JLabel l = new JLabel(name);

    trueButton = new JRadioButton("1");
    trueButton.setOpaque(false);
    trueButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    trueButton.setFocusPainted(false);
    trueButton.setToolTipText("1 / true");

    falseButton = new JRadioButton("0");
    // The view starts on 0, whatever v holds, until setValue or a click changes the buttons.
    falseButton.setSelected(true);
    falseButton.setOpaque(false);
    falseButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    falseButton.setFocusPainted(false);
    falseButton.setToolTipText("0 / false");
 		
    // The group keeps at most one of the two buttons selected, so selecting one deselects the
    // other.
    ButtonGroup group = new ButtonGroup();
    group.add(trueButton);
    group.add(falseButton);

    // Setup layout

    contentPanel = new JPanel();
    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
    contentPanel.setBackground(new Color(240,240,130));
    contentPanel.setOpaque(false);

    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    this.add(Box.createHorizontalGlue());
 		this.add(contentPanel);
 		this.add(Box.createHorizontalGlue());

 		contentPanel.add(trueButton);
 		contentPanel.add(falseButton);
 		contentPanel.add(l);

  	
 		// Add listeners
 		
    trueButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	update();
      }
    } );

    falseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	if (processEvents)
	  update();
      }
    } );

    // One listener serves both buttons, the label and the panel. Moving from the panel onto a
    // child fires an exit and then an enter, which clears the mark and then sets it again.
    MyMouseListener mouseListener = new MyMouseListener(this);

    trueButton.addMouseListener(mouseListener);
    falseButton.addMouseListener(mouseListener);
    l.addMouseListener(mouseListener);
    addMouseListener(mouseListener);
  }


  public BooleanVariableView() {}

  /** Repaints the view */		
  public void booleanValueChanged(BooleanValue var) {
    repaint();
  }

  /** generally soften the UI of radio buttons */	
  public void createButtonUI(AbstractButton b) {
    b.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
  }


  public void setEditable(boolean isEditable) {
    this.isEditable = isEditable;
    trueButton.setEnabled(isEditable);
    falseButton.setEnabled(isEditable);
  }


  /**
   * Ignored, so calling this does not resize the view; its layout decides the size.
   */
  public void setSize(int width, int height) {
    // NOP
  }


  /** set radiobutton value without fireing an update event */
  public void setValue(float value) {
    processEvents = false;
    // Values from 0.5 up select 1 and lower values select 0; for example 0.7 and 0.5 give 1, and
    // 0.3 gives 0.
    if (value >= 0.5f) trueButton.setSelected(true);
    else falseButton.setSelected(true);
    processEvents = true;
  }


  public void stateChanged(AbstractSelectableObject k, int evt) {
    repaint();
  }

	

  /** updates the BooleanValue according to the state of the radio buttons  */
  protected void update() {
    processEvents = false;
    // Writes exactly 1 or 0. processEvents stays false during the write, so a false-button action
    // raised meanwhile does not call update again.
    if (trueButton.isSelected()) booleanValue.setValue(1.f);
    else booleanValue.setValue(0.f);
    processEvents = true;
  }


  /////////////////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////////
  // Mouselistener
  /////////////////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////////
	
  protected static class MyMouseListener extends MouseInputAdapter  {

    private final BooleanVariableView view;

    protected MyMouseListener(BooleanVariableView view) {
      this.view = view;
    }

    public void mouseEntered(MouseEvent e) {
      // Entering any watched component marks the bound object selected, and leaving one clears the
      // mark.
      view.selectableObject.setSelected(true);
    }

    public void mouseExited(MouseEvent e) {
      view.selectableObject.setSelected(false);
    }

  }

}



// End of class BooleanVariableView

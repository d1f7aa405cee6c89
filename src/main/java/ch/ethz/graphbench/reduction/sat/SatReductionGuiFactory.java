/*
 * Builds the Swing controls that let the user either reduce a SAT instance or solve the reduced
 * problem with an algorithm picked from a combo box. Two radio buttons in one button group switch
 * between the modes; a local listener enables the algorithm combo only in solve mode. An
 * auto-update check box forces solve mode, re-fires the current algorithm selection and locks the
 * reduce button until it is cleared. Every control also forwards its action command to the shared
 * action listener passed to the constructor, and enabled controls are registered as disabable
 * components.
 */
package ch.ethz.graphbench.reduction.sat;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.problem.sat.SatGuiFactory;
import ch.ethz.graphbench.reduction.ReductionContent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SatReductionGuiFactory extends SatGuiFactory {


    /**
     * While checked, reduce mode is unavailable and the algorithm combo stays enabled.
     */
    protected JCheckBox autoUpdate;
    
    protected JRadioButton reduceButton;
    
    protected JRadioButton solveButton;
    
    /**
     * The listener receives the action commands of the radio buttons, the check box and the combo
     * box.
     */
    public SatReductionGuiFactory(EnvironmentInterface environment, ActionListener actionListener) {
		super( environment,  actionListener);
		
	}
	
	
	/**
     * Creates the algorithm component box (combo box is not created inside the
     * constructor).
     *
     * @param list the names of the algorithms which are valid for this problem.
     */
    @Override
	public void createAlgorithmComboBox(String[] list) {
        // The old combo leaves the disabable list first, so the replaced box is no longer enabled
        // or disabled along with the others.
        removeDisabableComponent(algorithmCombo);
        algorithmCombo = new JComboBox<String>(list);
        // An empty list would make this call throw, so at least one name is required.
        algorithmCombo.setSelectedIndex(0);
        algorithmCombo.setActionCommand("algorithm");
        // The listener is attached after the initial selection, so selecting index 0 sends it no
        // event.
        algorithmCombo.addActionListener(actionListener);
        // A fresh combo starts disabled because the panel opens in reduce mode.
        algorithmCombo.setEnabled(false);
        algorithmComboPanel.removeAll();
        algorithmComboPanel.add(algorithmCombo);
        algorithmComboPanel.revalidate();
    }

	  public void createGUI(JComponent problemView) {
	        super.createGUI(problemView);
	        // Puts the controls back into reduce mode with auto update cleared, whatever state the
	        // parent's set-up left behind.
	        reduceButton.setSelected(true);
	        autoUpdate.setSelected(false);
	        algorithmCombo.setEnabled(false);
	        reduceButton.setEnabled(true);
	        addDisabableComponent(reduceButton);
	    }
	  
	    /**
	     * Builds the right panel: the reduce/solve choice with the algorithm
	     * chooser above the algorithm view and the interpreter toolbar.
	     */
	    protected void createRightPanel() {

	        //vertical box layout with four components
	        JPanel panel1 = new JPanel();
	        panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));

	        // Shared by both radio buttons; since the group keeps exactly one selected, the combo
	        // is enabled and disabable only while solve is chosen.
	        ActionListener solveListener = new ActionListener(){
	        	public void actionPerformed(ActionEvent ev) {
	        		algorithmCombo.setEnabled(solveButton.isSelected());
	        		if(solveButton.isSelected()){
	        			addDisabableComponent(algorithmCombo);
	        			}else{
	        			removeDisabableComponent(algorithmCombo);
	        		}
	        			
	            }
	        };

	        reduceButton = new JRadioButton(Configuration.getInstance().getString("language/$language/reduction/gui/reduceproblem"));
	        reduceButton.setSelected(true);
	        reduceButton.addActionListener(solveListener);
	        addDisabableComponent(reduceButton);
	        reduceButton.addActionListener( actionListener);
	        // The shared listener sees this command when the user picks reduce mode.
	        reduceButton.setActionCommand(ReductionContent.REDUCTION_ALGORITHM_NAME);

	       ActionListener autoupdatedListener = new ActionListener(){
	            public void actionPerformed(ActionEvent ev) {
	            	// apply selected algorithm again 
					if (autoUpdate.isSelected()) {
						//unlock algorithm combo
						algorithmCombo.setEnabled(true);
						// This step and the ones below do by hand what the solve listener would,
						// because setSelected on a radio button fires no action event.
						addDisabableComponent(algorithmCombo);
						//TODO create only one event
						algorithmCombo.setSelectedIndex(algorithmCombo.getSelectedIndex());
						//solve reduced button
						solveButton.setSelected(true);
						// make reduce problem unable
						reduceButton.setEnabled(false);
	        			// Taken out of the disabable list so a later bulk enable does not unlock
	        			// reduce mode while auto update is on.
	        			removeDisabableComponent(reduceButton);
					}else{
						// make reduce problem enable
	        			reduceButton.setEnabled(true);
	        			addDisabableComponent(reduceButton);
	        		}
	            }
	        };
	        
	        
	        autoUpdate = new JCheckBox(Configuration.getInstance().getString("language/$language/reduction/gui/autoupdate"));
	        autoUpdate.addActionListener( autoupdatedListener);
	        addDisabableComponent(autoUpdate);
	        autoUpdate.setActionCommand(SatReductionContent.AUTO_UPDATE_COMMAND);
	        // Added after the local listener, so both handlers receive every toggle of the box.
	        autoUpdate.addActionListener( actionListener);
	        
	        //horizontal layout of reduction and autoupdate
	        JPanel radioButtonPanel1 = new JPanel();
	        radioButtonPanel1.setLayout(new BoxLayout(radioButtonPanel1,BoxLayout.X_AXIS));
	        radioButtonPanel1.add(reduceButton);
	        radioButtonPanel1.add(autoUpdate);
	        radioButtonPanel1.add(Box.createHorizontalGlue());

	        JPanel radioButtonPanel = new JPanel();
	        radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel,BoxLayout.X_AXIS));

	        radioButtonPanel.add(Box.createRigidArea(new Dimension(10,10)));

	        radioButtonPanel.add(Box.createHorizontalGlue());

	        JPanel solvePanel = new JPanel();
	        solvePanel.setLayout(new BoxLayout(solvePanel,BoxLayout.Y_AXIS));
	        solveButton = new JRadioButton(Configuration.getInstance().getString("language/$language/reduction/gui/solvereduced"));
	        JPanel solveRadioPanel = new JPanel();
	        solveRadioPanel.setLayout(new BoxLayout(solveRadioPanel,BoxLayout.X_AXIS));
	        solveRadioPanel.add(solveButton);
	        solveRadioPanel.add(Box.createHorizontalGlue());

	        
	        
	        solveButton.addActionListener(solveListener);
	        solveButton.addActionListener( actionListener);
	        // With this command the shared listener switches to the algorithm at the current combo
	        // index.
	        solveButton.setActionCommand(SatReductionContent.USE_SELECTED_ALGORITHM);

	        addDisabableComponent(solveButton);

	        // Grouping makes the two radio buttons mutually exclusive.
	        ButtonGroup g = new ButtonGroup();
	        g.add(reduceButton);
	        g.add(solveButton);

	        panel1.add(radioButtonPanel1);
	        panel1.add(solveRadioPanel);
	        
	        JPanel algorithmChooserPanel = new JPanel();
	        algorithmChooserPanel.setLayout(new BoxLayout(algorithmChooserPanel,BoxLayout.X_AXIS));
	        algorithmChooserPanel.add(Box.createHorizontalStrut(15));
	        algorithmChooserPanel.add(this.getAlgorithmChooseComponent());
	        
	        panel1.add(algorithmChooserPanel);
	        panel1.add(getAlgorithmHelpComponent());

	        // Matches the reduce button, which starts selected.
	        algorithmCombo.setEnabled(false);
	        algorithmPanel.add(panel1, BorderLayout.NORTH);

	        algorithmPanel.add(algorithmView, BorderLayout.CENTER);
	        algorithmPanel.add(interpreterToolbar, BorderLayout.SOUTH);

	        // The problem panel sits above the algorithm panel in a new right panel.
	        rightPanel = new JPanel();
	        rightPanel.setLayout(new BorderLayout());
	        rightPanel.add(problemPanel, BorderLayout.NORTH);
	        rightPanel.add(algorithmPanel, BorderLayout.CENTER);
	    }

	    /**
	     * Wraps the algorithm combo box into a panel.
	     *
	     * @return <code>JPanel</code> containing the algorithm combo box
	     */
	    protected JComponent getAlgorithmChooseComponent2() {
	        // A new local panel, separate from the algorithmPanel field used in the right panel.
	        final JPanel algorithmPanel = new JPanel(new BorderLayout());
	        algorithmPanel.add(algorithmCombo, BorderLayout.CENTER);
	        return algorithmPanel;
	    }
	    
	    /**
	     * Sets the component that is used to display buttons on the
	     * <code>JFrame</code> of the Instance Viewer.
	     *
	     * @param helpButtons <code>JPanel</code> containing buttons.
	     */
	    public void setHelpButtonPanel(JPanel helpButtons) {
	        buttonPanel = helpButtons;
	        // An empty border removes the panel's inset around the buttons.
	        helpButtons.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	    }


}

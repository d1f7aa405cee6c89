/*
 * Builds the right-hand control panel for reduction content: a reduce and a solve radio button, an
 * auto-update checkbox and the algorithm combo. Each button and the checkbox carry two listeners.
 * A local one enables or disables the combo and buttons and keeps the disabable-component set in
 * step. The shared actionListener from the constructor receives the action commands the content
 * classes dispatch on. createAlgorithmComboBox swaps in a new shared static combo whenever the
 * name list changes. createGUI uses reduceButton and autoUpdate, which only createRightPanel
 * creates.
 */
package ch.ethz.graphbench.reduction;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.framework.graph.DefaultGraphGuiFactory;

import java.awt.BorderLayout;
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

public class GraphReductionGuiFactory extends DefaultGraphGuiFactory {
	protected	JRadioButton reduceButton;
	protected JRadioButton solveButton;
	protected	JCheckBox autoUpdate;

	public GraphReductionGuiFactory(EnvironmentInterface eb, ActionListener al) {
		super(eb, al);
	}

	
	
	public void createAlgorithmComboBox(String[] algos){
		// The old combo leaves the disabable set before it is replaced, so the set never holds a
		// discarded combo.
		removeDisabableComponent(DefaultGuiFactory.algorithmCombo);
		DefaultGuiFactory.algorithmCombo=new JComboBox(algos);
		// Needs at least one name, because JComboBox rejects index 0 on an empty model; selecting
		// before the listener is attached keeps this initial selection from reaching
		// actionListener.
		DefaultGuiFactory.algorithmCombo.setSelectedIndex(0);
		DefaultGuiFactory.algorithmCombo.setActionCommand("algorithm");
		DefaultGuiFactory.algorithmCombo.addActionListener(actionListener);
		// Starts disabled; only the solve button or the auto-update checkbox turns it on.
		DefaultGuiFactory.algorithmCombo.setEnabled(false);
		algorithmComboPanel.removeAll();
		algorithmComboPanel.add(DefaultGuiFactory.algorithmCombo);
		algorithmComboPanel.revalidate();
	}

	public void createGUI(JComponent mainPanel){
		super.createGUI(mainPanel);		
		// Every GUI build starts in reduce mode, with auto update off and the combo locked.
		reduceButton.setSelected(true);
		autoUpdate.setSelected(false);
		algorithmCombo.setEnabled(false);		
		reduceButton.setEnabled(true);
		addDisabableComponent(reduceButton);
	}

	


	protected void createRightPanel() {

		JPanel topPanel=new JPanel();		
		topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.Y_AXIS));
		ActionListener radioButtonListener=new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The combo is enabled, and registered as disabable, exactly while solve is
				// selected.
				algorithmCombo.setEnabled(solveButton.isSelected());
				if (solveButton.isSelected()) addDisabableComponent(algorithmCombo);
				else removeDisabableComponent(algorithmCombo);				
			}
	
		};

		reduceButton=new JRadioButton(Configuration.getInstance().getString("language/$language/reduction/gui/reduceproblem"));
		reduceButton.setSelected(true);
		reduceButton.addActionListener(radioButtonListener);
		reduceButton.addActionListener(actionListener);
		// This command string is what the content classes compare against to select the reduction.
		reduceButton.setActionCommand(ReductionContent.REDUCTION_ALGORITHM_NAME);
		addDisabableComponent(reduceButton);
		
		ActionListener autoUpdateListener=new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Checking auto update forces solve mode and locks the reduce button. Calling
				// setSelected on a button fires no action event, so the combo is enabled and
				// registered here directly.
				if (autoUpdate.isSelected()) {
					algorithmCombo.setEnabled(true);
					addDisabableComponent(algorithmCombo);
					algorithmCombo.setSelectedIndex(algorithmCombo.getSelectedIndex());
					solveButton.setSelected(true);
					reduceButton.setEnabled(false);
					removeDisabableComponent(reduceButton);
				} else {
					// Unchecking only frees the reduce button; solve stays selected and the combo
					// stays enabled.
					reduceButton.setEnabled(true);
					addDisabableComponent(reduceButton);
				}
			}
		};		
		
		autoUpdate=new JCheckBox(Configuration.getInstance().getString("language/$language/reduction/gui/autoupdate"));
		autoUpdate.addActionListener(autoUpdateListener);
		addDisabableComponent(autoUpdate);
		// The content stores the checkbox state when it receives this command.
		autoUpdate.setActionCommand(GraphReductionContent.AUTO_UPDATE_COMMAND);		
		autoUpdate.addActionListener(actionListener);		
		
		JPanel reductionPanel=new JPanel();
		reductionPanel.setLayout(new BoxLayout(reductionPanel,BoxLayout.X_AXIS));
		reductionPanel.add(reduceButton);
		reductionPanel.add(autoUpdate);
		reductionPanel.add(Box.createHorizontalGlue());

		
		solveButton=new JRadioButton(Configuration.getInstance().getString("language/$language/reduction/gui/solvereduced"));
		JPanel solvePanel=new JPanel();		
		solvePanel.setLayout(new BoxLayout(solvePanel,BoxLayout.X_AXIS));
		solvePanel.add(solveButton);
		solvePanel.add(Box.createHorizontalGlue());
		solveButton.addActionListener(radioButtonListener);
		solveButton.addActionListener(actionListener);
		// The content answers this command by selecting its stored solver index, not by reading
		// the combo.
		solveButton.setActionCommand(GraphReductionContent.USE_SELECTED_ALGORITHM);
		addDisabableComponent(solveButton);
		
		// The group makes reduce and solve mutually exclusive.
		ButtonGroup radioGroup=new ButtonGroup();
		radioGroup.add(reduceButton);
		radioGroup.add(solveButton);
		
		topPanel.add(reductionPanel);
		topPanel.add(solvePanel);
		JPanel comboPanel=new JPanel();
		comboPanel.setLayout(new BoxLayout(comboPanel,BoxLayout.X_AXIS));
		// Indents the combo 15 pixels under the solve button.
		comboPanel.add(Box.createHorizontalStrut(15));
		comboPanel.add(this.getAlgorithmChooseComponent());
		topPanel.add(comboPanel);		
		topPanel.add(this.getAlgorithmHelpComponent());
		
		// Disabled because reduce starts selected.
		algorithmCombo.setEnabled(false);		
		algorithmPanel.add(topPanel,BorderLayout.NORTH);		
		algorithmPanel.add(algorithmView,BorderLayout.CENTER);
		algorithmPanel.add(interpreterToolbar,BorderLayout.SOUTH);

		rightPanel=new JPanel();		
		rightPanel.setLayout(new BorderLayout());		
		rightPanel.add(problemPanel,BorderLayout.NORTH);		
		rightPanel.add(algorithmPanel,BorderLayout.CENTER);
						
	}
	
	public void setHelpButtonPanel(JPanel panel){
		buttonPanel=panel;
		// An empty border removes any inset the panel had.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		
	}
}

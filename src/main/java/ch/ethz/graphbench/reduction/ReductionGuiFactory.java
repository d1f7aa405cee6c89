/*
 * Builds the right-hand control panel for reduction pages. Two grouped radio buttons choose
 * between running the reduction and solving with an algorithm from the drop-down, and a check box
 * turns on automatic updates. Listeners on these controls enable or disable the drop-down and the
 * reduce button. They also add each of these to, or remove it from, the inherited set of disabable
 * components, so that set matches which controls are currently usable. createGUI lets the
 * superclass build the interface and then puts the controls back into reduce mode.
 */
package ch.ethz.graphbench.reduction;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.framework.EnvironmentInterface;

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

/**
 * Reduction GUI factory.
 * Lets the user choose between running the reduction (optionally with automatic
 * updates) and solving one of the problems with an algorithm from the drop down menu.
 */
public class ReductionGuiFactory extends DefaultGuiFactory {
  /**
   * createGUI dereferences these three fields, so createRightPanel has to have run by the time
   * createGUI reaches its reset steps.
   */
  protected JCheckBox autoUpdate;
  protected JRadioButton reduceButton;
  protected JRadioButton solveButton;
  
  public ReductionGuiFactory(EnvironmentInterface contentInterface, ActionListener listener) {
    super(contentInterface, listener);
  }
  
  /**
   * Adds a drop-down (aka combo) listing the provided algorithms as options.
   * The drop-down starts out disabled.
   * @param algorithms names of the algorithms
   */
  public void createAlgorithmComboBox(String[] algorithms) {
    // The old combo leaves the disabable set before it is replaced. The new one isn't registered
    // here; the radio and auto-update listeners add it once solving is selected.
    removeDisabableComponent(algorithmCombo);
    algorithmCombo = new JComboBox<>(algorithms);
    // JComboBox rejects index 0 on an empty model with IllegalArgumentException, so at least one
    // algorithm name is needed.
    algorithmCombo.setSelectedIndex(0);
    algorithmCombo.setActionCommand("algorithm");
    algorithmCombo.addActionListener(actionListener);
    algorithmCombo.setEnabled(false);
    // Swapping the panel's only child and revalidating makes the layout show the new combo in
    // place of the old one.
    algorithmComboPanel.removeAll();
    algorithmComboPanel.add(algorithmCombo);
    algorithmComboPanel.revalidate();
  }

  public void createGUI(JComponent comp) {
    // After the superclass has built the interface, the controls return to reduce mode: auto
    // update off, drop-down disabled, and the reduce button usable and registered again, undoing
    // whatever an earlier auto-update left.
    super.createGUI(comp);
    reduceButton.setSelected(true);
    autoUpdate.setSelected(false);
    algorithmCombo.setEnabled(false);
    reduceButton.setEnabled(true);
    addDisabableComponent(reduceButton);
  }
  
  protected void createRightPanel() {
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
    // Shared by both radio buttons: the drop-down is usable, and registered as disabable, only
    // while solving is selected.
    ActionListener radioButtonListener = new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        algorithmCombo.setEnabled(solveButton.isSelected());
        if(solveButton.isSelected()) {
          addDisabableComponent(algorithmCombo);
        } else {
          removeDisabableComponent(algorithmCombo);
        }
      }
    };
    reduceButton = new JRadioButton(Configuration.getInstance().getString("language/$language/reduction/gui/reduceproblem"));
    reduceButton.setSelected(true);
    reduceButton.addActionListener(radioButtonListener);
    // Each radio button and the check box also forward to the factory's main listener, which
    // receives the action command set on them.
    reduceButton.addActionListener(actionListener);
    reduceButton.setActionCommand(ReductionContent.REDUCTION_ALGORITHM_NAME);
    addDisabableComponent(reduceButton);
    // Checking auto update forces solve mode. setSelected on the radio button fires no action
    // event, so the drop-down is enabled and registered here rather than by the radio listener.
    // Unchecking only restores the reduce button, while solve mode and the enabled drop-down
    // remain.
    ActionListener autoUpdateListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if(autoUpdate.isSelected()) {
          algorithmCombo.setEnabled(true);
          addDisabableComponent(algorithmCombo);
          // Re-selecting the current index makes the combo fire its action event again, so the
          // main listener is told which algorithm is already chosen.
          algorithmCombo.setSelectedIndex(algorithmCombo.getSelectedIndex());
          solveButton.setSelected(true);
          reduceButton.setEnabled(false);
          removeDisabableComponent(reduceButton);
        } else {
          reduceButton.setEnabled(true);
          addDisabableComponent(reduceButton);
        }
      }
    };
    autoUpdate = new JCheckBox(Configuration.getInstance().getString("language/$language/reduction/gui/autoupdate"));
    autoUpdate.addActionListener(autoUpdateListener);
    addDisabableComponent(autoUpdate);
    autoUpdate.setActionCommand("auto update");
    autoUpdate.addActionListener(actionListener);
    JPanel reduceButtonPanel = new JPanel();
    reduceButtonPanel.setLayout(new BoxLayout(reduceButtonPanel, BoxLayout.X_AXIS));
    reduceButtonPanel.add(reduceButton);
    reduceButtonPanel.add(Box.createHorizontalGlue());
    JPanel autoUpdatePanel = new JPanel();
    autoUpdatePanel.setLayout(new BoxLayout(autoUpdatePanel, BoxLayout.X_AXIS));
    // The 10 px rigid area indents the check box under the reduce button; the 15 px strut further
    // down indents the algorithm chooser the same way.
    autoUpdatePanel.add(Box.createRigidArea(new Dimension(10, 10)));
    autoUpdatePanel.add(autoUpdate);
    autoUpdatePanel.add(Box.createHorizontalGlue());
    JPanel reducePanel = new JPanel();
    reducePanel.setLayout(new BoxLayout(reducePanel, BoxLayout.Y_AXIS));
    reducePanel.add(reduceButtonPanel);
    reducePanel.add(autoUpdatePanel);
    solveButton = new JRadioButton(Configuration.getInstance().getString("language/$language/reduction/gui/solvereduced"));
    JPanel solvePanel = new JPanel();
    solvePanel.setLayout(new BoxLayout(solvePanel, BoxLayout.X_AXIS));
    solvePanel.add(solveButton);
    solvePanel.add(Box.createHorizontalGlue());
    solveButton.addActionListener(radioButtonListener);
    solveButton.addActionListener(actionListener);
    solveButton.setActionCommand("first algorithm");
    addDisabableComponent(solveButton);
    // The group makes the two radio buttons mutually exclusive.
    ButtonGroup group = new ButtonGroup();
    group.add(reduceButton);
    group.add(solveButton);
    topPanel.add(reducePanel);
    topPanel.add(solvePanel);
    JPanel chooserPanel = new JPanel();
    chooserPanel.setLayout(new BoxLayout(chooserPanel, BoxLayout.X_AXIS));
    chooserPanel.add(Box.createHorizontalStrut(15));
    chooserPanel.add(getAlgorithmChooseComponent());
    topPanel.add(chooserPanel);
    topPanel.add(getAlgorithmHelpComponent());
    // Relies on algorithmCombo already existing at this point. It starts disabled because reduce
    // is the initial choice.
    algorithmCombo.setEnabled(false);
    algorithmPanel.add(topPanel, BorderLayout.NORTH);
    algorithmPanel.add(algorithmView, BorderLayout.CENTER);
    algorithmPanel.add(interpreterToolbar, BorderLayout.SOUTH);
    rightPanel = new JPanel();
    rightPanel.setLayout(new BorderLayout());
    rightPanel.add(problemPanel, BorderLayout.NORTH);
    rightPanel.add(algorithmPanel, BorderLayout.CENTER);
  }
  
  public void setHelpButtonPanel(JPanel panel) {
    // Only the reference is stored and the border removed; the panel is not added to any container
    // here.
    buttonPanel = panel;
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  }
}

/*
 * Extends the SAT reduction toolbar with an invert-graph button. It also moves the more-variables
 * button into its own disable group, NO_MORE_VARIABLES, so SatColorabilityContent can lock it by
 * variable count apart from the other disabable buttons.
 */
package ch.ethz.graphbench.reduction.sat.colorability;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.problem.sat.SatGuiFactory;
import ch.ethz.graphbench.reduction.sat.SatReductionGuiFactory;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Add gui element to allow Colorabilitycontent to add elements to the toolbar.
 */
public class SatColorabilityGuiFactory extends SatReductionGuiFactory {

  /**
   * Group id passed to disableButtons and enableButtons, depending on whether five or more
   * variables exist.
   */
  public static final int NO_MORE_VARIABLES = 4;
  
  public SatColorabilityGuiFactory(EnvironmentInterface environment, ActionListener listener) {
    super(environment, listener);
  }

  protected void addToolbarButtons(JComponent toolbar) {
    super.addToolbarButtons(toolbar);
    
    // Clicks reach actionListener, the listener given to the constructor, with the command
    // inverseGraph.
    JButton inverseGraph = createImageIconButton("inverseGraph.gif");
    inverseGraph.setActionCommand("inverseGraph");
    inverseGraph.setToolTipText(Configuration.getInstance().getString("language/$language/graph/gui/invertgraph"));
    inverseGraph.addActionListener(actionListener);
    toolbar.add(inverseGraph);
    // Registered with the one-argument form, unlike moreVariables below.
    addDisabableComponent(inverseGraph);
    
    // Removed and added again so that moreVariables is registered under NO_MORE_VARIABLES.
    removeDisabableComponent(SatGuiFactory.moreVariables);
    addDisabableComponent(SatGuiFactory.moreVariables, NO_MORE_VARIABLES);
  }
}

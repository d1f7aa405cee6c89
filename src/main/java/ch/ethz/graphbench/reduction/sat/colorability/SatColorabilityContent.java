/*
 * Builds the SAT-to-colorability reduction screen. createInstances makes a formula and a
 * colorability graph with their views. createGUI puts the formula above a titled graph panel and
 * adds a color chooser to the detail view. addAlgorithms registers the reduction plus
 * backtracking, greedy and edge-optimization coloring solvers. Formula changes reach
 * problemInstanceChanged, which sizes the color chooser to the variable count plus one and locks
 * the more-variables button at five variables. The constructor uses the instances, views,
 * guiFactory and parameterDialog right after super, so these must exist by then.
 */
package ch.ethz.graphbench.reduction.sat.colorability;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.gui.ColorChooserComponent;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.gui.ColorabilityInstanceView;
import ch.ethz.graphbench.problem.colorability.solver.ColorabilityBacktracking;
import ch.ethz.graphbench.problem.colorability.solver.ColorabilityGreedyHeuristic;
import ch.ethz.graphbench.problem.colorability.solver.EdgeOptimization;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.reduction.ReductionContent;
import ch.ethz.graphbench.reduction.sat.SatReductionContent;
import ch.ethz.graphbench.reduction.sat.colorability.gui.SatColorabilityInstanceView;
import ch.ethz.graphbench.reduction.sat.colorability.solver.SatColorabilityReduction;
import ch.ethz.graphbench.reduction.sat.gui.SatReductionInstanceView;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SatColorabilityContent extends SatReductionContent {

  /**
   * No initializers, so nothing resets values assigned during the superclass constructor.
   */
  protected ColorabilityInstance colorabilityInstance;
  protected ColorabilityInstanceView colorabilityInstanceView;
  protected SatColorabilityReduction reduction;
  protected ColorabilityBacktracking colorabilityBacktracking;
  protected ColorChooserComponent colorChooser;

  public SatColorabilityContent () {
    super (Configuration.getInstance().getString("language/$language/reduction/satcolorability/title"),
           Configuration.getInstance().getString("language/$language/reduction/satcolorability/description"));

    new GraphControl(colorabilityInstance, colorabilityInstanceView);

    // Group 1 is disabled at start, and buttonsDisabled records it.
    guiFactory.disableButtons(1);
    buttonsDisabled = true;
    
    // Fields 0 and 3 of the parameter dialog are not editable on this screen.
    parameterDialog.setEditable(0, false);
    parameterDialog.setEditable(3, false);
    
    allowContinuousValues = true;
    
    // Caps variables at 5, the same bound problemInstanceChanged uses to disable the
    // more-variables button; showParameterFrame passes this same object to the dialog.
    formulaParameter.MAX_VARIABLE_COUNT = 5;
  }

  protected void addAlgorithms () {
    // Relies on createInstances having set both instances and views, since the reduction and the
    // solvers take them at construction.
    reduction = new SatColorabilityReduction (satInstance, satInstanceView,
                                              colorabilityInstance, colorabilityInstanceView);
    colorabilityBacktracking = new ColorabilityBacktracking (colorabilityInstance);
    
    // Registered under the shared reduction name, separately from the solvers that follow.
    addRecutionAlgorithm(ReductionContent.REDUCTION_ALGORITHM_NAME, reduction);
    
    addAlgorithm(
      new StringBuffer().append(
        Configuration.getInstance().getString("language/$language/problem/colorability/shorttitle")
      ).append(" ").append(
        Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/backtracking/title")
      ).toString(),
      colorabilityBacktracking);
    
    // The greedy and edge-optimization solvers are created inline and not kept in fields; each
    // menu name is the colorability short title, a space and the algorithm title.
    addAlgorithm(
      new StringBuffer().append(
        Configuration.getInstance().getString("language/$language/problem/colorability/shorttitle")
      ).append(" ").append(
        Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/greedy/title")
      ).toString(),
      new ColorabilityGreedyHeuristic(colorabilityInstance));
    
    addAlgorithm(
      new StringBuffer().append(
        Configuration.getInstance().getString("language/$language/problem/colorability/shorttitle")
      ).append(" ").append(
        Configuration.getInstance().getString("language/$language/problem/colorability/algorithm/edgeoptimization/title")
      ).toString(),
      new EdgeOptimization(colorabilityInstance));
  }

  protected void createGUI () {

    // main view
    mainView = new JSplitPane (JSplitPane.VERTICAL_SPLIT);
    
    // Wrapping the graph view in a panel with a title and the configured background gives it a
    // caption inside the split pane.
    JPanel colorabilityViewPanel = new JPanel();
    colorabilityViewPanel.setLayout(new BorderLayout());
    colorabilityViewPanel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
    colorabilityViewPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString("language/$language/problem/colorability/shorttitle")));
    colorabilityViewPanel.add(colorabilityInstanceView, BorderLayout.CENTER);
    
    ((JSplitPane) mainView).add (satInstanceView, 0);
    ((JSplitPane) mainView).add (colorabilityViewPanel, 1);
    ((JSplitPane) mainView).setDividerLocation (200);
    
    // toolbar
    setGuiFactory (new SatColorabilityGuiFactory(this, this));

    // Clicks on this check box come to this object with the command werttyp.
    continuousValues = new JCheckBox (Configuration.getInstance().getString("language/$language/problem/sat/gui/continousvalues"));
    continuousValues.addActionListener (this);
    continuousValues.setActionCommand("werttyp");
    
    // guiFactory is set by setGuiFactory just above, which must come before this use.
    guiFactory.setMainView(mainView);
    colorChooser = new ColorChooserComponent();
    // Starts with no colors; problemInstanceChanged sets the real count on the first formula
    // change.
    colorChooser.setNumberColors(0);
    
    JPanel colorView = new JPanel();
    colorView.setLayout(new BorderLayout());
    // A one-space label on the west side only pads the chooser from the edge.
    JLabel colorsLabel = new JLabel(" ");
    colorView.add(colorsLabel, BorderLayout.WEST);
    colorView.add(colorChooser, BorderLayout.CENTER);
    detailedView.add(colorView, BorderLayout.CENTER);
    
    guiFactory.setProblemView(detailedView, false); // add detailed view to the tabbed pane
    // Registered so the factory disables the graph view together with its buttons.
    guiFactory.addDisabableComponent(colorabilityInstanceView);
  }

  protected void createInstances () {

    // sat
    allowContinuousValues = true;
    // Unlike the clique screen, no clause size is set on this formula.
    Formula formula = new Formula ();
    formula.allowContinuousValues (allowContinuousValues);
    satInstance = new SatInstance (formula);
    // This listener is what feeds formula edits to problemInstanceChanged.
    satInstance.addProblemInstanceListener (this);
    satInstanceView = new SatReductionInstanceView (satInstance, this, false, false);

    // colorability
    colorabilityInstance = new ColorabilityInstance ();
    colorabilityInstanceView =
      new SatColorabilityInstanceView (colorabilityInstance,
                                       GraphViewUIManager.getInstance(getTitle()));
    
    // Rights value 28, against the 12 the clique screen gives its graph view.
    colorabilityInstanceView.setModificationRights(28);
  }

  public String getTitleImage() {
    return "language/$language/reduction/satcolorability/titleimage";
  }

  /*
   * gui listener
   */

  public void inverseGraph(Object[] params) {
    // Replaces the current graph with its inverse graph; params is not read.
    colorabilityInstance.setGraph(colorabilityInstance.getInverseGraph());
  }

  /*
   * Implement formula listener
   */

  public void problemInstanceChanged(ProblemInstanceEvent pie) {

    super.problemInstanceChanged(pie);
    
    // Only event type 4 triggers the update. With 3 variables the chooser gets 4 colors and the
    // group stays enabled. With 5 it gets 6 colors and NO_MORE_VARIABLES is disabled.
    if (pie.eventType == 4) {
      colorChooser.setNumberColors(
        ((SatInstance) satInstance).getFormula().getVariables().length + 1);
      
      if (((SatInstance) satInstance).getFormula().getVariables().length >= 5) {
        guiFactory.disableButtons(SatColorabilityGuiFactory.NO_MORE_VARIABLES);
      } else {
        guiFactory.enableButtons(SatColorabilityGuiFactory.NO_MORE_VARIABLES);
      }
    }
  }
  
  /*
   * Overriding methods from superclasses
   */


  /**
   * {@inheritDoc}
   * @param autoUpdate set autoUpdate in the view, the reduction and the "real" algorithm
   */
  protected void setAutoUpdate(boolean autoUpdate) {
    super.setAutoUpdate(autoUpdate);
    // reduction is only set in addAlgorithms, so this must not run before it.
    reduction.setAutoUpdate(autoUpdate);
  }

  protected void showParameterFrame() {
    // Fills the shared formulaParameter from the current formula instead of a new object, so the
    // MAX_VARIABLE_COUNT set in the constructor goes to the dialog with it; formulaType is fixed
    // at 0 and literals per clause at 3.
    formulaParameter.variableCount = ((SatInstance) satInstance).getFormula().getVariables().length;
    formulaParameter.clauseCount = ((SatInstance) satInstance).getFormula().getSize();
    formulaParameter.formulaType = 0;
    formulaParameter.maximalLiteralCount = 3;

    parameterDialog.show(formulaParameter);
  }
}

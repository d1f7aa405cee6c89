/*
 * Builds the SAT-to-clique reduction screen. createInstances makes a formula limited to three
 * literals per clause and a clique graph, each with its view. createGUI stacks the two views in a
 * vertical split and adds a clique-size label, and addAlgorithms registers the reduction plus a
 * backtracking clique solver. The constructor uses the instances, views, parameterDialog and
 * guiFactory right after super returns, so they must exist by then. Formula changes reach
 * problemInstanceChanged, which keeps the label on the formula's size.
 */
package ch.ethz.graphbench.reduction.sat.clique;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.gui.CliqueInstanceView;
import ch.ethz.graphbench.problem.clique.solver.CliqueBacktracking;
import ch.ethz.graphbench.problem.clique.solver.CliqueGreedy;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaParameter;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.reduction.ReductionContent;
import ch.ethz.graphbench.reduction.sat.SatReductionContent;
import ch.ethz.graphbench.reduction.sat.SatReductionGuiFactory;
import ch.ethz.graphbench.reduction.sat.clique.gui.SatCliqueInstanceView;
import ch.ethz.graphbench.reduction.sat.clique.solver.SatCliqueReduction;
import ch.ethz.graphbench.reduction.sat.gui.SatReductionInstanceView;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSplitPane;

public class SatCliqueContent extends SatReductionContent
                             implements ProblemInstanceListener {

  /**
   * Declared without initializers: Java runs field initializers after the superclass constructor,
   * so an initializer here would overwrite anything assigned while super was running.
   */
  protected CliqueInstance cliqueInstance;
  protected CliqueInstanceView cliqueInstanceView;
  protected SatCliqueReduction reduction;
  protected CliqueBacktracking cliqueBacktracking;
  protected CliqueGreedy greedy;
  protected JLabel cliqueSizeLabel;

  public SatCliqueContent () {
    super (Configuration.getInstance().getString("language/$language/reduction/satclique/title"),
           Configuration.getInstance().getString("language/$language/reduction/satclique/description"));
    // Connects the clique instance and its view through a GraphControl; the returned object is not
    // stored.
    new GraphControl(cliqueInstance, cliqueInstanceView);
    
    // Fields 0 and 3 of the parameter dialog are locked, so the user cannot change them on this
    // screen.
    parameterDialog.setEditable(0, false);
    parameterDialog.setEditable(3, false);
    
    // Starts with button group 1 disabled and records that in buttonsDisabled so the flag matches
    // the toolbar.
    guiFactory.disableButtons(1);
    buttonsDisabled = true;
    
    allowContinuousValues = true;
  }

  /**
   * Needs satInstance, satInstanceView, cliqueInstance and cliqueInstanceView to be set already,
   * since the reduction and the solver take them at construction.
   */
  protected void addAlgorithms () {
    reduction = new SatCliqueReduction (satInstance, satInstanceView,
                                        cliqueInstance, cliqueInstanceView);
    cliqueBacktracking = new CliqueBacktracking (cliqueInstance);
    greedy = new CliqueGreedy (cliqueInstance);

    addRecutionAlgorithm(ReductionContent.REDUCTION_ALGORITHM_NAME, reduction);
    
    // The menu name joins the clique short title and the backtracking title with one space.
    addAlgorithm(
      new StringBuffer().append(
        Configuration.getInstance().getString("language/$language/problem/clique/shorttitle")
      ).append(" ").append(
        Configuration.getInstance().getString("language/$language/problem/clique/algorithm/backtracking/title")
      ).toString(),
      cliqueBacktracking);
  }

  
  protected void createGUI () {

    // SAT view on top at index 0, clique graph below at index 1, divider 200 pixels from the top.
    mainView = new JSplitPane (JSplitPane.VERTICAL_SPLIT);
    ((JSplitPane) mainView).add (satInstanceView, 0);
    ((JSplitPane) mainView).add (cliqueInstanceView, 1);
    ((JSplitPane) mainView).setDividerLocation(200);

    continuousValues = new JCheckBox (Configuration.getInstance().getString("language/$language/problem/sat/gui/continousvalues"));
    continuousValues.addActionListener (this);
    // Clicks on this check box come to this object as an ActionListener with the command werttyp.
    continuousValues.setActionCommand("werttyp");
    
    // Shows 0 until the first formula change calls updateCliqueSizeLabel.
    cliqueSizeLabel = new JLabel(
      new StringBuffer().append(
        Configuration.getInstance().getString("language/$language/problem/clique/gui/cliquesizelabel")
      ).append(" 0").toString()
    );
    detailedView.add(cliqueSizeLabel, BorderLayout.NORTH);
    
    // This object serves as both environment and action listener of the factory; guiFactory is
    // only usable after this call.
    setGuiFactory(new SatReductionGuiFactory(this, this));
    guiFactory.setMainView(mainView);
    guiFactory.setProblemView(detailedView, false); // add detailed view to the tabbed pane
    // Registering the clique view lets the factory disable it together with the buttons.
    guiFactory.addDisabableComponent(cliqueInstanceView);
  }

  protected void createInstances () {

    // formula
    Formula formula = new Formula ();
    // Set before the formula is built because the formula reads it here; the constructor sets it
    // again after super.
    allowContinuousValues = true;
    formula.allowContinuousValues (allowContinuousValues);
    satInstance = new SatInstance (formula);
    // Clauses are capped at three literals, the same limit showParameterFrame reports as
    // maximalLiteralCount.
    satInstance.setClauseSize(3);
    // Without this listener problemInstanceChanged would not see formula edits and the size label
    // would go stale.
    satInstance.addProblemInstanceListener(this);
    satInstanceView = new SatReductionInstanceView (satInstance, this, false, false);
    
    // clique
    cliqueInstance = new CliqueInstance ();
    cliqueInstanceView =
      new SatCliqueInstanceView (
        cliqueInstance,
        GraphViewUIManager.getInstance(getTitle()));
    
    // Rights value 12, against the 28 the colorability screen gives its graph view.
    cliqueInstanceView.setModificationRights(12);
  }

  public String getTitleImage() {
    return "language/$language/reduction/satclique/titleimage";
  }

  /*
   * Implement formula listener
   */
  
  public void problemInstanceChanged(ProblemInstanceEvent pie) {

    // Superclass handling runs first; only event type 4 then refreshes the label, so a formula
    // with 4 clauses gives a label ending in 4.
    super.problemInstanceChanged(pie);
    
    if (pie.eventType == 4) {
      int size = ((SatInstance) satInstance).getFormula().getSize();
      updateCliqueSizeLabel(size);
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
    // Requires addAlgorithms to have run, since reduction is only assigned there.
    super.setAutoUpdate(autoUpdate);
    reduction.setAutoUpdate(autoUpdate);
  }
  
  protected void showParameterFrame() {
    // A fresh parameter object each time, filled from the current formula, with a fixed
    // formulaType 0 and at most 3 literals to match setClauseSize(3).
    FormulaParameter params = new FormulaParameter();
    params.variableCount = ((SatInstance) satInstance).getFormula().getVariables().length;
    params.clauseCount = ((SatInstance) satInstance).getFormula().getSize();
    params.formulaType = 0;
    params.maximalLiteralCount = 3;
    
    parameterDialog.show(params);
  }
  
  /**
   * Rebuilds the text as the configured caption, a space and the number, so 5 gives the caption
   * followed by 5.
   */
  protected void updateCliqueSizeLabel(int cliqueSize) {
    cliqueSizeLabel.setText(new StringBuffer().append(
      Configuration.getInstance().getString("language/$language/problem/clique/gui/cliquesizelabel")
      ).append(" ").append(cliqueSize).toString());
  }
  
}

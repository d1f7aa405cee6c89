package ch.ethz.graphbench.reduction.colorability.sat;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.gui.ColorChooserComponent;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.problem.colorability.ColorabilityInstance;
import ch.ethz.graphbench.problem.colorability.gui.ColorabilityInstanceView;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;
import ch.ethz.graphbench.problem.sat.solver.LimitedLocalSearch;
import ch.ethz.graphbench.problem.sat.solver.SatBacktracking;
import ch.ethz.graphbench.problem.sat.solver.SatPhysicalModel;
import ch.ethz.graphbench.reduction.GraphReductionContent;
import ch.ethz.graphbench.reduction.GraphReductionGuiFactory;
import ch.ethz.graphbench.reduction.ReductionContent;
import ch.ethz.graphbench.reduction.colorability.sat.solver.ColorabilitySatReduction;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Content for the GUI for the reduction from the Vertex 3-Coloring to the 3-SAT
 * problem.
 * 
 * It consists of a steppable reduction algorithm as well as two SAT
 * algorithms, a backtracking algorithm and a limited local search.
 */
public class ColorabilitySatContent extends GraphReductionContent {

  /**
   * The two problem-specific views for both problems. Both are shown in the
   * main view.
   */
  protected ColorabilityInstanceView colorabilityInstanceView;
  protected SatInstanceView satInstanceView;

  /**
   * The two instances for both problems.
   */
  protected ColorabilityInstance colorabilityInstance;
  protected SatInstance satInstance;

  /**
   * A physical model for the SAT instance.
   */
  protected SatPhysicalModel physicalModel;

  /**
   * The formula of the SAT instance. This is defined for fast access to this
   * variable.
   */
  protected Formula formula;

  /**
   * These are the algorithms for this content.
   */
  protected SatBacktracking satBacktracking;
  protected LimitedLocalSearch limitedLocalSearch;
  protected ColorabilitySatReduction reduction;

  /**
   * The main view of the content, consisting of the colorability instance view
   * and the SAT instance view.
   */
  protected JSplitPane mainView;
  
  /**
   * Builds both instances and their views, stacks the views in one split pane, and registers the
   * reduction and the two SAT solvers.
   */
  public ColorabilitySatContent() {
    
    super(Configuration.getInstance()
            .getString("language/$language/reduction/colorabilitysat/title"));
    
    setDescription(Configuration.getInstance()
                     .getString("language/$language/reduction/colorabilitysat/description"));
    
    // Create both instances and their two views. Put them into the GUI.
    formula = new Formula();
    formula.allowContinuousValues(true);
    satInstance = new SatInstance(formula);
    satInstanceView = new SatInstanceView(satInstance, this, true, false);
    satInstanceView.showCircuitView(false);
    
    colorabilityInstance = new ColorabilityInstance();
    
    colorabilityInstanceView = new ColorabilityInstanceView(colorabilityInstance,
                                                            uiManager);
    
    graphControl = new GraphControl(colorabilityInstance, colorabilityInstanceView);
    
    // The coloring graph is the editable graph model and view of this content; the SAT side
    // changes only through the reduction.
    setGraphModel(colorabilityInstance);
    graphView = colorabilityInstanceView;
    
    mainView = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    mainView.add(colorabilityInstanceView, 0);
    mainView.add(satInstanceView, 1);
    // Places the divider 200 pixels from the top, which gives the upper part to the coloring
    // graph.
    mainView.setDividerLocation(200);
    
    detailedView = new JPanel();
    detailedView.setLayout(new BorderLayout());
    
    setGuiFactory(new GraphReductionGuiFactory(this, this));
    guiFactory.setMainView(mainView);
    
    ColorChooserComponent colorChooser = new ColorChooserComponent();
    // There are three colors to choose from, matching the vertex 3-coloring problem.
    colorChooser.setNumberColors(3);
    // The label holding a single space only pads the color chooser away from the left edge.
    JLabel colorsLabel = new JLabel(" ");
    detailedView.add(colorsLabel, BorderLayout.WEST);
    detailedView.add(colorChooser, BorderLayout.CENTER);
    guiFactory.setProblemView(detailedView, false);
    
    // Initialize the algorithms.
    reduction = new ColorabilitySatReduction();
    // The reduction writes into the formula view, not into the whole SAT instance view.
    reduction.setInstances(colorabilityInstance,
                           satInstance,
                           colorabilityInstanceView,
                           satInstanceView.getFormulaView());
    
    satBacktracking = new SatBacktracking(satInstance, satInstanceView.getFormulaView());
    
    // Unlike backtracking, local search gets only the instance and no view to draw on.
    limitedLocalSearch = new LimitedLocalSearch(satInstance);
    
    addRecutionAlgorithm(ReductionContent.REDUCTION_ALGORITHM_NAME, reduction);
    
    addAlgorithm("SAT " + Configuration.getInstance().getString("language/$language/problem/sat/algorithm/backtracking/title"),
                 satBacktracking);
    addAlgorithm("SAT " + Configuration.getInstance().getString("language/$language/problem/sat/algorithm/limitedlocalsearch/title"),
                 limitedLocalSearch);
    
    guiFactory.addDisabableComponent(colorabilityInstanceView);
    
    // The factory's disabled buttons and the disabledButtons field are set to the same count.
    guiFactory.disableButtons(3);
    disabledButtons = 3;
    graphDialog.setDefaultValues(3, 2);
  }
  
  // Documentation in parent
  public String getTitleImage() {
    return "language/$language/reduction/colorabilitysat/titleimage";
  }
  
  // Documentation in parent
  protected void setAutoUpdate(boolean autoUpdate) {
    this.autoUpdate = autoUpdate;
    // Forwarded so that the reduction follows the auto-update setting of the content.
    reduction.setAutoUpdate(autoUpdate);
  }
}

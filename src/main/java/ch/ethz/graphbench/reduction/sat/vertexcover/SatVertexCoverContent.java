package ch.ethz.graphbench.reduction.sat.vertexcover;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.gui.GraphViewUIManager;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaParameter;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.vertexcover.VertexCoverInstance;
import ch.ethz.graphbench.problem.vertexcover.gui.VertexCoverInstanceView;
import ch.ethz.graphbench.problem.vertexcover.solver.VertexCoverBacktracking;
import ch.ethz.graphbench.reduction.ReductionContent;
import ch.ethz.graphbench.reduction.sat.SatReductionContent;
import ch.ethz.graphbench.reduction.sat.SatReductionGuiFactory;
import ch.ethz.graphbench.reduction.sat.gui.SatReductionInstanceView;
import ch.ethz.graphbench.reduction.sat.vertexcover.gui.SatVertexCoverInstanceView;
import ch.ethz.graphbench.reduction.sat.vertexcover.solver.SatVertexCoverReduction;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSplitPane;

/**
 * An <code>SatVertexCoverContent</code> is the environment to present the
 * Transformation from SAT to Vertez cover.
 */
public class SatVertexCoverContent extends SatReductionContent implements ProblemInstanceListener {

	/**
	 * The vertex cover instance that needs to be solved
	 */
	protected VertexCoverInstance vertexcoverInstance;

	/**
	 * The vertex cover instance needs to be visualized
	 */
	protected VertexCoverInstanceView vertexcoverInstanceView;

	/**
	 * A label to display the size of the current vertex cover
	 */
	protected JLabel coverSizeLabel;

	/**
	 * The algorithm solving the vertex cover instanc
	 */
	protected VertexCoverBacktracking vertexcoverBacktracking;

	/** Reduktionsalgorithmus */
	protected SatVertexCoverReduction reduction;

	/**
	 * Create a new <code>SatVertexCoverContent</code> with the textual
	 * representation given in the configuration file.
	 */
	public SatVertexCoverContent() {

		// Call the super class constructor with a title and a description text
		super(Configuration.getInstance().getString("language/$language/reduction/satvertexcover/title"),
				Configuration.getInstance().getString("language/$language/reduction/satvertexcover/description"));

		// This constructor does not assign the instance or its view, so both must already be set
		// by this point. The control is not kept in a field.
		new GraphControl(vertexcoverInstance, vertexcoverInstanceView);

		// Disable some controls
		parameterDialog.setEditable(0, false);
		parameterDialog.setEditable(3, false);
		guiFactory.disableButtons(1);
		// createInstances also sets allowContinuousValues to true, so the flag is true either way.
		super.buttonsDisabled = true;
		this.allowContinuousValues = true;
	}

	protected void addAlgorithms() {
		// setAutoUpdate dereferences reduction, so it must not run before this method has.
		reduction = new SatVertexCoverReduction(satInstance, satInstanceView, vertexcoverInstance, vertexcoverInstanceView);
		vertexcoverBacktracking = new VertexCoverBacktracking(vertexcoverInstance);

		// Add the algorithms to the environment
		super.addRecutionAlgorithm(ReductionContent.REDUCTION_ALGORITHM_NAME, reduction);
		// The displayed name is the short problem title and the algorithm title joined by a space.
		super.addAlgorithm(Configuration.getInstance().getString("language/$language/problem/vertexcover/shorttitle") +

		" " + Configuration.getInstance().getString("language/$language/problem/vertexcover/algorithm/backtracking/title"), vertexcoverBacktracking);
	}

	protected void createGUI() {

		// Set up the main view
		mainView = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// JSplitPane places components in the order they are added, not by the index argument. The
		// SAT view is therefore on top and the graph below.
		mainView.add(satInstanceView, 0);
		mainView.add(vertexcoverInstanceView, 1);
		((JSplitPane) mainView).setDividerLocation(200);

		// Create the continuous value checkbox
		continuousValues = new JCheckBox(Configuration.getInstance().getString("language/$language/problem/sat/gui/continousvalues"));
		// The checkbox reports to this content under the command "werttyp".
		continuousValues.addActionListener(this);
		continuousValues.setActionCommand("werttyp");

		// Add the vertex cover size label to the detailed view
		coverSizeLabel = new JLabel(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/vertexcoversizelabel") + " " + 0);
		detailedView.add(coverSizeLabel, "North");

		// Install a factory for sat instances
		super.setGuiFactory(new SatReductionGuiFactory(this, this));
		// guiFactory is used from here on, so the factory is installed first.
		guiFactory.setMainView(mainView);

		// Provide the text view
		guiFactory.setProblemView(detailedView, false);

		// Register the graph view as a component that can be disabled
		guiFactory.addDisabableComponent(vertexcoverInstanceView);
	}

	protected void createInstances() {

		// Create the SAT instance
		allowContinuousValues = true;
		// Crate a formula and allow continuous values
		Formula formula = new Formula();
		formula.allowContinuousValues(allowContinuousValues);

		// Create an SAT instance and an instance view and
		satInstance = new SatInstance(formula);
		satInstanceView = new SatReductionInstanceView(satInstance, this, false, false);
		// This registration is what drives problemInstanceChanged, which keeps the cover size
		// label current.
		satInstance.addProblemInstanceListener(this);

		// Create a vertexcover instance and an instance view
		vertexcoverInstance = new VertexCoverInstance();
		vertexcoverInstanceView = new SatVertexCoverInstanceView(vertexcoverInstance, GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER));
		vertexcoverInstanceView.setModificationRights(12);

	}

	public String getTitleImage() {
		return "language/$language/reduction/satvertexcover/titleimage";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ch.ethz.graphbench.problem.ProblemInstanceListener#problemInstanceChanged
	 * (ch.ethz.graphbench.problem.ProblemInstanceEvent)
	 */
	public void problemInstanceChanged(ProblemInstanceEvent e) {
		super.problemInstanceChanged(e);
		if (e.eventType == 4) {
			Formula sat = satInstance.getFormula();
			int variable_count = sat.getVariables().length;
			int clause_count = sat.getSize();
			// The label shows two per clause plus one per variable. For example, 3 variables and 2
			// clauses give 2*2+3 = 7.
			updateCliqueSizeLabel(clause_count * 2 + variable_count);

		}
	}

	protected void setAutoUpdate(boolean on) {
		// Pass the auto update setting to the reduction algorithm as well
		super.setAutoUpdate(on);
		// reduction is null until addAlgorithms has run.
		reduction.setAutoUpdate(on);
	}

	protected void showParameterFrame() {
		// The dialog is prefilled with the current variable and clause counts.
		FormulaParameter parameter = new FormulaParameter();
		parameter.variableCount = satInstance.getFormula().getVariables().length;
		parameter.clauseCount = satInstance.getFormula().getSize();
		parameter.formulaType = 0;
		// Default: 3CNF
		parameter.maximalLiteralCount = 3;

		parameterDialog.show(parameter);
	}

	/**
	 * Set the text in the vertex cover size label
	 * 
	 * @param cliqueSize
	 *            an int representing the vertex cover size
	 */
	protected void updateCliqueSizeLabel(int cliqueSize) {
		// This uses the same prefix as the initial label, so the text format does not change after
		// updates.
		coverSizeLabel.setText(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/vertexcoversizelabel") + " " + cliqueSize);
	}

}

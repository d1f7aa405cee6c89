/*
 * Sets up the SAT to 3-CNF SAT reduction: a source SAT instance and a target instance, each with
 * its own view, shown side by side in a split pane. createInstances builds both formulas and
 * views. createGUI lays them out with a checkbox whose "werttyp" action sets, on both formulas,
 * whether continuous values are allowed. addAlgorithms wires the reduction from source to target
 * and registers three solvers, each working on the target instance. addAlgorithms dereferences
 * cnfInstanceView and setAutoUpdate dereferences reduction, so instances must exist before
 * algorithms are added, and algorithms before auto update is set.
 */
package ch.ethz.graphbench.reduction.sat.threecnf;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;
import ch.ethz.graphbench.problem.sat.solver.LimitedLocalSearch;
import ch.ethz.graphbench.problem.sat.solver.SatBacktracking;
import ch.ethz.graphbench.problem.sat.solver.SatPhysicalModel;
import ch.ethz.graphbench.reduction.ReductionContent;
import ch.ethz.graphbench.reduction.sat.SatReductionContent;
import ch.ethz.graphbench.reduction.sat.SatReductionGuiFactory;
import ch.ethz.graphbench.reduction.sat.threecnf.gui.SatThreeCNFInstanceView;
import ch.ethz.graphbench.reduction.sat.threecnf.solver.SatThreeCNFReduction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

/**
 * The content of the reduction from SAT to 3-CNFSAT. It holds the
 * <code>ProblemInstance</code> and <code>InstanceView</code> for both problems.
 * It builds upon SAT.
 * <p>
 * The solvers for the 3-CNFSAT instance include backtracking, a limited local
 * search and a physical model.
 * 
 */

public class SatThreeCNFContent extends SatReductionContent {

	protected Formula cnfFormula;

	protected SatInstance cnfInstance;

	protected SatInstanceView cnfInstanceView;

	protected Variable[] cnfVariables;

	protected SatThreeCNFReduction reduction;

	/**
	 * The constructor dereferences parameterDialog and continuousValues, so both must already
	 * exist by this point. The checkbox starts selected to match allowContinuousValues being true.
	 */
	public SatThreeCNFContent() {
		super(Configuration.getInstance().getString("language/$language/reduction/satthreecnf/title"), Configuration
				.getInstance().getString("language/$language/reduction/satthreecnf/description"));
		allowContinuousValues = true;
		formulaParameter.formulaType = 0;
		formulaParameter.maximalLiteralCount = 0;
		formulaParameter.FIXED_LITERAL_COUNT = 0;
		parameterDialog.setEditable(0, false);
		parameterDialog.setEditable(3, true);
		continuousValues.setSelected(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Source and target formulas both take the checkbox state, so they always agree on whether
		// continuous values are allowed; every other command goes to the superclass handler.
		if (e.getActionCommand().equals("werttyp")) {
			satInstance.getFormula().allowContinuousValues(allowContinuousValues());
			cnfInstance.getFormula().allowContinuousValues(allowContinuousValues());
		} else
			super.actionPerformed(e);
	}

	protected void addAlgorithms() {
		// The reduction is registered under the reduction name, separate from the solver
		// algorithms added below.
		reduction = new SatThreeCNFReduction(satInstance, satInstanceView, cnfInstance, cnfInstanceView);
		addRecutionAlgorithm(ReductionContent.REDUCTION_ALGORITHM_NAME, reduction);

		// Backtracking also receives the target view's formula view, while the other two solvers
		// get only the target instance.
		backtracking = new SatBacktracking(cnfInstance, cnfInstanceView.getFormulaView());
		limitedLocalSearch = new LimitedLocalSearch(cnfInstance);
		physicalModel = new SatPhysicalModel(cnfInstance);
		addAlgorithm(Configuration.getInstance().getString(
				"language/$language/problem/sat/algorithm/backtracking/title"), backtracking);
		addAlgorithm(Configuration.getInstance().getString(
				"language/$language/problem/sat/algorithm/limitedlocalsearch/title"), limitedLocalSearch);
		addAlgorithm(Configuration.getInstance().getString("language/$language/problem/sat/algorithm/physical/title"),
				physicalModel);
	}

	protected boolean allowContinuousValues() {
		return continuousValues.isSelected();
	}

	protected void createGUI() {
		setGuiFactory(new SatReductionGuiFactory(this, this));

		continuousValues = new JCheckBox(Configuration.getInstance().getString(
				"language/$language/problem/sat/gui/continousvalues"));
		continuousValues.addActionListener(this);
		continuousValues.setActionCommand("werttyp");

		// This flag is passed to setProblemView further down.
		showSolutionLabel = false;

		detailedView.add(continuousValues, BorderLayout.NORTH);
		guiFactory.addDisabableComponent(continuousValues);

		// Prepare scrollpanes with views
		JScrollPane topPane = new JScrollPane(satInstanceView);
		topPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Satisifability"));
		JScrollPane bottomPane = new JScrollPane(cnfInstanceView);
		bottomPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"3-CNF Satisfiability"));

		// In a horizontal split, the pane named top ends up on the left and the bottom pane on the
		// right, and the divider starts 280 pixels from the left edge.
		mainView = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mainView.add(topPane, 0);
		mainView.add(bottomPane, 1);
		((JSplitPane) mainView).setDividerLocation(280);

		// A new factory replaces the one set at the start of this method, so the checkbox is
		// registered again, this time with the factory that receives the main and problem views.
		setGuiFactory(new SatReductionGuiFactory(this, this));
		guiFactory.addDisabableComponent(continuousValues);
		guiFactory.setMainView(mainView);
		guiFactory.setProblemView(detailedView, showSolutionLabel);
		guiFactory.disableButtons(1);
		// This flag is kept in step with the factory call just before it.
		buttonsDisabled = true;
	}

	protected void createInstances() {
		Formula formula = new Formula();
		// Both formulas start with continuous values allowed, which matches the checkbox being
		// selected in the constructor.
		allowContinuousValues = true;
		formula.allowContinuousValues(allowContinuousValues);
		satInstance = new SatInstance(formula);
		// Only the source instance has this content as a problem-instance listener.
		satInstance.addProblemInstanceListener(this);
		satInstanceView = new SatThreeCNFInstanceView(satInstance, this, false, false);

		cnfFormula = new Formula();
		cnfFormula.allowContinuousValues(allowContinuousValues);

		cnfInstance = new SatInstance(cnfFormula);
		// The target view differs from the source view only in its third argument, true instead of
		// false.
		cnfInstanceView = new SatThreeCNFInstanceView(cnfInstance, this, true, false);
	}

	public String getTitleImage() {
		// Returns the configuration key itself, not a resolved image.
		return "language/$language/reduction/satthreecnf/titleimage";
	}

	public void problemInstanceChanged(ProblemInstanceEvent event) {
		super.problemInstanceChanged(event);
	}

	protected void setAutoUpdate(boolean autoUpdate) {
		super.setAutoUpdate(autoUpdate);
		// The flag is forwarded to the reduction as well, which is only assigned in addAlgorithms.
		reduction.setAutoUpdate(autoUpdate);
	}

}

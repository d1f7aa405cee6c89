/*
 * Shows the SAT formula of a reduction in a horizontal split pane, with the formula view in a
 * titled scroll pane on the left and the inherited variable view on the right. createGUI builds
 * this layout and reuses the varView field without creating it. resetGUI fills the variable view
 * from the formula's variables, using only their names. A right click on the panel opens the
 * inherited menu through the nested mouse listener.
 */
package ch.ethz.graphbench.reduction.sat.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.Variable;
import ch.ethz.graphbench.problem.sat.gui.FormulaView;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * A custom view for reduction SAT. In comparision to the generic
 * <code>SatInstanceView</code>, this view does not display different values a
 * variable may or may not take and neither is the user allowed to edit them.
 * 
 */

public class SatReductionInstanceView extends SatInstanceView {

	public SatReductionInstanceView(SatInstance instance, EnvironmentInterface content, boolean isEditable,
			boolean showValues) {
		super(instance, content, isEditable, showValues);
	}

	protected void createGUI() {
		formulaView = new FormulaView(instance.getFormula());
		JScrollPane scrollPane = new JScrollPane(formulaView);
		scrollPane.setMinimumSize(new Dimension(200, 100));
		scrollPane.setOpaque(true);
		scrollPane.setBackground(Color.white);
		// The border colour comes from the current Swing look and feel, and the title is read from
		// a language-specific configuration key.
		scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager
				.getColor("TitledBorder.titleColor"), 1), Configuration.getInstance().getString(
				"language/$language/problem/sat/gui/formula")));

		pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		pane.setOneTouchExpandable(true);
		pane.add(scrollPane);
		pane.add(varView);

		setLayout(new BorderLayout());
		add(pane, BorderLayout.CENTER);
		addMouseListener(new MyMouseListener(this));
		// The divider is set as a proportion, half of the pane's current size, rather than as a
		// pixel position.
		pane.setDividerLocation(.5d);
	}

	protected void resetGUI() {
		Variable[] vars = instance.getFormula().getVariables();
		// The names array is parallel to vars, so index i holds the name of variable i.
		String[] names = new String[vars.length];
		for (int i = 0; i < names.length; i++)
			names[i] = vars[i].getName();
		// The same names array fills both trailing arguments of setValues, and revalidate then
		// lays the updated view out again.
		varView.setValues(vars, names, names);
		revalidate();
	}

	protected static class MyMouseListener extends MouseAdapter {
		private final SatReductionInstanceView outer;

		protected MyMouseListener(SatReductionInstanceView outer) {
			this.outer = outer;
		}

		public void mouseClicked(MouseEvent e) {
			// Only an exact match with the right-button mask opens the menu, so a right click with
			// Shift or Ctrl held carries extra modifier bits and is ignored.
			if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
				outer.showMenu(e.getPoint());
		}
	}
}

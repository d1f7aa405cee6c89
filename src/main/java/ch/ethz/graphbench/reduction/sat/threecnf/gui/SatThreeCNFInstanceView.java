package ch.ethz.graphbench.reduction.sat.threecnf.gui;

import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The <code>SatThreeCNFInstanceView</code> displays an SAT instance and its 3SAT transformation.
 */
public class SatThreeCNFInstanceView extends SatInstanceView {

	/**
	 * Create a new <code>SatThreeCNFInstanceView</code> with a given SAT instance,
	 * content and display flags.
	 * 
	 * @param instance
	 *            the SAT instance
	 * @param content
	 *            the simulation environment
	 * @param isEditable
	 *            the first display flag passed on to the super class
	 * @param showValues
	 *            the second display flag passed on to the super class
	 */
	public SatThreeCNFInstanceView(SatInstance instance, EnvironmentInterface content, boolean isEditable, boolean showValues) {
		super(instance, content, isEditable, showValues);

		// For the SatThreeCNFInstanceView the GUI is laid out differently, so we override the createGUI() method from the super class.
	}

	/* (non-Javadoc)
	 * @see ch.ethz.graphbench.problem.sat.gui.SatInstanceView#createGUI()
	 */
	protected void createGUI() {
		// Create the components
		emptyPanel = new JPanel();
		// Only the scroll pane and the tab panel below are placed in this layout. emptyPanel,
		// circuitPanel and viewPanel are only assigned here.
		emptyPanel.setBackground(Color.white);
		circuitPanel = new JPanel();
		viewPanel = new JPanel(new BorderLayout());
		// Variables go on top and terms take the remaining height, so both views share one split
		// pane half.
		JPanel varTab = new JPanel(new BorderLayout());
		varTab.add(varView, BorderLayout.NORTH);
		varTab.add(termView, BorderLayout.CENTER);
		JScrollPane formulaViewScrollpane = new JScrollPane(formulaView);
		formulaViewScrollpane.setPreferredSize(new Dimension(200, 80));
		// With the minimum size set, dragging the divider stops at 200x80 and cannot squeeze the
		// formula view further.
		formulaViewScrollpane.setMinimumSize(new Dimension(200, 80));
		formulaViewScrollpane.setOpaque(true);
		formulaViewScrollpane.setBackground(Color.white);
		pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		pane.setOneTouchExpandable(true);
		// JSplitPane fills top then bottom in add order, so swapping these two lines swaps the
		// halves.
		pane.add(formulaViewScrollpane);
		pane.add(varTab);

		// Set up the enclosing panel
		this.setLayout(new BorderLayout());
		this.add(pane, BorderLayout.CENTER);
	}
}

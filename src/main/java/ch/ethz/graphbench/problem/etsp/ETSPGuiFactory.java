/*
 * Adds the Euclidean TSP toolbar buttons and problem-type menu items to the generic graph GUI, and
 * removes the layout and edge-adding controls this problem does not use. Each new button sends its
 * action command to the shared action listener. Each button is registered with a bit mask built
 * from the type constants. The two problem-type menu items behave like a radio group: a private
 * listener moves the check icon to whichever item was clicked, and `currentMenuItem` tracks that
 * item.
 */
package ch.ethz.graphbench.problem.etsp;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.framework.GraphBenchApplication;
import ch.ethz.graphbench.framework.graph.DefaultGraphGuiFactory;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ETSPGuiFactory extends DefaultGraphGuiFactory {

	/**
	 * Bit flags that are OR-ed into masks for `addDisabableComponent`; `ALL_TYPE_MASK` is all
	 * three bits set (1 | 2 | 4 = 7).
	 */
	public static final int NO_VERTICES_TYPE = 1;

	public static final int NO_NORMAL_TOUR_TYPE = 2;

	public static final int NO_BEST_TOUR_TYPE = 4;

	public static final int ALL_TYPE_MASK = 7;

	protected JButton removeTourButton;

	protected JButton removeEdgesButton;

	protected JButton randomTourButton;

	protected JButton optimalButton;

	protected JMenuItem etspMenuItem;

	protected JMenuItem wtspMenuItem;

	/**
	 * The problem-type item that currently shows the check icon; it starts as `etspMenuItem`.
	 */
	protected JMenuItem currentMenuItem;

	public ETSPGuiFactory(EnvironmentInterface contentInterface, ActionListener actionListener) {
		super(contentInterface, actionListener);
	}

	public void addContentMenus(JMenuBar menuBar) {
		super.addContentMenus(menuBar);
		// Index 8 is removed before index 6 because removing the lower index first would shift the
		// higher entry down by one.
		layoutMenu.remove(8);
		layoutMenu.remove(6);
		layoutMenu.remove(refreshItem);
		layoutMenu.remove(randomLayoutItem);
		layoutMenu.remove(circleLayoutItem);
		layoutMenu.remove(planarLayoutItem);
		layoutMenu.remove(treeLayoutItem);
		// `etspMenuItem` and `wtspMenuItem` must already exist here; `createMenus` makes sure
		// `initializeMenus` has run.
		editMenu.addSeparator();
		editMenu.add(etspMenuItem);
		editMenu.add(wtspMenuItem);
	}

	protected void addToolbarButtons(JComponent toolbar) {
		super.addToolbarButtons(toolbar);
		removeEdgesButton = createImageIconButton("removeedges.gif");
		removeEdgesButton.setActionCommand("removeCurrentPath");
		removeEdgesButton.addActionListener(actionListener);
		removeEdgesButton.setToolTipText(Configuration.getInstance().getString(
				"language/$language/graph/gui/removeedges"));
		removeTourButton = createImageIconButton("removetour.gif");
		removeTourButton.setActionCommand("removeOptimalTour");
		removeTourButton.addActionListener(actionListener);
		removeTourButton.setToolTipText(Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/removebesttour"));
		optimalButton = createImageIconButton("optimaltour.gif");
		optimalButton.setActionCommand("calculateOptimalTour");
		optimalButton.addActionListener(actionListener);
		optimalButton.setToolTipText(Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/optimaltour"));
		randomTourButton = createImageIconButton("randomtour.gif");
		randomTourButton.setActionCommand("createRandomTour");
		randomTourButton.addActionListener(actionListener);
		randomTourButton.setToolTipText(Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/randomtour"));
		// The generic add-edge button is taken off the toolbar before the problem-specific buttons
		// are appended after a separator.
		toolbar.remove(addEdge);
		toolbar.add(getSeparator());
		toolbar.add(randomTourButton);
		toolbar.add(optimalButton);
		toolbar.add(removeEdgesButton);
		toolbar.add(removeTourButton);
		// The remove-edges button gets mask 1 | 2 = 3, and the remove-best-tour button gets 1 | 4
		// = 5. The random-tour and optimal-tour buttons carry only the no-vertices bit.
		addDisabableComponent(removeEdgesButton, NO_VERTICES_TYPE | NO_NORMAL_TOUR_TYPE);
		addDisabableComponent(removeTourButton, NO_VERTICES_TYPE | NO_BEST_TOUR_TYPE);
		addDisabableComponent(optimalButton, NO_VERTICES_TYPE);
		addDisabableComponent(randomTourButton, NO_VERTICES_TYPE);
	}

	protected void createMenus() {
		super.createMenus();
		// Menus are built lazily, only once, with the application's browser as their action
		// listener.
		if (etspMenuItem == null) {
			initializeMenus(GraphBenchApplication.getInstance().getBrowser());
		}
	}

	protected void initializeMenus(ActionListener actionListener) {
		super.initializeMenus(actionListener);
		// A plain-weight version of the edit menu font is derived so the two type items look
		// different from the bold menu entries.
		Font font = editMenu.getFont().deriveFont(Font.PLAIN);
		ActionListener typeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears the check from the previously chosen item before moving it to the clicked
				// one. This keeps exactly one item checked.
				currentMenuItem.setIcon(null);
				currentMenuItem = (JMenuItem) e.getSource();
				currentMenuItem.setIcon(DefaultGuiFactory.getIcon("check.gif"));
			}
		};
		etspMenuItem = new JMenuItem(Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/eucledian"));
		// Both items share the same action command, so the command alone cannot tell them apart;
		// the event source identifies which item fired.
		etspMenuItem.setActionCommand("changeProblemType");
		etspMenuItem.setFont(font);
		etspMenuItem.addActionListener(actionListener);
		etspMenuItem.addActionListener(typeListener);
		// The Euclidean type is checked by default, matching the default problem type of the
		// instance.
		currentMenuItem = etspMenuItem;
		etspMenuItem.setIcon(DefaultGuiFactory.getIcon("check.gif"));
		wtspMenuItem = new JMenuItem(Configuration.getInstance().getString(
				"language/$language/problem/etsp/gui/edgeweights"));
		wtspMenuItem.setActionCommand("changeProblemType");
		wtspMenuItem.setFont(font);
		wtspMenuItem.addActionListener(actionListener);
		wtspMenuItem.addActionListener(typeListener);
	}

	/**
	 * Sets the algorithm with the given name enabled or disabled. This method can be used, to enable or disable algorithms
	 * programmatically in a GUI. An disabled algorithm can not be selected in the algorithm selection box.
	 * 
	 * @param algorithm
	 *            the name of the algorithm to be configured
	 * @param enabled
	 *            whether the algorithm is selectable
	 */
	public void setAlgorithmEnabled(String algorithm, boolean enabled) {
		if (!enabled) {
			for (int i = 0; i < algorithmCombo.getItemCount(); i++) {
				Object obj = algorithmCombo.getItemAt(i);
				if (obj instanceof String && ((String) obj).equals(algorithm)) {
					// A selected entry is first moved to index 0, so the combo box never keeps a
					// selection on an item that is being removed.
					if (algorithmCombo.getSelectedIndex() == i) {
						algorithmCombo.setSelectedIndex(0);
					}
					algorithmCombo.removeItemAt(i);
				}
			}
		} else if (((DefaultComboBoxModel) algorithmCombo.getModel()).getIndexOf(algorithm) < 0) {
			algorithmCombo.addItem(algorithm);
		}
	}
}

/*
 * Lets the user edit a graph as a Clique instance and shows it above an Independent Set instance
 * in a vertical split. Two size drop-downs mirror each other, and two backtracking solvers are
 * offered as algorithms. Only the clique instance is listened to: its graph changes rebuild both
 * size lists, and loading and saving go through the clique importer and exporter. Edit-mode
 * commands set the same mode on both graph controls. The processEvents flag and temporary listener
 * removal keep a programmatic change in one drop-down from re-entering the handler for the other.
 */
package ch.ethz.graphbench.reduction.clique.independentset;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.framework.graph.DefaultGraphGuiFactory;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.problem.clique.CliqueExporter;
import ch.ethz.graphbench.problem.clique.CliqueImporter;
import ch.ethz.graphbench.problem.clique.CliqueInstance;
import ch.ethz.graphbench.problem.clique.gui.CliqueInstanceView;
import ch.ethz.graphbench.problem.clique.solver.CliqueBacktracking;
import ch.ethz.graphbench.problem.independentset.IndependentSetInstance;
import ch.ethz.graphbench.problem.independentset.gui.IndependentSetInstanceView;
import ch.ethz.graphbench.problem.independentset.solver.IndependentSetBacktracking;
import ch.ethz.graphbench.reduction.GraphReductionContent;
import ch.ethz.graphbench.reduction.clique.independentset.solver.CliqueISReduction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * GUI and reduction from Clique to Independent Set
 */
public class CliqueISContent extends GraphReductionContent implements GraphModelListener {

	// views
	protected CliqueInstanceView cliqueInstanceView;
	protected IndependentSetInstanceView independentSetInstanceView;
	protected JSplitPane mainView;

	// graph controls
	protected GraphControl cliqueGraphControl;
	protected GraphControl independenGraphControl;

	// problems
	protected CliqueInstance cliqueInstance;
	protected IndependentSetInstance independentSetInstance;

	// combo boxes
	protected JComboBox coverSizeComboBox;
	protected JComboBox independentSetSizeComboBox;

	// prevents feedback of update issued by changes in combo box to triggers it
	// again
	protected boolean processEvents = true;

	// algorithm / reduction parameters
	protected CliqueISReduction reduction;

	// algorithm interpreters
	protected CliqueBacktracking cliqueBacktracking;
	protected IndependentSetBacktracking independentSetBacktracking;

	public CliqueISContent() {
		// set title and description
		super(Configuration.getInstance().getString("language/$language/reduction/cliqueindependentset/title"));
		setDescription(Configuration.getInstance().getString("language/$language/reduction/cliqueindependentset/description"));

		// generate problems
		cliqueInstance = new CliqueInstance();
		// Only the clique instance reports to graphChanged; this class registers no listener on
		// the independent set instance.
		cliqueInstance.addGraphListener(this);
		cliqueInstanceView = new CliqueInstanceView(cliqueInstance, uiManager);
		independentSetInstance = new IndependentSetInstance();
		independentSetInstanceView = new IndependentSetInstanceView(independentSetInstance, uiManager);

		// generate graph controls
		cliqueGraphControl = new GraphControl(cliqueInstance, cliqueInstanceView);
		independenGraphControl = new GraphControl(independentSetInstance, independentSetInstanceView);

		graphModel = cliqueInstance;
		graphView = cliqueInstanceView;

		// build main view
		JPanel cliqueViewPanel = new JPanel();
		cliqueViewPanel.setLayout(new BorderLayout());
		cliqueViewPanel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
		cliqueViewPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString(
				"language/$language/problem/clique/shorttitle")));
		cliqueViewPanel.add(cliqueInstanceView, BorderLayout.CENTER);

		JPanel independentSetCoverViewPanel = new JPanel();
		independentSetCoverViewPanel.setLayout(new BorderLayout());
		independentSetCoverViewPanel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
		independentSetCoverViewPanel.setBorder(BorderFactory.createTitledBorder(Configuration.getInstance().getString(
				"language/$language/problem/independentset/shorttitle")));
		independentSetCoverViewPanel.add(independentSetInstanceView, BorderLayout.CENTER);

		mainView = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		mainView.add(cliqueViewPanel, 0);
		mainView.add(independentSetCoverViewPanel, 1);
		mainView.setDividerLocation(300);

		// build combo boxes
		coverSizeComboBox = new JComboBox<>(new String[] {Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize"),});
		coverSizeComboBox.addActionListener(this);

		independentSetSizeComboBox = new JComboBox<>(new String[] {Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize"),});
		independentSetSizeComboBox.addActionListener(this);

		JPanel sizePanel = new JPanel();
		sizePanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		// weightx is 1 for both cells of the first row, so both columns get weight 1 even though
		// the second row sets 0.
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		sizePanel.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/clique/gui/cliquesizelabel")), c);
		c.gridx = 1;
		sizePanel.add(coverSizeComboBox, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0;
		sizePanel.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/independentset/gui/independentsetsizelabel")), c);
		c.gridx = 1;
		sizePanel.add(independentSetSizeComboBox, c);

		detailedView = new JPanel();
		detailedView.setLayout(new BorderLayout());
		detailedView.add(sizePanel, BorderLayout.NORTH);

		setGuiFactory(new DefaultGraphGuiFactory(this, this));
		guiFactory.setMainView(mainView);
		guiFactory.setProblemView(detailedView, false);

		// create algorithms
		reduction = new CliqueISReduction(cliqueInstance, cliqueInstanceView, independentSetInstance, independentSetInstanceView);

		independentSetBacktracking = new IndependentSetBacktracking(independentSetInstance);
		// The title, made of the short problem name plus the algorithm title, is the key given to
		// addAlgorithm and later to getInterpreter in loadContent, so both places must build the
		// same string.
		independentSetBacktracking.getProgram().setTitle(
				Configuration.getInstance().getString("language/$language/problem/independentset/shorttitle") + " "
						+ Configuration.getInstance().getString("language/$language/problem/independentset/algorithm/backtracking/title"));

		cliqueBacktracking = new CliqueBacktracking(cliqueInstance);
		cliqueBacktracking.getProgram().setTitle(
				Configuration.getInstance().getString("language/$language/problem/clique/shorttitle") + " "
						+ Configuration.getInstance().getString("language/$language/problem/clique/algorithm/backtracking/title"));
 
		addAlgorithm(cliqueBacktracking.getProgram().getTitle(), cliqueBacktracking);
		addAlgorithm(independentSetBacktracking.getProgram().getTitle(), independentSetBacktracking);

		// Auto update is on while the content is built; loadContent switches it off when the
		// content is shown.
		setAutoUpdate(true);

		// disable buttons
		guiFactory.disableButtons(1);
		disabledButtons = 1;

		// register the views as disabable components
		guiFactory.addDisabableComponent(independentSetInstanceView);
		guiFactory.addDisabableComponent(cliqueInstanceView);
	}

	public void actionPerformed(ActionEvent e) {
		// Events are routed by source: the two size lists go to their own handlers and every other
		// event goes to the superclass.
		if (e.getSource() == coverSizeComboBox) {
			updateCliqueSize();
		} else if (e.getSource() == independentSetSizeComboBox) {
			updateIndependentSetSize();
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * params[0] must be the toggle button that sent the command. The mode is set only when the
	 * button is selected; deselecting it leaves both controls in their current mode, and addVertex
	 * and delete follow the same pattern.
	 */
	public void addEdge(Object[] params) {
		JToggleButton button = (JToggleButton) params[0];
		if (button.isSelected()) {
			cliqueGraphControl.setMode(2);
			independenGraphControl.setMode(2);
		}
	}

	public void addVertex(Object[] params) {
		JToggleButton button = (JToggleButton) params[0];
		if (button.isSelected()) {
			cliqueGraphControl.setMode(1);
			independenGraphControl.setMode(1);
		}
	}

	public void delete(Object[] params) {
		JToggleButton button = (JToggleButton) params[0];
		if (button.isSelected()) {
			cliqueGraphControl.setMode(3);
			independenGraphControl.setMode(3);
		}
	}

	public String getTitleImage() {
		return "language/$language/reduction/cliqueindependentset/titleimage";
	}

	/**
	 * Only the listed event types rebuild the size lists, and only while processEvents is set.
	 * Clearing it during the rebuild means any graph event raised by a clamped size being written
	 * back is ignored here. The event reaches the superclass in every case.
	 */
	public void graphChanged(GraphEvent e) {
		if (processEvents) {
			if (e.eventType == 8 || e.eventType == 1 || e.eventType == 2
					|| e.eventType == 3 || e.eventType == -1) {
				processEvents = false;
				updateSizeComboBox();
				processEvents = true;
			}
		}
		super.graphChanged(e);
	}

	public void loadContent() {
		contentShown = true;
		// The drop-down is built from the inherited algorithmNames when the content is shown, and
		// the clique solver becomes the starting interpreter, looked up under the title it was
		// registered with.
		guiFactory.createAlgorithmComboBox(algorithmNames);
		setInterpreter(getInterpreter(cliqueBacktracking.getProgram().getTitle()));
		// fileChooser is static on DefaultContent, so the filter set here applies to every user of
		// that chooser.
		DefaultContent.fileChooser.setFileFilter(DefaultContent.graphFileFilter);
		setAutoUpdate(false);
	}

	public void normalMode(Object[] params) {
		// normalMode and resetMode both ignore params and set mode 0 on both controls.
		cliqueGraphControl.setMode(0);
		independenGraphControl.setMode(0);
	}

	public boolean openFrom(InputStream in) {
		CliqueImporter importer = new CliqueImporter();
		// Stops per-element import events from rebuilding the lists again and again. The lists are
		// rebuilt once afterwards. A stream the importer can't read throws, after the listener is
		// attached again.
		cliqueInstance.removeGraphListener(this);
		try {
			importer.importGraph(cliqueInstance, in);

			updateSizeComboBox();
		} finally {
			cliqueInstance.addGraphListener(this);
		}

		return true;
	}

	public void resetMode(Object[] params) {
		cliqueGraphControl.setMode(0);
		independenGraphControl.setMode(0);
	}

	public boolean saveTo(OutputStream out) {
		// Only the clique graph is written; the independent set instance isn't saved.
		CliqueExporter exporter = new CliqueExporter();
		exporter.exportGraph(cliqueInstance, out);
		return true;
	}

	/**
	 * Example: choosing "3" sets clique size 3 and selects index 3, which is "3", in the other
	 * list. That fires the other list's handler, which returns at once because processEvents is
	 * already false. The any-size entry fails Integer.parseInt and lands in the catch, which
	 * clears both sizes to -1 and resets the other list to its any-size entry. Because the catch
	 * takes any Exception, an out-of-range setSelectedIndex also ends there.
	 */
	protected void updateCliqueSize() {
		if (!processEvents) {
			return;
		}
		processEvents = false;
		String stringSize = (String) coverSizeComboBox.getSelectedItem();
		try {
			int size = Integer.parseInt(stringSize);
			cliqueInstance.setCliqueSize(size);
			independentSetSizeComboBox.setSelectedIndex(size);
		} catch (Exception e) {
			cliqueInstance.setCliqueSize(-1);
			independentSetInstance.setIndependentSetSize(-1);
			independentSetSizeComboBox.setSelectedIndex(0);
		}

		processEvents = true;

	}

	/**
	 * Mirror of updateCliqueSize: a number sets the independent set size and selects the matching
	 * index in the clique list, and the any-size entry clears both sizes to -1.
	 */
	protected void updateIndependentSetSize() {
		if (!processEvents) {
			return;
		}
		processEvents = false;
		String stringSize = (String) independentSetSizeComboBox.getSelectedItem();
		try {
			int size = Integer.parseInt(stringSize);
			independentSetInstance.setIndependentSetSize(size);
			coverSizeComboBox.setSelectedIndex(size);
		} catch (Exception e) {
			independentSetInstance.setIndependentSetSize(-1);
			cliqueInstance.setCliqueSize(-1);
			coverSizeComboBox.setSelectedIndex(0);
		}

		processEvents = true;
	}

	protected void updateSizeComboBox() {
		// Listeners are detached first because removeAllItems, addItem and setSelectedIndex can
		// fire action events, which would otherwise reach the size handlers while the lists are
		// half built.
		coverSizeComboBox.removeActionListener(this);
		coverSizeComboBox.removeAllItems();

		independentSetSizeComboBox.removeActionListener(this);
		independentSetSizeComboBox.removeAllItems();

		coverSizeComboBox.addItem(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize"));
		independentSetSizeComboBox.addItem(Configuration.getInstance().getString("language/$language/problem/vertexcover/gui/anysize"));

		// Entries 1 up to the vertex count follow the any-size entry at index 0, so index k holds
		// "k" and a size can be used directly as an index.
		for (int i = 1; i <= cliqueInstance.getVertexCount(); i++) {
			coverSizeComboBox.addItem("" + i);
			independentSetSizeComboBox.addItem("" + i);
		}

		// A size of -1 selects any size, a size within the vertex count selects its own index, and
		// a larger size is clamped. Example: clique size 4 after deleting down to 3 vertices
		// selects "3" in both lists and writes 3 back to both instances. With no vertices, a fixed
		// size is clamped to 0, which selects the any-size entry while the stored sizes become 0,
		// not -1.
		if (cliqueInstance.getCliqueSize() == -1) {
			coverSizeComboBox.setSelectedIndex(0);
			independentSetSizeComboBox.setSelectedIndex(0);
		} else if (cliqueInstance.getVertexCount() >= cliqueInstance.getCliqueSize()) {
			coverSizeComboBox.setSelectedIndex(cliqueInstance.getCliqueSize());
			independentSetSizeComboBox.setSelectedIndex(cliqueInstance.getCliqueSize());
		} else {
			coverSizeComboBox.setSelectedIndex(cliqueInstance.getVertexCount());
			independentSetSizeComboBox.setSelectedIndex(cliqueInstance.getVertexCount());
			cliqueInstance.setCliqueSize(cliqueInstance.getVertexCount());
			independentSetInstance.setIndependentSetSize(cliqueInstance.getVertexCount());
		}

		// Reattached only after the selection is final, so the programmatic selection above
		// triggers no size handler.
		coverSizeComboBox.addActionListener(this);
		independentSetSizeComboBox.addActionListener(this);
	}
}

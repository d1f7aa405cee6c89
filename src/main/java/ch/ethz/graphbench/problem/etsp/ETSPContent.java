/*
 * Builds the Euclidean travelling-salesman presentation: the constructor wires an ETSPInstance to
 * its view, GUI factory and graph control, and registers six solvers. As listener of the instance,
 * graphChanged refreshes the current and best tour length labels and keeps three button groups
 * enabled or disabled through the bit mask in disabledButtons. calculateOptimalTour runs a
 * OneTreeRelaxation on an OtrRunner thread while a window offers cancellation, and the thread
 * restores the GUI when done. changeProblemType switches between type 0, points on a grid, and
 * type 1, weighted edges in a circle layout, then regenerates the graph.
 */
package ch.ethz.graphbench.problem.etsp;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.graph.CircleVertexLayouter;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.RandomVertexLayouter;
import ch.ethz.graphbench.graph.generator.RandomGraphFactory;
import ch.ethz.graphbench.problem.etsp.gui.ETSPInstanceView;
import ch.ethz.graphbench.problem.etsp.io.ETSPExporter;
import ch.ethz.graphbench.problem.etsp.io.ETSPImporter;
import ch.ethz.graphbench.problem.etsp.solver.BranchAndBound;
import ch.ethz.graphbench.problem.etsp.solver.ConvexHullHeuristic;
import ch.ethz.graphbench.problem.etsp.solver.ETSPGreedyHeuristic;
import ch.ethz.graphbench.problem.etsp.solver.NearestNeighborHeuristic;
import ch.ethz.graphbench.problem.etsp.solver.OneTreeRelaxation;
import ch.ethz.graphbench.problem.etsp.solver.SimpleBacktracking;
import ch.ethz.graphbench.problem.etsp.solver.TwoOptimization;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *  GraphPresentation which enables a user to experiment with Euclidian traveling salesman instances.
 *  Several algorithms are available for solving or optimizing a tour for a given graph instance.
 */
public class ETSPContent extends DefaultGraphContent implements GraphModelListener {
    /**  the ETSP graph model */
    protected ETSPInstance instance;
    /**  the view on the instance */
    protected ETSPInstanceView instanceView;
    /**  the branch and bound solver */
    protected BranchAndBound branchAndBound;
    /**  the convex hull heuristic */
    protected ConvexHullHeuristic convexHull;
    /**  the nearest neighbor heuristic */
    protected NearestNeighborHeuristic nearestNeighbor;
    /**  the greedy heuristic */
    protected ETSPGreedyHeuristic greedyHeuristic;
    /**  the 2-Opt optimization algorithm */
    protected TwoOptimization twoOptimization;
    /**  the backtracking algorithm */
    protected SimpleBacktracking backtracking;

    /**  label showing the best known tour length */
    protected JLabel bestTourLabel;
    /**  label showing the current tour length */
    protected JLabel currentTourLabel;

    /**
     *  constructor sets description, instance and view, registers itself as listener
     *  to graph changes and adds the algorithms
     */
    public ETSPContent() {
        super(Configuration.getInstance().getString("language/$language/problem/etsp/shorttitle"));

        setDescription(Configuration.getInstance().getString("language/$language/problem/etsp/description"));

        // The instance and its view must exist before setGraphModel and setGraphView below hand
        // them to the superclass.
        instance = new ETSPInstance();
        instanceView = new ETSPInstanceView(instance, uiManager);
        // default modification rights: all
		instanceView.setModificationRights(63);
		// Type 0 starts with random vertex placement; changeProblemType swaps this for the circle
		// layouter in type 1 and back again.
		layouter = defaultLayouter = RandomVertexLayouter.getInstance();
        // Registering as listener lets graphChanged keep the tour labels and the button mask in
        // step with every change of the instance.
        instance.addGraphListener(this);

        setGuiFactory(new ETSPGuiFactory(this, this));

        createExamples("/language/$language/problem/etsp");

        setGraphModel(instance);
        setGraphView(instanceView, getTitle());

		setGraphControl(new GraphControl(instance, instanceView));

        // createTourInfoPanel also creates bestTourLabel and currentTourLabel, which graphChanged
        // writes and getSnapshotImage reads; the panel is placed at the top of the detailed view
        // before that view goes to the GUI factory.
        detailedView.add(createTourInfoPanel(), "North");
        guiFactory.setProblemView(detailedView, false);
		
        // All six solvers share this one instance object; the titles they are added under are also
        // the keys setAlgorithmEnabled uses, as changeProblemType does for the convex hull entry.
        branchAndBound = new BranchAndBound(instance);
        convexHull = new ConvexHullHeuristic(instance);
        nearestNeighbor = new NearestNeighborHeuristic(instance);
        greedyHeuristic = new ETSPGreedyHeuristic(instance);
        twoOptimization = new TwoOptimization(instance);
        backtracking = new SimpleBacktracking(instance);

        addAlgorithm(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/backtracking/title"), backtracking);
		addAlgorithm(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/branchandbound/title"), branchAndBound);
		addAlgorithm(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/nearestneighbour/title"), nearestNeighbor);
		addAlgorithm(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/greedy/title"), greedyHeuristic);
		addAlgorithm(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/twooptimization/title"), twoOptimization);
		addAlgorithm(Configuration.getInstance().getString("language/$language/problem/etsp/algorithm/convexhull/title"), convexHull);

        // disable all tour dependent buttons initially
        guiFactory.disableButtons(7);
		// Bit 1 is set while there are no vertices, bit 2 while the tour length is 0 and bit 4
		// while there is no optimal tour, as graphChanged computes them; disabledButtons must
		// agree with what the factory shows, because graphChanged only sends the differences.
		disabledButtons = 7;
        
        instance.setHasGrid(true);
    }

    /**  calculates an optimal tour in a separate thread and shows a dialog to cancel the calculation */
    public void calculateOptimalTour(Object[] params) {
        // The wait cursor set here is reset only by OtrRunner.run once the calculation ends.
        instanceView.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // Declared final so the cancel button's listener can reach it; clicking cancel only sets
        // the relaxation's cancel field, and the runner thread still does its cleanup.
        final OneTreeRelaxation otr = new OneTreeRelaxation(instance);
		
		JFrame cancelFrame = new JFrame(Configuration.getInstance().getString("language/$language/problem/etsp/gui/calculating"));
		JPanel pane = new JPanel(new BorderLayout(20, 20));
		pane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		pane.add(new JLabel(Configuration.getInstance().getString("language/$language/problem/etsp/gui/cancellabel"), SwingConstants.CENTER), "North");
		JButton cancelButton = new JButton(Configuration.getInstance().getString("language/$language/gui/cancel"));
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				otr.cancel = true;
			}
		});
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPane.add(cancelButton);
		pane.add(buttonPane, "Center");
		cancelFrame.getContentPane().add(pane);
		cancelFrame.pack();
		
		// Centres the window on screen; for example, a 1920x1080 screen and a 300x120 window give
		// the position (810, 480).
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		cancelFrame.setLocation(
			screen.width / 2 - cancelFrame.getWidth() / 2,
			screen.height / 2 - cancelFrame.getHeight() / 2
		);
		cancelFrame.show();
		
		// The calculation runs on its own thread so this method returns at once instead of
		// blocking the event thread while the cancel window is shown.
		OtrRunner r = new OtrRunner(this,otr,cancelFrame);
		r.start();
    }
	
	/**
	 * Background thread that blocks user input during the optimal tour search: the instance view,
	 * the problem buttons and the interpreter toolbar are disabled before showOptimalTour and
	 * re-enabled after it.
	 */
	protected static class OtrRunner extends Thread {
		OneTreeRelaxation otr;
		JFrame cancelFrame;
		private final ETSPContent content;
		
		public OtrRunner(ETSPContent content,OneTreeRelaxation otr, JFrame cancelFrame) {
			this.content = content;
			this.otr = otr;
			this.cancelFrame = cancelFrame;
		}
		
		public void run() {
			content.instanceView.setEnabled(false);
			content.guiFactory.disableButtons();
            content.guiFactory.getInterpreterToolbar().disableAllButtons();
			// Runs for as long as the relaxation takes; everything after it undoes the disabling
			// above, restores the cursor and closes the cancel window.
			otr.showOptimalTour();
			content.instanceView.setEnabled(true);
			content.guiFactory.enableButtons();
            content.guiFactory.getInterpreterToolbar().enableButtons();
			content.instanceView.setCursor(Cursor.getDefaultCursor());
			cancelFrame.dispose();
			cancelFrame = null;
		}

	}

    /**
     * Toggles between problem type 0 and 1; each branch sets edge weights, modification rights,
     * the convex hull entry, the layouter and the grid to suit the new type, and randomGraph then
     * fills in a fresh graph for it.
     */
    public void changeProblemType(Object[] params) {
        if (instance.getProblemType() == 0) {
            instance.setProblemType(1);
            instance.allowEdgeWeights(true);
            // restrict modification rights
            graphView.setModificationRights(63 - 2);

            ((ETSPGuiFactory)guiFactory).setAlgorithmEnabled(Configuration.getInstance().
                    getString("language/$language/problem/etsp/algorithm/convexhull/title"), false);
            // Type 1 uses the circle layout without a grid, the convex hull heuristic is switched
            // off for it, and the rights mask 63 minus 2 clears the bit of value 2.
            defaultLayouter = layouter = CircleVertexLayouter.getInstance();
            instance.setHasGrid(false);
        } else {
            instance.setProblemType(0);
            // Edges are dropped before edge weights are turned off, so type 0 starts with bare
            // points.
            instance.removeEdges();
            instance.allowEdgeWeights(false);
            // everything can be modified
            graphView.setModificationRights(63);

            ((ETSPGuiFactory)guiFactory).setAlgorithmEnabled(Configuration.getInstance().
                    getString("language/$language/problem/etsp/algorithm/convexhull/title"), true);
            defaultLayouter = layouter = RandomVertexLayouter.getInstance();
            instance.setHasGrid(true);
        }
        randomGraph(null);
    }

    /**
     * Builds a random closed tour that starts and ends at vertex 0: each remaining position draws
     * random indices until it hits an unvisited vertex. For n = 4 a result could be [0, 2, 3, 1,
     * 0]; the extra slot holds the return to the start.
     */
    public void createRandomTour(Object[] params) {
        int n = instance.getVertexCount();
        // An empty instance leaves the current path untouched.
        if (n == 0)
            return;

        boolean[] visited = new boolean[n];
        int[] tour = new int[n + 1];

        for (int i = 0; i < n; i++)
            visited[i] = false;
        visited[0] = true;
        tour[0] = 0;

        for (int i = 1; i < n; i++) {
            int vertex;
            do {
                // Math.random() lies in [0, 1), so the index is in 0..n-1; the loop ends because
                // position i still has n - i unvisited vertices left to find.
                vertex = (int) (Math.random() * n);
            } while (visited[vertex]);

            visited[vertex] = true;
            tour[i] = vertex;

        }
        // For n = 1 the tour is just [0, 0].
        tour[n] = tour[0];
        instance.setCurrentPath(tour);
    }

    /**
     *  creates the label panel showing the current tour length and the length of the best known tour
     *@return    The fully initialized panel
     */
    protected JPanel createTourInfoPanel() {
        // Lays out a 2 by 2 grid: text labels in column 0 and value labels in column 1, best tour
        // in row 0 and current tour in row 1; weightx 0.5 splits extra width between both columns.
        JPanel tourInfoPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        tourInfoPanel.setLayout(gridbag);

        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(1, 3, 2, 3);
        constraints.weightx = 0.5;

        JLabel label = new JLabel(Configuration.getInstance().getString("language/$language/problem/etsp/gui/besttour"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        gridbag.setConstraints(label, constraints);
        tourInfoPanel.add(label);

        // Starts as a single space, the same text graphChanged writes when there is no length to
        // show.
        bestTourLabel = new JLabel(" ", SwingConstants.RIGHT);
        bestTourLabel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
        bestTourLabel.setOpaque(true);
        constraints.gridx = 1;
        constraints.gridy = 0;
        gridbag.setConstraints(bestTourLabel, constraints);
        tourInfoPanel.add(bestTourLabel);

        label = new JLabel(Configuration.getInstance().getString("language/$language/problem/etsp/gui/currenttour"));
        // The constraints object is reused, so this gridwidth of 1 also applies to
        // currentTourLabel below.
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 1;
        gridbag.setConstraints(label, constraints);
        tourInfoPanel.add(label);

        currentTourLabel = new JLabel(" ", SwingConstants.RIGHT);
        currentTourLabel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
        currentTourLabel.setOpaque(true);
        constraints.gridx = 1;
        constraints.gridy = 1;
        gridbag.setConstraints(currentTourLabel, constraints);
        tourInfoPanel.add(currentTourLabel);

        return tourInfoPanel;
    }

    /**  Shows the dialog window for editing a graph manually */
    public void editGraph(Object[] params) {
        graphDialog.showInputDialog(graphModel,
                1, isConnected, true);
    }

    /**
     *  Paints the image shown when taking a snapshot of a presentation instance
     *@return    The fully initialized image
     */
    protected BufferedImage getSnapshotImage() {
        // The image is 32 pixels taller than the view to leave a strip at the bottom for the best
        // tour caption, whose baseline sits 10 pixels above the lower edge.
        BufferedImage image = new BufferedImage(instanceView.getWidth(), instanceView.getHeight() + 32, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g2 = (Graphics2D) image.getGraphics();
        g2.setColor(Configuration.getInstance().getColor("gui/color/$color/snapshotbackground"));
        g2.fillRect(0, 0, instanceView.getWidth(), instanceView.getHeight());
        g2.setColor(Configuration.getInstance().getColor("gui/color/$color/snapshotbackground"));
        g2.fillRect(0, instanceView.getHeight(), image.getWidth(), 32);
        g2.setColor(Configuration.getInstance().getColor("gui/color/$color/snapshotforeground"));
        // The old font is saved so the view paints with it again after the 18 point caption is
        // drawn.
        Font font = g2.getFont();
        g2.setFont(new Font("Dialog", Font.BOLD, 18));
        g2.drawString(Configuration.getInstance().getString("language/$language/problem/etsp/gui/besttour") +
                " " + bestTourLabel.getText(), 5, image.getHeight() - 10);
        g2.setFont(font);
        // The view paints last, over the area filled for it at the top.
        instanceView.paint(g2);

        return image;
    }

    /**
     *  This method is called when a graph model changes.
     *  The main purpose of this method is to update tour length labels and the enabled buttons.
     *@param  e  The graph change event object describing the change.
     */
    public void graphChanged(GraphEvent e) {
        // Labels are refreshed only on tour changes and resets; a length of 0, or one that casts
        // to Integer.MAX_VALUE, shows as a blank.
        if (e.eventType == ETSPGraphEvent.TOUR_CHANGED || e.eventType == GraphEvent.GRAPH_RESET) {
            int tourLength = (int) instance.getTourLength();
            if (tourLength == 0 || tourLength == Integer.MAX_VALUE)
                currentTourLabel.setText(" ");
            else
                currentTourLabel.setText("" + (int) instance.getTourLength());

            tourLength = (int) instance.getOptimalTourLength();
            if (tourLength == 0 || tourLength == Integer.MAX_VALUE)
                bestTourLabel.setText(" ");
            else
                bestTourLabel.setText("" + (int) instance.getOptimalTourLength());
        }

		// The mask is rebuilt from scratch on every event, whatever its type: 1 when there are no
		// vertices, 4 when there is no optimal tour, 2 when the tour length is 0.
		int newDisabledButtons = 0;
        if (instance.getVertexCount() == 0) {
            newDisabledButtons += 1;
		}
        if (instance.getOptimalTour() == null) {
            newDisabledButtons += 4;
		}
        if (instance.tourLength == 0) {
            newDisabledButtons += 2;
		}

        setContentChanged();
        
		if (newDisabledButtons != disabledButtons) {
            // xor holds the bits that changed; those set in the old mask get enabled and those set
            // in the new mask get disabled. For example, old 7 and new 2 give xor 5, so groups 1
            // and 4 are enabled and nothing new is disabled.
            int xor = newDisabledButtons ^ disabledButtons;
			if ((disabledButtons & xor) > 0)
                guiFactory.enableButtons(disabledButtons & xor);
            if ((newDisabledButtons & xor) > 0)
                guiFactory.disableButtons(newDisabledButtons & xor);
            disabledButtons = newDisabledButtons;
        }
    }

    /**
     *  reads a graph from an already opened input stream
     *@param  in  the open input stream
     */
    public boolean openFrom(InputStream in) {
        ETSPImporter importer = new ETSPImporter();
        importer.importGraph(instance, in);
		// A stream the importer can't read throws, and the instance keeps its graph.
		return true;
    }

    /**  inserts a random graph instance into the view: random edges for problem type 1, otherwise randomized vertices */
    public void randomGraph(Object[] params) {
        // Type 1 keeps the current vertex count and draws new random edges for it, honouring
        // isConnected; type 0 only calls randomizeVertices.
        if (instance.getProblemType() == 1) {
            int[][] edges = RandomGraphFactory.getInstance().generate(1, new int[] {instance.getVertexCount()},isConnected);
            setGraph(graphModel.getVertexCount(), edges, graphType, isConnected);
        }
        else {
            // call the super.randomizeVertices
            randomizeVertices(null);
        }
    }

    public void removeCurrentPath(Object[] params) {
        instance.removeCurrentPath();
    }

    public void removeOptimalTour(Object[] params) {
        instance.removeOptimalTour();
    }

    /**
     *  saves the current graph instance to an already open output stream
     *@param  out  the open output stream
     */
    public boolean saveTo(OutputStream out) {
        // Returns true whenever exportGraph returns normally.
        ETSPExporter exporter = new ETSPExporter();
        exporter.exportGraph(instance, out);
		return true;
    }

    public void toggleGrid(Object[] params) {
        // The constructor and changeProblemType also set this flag, so each switch of problem type
        // resets it: on for type 0, off for type 1.
        instance.setHasGrid(!instance.hasGrid());
    }
}

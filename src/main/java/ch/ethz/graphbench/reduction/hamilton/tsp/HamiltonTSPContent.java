/*
 * Builds the reduction screen for Hamilton cycle to TSP: an editable Hamilton graph sits above the
 * TSP graph in a vertical split pane, with a label above both that shows the current tour length.
 * The Hamilton instance is the graph model, and the inherited graphControl, graphModel and
 * graphView fields all point at it. The constructor builds both instances and their views first,
 * so that the five TSP solvers and the HamiltonTSPReduction can be built on them. Graph change
 * events update the tour label and the solution flag. setAutoUpdate passes the flag on to the
 * reduction.
 */
package ch.ethz.graphbench.reduction.hamilton.tsp;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.GraphControl;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.gui.AlgorithmComponentRenderer;
import ch.ethz.graphbench.problem.etsp.solver.BranchAndBound;
import ch.ethz.graphbench.problem.etsp.solver.ETSPGreedyHeuristic;
import ch.ethz.graphbench.problem.etsp.solver.NearestNeighborHeuristic;
import ch.ethz.graphbench.problem.etsp.solver.SimpleBacktracking;
import ch.ethz.graphbench.problem.etsp.solver.TwoOptimization;
import ch.ethz.graphbench.problem.hamilton.HamiltonInstance;
import ch.ethz.graphbench.problem.hamilton.gui.HamiltonInstanceView;
import ch.ethz.graphbench.reduction.GraphReductionContent;
import ch.ethz.graphbench.reduction.GraphReductionGuiFactory;
import ch.ethz.graphbench.reduction.ReductionContent;
import ch.ethz.graphbench.reduction.hamilton.tsp.gui.HamiltonTSPInstanceView;
import ch.ethz.graphbench.reduction.hamilton.tsp.solver.HamiltonTSPReduction;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * Listens to the Hamilton instance as a GraphModelListener, and adds tour handling before the
 * inherited change handling.
 */
public class HamiltonTSPContent extends GraphReductionContent implements GraphModelListener {


    /** The view of the graph represention the Hamilton problem (view)
     */
    protected HamiltonInstanceView hamiltonInstanceView;

    /** The view of the graph represention the TSP problem (view)
     */
    protected HamiltonTSPInstanceView tspInstanceView;

    /** The instance representing the Hamilton instance (model).
     */
    protected HamiltonInstance hamiltonInstance;

    /** The instance representing the TSP instance (model).
     */
    protected HamiltonTSPInstance tspInstance;


    /** Backtracking algorithm for the TSP.
     */
    protected SimpleBacktracking backtracking;

    /** Branch-and-Bound algorithm for the TSP.
     */
    protected BranchAndBound branchAndBound;

    /** Greedy heuristic for the TSP.
     */
    protected ETSPGreedyHeuristic greedyHeuristic;

    /** Nearest neighbour heuristic for the TSP.
     */
    protected NearestNeighborHeuristic nearestNeighbor;

    /** 2-Optimisation algorithm for the TSP.
     */
    protected TwoOptimization twoOptimization;

    /** The main view of this problem.
     */
    protected JSplitPane mainView;

    /** The label displaying the current tour.
     */
    protected JLabel currentTourLabel;

    /** Flag used to enable or disable processing of change events.
     */
    protected boolean processEvents = true;

    /** The algorithm translating a graph to an instance of the TSP instance.
     */
    protected HamiltonTSPReduction reduction;

    /**
     * The default constructor filling the problem
     */
    public HamiltonTSPContent ()
    {
        // The title and description are read through Configuration keys that contain the $language
        // placeholder, like every other text on this screen.
        super (Configuration.getInstance().getString ("language/$language/reduction/hamiltontsp/title"));
        setDescription (Configuration.getInstance().getString ("language/$language/reduction/hamiltontsp/description"));

        // The Hamilton model has to exist, with this object registered as its listener, before its
        // view and the GraphControl below are built on it.
        hamiltonInstance = new HamiltonInstance ();
        hamiltonInstance.addGraphListener (this);
        hamiltonInstanceView = new HamiltonInstanceView (hamiltonInstance, uiManager);
        // The modification rights mask given to the Hamilton view (63) differs from the one given
        // to the TSP view (20), so the two views allow different edits.
        hamiltonInstanceView.setModificationRights (63);

        tspInstance = new HamiltonTSPInstance ();
        tspInstance.setProblemType (1);
        tspInstanceView = new HamiltonTSPInstanceView (tspInstance, uiManager);
        // The TSP view draws its components with the AlgorithmComponentRenderer, so the solvers'
        // algorithm states can be shown on it.
        tspInstanceView.setDefaultRenderer (AlgorithmComponentRenderer.getInstance (uiManager));
        tspInstance.setHasGrid (false);
        tspInstanceView.setModificationRights (20);

        graphControl = new GraphControl (hamiltonInstance, hamiltonInstanceView);
        // The TSP pair gets its own GraphControl, but only the Hamilton pair is stored, so the
        // inherited model and view members refer to the Hamilton side.
        new GraphControl (tspInstance, tspInstanceView);
        graphModel = hamiltonInstance;
        graphView = hamiltonInstanceView;

        // Construct the main view
        JPanel viewPanel1 = new JPanel ();
        viewPanel1.setLayout (new BorderLayout ());
        viewPanel1.setBackground (Configuration.getInstance().getColor ("gui/color/$color/background"));
        viewPanel1.setBorder (BorderFactory.createTitledBorder (Configuration.getInstance().getString ("language/$language/problem/hamilton/shorttitle")));
        viewPanel1.add (hamiltonInstanceView, BorderLayout.CENTER);

        JPanel viewPanel2 = new JPanel ();
        viewPanel2.setLayout (new BorderLayout ());
        viewPanel2.setBackground (Configuration.getInstance().getColor ("gui/color/$color/background"));
        viewPanel2.setBorder (BorderFactory.createTitledBorder (Configuration.getInstance().getString ("language/$language/problem/etsp/shorttitle")));
        viewPanel2.add (tspInstanceView, BorderLayout.CENTER);

        // Panel 0 (Hamilton) goes on top and panel 1 (TSP) below, with the divider starting 300
        // pixels down.
        mainView = new JSplitPane (JSplitPane.VERTICAL_SPLIT);
        mainView.add (viewPanel1, 0);
        mainView.add (viewPanel2, 1);
        mainView.setDividerLocation (300);

        // The GUI factory must be set here, before guiFactory is used for the views, the button
        // masks and the disabable components further down.
        setGuiFactory (new GraphReductionGuiFactory (this, this));

        JLabel label = new JLabel (Configuration.getInstance().getString ("language/$language/problem/etsp/gui/currenttour"));
        // The label starts as a single space rather than empty text, matching the text
        // graphChanged sets when there is no tour to show.
        currentTourLabel = new JLabel (" ", SwingConstants.TRAILING);
        currentTourLabel.setBackground (Configuration.getInstance().getColor ("gui/color/$color/background"));
        currentTourLabel.setOpaque (true);
        JPanel topPanel = new JPanel ();
        topPanel.setLayout (new BorderLayout (5, 5));
        topPanel.add (label, BorderLayout.WEST);
        topPanel.add (currentTourLabel, BorderLayout.CENTER);

        // The tour row is added to the north of the inherited detailedView before that view is
        // handed to the factory.
        detailedView.add (topPanel, BorderLayout.NORTH);
        guiFactory.setProblemView (detailedView, true);
        guiFactory.setMainView (mainView);

        // Construct the algorithms
        backtracking = new SimpleBacktracking (tspInstance);
        // Each solver works on tspInstance and gets a program title prefixed with "TSP - ", so its
        // pseudocode can be told apart from the Hamilton side.
        backtracking.getProgram ().setTitle ("TSP - " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/backtracking/title"));

        branchAndBound = new BranchAndBound (tspInstance);
        branchAndBound.getProgram ().setTitle ("TSP - " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/branchandbound/title"));

        nearestNeighbor = new NearestNeighborHeuristic (tspInstance);
        nearestNeighbor.getProgram ().setTitle ("TSP - " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/nearestneighbour/title"));

        greedyHeuristic = new ETSPGreedyHeuristic (tspInstance);
        greedyHeuristic.getProgram ().setTitle ("TSP - " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/greedy/title"));

        twoOptimization = new TwoOptimization (tspInstance);
        twoOptimization.getProgram ().setTitle ("TSP - " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/twooptimization/title"));

        // Add all of the algorithms
        addAlgorithm ("TSP " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/branchandbound/title"), branchAndBound);
        // The order of these addAlgorithm calls sets the order in which the algorithms are
        // registered, starting with Branch-and-Bound.
        addAlgorithm ("TSP " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/backtracking/title"), backtracking);
        addAlgorithm ("TSP " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/nearestneighbour/title"), nearestNeighbor);
        addAlgorithm ("TSP " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/greedy/title"), greedyHeuristic);
        addAlgorithm ("TSP " + Configuration.getInstance().getString ("language/$language/problem/etsp/algorithm/twooptimization/title"), twoOptimization);

        // And the reduction algorithm
        reduction = new HamiltonTSPReduction (hamiltonInstance, hamiltonInstanceView,
                                                tspInstance, tspInstanceView);
        // The reduction gets both models and both views, because it reads the Hamilton graph and
        // writes the TSP graph; it is registered under the shared reduction name.
        addRecutionAlgorithm (ReductionContent.REDUCTION_ALGORITHM_NAME, reduction);

        // The same mask 3 is passed to the factory and stored in disabledButtons, so the inherited
        // state matches what the factory shows.
        guiFactory.disableButtons (3);
        disabledButtons = 3;
        // Both graph views are registered as components the factory can disable.
        guiFactory.addDisabableComponent (tspInstanceView);
        guiFactory.addDisabableComponent (hamiltonInstanceView);

    }

    /**
     * Retrieves the title image of this plugin.
     * @return string containing the title image.
     */
    public String getTitleImage ()
    {
        // Returns a configuration key path, not image data; the key carries the $language
        // placeholder.
        return ("language/$language/reduction/hamiltontsp/titleimage");
    }

    /**
     * {@inheritDoc}
     */
    public void graphChanged (GraphEvent e)
    {
        // The path has changed, the graph as well, therefore check for the tour and update the current length
        int currentLength = (int) tspInstance.getTourLength ();
        // The tour length is cast to int; a value of 0 or Integer.MAX_VALUE is treated as no tour,
        // and the label is set to a blank space.
        if (currentLength != 0 && currentLength != Integer.MAX_VALUE)
            currentTourLabel.setText ("" + (int) tspInstance.getTourLength ());
        else
            currentTourLabel.setText (" ");

        // A solution is flagged only when the TSP instance is valid and the tour length equals the
        // vertex count; for example, a valid 5-vertex instance with tour length 5 gives true,
        // while length 6 gives false and the label shows "6".
        guiFactory.setSolutionFound (tspInstance.isValid () && currentLength == tspInstance.getVertexCount ());
        // The inherited handling runs only after the label and the solution flag have been
        // updated.
        super.graphChanged (e);
    }

    /**
     * Enables or disables automatic updating of the reduction graph.
     * @param autoUpdate <code>true</code> if the graph should be automatically updated
     */
    protected void setAutoUpdate (boolean autoUpdate)
    {
        // The inherited flag and the reduction's own flag are set together, so the two never
        // disagree.
        this.autoUpdate = autoUpdate;
        reduction.setAutoUpdate (autoUpdate);
    }
}

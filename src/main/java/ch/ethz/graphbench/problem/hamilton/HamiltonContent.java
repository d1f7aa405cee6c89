/*
 * Wires the Hamiltonian cycle problem into the framework. It loads the title, examples and
 * description from Configuration, creates a HamiltonInstance as the graph model behind the view,
 * and registers a backtracking solver as its only algorithm. It listens to the instance, so each
 * graph change also refreshes the solution-found indicator.
 */
package ch.ethz.graphbench.problem.hamilton;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.problem.hamilton.gui.HamiltonInstanceView;
import ch.ethz.graphbench.problem.hamilton.solver.HamiltonBacktracking;

import javax.swing.JPanel;

/**
 * GraphContent for the hamiltonian cycle problem.
 *
 */
public class HamiltonContent extends DefaultGraphContent {

    protected HamiltonInstance hamiltonInstance;
    protected HamiltonBacktracking backtracking;

    public HamiltonContent() {
        super(Configuration.getInstance().getString("language/$language/problem/hamilton/shorttitle"));
        createExamples("/language/$language/problem/hamilton");
        setDescription(Configuration.getInstance().getString("language/$language/problem/hamilton/description"));

        hamiltonInstance = new HamiltonInstance();
        setGraphModel(hamiltonInstance);
        hamiltonInstance.addGraphListener(this);
        setGraphView(new HamiltonInstanceView(hamiltonInstance, uiManager), getTitle());

        backtracking = new HamiltonBacktracking(hamiltonInstance);

        showSolutionLabel = true;
        guiFactory.setProblemView(new JPanel(), showSolutionLabel);

        addAlgorithm(Configuration.getInstance().getString("language/$language/problem/hamilton/algorithm/backtracking/title"), backtracking);

        guiFactory.disableButtons(3);
        disabledButtons = 3;
    }

    public void graphChanged(GraphEvent e) {
        super.graphChanged(e);
        // The indicator mirrors the result last stored by the instance's validity check.
        guiFactory.setSolutionFound(hamiltonInstance.isValid());
    }
}

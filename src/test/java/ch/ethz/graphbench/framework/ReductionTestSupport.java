package ch.ethz.graphbench.framework;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.AbstractButton;

import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.framework.pseudocode.AbstractAlgorithm;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.Variable;

/**
 * Shared steps of the reduction tests: a formula written as signed variable numbers, and runs of
 * an algorithm as the player does them.
 */
public class ReductionTestSupport {

	/**
	 * returns a formula over the variables x1..xn whose clause i holds the literals of clauses[i],
	 * where k stands for xk and -k for its negation.
	 */
	public static Formula formula(int n, int[][] clauses) {
		Formula formula = new Formula();
		for (int i = 1; i <= n; i++) {
			formula.addVariable(new Variable("x" + i));
		}
		for (int i = 0; i < clauses.length; i++) {
			Variable[] vars = new Variable[clauses[i].length];
			int[] signs = new int[clauses[i].length];
			for (int j = 0; j < vars.length; j++) {
				vars[j] = formula.getVariable(Math.abs(clauses[i][j]));
				signs[j] = clauses[i][j] > 0 ? 1 : -1;
			}
			formula.addClause(new Clause("C" + (i + 1), vars, signs, 1));
		}
		return formula;
	}

	/**
	 * puts the formula into the instance on the event thread, as the formula editor does.
	 */
	public static void setFormula(final SatInstance instance, final Formula formula) throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				instance.setFormula(formula);
			}
		});
	}

	/**
	 * gets the algorithm ready and steps it to its end, as Play does, and returns the number of
	 * steps.
	 */
	public static int stepThrough(AbstractAlgorithm algorithm) throws Exception {
		algorithm.getReady();
		int steps = 0;
		while (!algorithm.executionFinished()) {
			algorithm.executeStep();
			steps++;
			assertTrue("no end after " + steps + " steps", steps < 100000);
		}
		return steps;
	}

	/**
	 * gets the algorithm ready and runs it at once, as Finish does.
	 */
	public static void finish(AbstractAlgorithm algorithm) throws Exception {
		algorithm.getReady();
		algorithm.finish();
	}

	/**
	 * replaces the graph on the event thread by n vertices on a circle and the given edges, each
	 * a pair of vertex indices, added one by one as the graph editor does.
	 */
	public static void setGraph(final GraphModelInterface graph, final int n, final int[][] edges) throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				graph.removeEdges();
				graph.removeVertices();
				for (int i = 0; i < n; i++) {
					double angle = 2 * Math.PI * i / n;
					graph.addVertex(graph.createVertex(new Point(200 + (int) (150 * Math.cos(angle)), 200 + (int) (150 * Math.sin(angle)))));
				}
				for (int i = 0; i < edges.length; i++) {
					VertexInterface from = graph.getVertex(edges[i][0]);
					VertexInterface to = graph.getVertex(edges[i][1]);
					graph.addEdge(graph.createEdge(from, to));
				}
			}
		});
	}

	/**
	 * returns the showing button of the browser window that sends the command, or null.
	 */
	public static AbstractButton button(String command) {
		return button(TestApplication.start(), command);
	}

	private static AbstractButton button(Component component, String command) {
		if (component instanceof AbstractButton && component.isShowing()
				&& command.equals(((AbstractButton) component).getActionCommand())) {
			return (AbstractButton) component;
		}
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				AbstractButton button = button(children[i], command);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}

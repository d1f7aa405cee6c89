/*
 * Checks the SAT environment's own behaviour: the solution label read through
 * ProblemViews.solutionFound after the formula or a variable changes, the clear command, the
 * right-click popup on the formula view and ThreeCNFContent's random formulas. Each test shows its
 * content, makes all its changes inside one onEventThread runnable and calls
 * ProblemViews.discardChanges in a finally block, so that call runs even when an assertion fails.
 */
package ch.ethz.graphbench.problem.sat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;

/**
 * The SAT environment: the solution label follows the formula's value, the formula view's popup and
 * the clauses 3-CNF SAT adds.
 */
public class SatContentTest {

	@Test
	public void solutionLabelFollowsTheAssignment() throws Exception {
		final SatContent content = (SatContent) TestApplication.show(SatContent.class);
		final StringBuffer labels = new StringBuffer();
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					// (x1 V -x2) ^ (x2): x1 = x2 = 1 satisfies it, and x2 = 0 falsifies the second clause.
					content.setFormula(new int[][] { { 1, -2 }, { 2 } }, 2, new float[] { 1f, 1f });
					labels.append(ProblemViews.solutionFound(content));
					// With x2 at 0 the one-literal clause (x2) is false, so the label must turn to
					// false.
					content.satInstance.getFormula().getVariable(2).setValue(0f);
					labels.append(" " + ProblemViews.solutionFound(content));
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("true false", labels.toString());
	}

	@Test
	public void clearedFormulaIsNotSolved() throws Exception {
		final SatContent content = (SatContent) TestApplication.show(SatContent.class);
		final StringBuffer labels = new StringBuffer();
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					// The single clause (x1) with x1 = 1 is satisfied, giving the first "true".
					content.setFormula(new int[][] { { 1 } }, 1, new float[] { 1f });
					labels.append(ProblemViews.solutionFound(content));
					// The clear command is sent as the Edit menu's action would send it;
					// afterwards the formula reports itself unsatisfied and the label agrees.
					content.actionPerformed(new ActionEvent(content, ActionEvent.ACTION_PERFORMED, "clear"));
					labels.append(" " + content.satInstance.getFormula().isSatisfied());
					labels.append(" " + ProblemViews.solutionFound(content));
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
		assertEquals("true false false", labels.toString());
	}

	@Test
	public void rightClickOpensEditPopup() throws Exception {
		final SatContent content = (SatContent) TestApplication.show(SatContent.class);
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					content.setFormula(new int[][] { { 1, 2 } }, 2, null);
					// the component the user's click lands on in the formula area
					Component formula = SwingUtilities.getDeepestComponentAt(content.satInstanceView, 50, 50);
					// A one-click BUTTON3 event with the popup trigger flag set; 20, 20 is
					// relative to the inner component found at 50, 50 of the view.
					formula.dispatchEvent(new MouseEvent(formula, MouseEvent.MOUSE_CLICKED,
							System.currentTimeMillis(), InputEvent.BUTTON3_MASK, 20, 20, 1, true, MouseEvent.BUTTON3));
					assertTrue(content.getMenu().isVisible());
					// The clear item is expected at index 4 of the popup, and the action command
					// check below fails first if the menu order changes.
					JMenuItem clear = (JMenuItem) content.getMenu().getComponent(4);
					assertEquals("clear", clear.getActionCommand());
					clear.doClick(0);
					assertEquals(0, content.satInstance.getFormula().getSize());
					// The popup is hidden here so it does not stay open after this test.
					content.getMenu().setVisible(false);
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
	}

	@Test
	public void threeCnfClausesKeepThreeLiterals() throws Exception {
		final ThreeCNFContent content = (ThreeCNFContent) TestApplication.show(ThreeCNFContent.class);
		try {
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					// Starting from an empty instance, two moreVariables calls and ten moreClauses
					// calls must give exactly ten clauses after randomizing, each of three
					// literals.
					content.satInstance.clear();
					content.moreVariables(null);
					content.moreVariables(null);
					for (int i = 0; i < 10; i++) {
						content.moreClauses(null);
					}
					content.randomizeFormula(null);
					Clause[] clauses = content.satInstance.getFormula().getClauses();
					assertEquals(10, clauses.length);
					for (int i = 0; i < clauses.length; i++) {
						assertEquals(3, clauses[i].getSize());
					}
				}
			});
		} finally {
			ProblemViews.discardChanges();
		}
	}
}

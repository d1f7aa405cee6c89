/*
 * Drives the formula editor dialog as a user would: open starts it through the Edit formula
 * action, optionally after clear, and polls the browser's owned windows until it shows; click
 * finds each named button in the dialog's component tree and clicks it on the event thread; finish
 * lets the event queue catch up after the modal dialog closes. Each test then reads the formula
 * its content holds, where a closed dialog means the input was taken and one still showing means
 * OK was refused.
 */
package ch.ethz.graphbench.problem.sat.formulaeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.ProblemViews;
import ch.ethz.graphbench.framework.TestApplication;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.SatContent;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.ThreeCNFContent;
import ch.quadetia.util.Configuration;

/**
 * The formula editor, opened as the Edit formula button does, builds formulas from its buttons.
 */
public class FormulaEditorDialogTest {

	/**
	 * Localized label of the add-variable button, set by labels() before any click uses it.
	 */
	String add;

	/**
	 * Localized label of the OK button, also set by labels().
	 */
	String ok;

	@Test
	public void buttonsBuildFormulaAndBrokenOneIsRefused() throws Exception {
		final SatContent content = (SatContent) TestApplication.show(SatContent.class);
		Formula formula = ((SatInstance) content.getContent()).getFormula();
		labels();
		FormulaEditorDialog editor = open(content, true);
		try {
			// The add button is clicked once for each variable the input uses, so x1 and x2 are
			// here.
			click(editor, add, add, "( ", "x1 ", "V ", "\u00ac", "x2 ", ") ", "^ ", "( ", "x2 ", ") ", ok);
			assertFalse(editor.isShowing());
			finish();
			assertEquals(0, formula.getFormulaType());
			assertEquals(2, formula.getSize());
			// Clauses are numbered from 1 and described with single spaces around V.
			assertEquals("x1 V \u00acx2", formula.getClause(1).getDescription());
			assertEquals("x2", formula.getClause(2).getDescription());

			// Reopened without clear, one backspace on the loaded formula leaves input that OK
			// refuses, so the dialog stays open with the invalid formula message and the two
			// clauses stay in place.
			editor = open(content, false);
			click(editor, "backspace", ok);
			assertTrue(editor.isShowing());
			assertEquals(Configuration.getInstance().getString("language/$language/problem/sat/gui/invalidformula"),
					editor.errorMessageField.getText());
		} finally {
			close(editor);
			ProblemViews.discardChanges();
		}
		assertEquals(2, formula.getSize());
	}

	@Test
	public void oneLiteralFirstClauseIsTaken() throws Exception {
		final SatContent content = (SatContent) TestApplication.show(SatContent.class);
		Formula formula = ((SatInstance) content.getContent()).getFormula();
		labels();
		FormulaEditorDialog editor = open(content, true);
		try {
			// The first clause holds a single literal and must still be taken as its own clause.
			click(editor, add, add, "( ", "x1 ", ") ", "^ ", "( ", "\u00ac", "x1 ", "V ", "x2 ", ") ", ok);
			assertFalse(editor.isShowing());
			finish();
		} finally {
			close(editor);
			ProblemViews.discardChanges();
		}
		assertEquals(0, formula.getFormulaType());
		assertEquals("x1", formula.getClause(1).getDescription());
		assertEquals("\u00acx1 V x2", formula.getClause(2).getDescription());
	}

	@Test
	public void operatorAfterLastClauseIsRefusedAndItsTypeNotKept() throws Exception {
		final SatContent content = (SatContent) TestApplication.show(SatContent.class);
		Formula formula = ((SatInstance) content.getContent()).getFormula();
		labels();
		FormulaEditorDialog editor = open(content, true);
		try {
			// An input ending with V after its last clause is refused.
			click(editor, add, add, "( ", "x1 ", "^ ", "x2 ", ") ", "V ", ok);
			assertTrue(editor.isShowing());
			close(editor);
			// Reopened after clear, the plain (x1) must give the same type as the earlier tests,
			// so the operators of the refused input leave nothing on the formula.
			editor = open(content, true);
			click(editor, add, "( ", "x1 ", ") ", ok);
			assertFalse(editor.isShowing());
			finish();
		} finally {
			close(editor);
			ProblemViews.discardChanges();
		}
		assertEquals(0, formula.getFormulaType());
		assertEquals(1, formula.getSize());
		assertEquals("x1", formula.getClause(1).getDescription());
	}

	@Test
	public void threeCnfRefusesClausesOfTwoLiteralsAndDnf() throws Exception {
		ThreeCNFContent content = (ThreeCNFContent) TestApplication.show(ThreeCNFContent.class);
		Formula formula = ((SatInstance) content.getContent()).getFormula();
		labels();
		String refused = Configuration.getInstance().getString("language/$language/problem/threecnf/gui/invalidformula");
		// Only the third input, three literals joined by V, is accepted; the first two are refused
		// with the 3-CNF message, so i < 2 marks the refused ones.
		String[][] inputs = { { "( ", "x1 ", "V ", "x2 ", ") " }, { "( ", "x1 ", "^ ", "x2 ", "^ ", "x3 ", ") " },
				{ "( ", "x1 ", "V ", "x2 ", "V ", "x3 ", ") " } };
		for (int i = 0; i < inputs.length; i++) {
			FormulaEditorDialog editor = open(content, true);
			try {
				click(editor, add, add, add);
				click(editor, inputs[i]);
				click(editor, ok);
				assertEquals(i < 2, editor.isShowing());
				assertEquals(i < 2 ? refused : "", editor.errorMessageField.getText());
			} finally {
				close(editor);
				ProblemViews.discardChanges();
			}
		}
		// Each open clears first, so only the accepted third input is left.
		assertEquals(1, formula.getSize());
		assertEquals("x1 V x2 V x3", formula.getClause(1).getDescription());
	}

	void labels() {
		add = Configuration.getInstance().getString("language/$language/problem/sat/gui/addvariable");
		ok = Configuration.getInstance().getString("language/$language/gui/ok");
	}

	/**
	 * opens the editor as the Edit formula button does, after Edit > Clear when asked, and waits until it shows.
	 */
	static FormulaEditorDialog open(final SatContent content, final boolean clear) throws Exception {
		// editFormula shows the modal editor and does not return until it closes, so it is queued
		// with invokeLater and the test thread polls for the window instead of waiting on the
		// call.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (clear) {
					content.actionPerformed(new ActionEvent(content, ActionEvent.ACTION_PERFORMED, "clear"));
				}
				content.editFormula(null);
			}
		});
		// Polls every 20 ms for up to 10 seconds before failing.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Browser.getInstance().getOwnedWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof FormulaEditorDialog && windows[i].isShowing()) {
					return (FormulaEditorDialog) windows[i];
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the formula editor did not open");
	}

	/**
	 * clicks the editor's buttons one after the other: those that insert a text are named by it, the others by their label or "backspace".
	 */
	static void click(final FormulaEditorDialog editor, final String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			TestApplication.onEventThread(new Runnable() {
				public void run() {
					// A missing button fails inside the runnable with the name it looked for.
					AbstractButton button = find(editor.getContentPane(), name);
					if (button == null) {
						throw new AssertionError("no button " + name);
					}
					button.doClick(0);
				}
			});
		}
	}

	static AbstractButton find(Component component, String name) {
		if (component instanceof AbstractButton) {
			AbstractButton button = (AbstractButton) component;
			// The first action listener tells a character button from the others.
			ActionListener listener = button.getActionListeners().length > 0 ? button.getActionListeners()[0] : null;
			String inserted = listener instanceof FormulaEditorDialog.CharacterButtonListener
					? ((FormulaEditorDialog.CharacterButtonListener) listener).characterString : null;
			// The backspace button is taken as the one with an icon that inserts nothing and does
			// not open a menu.
			boolean backspace = inserted == null && button.getIcon() != null
					&& !(listener instanceof FormulaEditorDialog.MenuOpenListener);
			// Since && binds tighter than ||, there are three alternatives; a label match counts
			// only for buttons that insert nothing, so "( " never matches a button's text.
			if (name.equals(inserted) || name.equals("backspace") && backspace
					|| name.equals(button.getText()) && inserted == null) {
				return button;
			}
		}
		// Depth-first over the children; the first match wins.
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				AbstractButton found = find(children[i], name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * waits until the code after the closed modal editor has run on the event thread.
	 */
	static void finish() throws Exception {
		// The empty runnable returns only after the events queued before it have run.
		TestApplication.onEventThread(new Runnable() {
			public void run() {
			}
		});
	}

	static void close(final FormulaEditorDialog editor) throws Exception {
		TestApplication.onEventThread(new Runnable() {
			public void run() {
				// Hiding the dialog ends its modal wait, and finish then lets the code after it
				// run.
				editor.setVisible(false);
			}
		});
		finish();
	}
}

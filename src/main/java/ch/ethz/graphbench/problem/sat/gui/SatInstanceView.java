/*
 * Builds the editing panel for one SAT instance: a vertical split pane with a FormulaView in a
 * scroll pane on top, and below it a variable AllocationView above a panel holding the clause
 * AllocationView and a CircuitView. The constructor builds all views from the formula's current
 * variables and clauses, and createGUI arranges them. Structural formula events and instance
 * events of type 4 refill both allocation views through resetGUI. The highlight methods set flags
 * on model variables and clauses, which the registered views then draw. Check-box actions and
 * showCircuitView move components in and out of viewPanel's NORTH and CENTER slots.
 */
package ch.ethz.graphbench.problem.sat.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaEvent;
import ch.ethz.graphbench.problem.sat.FormulaListener;
import ch.ethz.graphbench.problem.sat.SatContent;
import ch.ethz.graphbench.problem.sat.SatInstance;
import ch.ethz.graphbench.problem.sat.SatInstanceEvent;
import ch.ethz.graphbench.problem.sat.Variable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * GUI for SatInstances. This gui consists of a FormulaView showing the formula
 * at the top, and below it an AllocationView for the variables, an
 * AllocationView for the clauses and a CircuitView showing the circuit of the
 * formula.
 */
public class SatInstanceView extends JPanel implements ActionListener, FormulaListener, ProblemInstanceListener {
    /**
     * Titled wrapper around circuitView; emptyPanel takes its place when the circuit is hidden by
     * the check box.
     */
    protected JPanel circuitPanel;

    protected CircuitView circuitView;

    protected EnvironmentInterface content;

    /**
     * White placeholder for viewPanel's center slot while the circuit is hidden.
     */
    protected JPanel emptyPanel;

    protected Formula formula;

    protected FormulaView formulaView;

    protected SatInstance instance;

    /**
     * Editability fixed at construction; setEnabled combines it with the enabled state.
     */
    protected boolean isEditable;

    protected boolean isEnabled;

    protected JMenu menu;

    protected JSplitPane pane;

    protected boolean showValues;

    /**
     * Clause allocation view, built non-editable.
     */
    protected AllocationView termView;

    protected AllocationView varView;

    /**
     * BorderLayout panel whose NORTH and CENTER slots are swapped between termView, circuitPanel
     * and emptyPanel.
     */
    protected JPanel viewPanel;

    /**
     * Creates a new view.
     */
    public SatInstanceView(SatInstance instance, EnvironmentInterface content, boolean isEditable, boolean showValues) {
        // This view listens to both the formula and the instance, so structural changes from
        // either source reach resetGUI.
        this.instance = instance;
        this.formula = instance.getFormula();
        formula.addFormulaListener(this);
        this.isEditable = isEditable;
        this.content = content;
        this.showValues = showValues;

        // Built before the allocation views, which both receive it.
        formulaView = new FormulaView(instance.getFormula());
        instance.addProblemInstanceListener(this);

        Variable[] vars = instance.getFormula().getVariables();
        String[] names = new String[vars.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = vars[i].getName();
        }

        // Variable names serve both as labels and as tooltips; the title text is looked up in
        // Configuration under a language-dependent key.
        varView = new AllocationView(vars, names, names, isEditable, Configuration.getInstance().getString(
                "language/$language/problem/sat/gui/variables"), 1, showValues, formulaView);

        Clause[] cls = formula.getClauses();
        names = new String[cls.length];
        String[] toolTips = new String[cls.length];
        for (int i = 0; i < names.length; i++) {
            // Clauses are labelled with their short names and show their full descriptions as
            // tooltips.
            toolTips[i] = cls[i].getDescription();
            names[i] = cls[i].getShortName();
        }

        circuitView = new CircuitView(formula);
        termView = new AllocationView(cls, names, toolTips, false, Configuration.getInstance().getString(
                "language/$language/problem/sat/gui/clauses"), 1, showValues, formulaView);

        createGUI();
    }

    /**
     * The command string chooses the panel to toggle, and the source check box's state decides
     * whether it is added or removed.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("showclauses")) {
            if (((JCheckBox) event.getSource()).isSelected()) {
                viewPanel.add(termView, BorderLayout.NORTH);
            } else {
                viewPanel.remove(termView);
            }
        } else if (event.getActionCommand().equals("showcircuit")) {
            if (((JCheckBox) event.getSource()).isSelected()) {
                viewPanel.remove(emptyPanel);
                viewPanel.add(circuitPanel, BorderLayout.CENTER);
            } else {
                viewPanel.remove(circuitPanel);
                viewPanel.add(emptyPanel, BorderLayout.CENTER);
            }
        }

        viewPanel.revalidate();
        repaint();
    }

    /**
     * Initially both the clause view (NORTH) and the circuit panel (CENTER) are shown inside
     * viewPanel.
     */
    protected void createGUI() {
        emptyPanel = new JPanel();
        emptyPanel.setBackground(Color.white);

        circuitPanel = new JPanel();
        circuitPanel.setBackground(Color.white);
        circuitPanel.setLayout(new BorderLayout());
        circuitPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager
                .getColor("TitledBorder.titleColor"), 1), Configuration.getInstance().getString(
                        "language/$language/problem/sat/gui/circuit")));
        circuitPanel.add(circuitView, BorderLayout.CENTER);

        viewPanel = new JPanel(new BorderLayout());
        viewPanel.add(termView, BorderLayout.NORTH);
        viewPanel.add(circuitPanel, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(varView, BorderLayout.NORTH);
        bottom.add(viewPanel, BorderLayout.CENTER);

        JScrollPane scrollPane = new JScrollPane(formulaView);
        scrollPane.setPreferredSize(new Dimension(200, 150));
        scrollPane.setMinimumSize(new Dimension(200, 100));
        scrollPane.setOpaque(true);
        scrollPane.setBackground(Color.white);
        scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(UIManager
                .getColor("TitledBorder.titleColor"), 1), Configuration.getInstance().getString(
                        "language/$language/problem/sat/gui/formula")));

        // The top half holds the scrollable formula, the bottom half the variable view and
        // viewPanel.
        pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        pane.setOneTouchExpandable(true);
        pane.add(scrollPane);
        pane.add(bottom);

        setLayout(new BorderLayout());
        add(pane, BorderLayout.CENTER);

        // The split pane covers this view, so the formula view itself hears the right-click.
        formulaView.addMouseListener(new MyMouseListener(this));
    }

    public void formulaChanged(FormulaEvent event) {
        // The same structural event types make FormulaView rebuild its layout; here they refill
        // the allocation views.
        if (event.type == FormulaEvent.CLAUSE_ADDED
                || event.type == FormulaEvent.CLAUSE_REMOVED
                || event.type == FormulaEvent.VARIABLE_ADDED
                || event.type == FormulaEvent.VARIABLE_REMOVED
                || event.type == FormulaEvent.FORMULA_SET) {
            resetGUI();
        }
    }

    public FormulaView getFormulaView() {
        return formulaView;
    }

    public void highlightClause(int clause) {
        // Clause numbers start at 1; 0 clears every clause highlight, and any other number only
        // adds a highlight without clearing the others.
        if (clause == 0) {
            Clause[] cls = formula.getClauses();
            for (int i = 0; i < cls.length; i++) {
                cls[i].setHighlighted(false);
            }
        } else {
            formula.getClause(clause).setHighlighted(true);
        }
    }

    public void highlightClauses(int[] clauses) {
        // Replaces the whole highlight set. For example, {2, 5} first clears all clauses, then
        // highlights clauses 2 and 5.
        highlightClause(0);
        for (int i = 0; i < clauses.length; i++) {
            highlightClause(clauses[i]);
        }
    }

    public void highlightLiteral(int literal, boolean highlighted) {
        // The literal is signed. For example, 3 highlights the positive literal of variable 3
        // (sign 1), and -3 highlights its negated literal (sign -1).
        if (literal > 0) {
            formula.getVariable(literal).setHighlighted(highlighted, 1);
        } else {
            formula.getVariable(-literal).setHighlighted(highlighted, -1);
        }
    }

    public void highlightVariable(int variable) {
        // Same scheme as highlightClause: 0 clears all variable highlights, and any other number,
        // counted from 1, adds one.
        if (variable == 0) {
            Variable[] vars = formula.getVariables();
            for (int i = 0; i < vars.length; i++) {
                vars[i].setHighlighted(false);
            }
        } else {
            formula.getVariable(variable).setHighlighted(true);
        }
    }

    public void highlightVariables(int[] variables) {
        // Clears all variable highlights first, then highlights each listed variable.
        highlightVariable(0);
        for (int i = 0; i < variables.length; i++) {
            highlightVariable(variables[i]);
        }
    }

    public void problemInstanceChanged(ProblemInstanceEvent e) {
        if (e instanceof SatInstanceEvent) {
            SatInstanceEvent event = (SatInstanceEvent) e;

            // Only a SatInstanceEvent with eventType 4 rebuilds the views; other instance events
            // are ignored.
            if (e.eventType == 4) {
                resetGUI();
            }
        }
    }

    /**
     * Resets the GUI representation according to the model.
     */
    protected void resetGUI() {
        // Rebuilds the label and tooltip arrays in the same way as the constructor, then hands
        // them to the existing views with setValues.
        Variable[] vars = instance.getFormula().getVariables();
        String[] names = new String[vars.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = vars[i].getName();
        }

        varView.setValues(vars, names, names);

        Clause[] cls = formula.getClauses();
        names = new String[cls.length];
        String[] toolTips = new String[cls.length];
        for (int i = 0; i < names.length; i++) {
            toolTips[i] = cls[i].getDescription();
            names[i] = cls[i].getShortName();
        }
        termView.setValues(cls, names, toolTips);

        revalidate();
        repaint();
    }

    /**
     * Sets whether the variable values can be edited.
     */
    public void setEditable(boolean editable) {
        // Affects only varView and leaves isEditable unchanged, so a later setEnabled(true)
        // applies the editability set at construction.
        varView.setEditable(editable);
    }

    public void setEnabled(boolean isEnabled) {

        // Variables become editable only when the view is enabled and was built editable; the
        // formula view gets the same cursor switch.
        this.isEnabled = isEnabled;
        if (isEnabled) {
            setCursor(Cursor.getDefaultCursor());
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        varView.setEditable(isEnabled && isEditable);
        formulaView.setEnabled(isEnabled);
    }

    public void showCircuitView(boolean show) {
        // All three candidates are removed first, so each slot holds exactly the intended
        // component. When hidden, termView moves to CENTER and fills the panel, and emptyPanel is
        // not reinserted.
        viewPanel.remove(termView);
        viewPanel.remove(emptyPanel);
        viewPanel.remove(circuitPanel);

        if (show) {
            viewPanel.add(termView, BorderLayout.NORTH);
            viewPanel.add(circuitPanel, BorderLayout.CENTER);
        } else {
            viewPanel.add(termView, BorderLayout.CENTER);
        }
        viewPanel.revalidate();
        repaint();
    }

    protected void showMenu(Point p) {
        // A menu is shown only when the environment is a SatContent; the point must be in this
        // view's coordinates.
        if (content instanceof SatContent) {
            JPopupMenu menu = ((SatContent) content).getMenu();
            menu.show(this, p.x, p.y);
        }
    }

    protected static class MyMouseListener extends MouseAdapter {
        private final SatInstanceView view;

        protected MyMouseListener(SatInstanceView view) {
            this.view = view;
        }

        public void mouseClicked(MouseEvent e) {
            // In AWT, META_MASK equals BUTTON3_MASK, so this matches a right click with no other
            // modifiers. The point is converted from formulaView's coordinates to this view's.
            if (e.getModifiers() == Event.META_MASK) {
                view.showMenu(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view));
            }
        }
    }

}

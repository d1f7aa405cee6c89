/*
 * Paints a Formula as rows of parenthesised clauses joined by hand-drawn operator glyphs, and
 * marks the clause under the mouse pointer as selected. paint lays out one rectangle per clause
 * and caches them in clauseRectangles, rebuilding the cache only after a structural formula change
 * or a change in the parent's width. The nested ClauseMouseListener hit-tests against that cache,
 * so pointer moves before the first layout are ignored. The processEvents flag is cleared while
 * painting and while the listener switches selection; both paint and mouseMoved do nothing while
 * it is false. openRepaint merges repeated repaint requests until the next paint.
 */
package ch.ethz.graphbench.problem.sat.gui;

import ch.ethz.graphbench.problem.sat.AbstractSelectableObject;
import ch.ethz.graphbench.problem.sat.BooleanValue;
import ch.ethz.graphbench.problem.sat.BooleanValueListener;
import ch.ethz.graphbench.problem.sat.Clause;
import ch.ethz.graphbench.problem.sat.Formula;
import ch.ethz.graphbench.problem.sat.FormulaEvent;
import ch.ethz.graphbench.problem.sat.FormulaListener;
import ch.ethz.graphbench.problem.sat.SelectableListener;
import ch.ethz.graphbench.problem.sat.Variable;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Draws a SatFormula in traditional infix (well-nested) formula notation.
 * Selected and highlighted clauses and literals get a background colored with
 * the static field <code>activeColors</code>. The Formula view listens to
 * changes inside the Formula and adjusts its representation accordingly.
 */
public class FormulaView extends JComponent implements FormulaListener, BooleanValueListener, SelectableListener {
    /**
     * Index 0 fills selected clauses and literals; index 1 fills highlighted ones.
     */
    protected static final Color[] activeColors = {new Color(255, 222, 76), new Color(244, 244, 166)};

    /**
     * Width of one space minus one pixel, recomputed on every paint; it insets each operator glyph
     * inside operatorWidth.
     */
    protected int blankWidth;

    /**
     * One bounding box per clause in formula order, so index i belongs to clause i+1 of the
     * formula; null means the layout must be rebuilt.
     */
    protected Rectangle[] clauseRectangles;

    /**
     * Zero-based index of the clause the pointer has selected, or -1 when no clause is selected.
     */
    protected int currentClause;

    /**
     * Gates only literal highlighting; clause highlights are drawn regardless of this flag.
     */
    protected boolean doHighlight;

    protected static final Color falseColor;

    protected Formula formula;

    protected boolean isEnabled;

    /**
     * True from a repaint request until paint starts, so further requests in that span are
     * dropped.
     */
    protected boolean openRepaint;

    protected int operatorWidth;

    /**
     * While false, paint draws nothing and mouseMoved ignores the pointer; reactToEvent lets other
     * code switch it.
     */
    protected boolean processEvents;

    protected boolean sleep = false;

    protected static final Color trueColor = new Color(0, 200, 0);

    /**
     * Parent width the cached layout was built for; a different parent width forces a new layout.
     */
    protected int width;

    static {
        falseColor = new Color(200, 0, 0);
    }

    public FormulaView(Formula f) {
        setPreferredSize(new Dimension(600, 100));
        setMaximumSize(new Dimension(2000, 100));
        processEvents = true;
        doHighlight = false;

        formula = f;
        // Only the formula is listened to here; listeners on single variables and clauses are
        // attached in formulaChanged.
        formula.addFormulaListener(this);
        currentClause = -1;

        ClauseMouseListener cml = new ClauseMouseListener(this);
        this.addMouseMotionListener(cml);
        this.addMouseListener(cml);

        openRepaint = false;
    }

    public void booleanValueChanged(BooleanValue value) {
        repaint();
    }

    /**
     * Causes highlighted variables to be marked.
     */
    public void doHighlight(boolean doHighlight) {
        this.doHighlight = doHighlight;
    }

    protected void drawAnd(Graphics2D g2, int posX, int posY, int height) {
        // The glyph spans twice this width, starting blankWidth in. For example, operatorWidth 14
        // and blankWidth 3 give width 4, so the lines run from posX+3 to posX+11 and peak at half
        // the text height above the baseline posY.
        int width = (operatorWidth - 2 * blankWidth) / 2;
        height = (int) (height * .5);

        g2.drawLine(posX + blankWidth, posY, posX + width + blankWidth, posY - height);
        g2.drawLine(posX + width + blankWidth, posY - height, posX + 2 * width + blankWidth, posY);
    }

    protected void drawOr(Graphics2D g2, int posX, int posY, int height) {
        // Same geometry as drawAnd, but the lines form a V whose point rests on the baseline.
        int width = (operatorWidth - 2 * blankWidth) / 2;
        height = (int) (height * .5);

        g2.drawLine(posX + blankWidth, posY - height, posX + width + blankWidth, posY);
        g2.drawLine(posX + width + blankWidth, posY, posX + 2 * width + blankWidth, posY - height);
    }

    public void formulaChanged(FormulaEvent event) {
        // Structural changes invalidate both the layout cache and the pointer selection, because
        // clause indices may no longer match.
        if (event.type == FormulaEvent.FORMULA_SET || event.type == FormulaEvent.VARIABLE_ADDED
                || event.type == FormulaEvent.CLAUSE_ADDED || event.type == FormulaEvent.CLAUSE_REMOVED
                || event.type == FormulaEvent.VARIABLE_REMOVED) {
            currentClause = -1;
            clauseRectangles = null;

            // Listen to value and selection changes of all variables and
            // clauses.
            for (int i = 0; i < formula.getVariables().length; i++) {
                // Variables and clauses are addressed from 1 here, while loop counters and arrays
                // start at 0.
                formula.getVariable(i + 1).addBooleanValueListener(this);
                formula.getVariable(i + 1).addStatusListener(this);
            }
            for (int i = 0; i < formula.getSize(); i++) {
                formula.getClause(i + 1).addStatusListener(this);
            }
        }

        repaint();
    }

    public void paint(Graphics g) {
        // Cleared first so that a repaint requested during or after this paint is scheduled again,
        // even when painting is skipped.
        openRepaint = false;

        if (!processEvents || formula.changingAllValues()) {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;
        g2.setFont(Font.decode(null).deriveFont(14.0f));
        FontMetrics metrics = g2.getFontMetrics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setColor(Color.black);

        int posX = 4;
        int posY = metrics.getHeight() + 4;

        // Horizontal room reserved for each operator between literals or clauses; the glyph itself
        // is drawn by drawAnd or drawOr.
        operatorWidth = metrics.stringWidth(" V ");
        blankWidth = metrics.stringWidth(" ") - 1;
        processEvents = false;

        // Determine sizes of clauses
        Clause[] clauses = formula.getClauses();
        // Needs a parent component, since wrapping follows the parent's width.
        if (clauseRectangles == null || width != getParent().getWidth()) {
            width = getParent().getWidth();
            clauseRectangles = new Rectangle[clauses.length];
            for (int i = 0; i < clauses.length; i++) {
                int clauseWidth = metrics.stringWidth("(" + clauses[i].getDescription() + ")");
                // Wraps when the clause plus the operator after it would pass the right edge. For
                // example, width 600, posX 520, clauseWidth 70 and operatorWidth 14 give 604 >
                // 600, so the clause starts a new row at x 5.
                if (posX + clauseWidth + operatorWidth > width) {
                    posX = 5;
                    posY += metrics.getHeight() + 4;
                }
                // The rectangle's top is the row baseline minus one text height, so it covers the
                // text row.
                clauseRectangles[i] = new Rectangle(posX, posY - metrics.getHeight(), clauseWidth,
                        metrics.getHeight());
                posX += clauseWidth;
                if (i < clauses.length - 1) {
                    posX += operatorWidth;
                }
            }
            // Height ends 4 pixels below the last row's baseline; revalidate makes the enclosing
            // layout pick up the new size.
            setPreferredSize(new Dimension(width, posY + 4));
            setMinimumSize(new Dimension(width, posY + 4));
            revalidate();
        }

        // Display the clauses
        for (int i = 0; i < clauses.length; i++) {
            if (clauses[i].isSelected()) {
                g2.setColor(activeColors[0]);
                g2.fill(clauseRectangles[i]);
                g2.setColor(Color.black);
            }
            // Checked after selection, so a clause that is both selected and highlighted shows the
            // highlight color.
            if (clauses[i].isHighlighted()) {
                g2.setColor(activeColors[1]);
                g2.fill(clauseRectangles[i]);
                g2.setColor(Color.black);
            }

            posX = clauseRectangles[i].x;
            // The text baseline sits 6 pixels above the rectangle's bottom edge.
            posY = clauseRectangles[i].y + metrics.getHeight() - 6;
            g2.drawString("(", posX, posY);
            posX += metrics.stringWidth("(");
            for (int j = 0; j < clauses[i].getSize(); j++) {
                Variable variable = clauses[i].getVariable(j);
                String literalString;
                // A sign of -1 prefixes the variable name with the negation sign.
                if (clauses[i].getSign(j) == -1) {
                    literalString = "\u00AC" + variable.getName();
                } else {
                    literalString = variable.getName();
                }
                int literalWidth = metrics.stringWidth(literalString);
                // Selection wins over highlighting. A highlight needs doHighlight, plus either the
                // variable or its literal with this clause's sign highlighted.
                if (variable.isSelected()) {
                    g2.setColor(activeColors[0]);
                    g2.fillRect(posX, clauseRectangles[i].y, literalWidth, clauseRectangles[i].height);
                    g2.setColor(Color.black);
                } else if (doHighlight && (variable.isHighlighted() || variable.isLiteralHighlighted(clauses[i].getSign(j)))) {
                    g2.setColor(activeColors[1]);
                    g2.fillRect(posX, clauseRectangles[i].y, literalWidth, clauseRectangles[i].height);
                    g2.setColor(Color.black);
                }

                // A literal value of 0 draws red and 1 draws green; any other value keeps the text
                // black.
                if (clauses[i].getLiteralValue(j) == 0) {
                    g2.setColor(falseColor);
                } else if (clauses[i].getLiteralValue(j) == 1) {
                    g2.setColor(trueColor);
                }
                g2.drawString(literalString, posX, posY);
                g2.setColor(Color.black);
                posX += literalWidth;

                if (j < clauses[i].getSize() - 1) {
                    // Clause type 0 joins literals with the AND glyph and every other type with
                    // OR. Between clauses, formula type 1 uses OR and any other type uses AND.
                    if (clauses[i].getClauseType() == 0) {
                        drawAnd(g2, posX, posY, metrics.getHeight());
                    } else {
                        drawOr(g2, posX, posY, metrics.getHeight());
                    }
                    posX += operatorWidth;
                }
            }
            g2.drawString(")", posX, posY);
            posX += metrics.stringWidth(")");

            if (i < clauses.length - 1) {
                if (formula.getFormulaType() == 1) {
                    drawOr(g2, posX, posY, metrics.getHeight());
                } else {
                    drawAnd(g2, posX, posY, metrics.getHeight());
                }
            }
        }
        processEvents = true;
    }

    public void reactToEvent(boolean react) {
        processEvents = react;
    }

    public void repaint() {
        // Requests are merged: only the first call after a paint reaches Swing.
        if (!openRepaint) {
            openRepaint = true;
            super.repaint();
        }
    }

    public void setEnabled(boolean isEnabled) {
        // The isEnabled value is stored here; the cursor becomes a wait cursor while the view is
        // disabled.
        this.isEnabled = isEnabled;
        if (isEnabled) {
            setCursor(Cursor.getDefaultCursor());
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        super.setEnabled(isEnabled);
    }

    /**
     * Disables the view while sleeping. The mouse listener is not removed.
     */
    public void sleep(boolean sleep) {
        // mouseMoved also checks this flag, so no clause selection changes while sleeping.
        this.sleep = sleep;
        if (sleep) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    public void stateChanged(AbstractSelectableObject obj, int type) {
        // Any selection or highlight change on a registered variable or clause redraws the view.
        repaint();
    }

    /**
     * Moves the model's selected flag onto the clause under the pointer, then asks the view to
     * repaint.
     */
    protected static class ClauseMouseListener extends MouseInputAdapter {
        private final FormulaView view;

        protected ClauseMouseListener(FormulaView view) {
            this.view = view;
        }

        public void mouseExited(MouseEvent e) {
            // Leaving the component drops the selection, so no clause stays selected without the
            // pointer over it.
            if (view.currentClause != -1) {
                // The clause is deselected and currentClause is cleared.
                view.formula.getClause(view.currentClause + 1).setSelected(false);
                view.currentClause = -1;
            }
            view.repaint();
        }

        public void mouseMoved(MouseEvent e) {
            // Does nothing before the first layout, while events are suspended, or while the view
            // sleeps.
            if (view.clauseRectangles == null || !view.processEvents || view.sleep) {
                return;
            }

            // A full rescan happens only when no clause is held or the pointer has left the held
            // clause's rectangle.
            if (view.currentClause == -1
                    || !view.clauseRectangles[view.currentClause].contains(e.getPoint())) {
                // Suspends paint and further mouse handling while one clause is deselected and
                // another selected.
                view.processEvents = false;
                if (view.currentClause != -1) {
                    view.formula.getClause(view.currentClause + 1).setSelected(false);
                    view.currentClause = -1;
                }
                // A pointer in the gap between rectangles leaves currentClause at -1.
                for (int i = 0; i < view.clauseRectangles.length; i++) {
                    if (view.clauseRectangles[i].contains(e.getPoint())) {
                        view.currentClause = i;
                        view.formula.getClause(view.currentClause + 1).setSelected(true);
                        // stop at the first clause under the pointer
                        i = view.clauseRectangles.length;
                    }
                }
                view.processEvents = true;
                view.repaint();
            }
        }
    }
}

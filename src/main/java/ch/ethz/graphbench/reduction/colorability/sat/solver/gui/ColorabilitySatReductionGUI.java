package ch.ethz.graphbench.reduction.colorability.sat.solver.gui;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.Constants;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.reduction.colorability.sat.solver.ColorabilitySatReduction;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Swing component that draws the state of the colorability-to-SAT reduction: the color palette,
 * the active color and the variables currently in use. It repaints whenever the reduction fires an
 * algorithm event.
 */
public class ColorabilitySatReductionGUI extends JComponent implements AlgorithmListener {

    /** X-Offset of the first color.
     */
    protected final int colorOffsetX = 10;

    /** Y-Offset of the first color.
     */
    protected final int colorOffsetY = 10;

    /** Space between colors.
     */
    protected final int colorSpacing = 4;

    /** Width of the boxes used to display the color in.
     */
    protected final int colorWidth = 20;

    /** Height of the boxes used to display the colors in.
     */
    protected final int colorHeight = 20;

    /** String containing the current vertex information.
     */
    protected final String currentVertexString = Configuration.getInstance().getString ("language/$language/reduction/colorabilitysat/reductionalgorithm/gui/currentvertex");

    /** String containing the current color information.
     */
    protected final String currentColorString = Configuration.getInstance().getString ("language/$language/reduction/colorabilitysat/reductionalgorithm/gui/currentcolor");

    /** String containing the color status information.
     */
    protected final String colorListString = Configuration.getInstance().getString ("language/$language/reduction/colorabilitysat/reductionalgorithm/gui/colorlist");

    /** The string used to denote the current variables
     */
    protected final String currentVariablesString = Configuration.getInstance().getString ("language/$language/reduction/colorabilitysat/reductionalgorithm/gui/currentvariables");

    /** The string used to denote the first variable
     */
    protected final String firstVariableString = Configuration.getInstance().getString ("language/$language/reduction/colorabilitysat/reductionalgorithm/gui/firstvariable");

    /** The string used to denote the second variable
     */
    protected final String secondVariableString = Configuration.getInstance().getString ("language/$language/reduction/colorabilitysat/reductionalgorithm/gui/secondvariable");

    /** The reduction holding the data to be rendered.
     */
    protected ColorabilitySatReduction reduction;

    /** Flag used to see whether or not a rendering request has been requested.
     */
    protected boolean openRepaintRequest = false;

    /**
     * The only constructor
     * @param reduction The reduction shown by this class
     */
    public ColorabilitySatReductionGUI (ColorabilitySatReduction reduction)
    {
        this.reduction = reduction;
        // Registers itself with the reduction so that algorithmChanged can trigger repaints; the
        // reduction keeps a reference to this component from here on.
        reduction.addAlgorithmListener (this);
    }

    /**
     * Invoked by the algorithm.
     * 
     * @param e the fired event
     */
    public void algorithmChanged (AlgorithmEvent e)
    {
        // Merges a burst of events into a single pending repaint; paint clears the flag again.
        if (!openRepaintRequest)
        {
            openRepaintRequest = true;
            this.repaint();
        }
    }

    /**
     * Paints the algorithm information.
     * @param g Graphics object to render on
     */
    public void paint (Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        int colors = reduction.getNumberColors ();
        int current = reduction.getActiveColor ();

        // Get the width and the height of the drawing area
        int w = this.getWidth();
        int h = this.getHeight();
        int rowHeight = g2.getFontMetrics ().getHeight ();

        // Clear the background
        g2.setColor (Color.lightGray);
        g2.fillRect (0, 0, w, h);
        g2.setFont (g2.getFont ().deriveFont (12f));

        // Cleared before the early return below, so an empty or finished reduction still accepts
        // the next repaint request.
        openRepaintRequest = false;

        // With no colors, or once execution has finished, only the gray background is drawn.
        if (colors == 0 || reduction.executionFinished ()) return;

        int nextOffset;

        for (int i = 0; i < colors; i++)
        {
            // The width of currentColorString sets the swatch start for both rows, so the palette
            // and the active-color swatch begin at the same x.
            nextOffset = g2.getFontMetrics ().stringWidth (currentColorString);
            // Draw the strings
            g2.setColor (Color.black);
            g2.drawString (colorListString, colorOffsetX, colorOffsetY + rowHeight);
            g2.setColor (Constants.COLOR_POOL[i]);
            // Swatch i sits at x = 10 + i*24 + labelWidth + 5. The literal 20 equals colorWidth.
            // With a label 60 px wide: i=0 at 75, i=1 at 99.
            g2.fillRect (colorOffsetX + (i * 20) + (i * colorSpacing) + nextOffset + 5, colorOffsetY, colorWidth, colorHeight);

            g2.setColor (Color.black);
            g2.drawString (currentColorString, colorOffsetX, colorOffsetY + colorHeight + rowHeight + 8);
            // The active color is 1-based. A value of 0, or one above the color count, draws no
            // swatch and never indexes COLOR_POOL out of range.
            if (current - 1 >= 0 && current - 1 < colors)
            {
                g2.setColor (Constants.COLOR_POOL[current - 1]);
                g2.fillRect (colorOffsetX + nextOffset + 5, colorOffsetY + colorHeight + 8, colorWidth, colorHeight);
            }
        }
        String[] currentVariables = reduction.getCurrentVariables ();
        int offsetY;
        if (currentVariables != null)
        {
            g2.setColor (Color.black);
            // Below both color rows: 10 + 2*20 + 2*4 + 8 + rowHeight = 66 + rowHeight.
            offsetY = colorOffsetY + 2 * colorHeight + 2 * colorSpacing + 8 + rowHeight;
            nextOffset = g2.getFontMetrics ().stringWidth (currentVariablesString) + 5;
            g2.drawString (currentVariablesString, colorOffsetX, offsetY);

            for (int i = 0; i < currentVariables.length; i++)
            {
                g2.drawString (currentVariables[i], colorOffsetX + nextOffset, offsetY);
                // Each variable advances the cursor by its own width plus a 5 px gap.
                nextOffset += g2.getFontMetrics ().stringWidth (currentVariables[i]) + 5;
            }
        }

        if (reduction.getFirstVariable () != null)
        {
            g2.setColor (Color.black);
            // Shares the baseline of the current-variables row.
            offsetY = colorOffsetY + 2 * colorHeight + 2 * colorSpacing + 8 + rowHeight;
            nextOffset = g2.getFontMetrics ().stringWidth (firstVariableString) + 5;
            g2.drawString (firstVariableString, colorOffsetX, offsetY);

            g2.drawString (reduction.getFirstVariable (), colorOffsetX + nextOffset, offsetY);
        }

        if (reduction.getSecondVariable () != null)
        {
            g2.setColor (Color.black);
            // One row below the first variable
            offsetY = colorOffsetY + 2 * colorHeight + 2 * colorSpacing + 16 + 2 * rowHeight;
            nextOffset = g2.getFontMetrics ().stringWidth (secondVariableString) + 5;
            g2.drawString (secondVariableString, colorOffsetX, offsetY);

            g2.drawString (reduction.getSecondVariable (), colorOffsetX + nextOffset, offsetY);
        }
    }
}

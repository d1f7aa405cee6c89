/*
 * Shows two live figures beside their captions while a solver runs: the number of entries in a
 * shared open-paths list and the length of the path held by a PathProxy. The constructor keeps
 * references to both objects, registers the panel with the algorithm, and lays out a two-by-two
 * grid of caption and value labels. Each algorithm event rereads the list size and the proxy
 * length and refreshes the labels. The solver must therefore keep changing these same two objects
 * for the display to follow it.
 */
package ch.ethz.graphbench.problem.etsp.solver.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmEvent;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmInterface;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmListener;
import ch.ethz.graphbench.problem.etsp.util.PathProxy;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panel which displays the size of the open paths list and the length of
 * the current path.
 *
 */
public class OpenPathsPanel extends JPanel implements AlgorithmListener {

    protected JLabel openPathLabel;
    protected List openPaths;
    protected JLabel currentLengthLabel;
    protected PathProxy currentPath;
    protected JTextArea stackText;

    /**
     * openPaths may be null, which shows a blank count. currentPath must not be null, because
     * every event reads its length.
     */
    public OpenPathsPanel(List openPaths, PathProxy currentPath, AlgorithmInterface algorithm) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        //Save references and add to algorithm listener list
        this.openPaths = openPaths;
        this.currentPath = currentPath;
        algorithm.addAlgorithmListener(this);

        //Create inner panel containing the labels
        JPanel labelPanel = new JPanel();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        labelPanel.setLayout(gridbag);

        // Both columns get weightx 0.5, so extra width is split evenly between captions and
        // values, and HORIZONTAL fill stretches each label across its cell.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(1, 3, 2, 3);
        constraints.weightx = 0.5;

        JLabel label = new JLabel(Configuration.getInstance().getString("language/$language/problem/etsp/gui/openpaths"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        gridbag.setConstraints(label, constraints);
        labelPanel.add(label);

        // Value labels start blank and right-aligned. setOpaque is needed because a JLabel paints
        // its background colour only when it is opaque.
        openPathLabel = new JLabel(" ", JLabel.RIGHT);
        openPathLabel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
        openPathLabel.setOpaque(true);
        constraints.gridx = 1;
        constraints.gridy = 0;
        gridbag.setConstraints(openPathLabel, constraints);
        labelPanel.add(openPathLabel);

        label = new JLabel(Configuration.getInstance().getString("language/$language/problem/etsp/gui/currentpath"));
        // The shared constraints object keeps gridwidth 1 for the following label as well.
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 1;
        gridbag.setConstraints(label, constraints);
        labelPanel.add(label);

        currentLengthLabel = new JLabel(" ", JLabel.RIGHT);
        currentLengthLabel.setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
        currentLengthLabel.setOpaque(true);
        constraints.gridx = 1;
        constraints.gridy = 1;
        gridbag.setConstraints(currentLengthLabel, constraints);
        labelPanel.add(currentLengthLabel);

        add(labelPanel, BorderLayout.NORTH);
    }

    public void algorithmChanged(AlgorithmEvent e) {
        if (openPaths != null) {
            openPathLabel.setText("" + openPaths.size());
        } else {
            openPathLabel.setText(" ");
        }
        // The int cast truncates the length, so 12.7 shows as 12. While no path is set, the proxy
        // yields 0.
        currentLengthLabel.setText("" + (int) currentPath.getLength());
        repaint();
    }

    public void repaint() {
        // validate runs first, so a value label whose text grew is laid out again before it is
        // painted.
        validate();
        super.repaint();
    }
}

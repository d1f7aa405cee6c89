/*
 * Builds and runs the 3-dimensional matching problem page: one MatchingInstance is shared by the
 * 3D view, the instance view and the backtracking solver, and this class listens to it. User
 * commands from menus, toolbar and the set-size combo box arrive in actionPerformed and change
 * that instance. Each change comes back through problemInstanceChanged, which updates the solution
 * flag and the button state. The processEvents and emptyInstance flags keep these two paths from
 * reacting to their own updates.
 */
package ch.ethz.graphbench.problem.threedimmatching;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.threedimmatching.gui.MatchingInstance3DView;
import ch.ethz.graphbench.problem.threedimmatching.gui.MatchingInstanceView;
import ch.ethz.graphbench.problem.threedimmatching.io.MatchingInstanceExporter;
import ch.ethz.graphbench.problem.threedimmatching.io.MatchingInstanceImporter;
import ch.ethz.graphbench.problem.threedimmatching.solver.MatchingBacktracking;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The MatchingContent is responsible for creating and handling the
 * 3-Dimensional Matching problem.
 * 
 */
public class MatchingContent extends DefaultContent implements ProblemInstanceListener {

    /**
     * Index 0 is the "any size" entry and indices 1 to 6 show sizes 2 to 7; index+1 becomes the
     * set-size constraint, so index 2 gives 3 and index 0 gives 1.
     */
    protected JComboBox setSizeCombobox;

    protected MatchingInstance matchingInstance;

    protected MatchingInstanceView matchingInstanceView;

    protected MatchingInstance3DView view3D;

    /**
     * Filled by copy or cut and handed to setMatchingInstance on paste; the factory keeps the
     * paste item disabled until copy or cut has fired.
     */
    protected MatchingInstance clipboard;

    protected MatchingBacktracking backtracking;

    /**
     * The user's edit toggle; it is kept while the instance is empty, and only the views are
     * switched off until content returns.
     */
    protected boolean editMode = false;
    
    /**
     * False until the constructor finishes and while openFrom selects a combo-box index, so that
     * selection does not call setSetSizeConstraints again.
     */
    protected boolean processEvents;

    /**
     * Records whether the last seen set size was -1, so problemInstanceChanged toggles the
     * EMPTY_TYPE buttons only when that state changes.
     */
    protected boolean emptyInstance;

    public MatchingContent() {
        super(Configuration.getInstance().getString(
                "language/$language/problem/threedimmatching/shorttitle"));
        setDescription(Configuration.getInstance().getString(
                "language/$language/problem/threedimmatching/description"));
        setGuiFactory(new MatchingGuiFactory(this,this));
        createExamples("/language/$language/problem/threedimmatching");

        matchingInstance = new MatchingInstance();
        // Every change to the instance, from any command or from the solver, reaches
        // problemInstanceChanged through this registration.
        matchingInstance.addProblemInstanceListener(this);
        matchingInstanceView = new MatchingInstanceView(matchingInstance);
        showSolutionLabel=true;
        guiFactory.setProblemView(detailedView,showSolutionLabel);

        view3D = new MatchingInstance3DView(matchingInstance);
        JPanel mainPane = new JPanel();
        mainPane.setBackground(Color.white);
        mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.X_AXIS));
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
        leftPanel
                .setBorder(BorderFactory.createCompoundBorder(BorderFactory
                        .createEmptyBorder(0, 0, 1, 0), BorderFactory.createTitledBorder(Configuration
                        .getInstance().getString(
                                "language/$language/problem/threedimmatching/gui/threedview"))));
        leftPanel.setBackground(Color.white);
        leftPanel.add(view3D);
        mainPane.add(leftPanel);
        mainPane.add(matchingInstanceView);
        guiFactory.setMainView(mainPane);

        backtracking = new MatchingBacktracking(matchingInstance);
        addAlgorithm(Configuration.getInstance().getString(
                "language/$language/problem/threedimmatching/algorithm/backtracking/title"),
                backtracking);

        JPanel sizePanel = new JPanel();
        sizePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        sizePanel.add(new JLabel(Configuration.getInstance().getString(
                "language/$language/problem/threedimmatching/gui/setsize")
                + ": "));
        setSizeCombobox = new JComboBox(new String[] {
                Configuration.getInstance().getString(
                        "language/$language/problem/vertexcover/gui/anysize"), "2", "3", "4",
                        "5", "6", "7" });
        setSizeCombobox.addActionListener(this);
        guiFactory.addDisabableComponent(setSizeCombobox);
        sizePanel.add(setSizeCombobox);
        showSolutionLabel=true;
        guiFactory.setProblemView(sizePanel,showSolutionLabel);
        // Starts empty with the EMPTY_TYPE group, which holds the edit toggle, disabled until a
        // change reports a set size other than -1.
        emptyInstance = true;
        guiFactory.disableButtons(MatchingGuiFactory.EMPTY_TYPE);
        processEvents=true;
    }

    /**
     * handles menu events
     */
    public void actionPerformed(ActionEvent e) {
        // Drops every event while processEvents is false, including the combo-box event fired by
        // openFrom.
        if(!processEvents) return;
        if (e.getSource()==setSizeCombobox) {
            matchingInstance.setSetSizeConstraints(setSizeCombobox.getSelectedIndex()+1);
        } else {
            if (e.getActionCommand().equals("edit")) {
                // Flips the shared flag and passes it to both views so they stay in step.
                editMode = !editMode;
                view3D.setEditMode(editMode);
                matchingInstanceView.setEditMode(editMode);
            } else if (e.getActionCommand().equals("copy")) {
                clipboard = matchingInstance.copy();
            } else if (e.getActionCommand().equals("cut")) {
                // Copies before clearing; the clear then reaches problemInstanceChanged, which
                // marks the instance empty.
                clipboard = matchingInstance.copy();
                matchingInstance.clear();
            } else if (e.getActionCommand().equals("paste")) {
                matchingInstance.setMatchingInstance(clipboard);
            } else if (e.getActionCommand().equals("reset")) {
                matchingInstance.reset();
            } else if (e.getActionCommand().equals("clear")) {
                matchingInstance.clear();
            } else super.actionPerformed(e);
        }
    }

    protected BufferedImage getSnapshotImage() {
        JComponent mainView = guiFactory.getMainView();
        // Sized to the main view's current width and height; BufferedImage throws if either is
        // zero, as before the view is laid out.
        BufferedImage img = new BufferedImage(mainView.getWidth(), mainView.getHeight(),
                BufferedImage.TYPE_3BYTE_BGR);
        mainView.paint(img.getGraphics());
        return img;
    }

    public boolean openFrom(InputStream in) {
        try {
            MatchingInstanceImporter.importInstance(matchingInstance,in);
            // The import has already changed the instance, so the combo box is only brought in
            // line with it here; finally restores event handling even if the selection throws.
            processEvents=false;
            try {
                // A set size of 3 gives index 2, which shows "3"; -1 gives -2 and fails the range
                // check, so the selection is left as it is.
                int index = matchingInstance.getSetSize()-1;
                if (index >= 0 && index < setSizeCombobox.getItemCount())
                    setSizeCombobox.setSelectedIndex(index);
            } finally {
                processEvents=true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any import failure is reported to the caller as false rather than thrown.
            return false;
        }
    }

    public boolean openNewFile() {
        matchingInstance.clear();
        return true;
    }

    public void problemInstanceChanged(ProblemInstanceEvent e) {
        setContentChanged();
        // Recomputed on every change, so edits and solver steps both update the solution display.
        guiFactory.setSolutionFound(matchingInstance.isValid());
        if (matchingInstance.getSetSize() == -1 && !emptyInstance) {
            emptyInstance = true;
            guiFactory.disableButtons(MatchingGuiFactory.EMPTY_TYPE);
            // Only the views leave edit mode; editMode stays true so the next branch can restore
            // it when content returns.
            if (editMode) {
                view3D.setEditMode(false);
                matchingInstanceView.setEditMode(false);
            }
        } else if (matchingInstance.getSetSize() != -1 && emptyInstance) {
            if (editMode) {
                view3D.setEditMode(true);
                matchingInstanceView.setEditMode(true);
            }
            emptyInstance = false;
            guiFactory.enableButtons(MatchingGuiFactory.EMPTY_TYPE);
        }
    }

    public void randomize(Object[] args) {
        matchingInstance.randomizeInstance();
    }

    public boolean removeContent() {
        // The instance is cleared only when the superclass agrees to remove the content.
        if (super.removeContent()) {
            matchingInstance.clear();
            return true;
        } else
            return false;
    }

    public void resetProblem() {
        matchingInstance.reset();
    }

    public boolean saveTo(OutputStream out) {
        try {
            MatchingInstanceExporter.exportInstance(matchingInstance,out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * sets whether it is a bare problem instance, or one that can be solved.
     */
    public void setViewMode(boolean viewMode) {
        // Called by MatchingGuiFactory: disableButtons passes true and enableButtons passes false.
        view3D.setViewMode(viewMode);
        matchingInstanceView.setViewMode(viewMode);
    }
}

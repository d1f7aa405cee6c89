/*
 * Adds the 3-dimensional matching controls to the default GUI: an Edit menu with copy, cut, paste,
 * reset and clear, and toolbar buttons for randomize and edit mode. Every item sends its action
 * command to the shared actionListener, which MatchingContent handles. Components registered with
 * EMPTY_TYPE form a separate group that the content turns on and off as the instance becomes
 * non-empty or empty. The no-argument disableButtons and enableButtons also switch the content's
 * views in and out of view mode, so contentInterface must be a MatchingContent.
 */
package ch.ethz.graphbench.problem.threedimmatching;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.framework.EnvironmentInterface;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class MatchingGuiFactory extends DefaultGuiFactory {

    /**
     * Group id passed to addDisabableComponent and to the typed enable and disable calls;
     * MatchingContent uses it for the empty or non-empty state.
     */
    public final static int EMPTY_TYPE = 1;
    
    protected JToggleButton editModeButton;

    protected JMenu editMenu;

    protected JMenuItem copyMenuItem;

    protected JMenuItem cutMenuItem;

    protected JMenuItem pasteMenuItem;

    protected JMenuItem clearMenuItem;

    protected JMenuItem resetMenuItem;
    
    public MatchingGuiFactory(EnvironmentInterface contentInterface, ActionListener actionListener) {
        super(contentInterface, actionListener);
    }

    public void addContentMenus(JMenuBar menuBar) {
        // editMenu is created in createMenus, which must run before this. Like the SAT edit menu,
        // it is disabled while an algorithm runs.
        menuBar.add(editMenu);
        addDisabableComponent(editMenu);
        // exampleMenu can be null, and then only the edit menu is added.
        if (exampleMenu != null) {
            menuBar.add(exampleMenu);
            addDisabableComponent(exampleMenu);
        }
    }

    protected void addToolbarButtons(JComponent component) {
        // Registered in the default group, so the no-argument disableButtons turns it off while an
        // algorithm runs.
        JButton button = createImageIconButton("random.gif");
        button.setActionCommand("randomize");
        button.setToolTipText(Configuration.getInstance().getString(
                "language/$language/problem/threedimmatching/gui/randomizetooltip"));
        button.addActionListener(actionListener);
        component.add(button);
        addDisabableComponent(button);
        editModeButton = new JToggleButton(Configuration.getInstance().getString(
                "language/$language/problem/threedimmatching/gui/edit"));
        editModeButton.setActionCommand("edit");
        // Starts disabled and belongs only to the EMPTY_TYPE group, so MatchingContent enables it
        // once the instance has content.
        editModeButton.setEnabled(false);
        editModeButton.setToolTipText(Configuration.getInstance().getString(
                "language/$language/problem/threedimmatching/gui/edittooltip"));
        editModeButton.addActionListener(actionListener);
        component.add(editModeButton);
        addDisabableComponent(editModeButton,EMPTY_TYPE);
    }

    protected void createMenus() {
        super.createMenus();
        // Copies the browser menu bar's font in plain style, which needs that menu bar to exist
        // already.
        Font font = Browser.getInstance().getJMenuBar().getFont().deriveFont(Font.PLAIN);
        editMenu = new JMenu(Configuration.getInstance().getString("language/$language/graph/gui/edit"));
        editMenu.setFont(font);
        editMenu.setMnemonic(KeyEvent.VK_E);

        copyMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/copy"));
        copyMenuItem.addActionListener(actionListener);
        copyMenuItem.setActionCommand("copy");
        // The true argument makes the shortcut fire on key release, not on key press.
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, true));
        copyMenuItem.setFont(font);
        // A second listener: each copy runs the content's handler and also enables paste.
        copyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pasteMenuItem.setEnabled(true);
            }
        });

        cutMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/cut"));
        cutMenuItem.addActionListener(actionListener);
        cutMenuItem.setActionCommand("cut");
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, true));
        cutMenuItem.setFont(font);
        cutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pasteMenuItem.setEnabled(true);
            }
        });

        pasteMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/paste"));
        pasteMenuItem.addActionListener(actionListener);
        pasteMenuItem.setActionCommand("paste");
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, true));
        pasteMenuItem.setFont(font);
        // Disabled at first, so paste cannot run before copy or cut has filled the clipboard.
        pasteMenuItem.setEnabled(false);

        clearMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/clear"));
        clearMenuItem.addActionListener(actionListener);
        clearMenuItem.setActionCommand("clear");
        clearMenuItem.setFont(font);

        resetMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/reset"));
        resetMenuItem.addActionListener(actionListener);
        resetMenuItem.setActionCommand("reset");
        resetMenuItem.setFont(font);

        editMenu.add(copyMenuItem);
        editMenu.add(cutMenuItem);
        editMenu.add(pasteMenuItem);
        editMenu.addSeparator();
        editMenu.add(resetMenuItem);
        editMenu.add(clearMenuItem);
    }

    public void disableButtons() {
        ((MatchingContent) contentInterface).setViewMode(true);
        super.disableButtons();
    }

    public void enableButtons() {
        ((MatchingContent) contentInterface).setViewMode(false);
        super.enableButtons();
    }
}

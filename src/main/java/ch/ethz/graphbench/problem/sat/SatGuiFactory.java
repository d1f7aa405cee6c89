/*
 * Supplies the SAT toolbar buttons and Edit menu on top of the default GUI factory. The toolbar
 * buttons are static and built once, so all factory instances share them. Each button is
 * registered with a bitmask of the *_TYPE constants, which SatContent passes to enableButtons and
 * disableButtons to switch groups of buttons. Menu items send their action commands to the
 * listener given at construction.
 */
package ch.ethz.graphbench.problem.sat;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.framework.GraphBenchApplication;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class SatGuiFactory
    extends DefaultGuiFactory {
  /**
   * The constants are distinct bits so they can be combined with |; for example, NO_VARIABLE_TYPE
   * | NO_CLAUSES_TYPE is 3.
   */
  public final static int MAX_CLAUSES_TYPE = 8;
  public final static int MAX_VARIABLE_TYPE = 4;
  public final static int NO_CLAUSES_TYPE = 2;
  public final static int NO_VARIABLE_TYPE = 1;
  /**
   * Static buttons are shared by every SatGuiFactory and created only on the first
   * initializeButtons call.
   */
  protected static JButton checkButton;
  protected JMenuItem copyMenuItem;
  protected JMenuItem cutMenuItem;
  protected static JButton editFormula;
  protected JMenu editMenu;
  protected static JButton lessClauses;
  protected static JButton lessVariables;
  protected static JButton moreClauses;
  protected static JButton moreVariables;
  protected JMenuItem pasteMenuItem;
  protected static JButton randomFormula;
  protected static JButton randomizeFormula;

  public SatGuiFactory(EnvironmentInterface content,
                       ActionListener actionListener) {
    super(content, actionListener);
  }

  public void addContentMenus(JMenuBar menuBar) {
    menuBar.add(editMenu);
    // exampleMenu can be null, so it is added and registered only when it exists.
    if (exampleMenu != null) {
      menuBar.add(exampleMenu);
      addDisabableComponent(exampleMenu);
    }
    addDisabableComponent(editMenu);
    addDisabableComponent(pasteMenuItem);
    addDisabableComponent(copyMenuItem);
    addDisabableComponent(cutMenuItem);
  }

  protected void addToolbarButtons( JComponent component) {
    if (moreVariables == null) {
      // Buttons are created lazily, with the browser as their action listener.
      initializeButtons(GraphBenchApplication.getInstance().getBrowser());
    }
    component.add(editFormula);
    component.add(randomFormula );
    component.add(randomizeFormula );
    component.add(moreVariables);
    component.add(lessVariables);
    component.add(moreClauses);
    component.add(lessClauses);
    // Randomizing needs both variables and clauses, so either empty state disables it.
    addDisabableComponent(randomizeFormula, NO_VARIABLE_TYPE | NO_CLAUSES_TYPE);
    addDisabableComponent(lessVariables, NO_VARIABLE_TYPE);
    addDisabableComponent(randomFormula);
    addDisabableComponent(editFormula);
    // Adding a clause needs at least one variable and is blocked once the clause limit is reached.
    addDisabableComponent(moreClauses, NO_VARIABLE_TYPE | MAX_CLAUSES_TYPE);
    addDisabableComponent(lessClauses, NO_VARIABLE_TYPE | NO_CLAUSES_TYPE);
    addDisabableComponent(moreVariables, MAX_VARIABLE_TYPE);
  }

  /**
   * Method createMenus
   */
  protected void createMenus() {
    super.createMenus();
    // Menu texts use a plain variant of the menu bar's font.
    Font font = Browser.getInstance().getJMenuBar().getFont().deriveFont(Font.
        PLAIN);

    editMenu = new JMenu(Configuration.getInstance().getString(
         "language/$language/graph/gui/edit"));
     editMenu.setFont(font);
     editMenu.setMnemonic( 'E');

     copyMenuItem = new JMenuItem(Configuration.getInstance().getString(
         "language/$language/graph/gui/copy"));
     copyMenuItem.addActionListener(actionListener);
     copyMenuItem.setActionCommand("copy");
     copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
         KeyEvent.CTRL_MASK, true));
     copyMenuItem.setFont(font);
     // A second listener enables paste once something has been copied; paste starts disabled.
     copyMenuItem.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         pasteMenuItem.setEnabled(true);
       }
     });

     cutMenuItem = new JMenuItem(Configuration.getInstance().getString(
         "language/$language/graph/gui/cut"));
     cutMenuItem.addActionListener(actionListener);
     cutMenuItem.setActionCommand("cut");
     cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
         KeyEvent.CTRL_MASK, true));
     cutMenuItem.setFont(font);
     cutMenuItem.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         pasteMenuItem.setEnabled(true);
       }
     });

     pasteMenuItem = new JMenuItem(Configuration.getInstance().getString(
         "language/$language/graph/gui/paste"));
     pasteMenuItem.addActionListener(actionListener);
     pasteMenuItem.setActionCommand("paste");
     pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
         KeyEvent.CTRL_MASK, true));
     pasteMenuItem.setFont(font);
     pasteMenuItem.setEnabled(false);

     JMenuItem clearMenuItem = new JMenuItem(Configuration.getInstance().
         getString("language/$language/graph/gui/clear"));
     clearMenuItem.addActionListener(actionListener);
     clearMenuItem.setActionCommand("clear");
     clearMenuItem.setFont(font);

     JMenuItem resetMenuItem = new JMenuItem(Configuration.getInstance().
         getString("language/$language/graph/gui/reset"));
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

  protected void initializeButtons(ActionListener actionListener) {
    super.initializeButtons(actionListener);
    // The static buttons already exist after the first call, so later factories skip building them
    // again.
    if (randomizeFormula != null) {
      return;
    }
    randomizeFormula = createImageIconButton("random.gif");
    randomizeFormula.setActionCommand("randomizeFormula");
    randomizeFormula.setToolTipText(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/randomformula"));
    randomizeFormula.addActionListener(actionListener);
    randomFormula = createImageIconButton("randomedit.gif");
    randomFormula.setActionCommand("randomFormula");
    randomFormula.setToolTipText(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/randomedit"));
    randomFormula.addActionListener(actionListener);
    editFormula = createImageIconButton("edit.gif");
    editFormula.setActionCommand("editFormula");
    editFormula.setToolTipText(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/edit"));
    editFormula.addActionListener(actionListener);
    moreClauses = createImageIconButton("moreclauses.gif");
    moreClauses.setActionCommand("moreClauses");
    moreClauses.setToolTipText(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/moreclauses"));
    moreClauses.addActionListener(actionListener);
    lessClauses = createImageIconButton("lessclauses.gif");
    lessClauses.setActionCommand("lessClauses");
    lessClauses.setToolTipText(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/lessclauses"));
    lessClauses.addActionListener(actionListener);
    moreVariables = createImageIconButton("morevariables.gif");
    moreVariables.setActionCommand("moreVariables");
    moreVariables.setToolTipText(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/morevariables"));
    moreVariables.addActionListener(actionListener);
    lessVariables = createImageIconButton("lessvariables.gif");
    lessVariables.setActionCommand("lessVariables");
    lessVariables.setToolTipText(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/lessvariables"));
    lessVariables.addActionListener(actionListener);
    // A plain text button that sends the "check" command to the same listener.
    checkButton = new JButton("check");
    checkButton.setActionCommand("check");
    checkButton.addActionListener(actionListener);

  }
}

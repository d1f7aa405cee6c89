/*
 * Builds the toolbox's Swing interface on top of the graph GUI factory. It adds an extra Program
 * menu, two edit-menu items for graph direction and edge weights, a cut-down interpreter toolbar,
 * and a main view with an edit-program button. createMenus creates the two edit items, and
 * addContentMenus only places them, so they stay null until createMenus has run. setGraphModel
 * registers graphModelListener, which keeps the check icons on those two items in step with the
 * model. Every menu item and the button send their action commands to the shared actionListener
 * given to the constructor.
 */
package ch.ethz.graphbench.toolbox;

import ch.quadetia.interpreter.DefaultToolbarUiFactory;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.InterpreterToolbar;
import ch.quadetia.interpreter.InterpreterToolbarListener;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.interpreter.ToolbarUiFactoryInterface;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.framework.EnvironmentInterface;
import ch.ethz.graphbench.framework.graph.DefaultGraphGuiFactory;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * The GUI can consist of menus, a toolbar, and several panels. This is the
 * factory class that creates the various components used later on.
 */
public class ToolboxGuiFactory extends DefaultGraphGuiFactory {
  /**
   * A menu item to control whether the graph is directed or undirected.
   */
  protected JMenuItem directedMenuItem;
  /**
   * Runs on every model event but reads graphModel and both menu items, so it relies on
   * setGraphModel and createMenus having run. Only event types 14 and 15 are acted on; any other
   * type is ignored.
   */
  protected GraphModelListener graphModelListener = new GraphModelListener() {
    public void graphChanged(GraphEvent e) {
      // 14: direction changed, 15: edge weights allowed changed
      if (e.eventType == 14) {
        // A check icon marks the current setting, and a null icon clears the mark, so the item
        // itself always stays clickable.
        if (graphModel.isDirected()) {
          directedMenuItem.setIcon(DefaultGuiFactory.getIcon("check.gif"));
        }
        else {
          directedMenuItem.setIcon(null);
        }
      }
      else if (e.eventType == 15) {
        if (graphModel.allowEdgeWeights()) {
          weightMenuItem.setIcon(DefaultGuiFactory.getIcon("check.gif"));
        }
        else {
          weightMenuItem.setIcon(null);
        }
      }
    } // end of graphChanged
  };
  /**
   * The custom "Program" menu.
   */
  protected JMenu programMenu;
  /**
   * A menu item to control whether edges have weights.
   */
  protected JMenuItem weightMenuItem;

  /**
   * Create the GUI factory.
   */
  public ToolboxGuiFactory(EnvironmentInterface contentInterface, ActionListener actionListener) {
    super(contentInterface, actionListener);
  }

  /**
   * Add menus that are related specifically to the algorithm being visualized,
   * if there are any. The two menu items for the graph model are added to the
   * edit menu.
   * 
   * @param menuBar
   *          the menubar that everything will be added to later.
   */
  public void addContentMenus(JMenuBar menuBar) {
    // The superclass menus are built first, because the editMenu field that receives the separator
    // and the two graph items comes from there.
    super.addContentMenus(menuBar);
    editMenu.addSeparator();
    editMenu.add(directedMenuItem);
    editMenu.add(weightMenuItem);
    menuBar.add(programMenu);
  }

  /**
   * Left empty and without calling super, so no algorithm selection box is built.
   */
  public void createAlgorithmComboBox(String[] algoNames) {
  }

  protected void createInterpreterToolbar() {
    // The toolbar is the reduced subclass below, and ButtonDisabler listens to it for interpreter
    // changes.
    toolbarUiFactory = new DefaultToolbarUiFactory();
    interpreterToolbar = new ToolboxInterpreterToolbar(this, toolbarUiFactory);
    interpreterToolbar.addInterpreterToolbarListener(new ButtonDisabler());
  }

  protected void createMenus() {
    super.createMenus();

    // Labels are looked up by key in the shared Configuration. The font derived here as plain is
    // reused for every item created below, including the two edit items, so they all look alike.
    programMenu = new JMenu(Configuration.getInstance().getString("language/$language/toolbox/gui/editprogram"));
    programMenu.setMnemonic('P');
    Font programMenuFont = programMenu.getFont();
    programMenuFont = programMenuFont.deriveFont(Font.PLAIN);
    programMenu.setFont(programMenuFont);

    // Program->"Programm bearbeiten" Menuitem
    JMenuItem tempitem = new JMenuItem(Configuration.getInstance().getString(
        "language/$language/toolbox/gui/programtooltip"));
    // The same "programm" command is sent by the edit button in setMainView, so both controls lead
    // to the same handling.
    tempitem.setActionCommand("programm");
    tempitem.addActionListener(actionListener);
    tempitem.setFont(programMenuFont);

    // Program->"Setup" (Java Compiler) Menuitem
    JMenuItem javacItem = new JMenuItem(Configuration.getInstance().getString(
        "language/$language/toolbox/gui/setuptitle"));
    javacItem.addActionListener(actionListener);
    javacItem.setActionCommand("setUpCompiler");
    javacItem.setFont(programMenuFont);

    // Program->"API" Menuitem
    JMenuItem apiItem = new JMenuItem(Configuration.getInstance().getString("language/$language/toolbox/gui/showapi"));
    apiItem.addActionListener(actionListener);
    apiItem.setActionCommand("showJavaAPI");
    apiItem.setFont(programMenuFont);

    programMenu.add(tempitem);
    programMenu.add(javacItem);
    programMenu.addSeparator();
    programMenu.add(apiItem);

    // Created here but only placed into the edit menu by addContentMenus; graphModelListener later
    // sets or clears its icon.
    directedMenuItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/directed"));
    directedMenuItem.addActionListener(actionListener);
    directedMenuItem.setActionCommand("directed");
    directedMenuItem.setFont(programMenuFont);

    weightMenuItem = new JMenuItem(Configuration.getInstance().getString(
        "language/$language/graph/gui/allowedgeweights"));
    weightMenuItem.addActionListener(actionListener);
    weightMenuItem.setActionCommand("weights");
    weightMenuItem.setFont(programMenuFont);
  }

  /**
   * Create an empty, vertically laid out panel for the right side.
   */
  protected void createRightPanel() {
    rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
  }

  public JComponent getContentLabel() {
    // A new label is built on each call, so callers do not share one component.
    return new JLabel(contentInterface.getDescription());
  }

  public void setDetailedView(JComponent detailPanel) {
  }

  /**
   * Wrap the given text in a Dialog font tag.
   */
  protected String setFont(String text) {
    // For example, setFont("A") returns <font face="Dialog">A</font>; the text is inserted as
    // given, without escaping.
    return "<font face=\"Dialog\">" + text + "</font>";
  }

  /**
   * Set the graph model to use, registering with it as an event listener.
   */
  @Override
  public void setGraphModel(GraphModelInterface theGraphModel) {
    // Detaches both listeners from the previous model, so its events no longer touch the menu
    // items. On the first call graphModel is null and this is skipped. The new model is
    // dereferenced right away, so it must be non-null.
    if (graphModel != null) {
      graphModel.removeGraphListener(graphListener);
      graphModel.removeGraphListener(graphModelListener);
    }
    graphModel = theGraphModel;
    graphModel.addGraphListener(graphListener);
    graphModel.addGraphListener(graphModelListener);
  }

  public void setHelpButtonPanel(JPanel helpButtonPanel) {
  }

  public void setMainView(JComponent panel) {
    // Each call replaces mainView with a fresh panel. "Center" and "South" are the BorderLayout
    // constraint strings, so the given view fills the panel with the edit button under it.
    mainView = new JPanel();
    mainView.setLayout(new BorderLayout());
    mainView.add(panel, "Center");

    JButton editButton = new JButton(Configuration.getInstance().getString(
        "language/$language/toolbox/gui/editprogram"));
    editButton.setActionCommand("programm");
    editButton.addActionListener(actionListener);
    mainView.add(editButton, "South");
  }

  /**
   * Shows only play, pause and stop next to a speed slider; the finish and step buttons of the
   * base toolbar are not displayed.
   */
  protected static class ToolboxInterpreterToolbar extends InterpreterToolbar {
    private final ToolboxGuiFactory guiFactory;

    public ToolboxInterpreterToolbar(ToolboxGuiFactory factory, ToolbarUiFactoryInterface toolbarUiFactory) {
      super(toolbarUiFactory);
      this.guiFactory = factory;
    }

    public ToolboxInterpreterToolbar(ToolboxGuiFactory factory, ToolbarUiFactoryInterface toolbarUiFactory, RunnableInterface indicator) {
      super(toolbarUiFactory, indicator);
      this.guiFactory = factory;
    }

    /**
     * 
     * @see ch.quadetia.interpreter.InterpreterToolbar#createAndAddButtons(javax.swing.JPanel)
     */
    @Override
    protected void createAndAddButtons(JPanel buttons) {
      // All three buttons start disabled.
      playButton = uiFactory.createPlayButton();
      playButton.addActionListener(new ExceptionActionListener(this, "play"));
      playButton.setEnabled(false);
      buttons.add(playButton);
      pauseButton = uiFactory.createPauseButton();
      pauseButton.addActionListener(new ExceptionActionListener(this, "pause"));
      pauseButton.setEnabled(false);
      buttons.add(pauseButton);
      stopButton = uiFactory.createStopButton();
      stopButton.addActionListener(new ExceptionActionListener(this, "stop"));
      stopButton.setEnabled(false);
      buttons.add(stopButton);
      // These two are created but never added to a panel, so the fields hold buttons that do not
      // appear on screen.
      finishButton = new JButton();
      stepButton = new JButton();
    }

    /**
     * 
     * @see ch.quadetia.interpreter.InterpreterToolbar#createGui()
     */
    @Override
    protected void createGui() {
      buttons = new JPanel();
      buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
      buttons.setBorder(uiFactory.createButtonsBorder());
      // Rigid areas 10 wide and 42 high pad both ends of the row and set its height.
      buttons.add(Box.createRigidArea(new Dimension(10, 42)));
      createAndAddButtons(buttons);
      buttons.add(Box.createRigidArea(new Dimension(10, 42)));
      // The slider is added before the button panel, so with the horizontal layout it sits to the
      // left.
      speed = createSpeedSlider();
      setLayout(new BoxLayout(ToolboxInterpreterToolbar.this, BoxLayout.X_AXIS));
      add(speed);
      add(buttons);
    }
  } // class ToolboxInterpreterToolbar

  /**
   * Tracks whether the interpreter is running and toggles the buttons to match. gotReady and
   * finishing mark it running and disable them; stopped and errorStop clear the mark and enable
   * them; the other callbacks do nothing.
   */
  protected class ButtonDisabler implements InterpreterListener, InterpreterToolbarListener {

    public void interpreterChanged() {
      // Called when the toolbar switches interpreter, and registers this object with the new one
      // so the state callbacks below reach it.
      getInterpreterToolbar().getInterpreter().addInterpreterListener(this);
    }

    public void stopped(RunnableInterface interpreter) {
      interpreterRunning = false;
      enableButtons();
    }

    public void finishing(RunnableInterface interpreter) {
      interpreterRunning = true;
      disableButtons();
    }

    public void playing(RunnableInterface interpreter) {
    }

    public void pausing(RunnableInterface interpreter) {
    }

    public void stepped(RunnableInterface interpreter) {
    }

    public void gotReady(RunnableInterface interpreter) {
      interpreterRunning = true;
      disableButtons();
    }

    public void beginCompositeStep(RunnableInterface interpreter) {
    }

    public void endCompositeStep(RunnableInterface interpreter) {
    }

    public void errorStop(RunnableInterface interpreter) {
      interpreterRunning = false;
      enableButtons();
    }
  } // ButtonDisabler

} // ToolboxGuiFactory

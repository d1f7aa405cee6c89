package ch.ethz.graphbench.framework;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.gui.HTMLEditorPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * This class implements the main frame of the GraphBench framework.<br>
 * This class follows the <em>singleton</em>-pattern. There is only one
 * instance allowed for any environment. Use <code>getInstance</code> to access,
 * but beware to initialize the instance by a call to that very method first,
 * especially in static code.
 * It implements most of the behaviour of a modern integrated environment. It
 * is possible to switch between different environments ({@link EnvironmentInterface})
 * and particularly to edit and save content in those environments.
 */
public class Browser extends JFrame implements ActionListener, SavableEnvironmentListener {
  /** A default standing time of 3 seconds for the statusbar in the lower part of the window. */
  public static final int DEFAULT_STANDING_TIME = 3000;

  /** A reference to the about frame. */
  protected JFrame aboutFrame;
  /** A flag that records if the content changed. */
  protected boolean contentChanged;
  /** A pointer to the currently loaded environment. */
  protected EnvironmentInterface currentEnvironment;
  /** A handle to the currently added main component. */
  protected JComponent currentMain;
  /** A handle to the currently used file extension. */
  protected String extension;
  /** A pointer to the file chooser used to select input and output files. */
  protected JFileChooser fileChooser;
  /** The filemenu, containing all the saving and loading options. */
  protected JMenu fileMenu;
  /** The name of the current file as shown in the status bar. */
  protected String fileName;
  /** The tooltip shown for the current file. */
  protected String fileTooltip;
  /** A reference to the frame that houses the helppanel. */
  protected JFrame helpFrame;
  /** The helpmenu, showing some more or less informative help file. */
  protected JMenu helpMenu;
  /** The panel used to show documentation and resources. */
  protected HTMLEditorPane helpPanel;
  /** A pointer to the base environment. */
  protected EnvironmentInterface home;
  /** A singleton pointer to the browser itself. */
  protected static Browser instance;
  /** The file currently open. */
  protected File openFile;
  /** A flag that hinders two status-updates from overlapping. */
  protected static volatile boolean runningTimer = false;
  /** The statusbar. */
  protected JLabel statusLabel;

  /**
   * This constructor initializes an instance of the browser.
   */
  protected Browser() {
    super();
    // Assigned before any setup call, so code that calls getInstance() while the frame is still
    // being built gets this object back instead of creating a second Browser.
    instance = this;

    initializeMenus();
    createGUI();
    createHelpFrame();
    createAboutFrame();
    // create a new FileChooser instance
    fileChooser = new JFileChooser();
    fileName = Configuration.getInstance().getString("language/$language/editor/untitled");
    // Runs after createGUI because positionFrame centers by the current size; with an 800x750
    // frame on a 1920x1080 screen it lands at x = 560 - 100 = 460, y = 165.
    Browser.positionFrame(this, 0.5f, 0.5f, -100, 0);
  }

  /**
   * This method handles all events occurring in the GraphBench application.
   * @param e The event to be handled.
   */
  public void actionPerformed(ActionEvent e) {
    // Commands come from the menu items set up in initializeMenus; any other command goes to the
    // current environment.
    if (e.getActionCommand().equals("home")) {
      goHome();
    } else if (e.getActionCommand().equals("showHelp")) {
      // Needs an environment to have been shown, since the help file comes from it.
      showHelp(currentEnvironment.getHelpFile());
    } else if (e.getActionCommand().equals("showAbout")) {
      showAbout();
    } else if (e.getActionCommand().equals("new")) {
      newFile();
    } else if (e.getActionCommand().equals("open")) {
      if (open()) {
        // The status message names the file by its absolute path.
        setStatusText(Configuration.getInstance().getString("language/$language/editor/fileopened") + " " + fileTooltip, "", DEFAULT_STANDING_TIME);
      }
    } else if (e.getActionCommand().equals("save")) {
      if (save()) {
        setStatusText(Configuration.getInstance().getString("language/$language/editor/filesaved") + " " + fileTooltip, "", DEFAULT_STANDING_TIME);
      }
    } else if (e.getActionCommand().equals("saveAs")) {
      if (saveAs()) {
        setStatusText(Configuration.getInstance().getString("language/$language/editor/filesaved") + " " + fileTooltip, "", DEFAULT_STANDING_TIME);
      }
    } else if (e.getActionCommand().equals("reload")) {
      if (reload()) {
        setStatusText(Configuration.getInstance().getString("language/$language/editor/fileopened") + " " + fileTooltip, "", DEFAULT_STANDING_TIME);
      }
    } else {
      currentEnvironment.actionPerformed(e);
    }
  }

  /**
   * This method asks the user for confirmation if the file we want
   * to write to already exists.
   * @param fileName A name for the file in question.
   * @return One of <code>JOptionPane.YES_OPTION</code> or
   * <code>JOptionPane.NO_OPTION</code> as appropriate.
   */
  protected int askOverwrite(String fileName) {
    return JOptionPane.showConfirmDialog(
         this,
         Configuration.getInstance().getFormatString("language/$language/editor/askoverwrite", new String[] { fileName }),
         Configuration.getInstance().getString("language/$language/editor/askoverwritetitle"),
         JOptionPane.YES_NO_OPTION);
  }

  /**
   * This submethod displays the "Do you want to save" option
   * dialog.
   * @return Returns <code>JOptionPane.YES_OPTION</code>,
   * <code>JOptionPane.NO_OPTION</code> or <code>JOptionPane.CANCEL_OPTION</code>
   * as appropriate.
   */
  protected int askSave() {
    return JOptionPane.showConfirmDialog(
         this,
         Configuration.getInstance().getString("language/$language/editor/asksave"),
         Configuration.getInstance().getString("language/$language/editor/asksavetitle"),
         JOptionPane.YES_NO_CANCEL_OPTION);
  }

  /**
   * This method checks if the file open uses a SavableEnvironmentInterface and may
   * be changed.
   * @return <code>true</code> if the current content may be replaced,
   * <code>false</code> otherwise.
   */
  protected boolean canChangeContent() throws Exception {
    // The cast throws ClassCastException for a non-savable environment; newFile, open, openFile
    // and reload test with instanceof before calling.
    if (!((SavableEnvironmentInterface)currentEnvironment).canChangeOpenFile()) {
      return false;
    }
    // The user is asked only when there are unsaved changes; otherwise the content may always be
    // replaced.
    if (contentChanged) {
      int action = askSave();
      switch (action) {
    	case JOptionPane.CANCEL_OPTION:
          return false;
    	case JOptionPane.YES_OPTION:
          // The result of the save is returned, so cancelling the Save As dialog or a failed write
          // keeps the current content.
          if (openFile != null) {
            return save();
          } else {
            return saveAs();
          }
    	case JOptionPane.NO_OPTION:
          return true;
    	// Closing the dialog without choosing counts as cancel.
    	case JOptionPane.CLOSED_OPTION:
          return false;
      }
    }
    return true;
  }

  /**
   * This method creates the frame that shows the about message.
   */
  protected void createAboutFrame() {
      JPanel urlPanel = new JPanel();
      urlPanel.setBackground(Color.white);
      urlPanel.add(new JLabel(Configuration.getInstance().getString("graphbench/build")));

    aboutFrame = new JFrame(Configuration.getInstance().getString("language/$language/browser/about"));
    aboutFrame.getContentPane().setLayout(new BorderLayout());
    aboutFrame.getContentPane().setBackground(Color.white);
    aboutFrame.getContentPane().add(new JLabel(DefaultGuiFactory.getIcon("splash.jpg")), BorderLayout.CENTER);
    aboutFrame.getContentPane().add(urlPanel, BorderLayout.SOUTH);
    // The size is set before positioning because positionFrame uses it.
    aboutFrame.setSize(610, 455);
    aboutFrame.setIconImage(getIconImage());
    Browser.positionFrame(aboutFrame, 0.5f, 0.5f, -100, 0);
  }

  /**
   * This method sets up the GUI elements for the browser.
   */
  protected void createGUI() {
    addKeyListener(new MyKeyListener());

    statusLabel = new JLabel(" ");
    JPanel statusBar = new JPanel();
    statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
    statusBar.setLayout(new GridLayout());
    statusBar.add(statusLabel);

    setTitle(Configuration.getInstance().getString("language/$language/browser/title"));
    setIconImage(Configuration.getInstance().getImage("gui/icon"));
    setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
    setBounds(0, 0, 800, 750);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().setBackground(Configuration.getInstance().getColor("gui/color/$color/background"));
    getContentPane().add(statusBar, BorderLayout.SOUTH);
  }

  /**
   * This method creates the frame that shows the help message.
   */
  protected void createHelpFrame() {
	helpPanel = new HTMLEditorPane("/resources/html/about-en.html");
    helpFrame = new JFrame(Configuration.getInstance().getString("language/$language/browser/helpmenuitem"));
    // The size is set before positioning because positionFrame uses it.
    helpFrame.setSize(560, 500);
    JScrollPane scrollPane = new JScrollPane(helpPanel);
    helpFrame.getContentPane().add(scrollPane);
    helpFrame.setIconImage(getIconImage());
    Browser.positionFrame(helpFrame, 0.5f, 0.5f, -100, 0);
  }

  /**
   * This method changes the status label, according to the currently opened file.
   */
  protected void fileChanged() {
    // Example: an open file "data.txt" with unsaved changes shows as "data.txt*", and its absolute
    // path becomes the tooltip.
    if (openFile != null) {
      fileName = openFile.getName();
      fileTooltip = openFile.getAbsolutePath();
    } else {
      fileName = Configuration.getInstance().getString("language/$language/editor/untitled");
      fileTooltip = "";
    }
    if (contentChanged) {
      fileName = fileName + "*";
    }
    statusLabel.setText(fileName);
    statusLabel.setToolTipText(fileTooltip);
  }

  /**
   * This method returns the location and size of the application.
   * @return returns the MBR of the application that may be used by other instances.
   */
  public Rectangle getApplicationBounds() {
    return getBounds();
  }

  /**
   * This method returns the currently shown EnvironmentInterface.
   * @return The content that is currently loaded into the browser.
   */
  protected EnvironmentInterface getContent() {
    return currentEnvironment;
  }

  /**
   * This gets the title of the current environment. If none is set, the return value will be "".
   * @return The title of the environment.
   */
  public String getCurrentEnvironmentTitle() {
    // Gives "" while no environment has been shown.
    String title = "";
    if (currentEnvironment != null) {
      title = currentEnvironment.getTitle();
    }
    return title;
  }

  /**
   * This method returns an instance to the global singleton Browser.
   *
   * @return An initialized version of the Browser, showing the current instance if it exists already.
   */
  public static Browser getInstance() {
    // Created lazily; the constructor stores itself in instance.
    if (instance == null) {
      new Browser();
    }
    return instance;
  }

  /**
   * Claims the status bar if no other message holds it.
   */
  private static synchronized boolean claimStatusBar() {
    if (runningTimer) {
      return false;
    }
    runningTimer = true;
    return true;
  }

  /**
   * This method takes the user to an index page specified by the programmer.
   */
  public void goHome() {
    showEnvironment(home);
  }

  /**
   * Initialize all menus for the browser.
   */
  protected void initializeMenus() {
    fileMenu = new JMenu(Configuration.getInstance().getString("language/$language/editor/filemenu"));
    fileMenu.setMnemonic('F');
    Font font = fileMenu.getFont().deriveFont(Font.PLAIN);
    fileMenu.setFont(font);

    JMenuItem newItem = new JMenuItem(Configuration.getInstance().getString("language/$language/editor/newtooltip"));
    newItem.setActionCommand("new");
    // The final true makes the accelerator fire when the key is released.
    newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, true));
    newItem.addActionListener(this);
    newItem.setFont(font);
    JMenuItem loadItem = new JMenuItem(Configuration.getInstance().getString("language/$language/editor/loadtooltip"));
    loadItem.setActionCommand("open");
    loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, true));
    loadItem.addActionListener(this);
    loadItem.setFont(font);
    JMenuItem saveItem = new JMenuItem(Configuration.getInstance().getString("language/$language/editor/savetooltip"));
    saveItem.setActionCommand("save");
    saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK, true));
    saveItem.addActionListener(this);
    saveItem.setFont(font);
    JMenuItem saveAsItem = new JMenuItem(Configuration.getInstance().getString("language/$language/editor/saveastooltip"));
    saveAsItem.setActionCommand("saveAs");
    saveAsItem.addActionListener(this);
    saveAsItem.setFont(font);
    JMenuItem homeItem = new JMenuItem(Configuration.getInstance().getString("language/$language/browser/overview"));
    homeItem.setActionCommand("home");
    homeItem.addActionListener(this);
    homeItem.setFont(font);

    helpMenu = new JMenu(Configuration.getInstance().getString("language/$language/browser/help"));
    helpMenu.setFont(font);
    helpMenu.setMnemonic('H');
    JMenuItem helpItem = new JMenuItem(Configuration.getInstance().getString("language/$language/browser/helpmenuitem"));
    helpItem.setActionCommand("showHelp");
    helpItem.addActionListener(this);
    helpItem.setFont(font);
    JMenuItem aboutItem = new JMenuItem(Configuration.getInstance().getString("language/$language/browser/about"));
    aboutItem.setActionCommand("showAbout");
    aboutItem.addActionListener(this);
    aboutItem.setFont(font);

    helpMenu.add(helpItem);
    helpMenu.add(aboutItem);

    fileMenu.add(newItem);
    fileMenu.add(loadItem);
    fileMenu.add(saveItem);
    fileMenu.add(saveAsItem);
    fileMenu.addSeparator();
    fileMenu.add(homeItem);

    JMenuBar menuBar = new JMenuBar();
    // The bar stays empty here; showEnvironment adds the menus for each environment.
    setJMenuBar(menuBar);
  }

  /**
   * This submethod creates a new file in the current window.
   */
  protected void newFile() {
    try {
      // Order matters: instanceof guards the cast inside canChangeContent, and openNewFile runs
      // only after the user agreed or saved.
      if (
        getContent() instanceof SavableEnvironmentInterface &&
        canChangeContent() &&
        ((SavableEnvironmentInterface)getContent()).openNewFile()
      ) {
        openFile = null;
        contentChanged = false;
        fileChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, e.toString());
    }
  }

  /**
   * This submethod handles opening files from within the program. It uses
   * JFileChoosers to request and store information.
   * @return Returns <code>true</code> if a file has been opened.<br>
   * <code>false</code> else.
   */
  protected boolean open() {
    try {
      if (
        !(getContent() instanceof SavableEnvironmentInterface) ||
        !canChangeContent()
      ) {
        return false;
      }
      // Show dialog; this method does not return until the dialog is closed
      int returnVal = fileChooser.showOpenDialog(null);
      // File selected, do something
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        fileChooser.rescanCurrentDirectory();
        File selectedFile = fileChooser.getSelectedFile();
        String openFileName = selectedFile.getAbsolutePath();
        // The extension is added only when the whole absolute path has no dot: "/data/graph"
        // becomes "/data/graph." plus the extension, while "/my.dir/graph" is left unchanged.
        if (openFileName.indexOf(".") == -1) {
          openFileName += "." + extension;
          selectedFile = new File(openFileName);
        }
        if (!((SavableEnvironmentInterface)currentEnvironment).openFrom(new FileInputStream(selectedFile))) {
          return false;
        }
        // Taken over only once the environment has read it, so a refused file never becomes the
        // target of a later save.
        openFile = selectedFile;
        contentChanged = false;
        fileChanged();
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, e.toString());
    }
    return false;
  }

  /**
   * This method is a special version of open and can be used to open a certain
   * InputStream instead of popping up a JFileChooser. It will open this
   * InputStream after asking if content could be loaded.
   * @param inputStream The InputStream to load the content from.
   */
  public void openFile(InputStream inputStream) {
    try {
      if (
        getContent() instanceof SavableEnvironmentInterface &&
        canChangeContent()
      ) {
        if (((SavableEnvironmentInterface)currentEnvironment).openFrom(inputStream)) {
          // A stream has no file behind it, so openFile is null; a later save then goes through
          // Save As, and reload returns false.
          openFile = null;
          contentChanged = false;
          fileChanged();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This method repositions the frame on the screen.
   * @param component The <code>Component</code> to center.
   * @param xAlignment Describes the alignment along the x-axis as follows:
   * <ul>
   *   <li>0.0 - left aligned
   *   <li>0.5 - centered
   *   <li>1.0 - right aligned
   * </ul>
   * @param yAlignment Describes the alignment along the y-axis like xAlignment.
   * @param xOffset An offset added to the computed x position.
   * @param yOffset An offset added to the computed y position.
   */
  public static void positionFrame(Component component, float xAlignment, float yAlignment, int xOffset, int yOffset) {
    // positioning
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int width = component.getWidth();
    int height = component.getHeight();
    // Alignment scales the free screen space; a component larger than the screen gets a negative
    // position.
    int x = (int)(xAlignment * (screenSize.width - width));
    int y = (int)(yAlignment * (screenSize.height - height));
    component.setLocation(x + xOffset, y + yOffset);
  }

  /**
   * This method handles all events related to this window. If
   * an event is not handled, it is supplied to its parent class.
   * @param evt The event to handle.
   */
  protected void processWindowEvent(WindowEvent evt) {
    // WINDOW_CLOSING does not reach super, so the frame's default close operation never runs; the
    // window stays open unless the current content may be removed, which asks to save unsaved
    // changes first.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
      if (removeCurrentContent()) {
        System.exit(0);
      }
    } else {
      super.processWindowEvent(evt);
    }
  }

  /**
   * This submethod handles reloading of files.
   */
  protected boolean reload() {
    if (getContent() instanceof SavableEnvironmentInterface) {
      try {
        if (
          openFile != null &&
          canChangeContent() &&
          ((SavableEnvironmentInterface)currentEnvironment).openFrom(new FileInputStream(openFile))
        ) {
          contentChanged = false;
          fileChanged();
          return true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * This method deletes the current content.
   */
  protected boolean removeCurrentContent() {
    try {
      if (currentEnvironment == null) {
        return true;
      }
      // A non-savable environment is removed without any save prompt. If it refuses removal,
      // control falls through, the cast in canChangeContent throws, and the catch returns false.
      if (!(currentEnvironment instanceof SavableEnvironmentInterface) && currentEnvironment.removeContent()) {
        getContentPane().remove(currentMain);
        return true;
      }

      if (!canChangeContent()) {
        return false;
      }
      // The listener is removed so events from the old environment no longer mark content shown
      // later; openFile is cleared so the next savable environment starts untitled.
      if (currentEnvironment.removeContent()) {
        getContentPane().remove(currentMain);
        ((SavableEnvironmentInterface)currentEnvironment).removeSavableContentListener(this);
        openFile = null;
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * This method marks the current content as changed and
   * updates the file name shown in the statusbar.
   */
  public void savableContentChanged() {
    contentChanged = true;
    fileChanged();
  }

  /**
   * This method handles the issue of saving content to a file.
   */
  protected boolean save() {
    if (getContent() instanceof SavableEnvironmentInterface) {
      // Without a file to write to, save falls back to Save As.
      if (openFile != null) {
        try {
          if (!((SavableEnvironmentInterface)currentEnvironment).saveTo(new FileOutputStream(openFile))) {
            return false;
          }
          contentChanged = false;
          fileChanged();
          return true;
        } catch (Exception e) {
          e.printStackTrace();
        }
        return false;
      } else {
        return saveAs();
      }
    }
    return false;
  }

  /**
   * This methods saves the content under a certain file name. Again the JFileChooser is
   * used to request and store the user's file choice.
   * @return Returns <code>true</code> if the content could be succesfully saved and
   * <code>false</code> otherwise.
   */
  protected boolean saveAs() {
    if (getContent() instanceof SavableEnvironmentInterface) {
      // Show dialog; this method does not return until the dialog is closed
      int returnVal = fileChooser.showSaveDialog(null);
      // File selected, do something
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        try {
          fileChooser.rescanCurrentDirectory();
          File selectedFile = fileChooser.getSelectedFile();
          String saveAsFileName = selectedFile.getAbsolutePath();
          // Unlike open, this checks the suffix, so "graph.txt" becomes "graph.txt." plus the
          // extension.
          if (!saveAsFileName.endsWith("." + extension)) {
            saveAsFileName += "." + extension;
          }
          File newFile = new File(saveAsFileName);
          // The existence check uses the name after the extension was added, so the question
          // refers to the file that will actually be written.
          if (newFile.exists()) {
            if (askOverwrite(newFile.getName()) != JOptionPane.YES_OPTION) {
              return false;
            }
          }
          if (!((SavableEnvironmentInterface)currentEnvironment).saveTo(new FileOutputStream(newFile))) {
            return false;
          }
          // Taken over only after a successful write, like the opened file in open.
          openFile = newFile;
          contentChanged = false;
          fileChanged();
          return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
    }
    return false;
  }

  /**
   * This method is used to store the current content as the standard page to be shown when
   * overview is selected from the menu.
   * @param index The new home environment to switch to.
   */
  public void setIndexPage(EnvironmentInterface index) {
    home = index;
    // start at main page
    showEnvironment(home);
  }

  /**
   * This method updates the status bar.
   *
   * @param text The text to write in the status label.
   * @param tooltip A tooltip to show for that region permanently.
   * @param standingTime How long should the text stay in the status label?
   */
  public void setStatusText(String text, String tooltip, int standingTime) {
    // Each message runs on its own thread, which shows the text for standingTime milliseconds and
    // then restores the file name.
    Thread t = new Thread(new StatusTextChanger(text, tooltip, standingTime));
    t.start();
  }

  /**
   * This method can be called to display the about frame.
   */
  public void showAbout() {
    // Only one of the help and about frames is visible at a time.
    helpFrame.setVisible(false);
    aboutFrame.setVisible(true);
  }

  /**
   * This method switches the current environment used by the framework. Therefore, the
   * GUIFactory of the new environment is used and the menus are adapted. This method also
   * calls {@link EnvironmentInterface#loadContent()}.
   *
   * @param environment An environment to be reused.
   */
  public void showEnvironment(EnvironmentInterface environment) {
    // If the current content refuses to be removed, the switch is abandoned and the old
    // environment stays in place.
    if (removeCurrentContent()) {
      currentEnvironment = environment;
      currentMain = new JPanel();
      // The environment's GUI factory fills the panel before the panel is added to the frame.
      currentEnvironment.getGuiFactory().createGUI(currentMain);
      getContentPane().add(currentMain, BorderLayout.CENTER);
      // this is where we fiddle with our menu
      if (currentEnvironment.getTitle().equals("")) {
        setTitle(Configuration.getInstance().getString("language/$language/browser/title"));
      } else {
        setTitle(Configuration.getInstance().getString("language/$language/browser/title") + " - " + currentEnvironment.getTitle());
      }
      // The menu bar is rebuilt on every switch: the file menu appears only for savable
      // environments, and the glue pushes the help menu to the right edge.
      getJMenuBar().removeAll();
      if (currentEnvironment instanceof SavableEnvironmentInterface) {
        getJMenuBar().add(fileMenu);
      }
      currentEnvironment.getGuiFactory().addContentMenus(getJMenuBar());
      getJMenuBar().add(Box.createHorizontalGlue());
      getJMenuBar().add(helpMenu);

      // Content is loaded before this browser registers as listener below, so change notifications
      // fired while loading do not mark the content as changed.
      currentEnvironment.loadContent();
      contentChanged = false;
      if (currentEnvironment instanceof SavableEnvironmentInterface) {
        fileChooser.setFileFilter(((SavableEnvironmentInterface)currentEnvironment).getFileFilter());
        // open and saveAs use this extension; it is updated only when a savable environment is
        // shown.
        extension = ((SavableEnvironmentInterface)currentEnvironment).getFileExtension();
        ((SavableEnvironmentInterface)currentEnvironment).addSavableContentListener(this);
        fileChanged();
      } else {
        // Non-savable environments have no file, so the status bar is blank.
        statusLabel.setText("");
      }
      validate();
      repaint();
    }
  }

  /**
   * This method can be called to display the help panel.
   * @param helpFile The name of the html page we want to use as help page.
   */
  public void showHelp(String helpFile) {
    helpFrame.setTitle(Configuration.getInstance().getString("language/$language/browser/helpmenuitem"));
    helpPanel.showFile(helpFile);
    // Only one of the help and about frames is visible at a time.
    aboutFrame.setVisible(false);
    helpFrame.setVisible(true);
  }

  /**
   * This key listener handles the control shortcuts of the browser.
   */
  protected class MyKeyListener implements KeyListener {
  	/**
  	 * This helper is responsible for handling all those events in common.
  	 */
    protected void handleEvent(KeyEvent e) {
      // Runs for pressed, released and typed events alike; typed events carry VK_UNDEFINED as key
      // code, so with Ctrl held they reach the default branch.
      if ((e.getModifiers() & KeyEvent.CTRL_MASK) > 0) {
        switch (e.getKeyCode()) {
          // While the file menu is shown, its accelerators serve Ctrl+N, Ctrl+O and Ctrl+S.
          case KeyEvent.VK_N:
            if (fileMenu.getParent() == null) {
              newFile();
            }
            break;
          case KeyEvent.VK_O:
            if (fileMenu.getParent() == null) {
              open();
            }
            break;
          case KeyEvent.VK_S:
            if (fileMenu.getParent() == null) {
              save();
            }
            break;
          default:
            // Every other Ctrl combination is forwarded to the environment shown at the moment.
            getContent().keyEventOccured(e);
            break;
        }
      }
    }

    public void keyPressed(KeyEvent e) {
      handleEvent(e);
    }

    public void keyReleased(KeyEvent e) {
      handleEvent(e);
    }

    public void keyTyped(KeyEvent e) {
      handleEvent(e);
    }
  }

  /**
   * This class makes sure that a text is only displayed for a certain time.
   * A running status changer keeps a new one waiting until it has finished.
   */
  protected class StatusTextChanger implements Runnable {
  	/** The text currently used in the status field. */
    protected String text;
    /** The time, we want to have it used for. */
    protected int time;
    /** The tooltip, we want to be used for. */
    protected String tooltip;

    /**
     * This constructor instantiates a new helper object.
     *
     * @param text The text to display in the status field.
     * @param time The time, we want to display the text for.
     * @param tooltip The tooltip to display over that region.
     */
    public StatusTextChanger(String text, String tooltip, int time) {
      this.text = text;
      this.time = time;
      this.tooltip = tooltip;
    }
    /**
     * This method is used for implementing of the runnable interface,
     * used here to ensure only one thread can effectively alter the
     * content of the statusbar and access it.
     */
    public void run() {
      try {
        // Polls every 200 ms until the message shown before has finished its standing time, then
        // claims the status bar by setting the shared flag.
        while (!claimStatusBar()) {
          Thread.sleep(200);
        }

        statusLabel.setText(text);
        statusLabel.setToolTipText(tooltip);
        Thread.sleep(time);
      } catch (Exception e) {}
      // Reached after the standing time or after an interruption, and restores the name and
      // tooltip as they are now, so a "*" added meanwhile still shows afterwards.
      statusLabel.setText(fileName);
      statusLabel.setToolTipText(fileTooltip);
      runningTimer = false;
    }
  }
}

/*
 * Edits Java source in a syntax-highlighting JEditTextArea, compiles it through a JavaCompiler and
 * lists the messages. The list's first entry is the executed compiler command. File handling comes
 * from AbstractEditor and the EditorIoToolbar, and compile saves through the toolbar before
 * compiling. getContent turns the source into a GraphAlgorithm instance and reuses the cached
 * executable while the text is unmodified. Whether compile does any work depends on mustRecompile,
 * the executable cache and the adapter's modified flag. New content, a new file or a rename set
 * mustRecompile; a message-free compile or loadExecutable clears it.
 */
package ch.quadetia.util.javaeditor;

import ch.quadetia.editor.AbstractEditor;
import ch.quadetia.editor.DocumentToEditorListenerAdapter;
import ch.quadetia.editor.EditorIoToolbar;
import ch.quadetia.editor.EditorToolbarUiFactory;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;
import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.tokenmarker.JavaTokenMarker;
import org.syntax.jedit.TextAreaDefaults;
import ch.ethz.graphbench.toolbox.GraphAlgorithm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AdvancedJavaEditor
  extends AbstractEditor {

  /**
   * Background of the selected message cell.
   */
  protected static final Color MESSAGES_COLOR = new Color(255, 150, 150);
  /**
   * Background of the whole message list.
   */
  protected static final Color COMPILE_ERROR_COLOR = new Color(220, 200, 200);
  protected static final Font FONT = new Font("DialogInput", Font.PLAIN, 12);

  /**
   * Characters read per call in create.
   */
  protected static final int BUFFER_SIZE = 2048;

  protected JButton compileButton;
  protected JList compilerMessagesList;
  protected JavaCompiler compiler;
  protected DocumentToEditorListenerAdapter editorAdapter;
  protected JPanel editorPanel;
  protected EditorIoToolbar editorToolbar;

  /**
   * Program instance returned by getContent while the source is unmodified; set to null whenever
   * the source is replaced, saved or recompiled.
   */
  protected Object executable;
  protected ListSelectionListener messageListener =
    new ListSelectionListener() {
    // Moves the caret to the source line of the selected message; messages with a negative line
    // number are ignored.
    public void valueChanged(ListSelectionEvent e) {
      // entry 0 is the executed compiler command, not a message
      int messageIndex = compilerMessagesList.getSelectedIndex() - 1;
      if (messageIndex >= 0) {
        int activeLine = messagesArray[messageIndex].getLineNumber();
        if (activeLine >= 0) {
          String s = sourceTextArea.getText();
          int pos0 = 0, pos1 = 0;
          int pos = 0;
          // Each pass skips one line, leaving pos0 at the newline that ends line activeLine - 1.
          // For the text "a\nbc\nd" and activeLine 2, pos0 becomes 1 and the caret goes to 2, the
          // start of "bc".
          for (int i = 0; i < activeLine; i++) {
            pos0 = pos1;
            while (pos < s.length() && s.charAt(pos) != '\n') {
              pos++;
            }
            pos1 = pos++;
          }
          sourceTextArea.requestFocus();
          sourceTextArea.setCaretPosition(pos0 + 1);
        }
      }
    }
  };
  /**
   * Shared empty array for the cleared state.
   */
  protected static final CompilerMessage[] NO_MESSAGE =
    new CompilerMessage[0];

  /**
   * Messages from the last compile without the command header, so list index i maps to
   * messagesArray[i - 1].
   */
  protected CompilerMessage[] messagesArray;

  /**
   * Forces the next compile to run even if the text is unmodified; stays true after a compile that
   * produced any message.
   */
  protected boolean mustRecompile;
  protected JEditTextArea sourceTextArea;

  public AdvancedJavaEditor(JavaCompiler javaCompiler) {
    this.compiler = javaCompiler;
    editorPanel = new JPanel();
    editorAdapter = new DocumentToEditorListenerAdapter(listenerSupport);
    editorToolbar = new EditorIoToolbar(this, new EditorToolbarUiFactory(),
      "java");

    JSplitPane splitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    TextAreaDefaults defaults = TextAreaDefaults.getDefaults();
    defaults.eolMarkers = false;
    defaults.caretBlinks = true;
    defaults.blockCaret = false;
    defaults.lineHighlightColor = Color.yellow;
    defaults.caretVisible = false;
    defaults.paintInvalid = false;
    defaults.bracketHighlightColor = Color.magenta;
    defaults.cols = 100;
    defaults.rows = 10;
    sourceTextArea = new JEditTextArea(defaults);
    JPanel compilePanel = new JPanel();
    compileButton = new JButton();
    compilerMessagesList = new JList();

    editorPanel.setLayout(new BorderLayout());
    editorPanel.add(editorToolbar, BorderLayout.NORTH);
    JScrollPane scrollpane;
    scrollpane = new JScrollPane(sourceTextArea);
    splitpane.setTopComponent(sourceTextArea);
    splitpane.setBottomComponent(compilePanel);

    splitpane.setOneTouchExpandable(true);
    splitpane.setDividerLocation(400);

    sourceTextArea.getDocument().addDocumentListener(editorAdapter);
    sourceTextArea.setFont(FONT);
    sourceTextArea.setOpaque(false);
    sourceTextArea.setTokenMarker(new JavaTokenMarker());
    newFile();
    // The text area sits directly under the toolbar. The compile button and the message list are
    // handed out by getCompileButton and getCompileMessagePanel, and the caller lays them out.
    editorPanel.add(sourceTextArea, BorderLayout.CENTER);
    // ------button--------------------------------------

    compileButton.addActionListener(new ExceptionActionListener(this,
        "compile"));
    compileButton.setBorder(BorderFactory.createCompoundBorder(BorderFactory
        .createEmptyBorder(3, 3, 3, 3), compileButton.getBorder()));
    compileButton.setText("compile");
    //-----error message list---------------------------
    compilerMessagesList.setCellRenderer(new MessageListRenderer(this));
    compilerMessagesList.addListSelectionListener(messageListener);
    compilerMessagesList.setBackground(COMPILE_ERROR_COLOR);
    messagesArray = NO_MESSAGE;
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#compile()
   */
  public boolean compile()
    throws Exception {
    // Counts as already compiled only if nothing forced a recompile and the text is unmodified; in
    // that case no work is done and true is returned.
    boolean compiled = !mustRecompile && !editorAdapter.isModified();
    try {
      if (!compiled) {
        // Notifies the adapter and the listeners of a content change before saving.
        editorAdapter.insertUpdate(null);
        listenerSupport.fireModifiedContent();
        executable = null;
        // If saveFile returns false, nothing is compiled and false is returned.
        if (editorToolbar.saveFile()) {
          File file = getCurrentFile();
          compiler.compile(file);
          messagesArray = compiler.getCompilerMessages();
          // Prepends the command as entry 0, so two messages give a three-entry list.
          CompilerMessage[] msgArray = new CompilerMessage[messagesArray.length
            + 1];
          System.arraycopy(messagesArray, 0, msgArray, 1, messagesArray.length);
          msgArray[0] =
            new CompilerMessage("Executed: " + compiler.getCompilerCommand()
                + "\n", -1);
          compilerMessagesList.setListData(msgArray);
          // Any message at all counts as failure and keeps the list opaque and enabled.
          mustRecompile = messagesArray.length > 0;
          compilerMessagesList.setOpaque(mustRecompile);
          compilerMessagesList.setEnabled(mustRecompile);
          compiled = !mustRecompile;
        }
      }
    } catch (Exception e) {
      throw e;
    }
    return compiled;
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#create(java.io.InputStream)
   */
  public Object create(InputStream istream)
    throws Exception {
    // Reads the whole stream into one String with the platform default charset; the reader, and
    // with it the stream, is closed even when reading fails.
    InputStreamReader reader = new InputStreamReader(istream);
    StringBuffer content = new StringBuffer();
    char[] buffer = new char[BUFFER_SIZE];
    int read;
    try {
      while ((read = reader.read(buffer, 0, BUFFER_SIZE)) != -1) {
        content.append(buffer, 0, read);
      }
    } finally {
      reader.close();
    }
    return content.toString();
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#doNewFile()
   */
  protected void doNewFile() {
    // Loads the configured template text and forces the next compile.
    sourceTextArea.setText(Configuration.getInstance().getString(
        "language/$language/toolbox/template"));
    sourceTextArea.setCaretPosition(0);
    mustRecompile = true;
    executable = null;
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#doSave(java.io.OutputStream)
   */
  protected void doSave(OutputStream ostream)
    throws Exception {
    PrintWriter os = null;
    try {
      os = new PrintWriter(ostream);
      os.print(sourceTextArea.getText());
      // PrintWriter does not throw on write errors; checkError flushes and reports them, and they
      // are turned into an IOException here.
      if (os.checkError()) {
        throw new IOException("AdvancedJavaEditor.doSave()");
      }
      // Messages and the cache are cleared only after a successful write.
      resetCompilerMessages();
      executable = null;
    } finally {
      // Closing the writer also closes ostream.
      if (os != null) {
        os.close();
      }
    }
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#doSetContent(java.lang.Object)
   */
  protected void doSetContent(Object content) {
    // content must be non-null; any object is shown through its toString.
    sourceTextArea.setText(content.toString());
    sourceTextArea.setCaretPosition(0);
    mustRecompile = true;
    executable = null;
  }

  public JButton getCompileButton() {
    return compileButton;
  }

  /**
   * Builds a new scroll pane around the shared list on each call.
   */
  public JScrollPane getCompileMessagePanel() {
    return new JScrollPane(compilerMessagesList);
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#getContent()
   */
  public Object getContent() {
    // Refuses to run unless the frame holding the editor is visible.
    if (true != JOptionPane.getFrameForComponent(editorPanel).isVisible()) {
      throw new RuntimeException("AdvancedJavaEditor.getContent()");
    }
    GraphAlgorithm ret = null;
    try {
      // Cache hit: a loaded or previously set executable is returned without compiling.
      if (executable != null && !editorAdapter.isModified()) {
        return executable;
      }
      boolean didCompile = compile();
      // Only a compile with no messages loads the program; otherwise null is returned. A class
      // that is not a GraphAlgorithm fails the cast here.
      if (didCompile && compiler.getCompilerMessages().length == 0) {
        ret = (GraphAlgorithm) compiler.getProgram(getCurrentFile());
      }
    } catch (Exception exc) {
      // Each failure is printed and rethrown unchecked, keeping only its message.
      exc.printStackTrace();
      throw new RuntimeException(exc.getMessage());
    }
    return ret;
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#getEditorToolbar()
   */
  public EditorIoToolbar getEditorToolbar() {
    return editorToolbar;
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#getGui()
   */
  public JPanel getGui() {
    return editorPanel;
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#isModified()
   */
  public boolean isModified() {
    return editorAdapter.isModified();
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#loadExecutable(java.lang.String)
   */
  public void loadExecutable(String classname)
    throws Exception {
    // strip the ".class" suffix
    classname = classname.substring(0, classname.length() - 6);
    // Splits at the last slash: "/plugins/Foo.class" gives path "/plugins/" and class name "Foo";
    // without a slash the path is empty and the whole name is the class.
    int i = classname.lastIndexOf("/");
    String path = classname.substring(0, i + 1);
    String className = classname.substring(i + 1, classname.length());
    // Class.getResource resolves a path without a leading slash relative to this class's package.
    URL[] url = new URL[] {
      getClass().getResource(path)
    };
    // A new loader is made on each call, rooted at that directory; newInstance needs an accessible
    // no-argument constructor.
    ClassLoader loader = new URLClassLoader(url);
    executable = loader.loadClass(className).newInstance();
    // Marks the loaded instance as current, so getContent returns it until the text is edited.
    mustRecompile = false;
    editorAdapter.resetModified();
  }

  /**
   * Hides the list background and empties the list; messagesArray keeps its old contents.
   */
  protected void resetCompilerMessages() {
    compilerMessagesList.setOpaque(false);
    compilerMessagesList.setListData(NO_MESSAGE);
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#resetModified()
   */
  protected void resetModified() {
    resetCompilerMessages();
    editorAdapter.resetModified();
  }

  /**
   * @see ch.quadetia.editor.AbstractEditor#save(java.io.File)
   */
  public void save(File file)
    throws Exception {
    // Compared by reference, so a distinct File object for the same path counts as a rename. Both
    // checks are taken before super.save runs.
    boolean changeName = file != currentFile;
    boolean content = editorAdapter.isModified();
    super.save(file);
    if (changeName || content) {
      mustRecompile = true;
    }
  }

  /**
   * Uses the same line scan as the message listener; a negative line only repaints.
   */
  public void setActiveLine(int l) {
    if (l >= 0) {
      String s = sourceTextArea.getText();
      int pos0 = 0, pos1 = 0;
      int pos = 0;
      for (int i = 0; i < l; i++) {
        pos0 = pos1;
        while (pos < s.length() && s.charAt(pos) != '\n') {
          pos++;
        }
        pos1 = pos++;
      }
      sourceTextArea.requestFocus();
      sourceTextArea.setCaretPosition(pos0 + 1);
    }
    sourceTextArea.repaint();
  }

  /**
   * Derives the new size from the text area's font, keeps its style, and applies it to the painter
   * that draws the text.
   */
  public void setFontSize(int size) {
    Font f = sourceTextArea.getFont();
    f = f.deriveFont(f.getStyle(), size);
    sourceTextArea.getPainter().setFont(f);
  }

  /**
   * One JTextArea is reused for every cell, so multi-line messages such as the command header span
   * several lines.
   */
  protected static class MessageListRenderer extends JTextArea implements
    ListCellRenderer {
    private final AdvancedJavaEditor editor;

    public MessageListRenderer(AdvancedJavaEditor editor) {
      super();
      this.editor = editor;
      this.setFont(FONT);
      this.setOpaque(false);
    }

    /**
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
     *      java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
      setText(value.toString());
      // Only the selected cell paints its own background; the others stay transparent over the
      // list background.
      if (isSelected) {
        setOpaque(true);
        this.setBackground(MESSAGES_COLOR);
      } else {
        setOpaque(false);
      }
      return this;
    }
  }
}

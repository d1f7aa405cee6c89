/*
 * Provides the toolbox content in which a user writes a graph algorithm as Java source, compiles
 * it and runs it on an AlgorithmGraph shown in a GraphView. The constructor builds the model, the
 * view and the AlgorithmInterpreter, while loadContent builds the editor frame and the modal
 * compiler-setup dialog once, on first use. getAlgorithm takes the compiled object from the
 * AdvancedJavaEditor, casts it to GraphAlgorithm and binds it to the current model, view and
 * editor. The javac path is held both in compilerPath and in the JavaCompiler, and setCompilerPath
 * updates the two together.
 */
package ch.ethz.graphbench.toolbox;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;
import ch.quadetia.util.javaeditor.AdvancedJavaEditor;
import ch.quadetia.util.javaeditor.JavaCompiler;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.graph.DefaultGraphContent;
import ch.ethz.graphbench.framework.graph.io.DefaultGraphExporter;
import ch.ethz.graphbench.framework.graph.io.DefaultGraphImporter;
import ch.ethz.graphbench.framework.pseudocode.AlgorithmInterface;
import ch.ethz.graphbench.graph.RandomVertexLayouter;
import ch.ethz.graphbench.graph.gui.GraphView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ToolboxContent extends DefaultGraphContent {

    /**
     * Algorithm last returned by getAlgorithm; it is kept so its graph listener can be removed
     * from the model before the next one is bound.
     */
    protected GraphAlgorithm algorithm;
    protected JavaCompiler compiler;
    protected JFileChooser compilerChooser;
    protected JDialog compilerDialog;
    /**
     * Default javac command; it is applied to the compiler when the editor is built and shown in
     * the setup dialog's text field.
     */
    protected String compilerPath = "javac";
    protected JTextField compilerPathTextField;
    /**
     * Stays null until loadContent first runs, so the "programm" command, removeContent and
     * createSetupFrame all depend on loadContent having been called.
     */
    protected JFrame editor;
    protected AlgorithmInterpreter interpreter;
    protected AdvancedJavaEditor javaEditor;
    /**
     * All three callbacks have empty bodies, so typing in the path field changes nothing until OK
     * copies the text through setCompilerPath.
     */
    protected DocumentListener javacPathListener = new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {

        }

        public void insertUpdate(DocumentEvent e) {
        }

        public void removeUpdate(DocumentEvent e) {
        }
    };

    /**
     * Calls
     * {@link ch.ethz.graphbench.framework.graph.DefaultGraphContent#DefaultGraphContent(String)
     * DefaultGraphContent(String title)} with the configured toolbox title and sets up
     * the graph, its view and the interpreter.
     */
    public ToolboxContent() {
        // Order matters here. setGraphModel must run before the GraphView is built from the
        // graphModel field. The GUI factory must exist before it receives the main view and
        // supplies the interpreter toolbar.
        super(Configuration.getInstance().getString("language/$language/toolbox/title"));
        this.setDescription(Configuration.getInstance().getString("language/$language/toolbox/description"));
        AlgorithmGraph graph = new AlgorithmGraph();
        setGuiFactory(new ToolboxGuiFactory(this, this));
        setGraphModel(graph);
        setGraphView(new GraphView(graphModel, uiManager), this.getTitle());
        guiFactory.setMainView(graphView);
        interpreter = new AlgorithmInterpreter(this);
        guiFactory.getInterpreterToolbar().setInterpreter(interpreter);
        defaultLayouter = RandomVertexLayouter.getInstance();
        layouter = RandomVertexLayouter.getInstance();
        // Button group 1 is disabled, and the same value is stored in the inherited
        // disabledButtons field so that field matches the GUI state.
        guiFactory.disableButtons(1);
        disabledButtons = 1;

    }

    /**
     * Receives the commands:
     * <ul>
     * <li>"programm": shows the editor frame.</li>
     * <li>"setUpCompiler": shows the compiler setup dialog.</li>
     * <li>"showJavaAPI": shows the API help page.</li>
     * </ul>
     * Otherwise calls super.actionPerformed(ActionEvent e)
     */
    public void actionPerformed(ActionEvent e) {
        // The first two commands dereference editor, compilerPathTextField and compilerDialog,
        // which exist only after loadContent has built them.
        if (e.getActionCommand().equals("programm"))
            editor.setVisible(true);
        else if (e.getActionCommand().equals("setUpCompiler")) {
            // Reloading the stored path drops any text left in the field by a cancelled earlier
            // visit, so the dialog opens on the value in use.
            compilerPathTextField.setText(compilerPath);
            // The dialog was created modal, so this call returns only once OK or Cancel hides it.
            compilerDialog.show();
        } else if (e.getActionCommand().equals("showJavaAPI"))
            Browser.getInstance().showHelp(Configuration.getInstance().getString("language/$language/toolbox/apihtml"));
        else
            super.actionPerformed(e);
    }

    protected void createJavaEditor() {
        // create a Java Editor for the java source using a new compiler.
        this.compiler = new JavaCompiler();
        this.javaEditor = new AdvancedJavaEditor(compiler);

        // The editor starts from the configured template source. The compiled content must be a
        // GraphAlgorithm, since getAlgorithm casts it to that type.
        this.javaEditor.setContent(Configuration.getInstance().getString("language/$language/toolbox/template"));
        this.javaEditor.setFontSize(14);

        // create Frame to hold editor
        editor = new JFrame(Configuration.getInstance().getString("language/$language/browser/title"));
        editor.setIconImage(Browser.getInstance().getIconImage());
        editor.getContentPane().setLayout(new BorderLayout());

        JButton setupButton = new JButton(Configuration.getInstance().getString(
                "language/$language/toolbox/gui/setupjavac"));
        // The setup button is routed through this class's actionPerformed under the
        // "setUpCompiler" command.
        setupButton.addActionListener(this);
        setupButton.setActionCommand("setUpCompiler");
        setupButton.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(3, 3, 3, 3), setupButton.getBorder()));
        JPanel compilePanel = new JPanel();
        compilePanel.setLayout(new BoxLayout(compilePanel, BoxLayout.Y_AXIS));
        compilePanel.add(this.javaEditor.getCompileButton());
        compilePanel.add(setupButton);
        compilePanel.add(Box.createVerticalGlue());

        JPanel controlPanel = new JPanel();
        controlPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Compiler"));
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));

        controlPanel.add(compilePanel);
        controlPanel.add(this.javaEditor.getCompileMessagePanel());

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
        southPanel.add(controlPanel);
        southPanel.add(guiFactory.getInterpreterToolbar());
        // create a split pane and add the editor and the status area
        JSplitPane splitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitpane.setTopComponent(this.javaEditor.getGui());
        splitpane.setBottomComponent(southPanel);
        splitpane.setOneTouchExpandable(true);
        // The divider starts 440 pixels down the 650-pixel-high frame, leaving the rest to the
        // compiler messages and the interpreter toolbar.
        splitpane.setDividerLocation(440);

        editor.getContentPane().add(splitpane, BorderLayout.CENTER);
        editor.setSize(600, 650);
        // Passes the current compilerPath, "javac" at first, into the newly created compiler.
        compiler.setJavacPath(this.compilerPath);

        Browser.positionFrame(editor, 1.0f, .5f, 0, 0);
    }

    protected void createSetupFrame() {
        this.compilerChooser = new JFileChooser();
        // The dialog is modal and owned by editor, and it is later placed using the editor's
        // bounds, so createJavaEditor must run first, as loadContent ensures.
        this.compilerDialog = new JDialog(editor, Configuration.getInstance().getString(
                "language/$language/toolbox/gui/setuptitle"), true);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This handler is the only place where the field's text reaches compilerPath and
                // the compiler; Cancel just hides the dialog.
                ToolboxContent.this.setCompilerPath(ToolboxContent.this.compilerPathTextField.getText());
                ToolboxContent.this.compilerDialog.setVisible(false);
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ToolboxContent.this.compilerDialog.setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);

        this.compilerDialog.getContentPane().setLayout(new BoxLayout(compilerDialog.getContentPane(),
                BoxLayout.Y_AXIS));
        JPanel pathPanel = new JPanel();
        pathPanel.setLayout(new BorderLayout());

        JButton selectCompilerButton = new JButton("Browse ...");
        selectCompilerButton.addActionListener(new ExceptionActionListener(this, "selectCompiler"));

        JEditorPane editorPane = new JEditorPane("text/html", Configuration.getInstance().getString(
                "language/$language/toolbox/gui/setupdescription"));
        editorPane.setEditable(false);
        editorPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 2, 5));
        this.compilerPathTextField = new JTextField(10);
        compilerPathTextField.getDocument().addDocumentListener(javacPathListener);
        compilerPathTextField.setText(this.compilerPath);

        pathPanel.add(editorPane, BorderLayout.NORTH);
        pathPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 2));
        JPanel pathEntryPanel = new JPanel();
        pathEntryPanel.setLayout(new BorderLayout(4, 0));
        pathEntryPanel.add(selectCompilerButton, BorderLayout.WEST);
        pathEntryPanel.add(compilerPathTextField, BorderLayout.CENTER);
        pathEntryPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 2));
        pathPanel.add(pathEntryPanel, BorderLayout.SOUTH);
        this.compilerDialog.getContentPane().add(pathPanel);
        this.compilerDialog.getContentPane().add(Box.createRigidArea(new Dimension(5, 5)));
        this.compilerDialog.getContentPane().add(buttons);
        this.compilerDialog.getContentPane().add(Box.createRigidArea(new Dimension(5, 5)));
        this.compilerDialog.setSize(350, 200);
        // Centres the 350 by 200 dialog on the editor frame. For an editor 600 wide at x 100, the
        // dialog's x is 100 + (600 - 350) / 2 = 225.
        this.compilerDialog.setLocation(this.editor.getBounds().x + (this.editor.getBounds().width - 350) / 2,
                this.editor.getBounds().y + (this.editor.getBounds().height - 200) / 2);
    }

    /**
     * Picks the current algorithm from the javaEditor, sets its graph and adds a javaEditor
     * to it.
     *
     * @return The instantiated algorithm.
     */
    public GraphAlgorithm getAlgorithm() {
        // The previous algorithm stops listening to the model before it is replaced. setGraph
        // registers each new one, so without this removal every earlier algorithm would keep
        // receiving graphChanged calls.
        if (algorithm != null)
            graphModel.removeGraphListener(algorithm);
        // Any compiled object that is not a GraphAlgorithm throws ClassCastException at this cast.
        // A null content is returned as null, with nothing bound.
        algorithm = (GraphAlgorithm) this.javaEditor.getContent();
        if (algorithm != null) {
            // setGraph also makes the algorithm the model's algorithm-component listener,
            // subscribes the Toolbox to the model, and wraps the model in a fresh Graph.
            algorithm.setGraph((AlgorithmGraph) graphModel, graphView);
            algorithm.setAdvancedJavaEditor(javaEditor);
        }
        return algorithm;
    }

    /**
     * Loads the JEditor if necessary and opens its frame.
     */
    public void loadContent() {
        // The editor and the setup dialog are built only on the first call, in that order because
        // the dialog is placed relative to the editor; later calls just show the existing frame.
        if (editor == null) {
            createJavaEditor();
            createSetupFrame();
        }
        editor.setVisible(true);
    }

    /**
     * Imports the graph from the given stream into the graphModel.
     *
     * @param in the stream to read the graph from
     * @return always true
     */
    public boolean openFrom(InputStream in) {
        DefaultGraphImporter imp = new DefaultGraphImporter();
        // The import fills the same graphModel instance that the view and any bound algorithm use.
        imp.importGraph(graphModel, in);
        return true;
    }

    /**
     * Hides the JEditor if the content could be removed.
     *
     * @see ch.ethz.graphbench.framework.graph.AbstractGraphContent#removeContent()
     */
    public boolean removeContent() {
        // The editor is hidden only when the inherited removal succeeds; if removal is refused,
        // the editor stays open and false is returned.
        if (super.removeContent()) {
            editor.setVisible(false);
            return true;
        }
        return false;
    }

    /**
     * This method is the counterpart to {@link #openFrom(InputStream)}: exports the
     * graphModel to the given stream.
     *
     * @param out the stream to write the graph to
     * @return always true
     */
    public boolean saveTo(OutputStream out) {
        DefaultGraphExporter exp = new DefaultGraphExporter();
        exp.exportGraph(graphModel, out);
        return true;
    }

    public void selectCompiler() {
        // Rescanning picks up files added to the directory since the chooser was last shown.
        this.compilerChooser.rescanCurrentDirectory();
        int answer = this.compilerChooser.showOpenDialog(JOptionPane.getFrameForComponent(compilerPathTextField));
        // Only an approved choice with a selected file fills the text field. Cancelling leaves the
        // field unchanged, and compilerPath still changes only when OK is pressed.
        if (answer == JFileChooser.APPROVE_OPTION) {
            File selectedFile = this.compilerChooser.getSelectedFile();
            if (selectedFile != null)
                this.compilerPathTextField.setText(selectedFile.getAbsolutePath());
        }
    }

    /**
     * Updates both the stored path and the compiler, so it needs the compiler made in
     * createJavaEditor; the stored value is what the setup dialog shows next time it opens.
     */
    protected void setCompilerPath(String path) {
        this.compilerPath = path;
        this.compiler.setJavacPath(path);

    }

    /**
     * Both update hooks are overridden with empty bodies, so calls to them do nothing in this
     * class.
     */
    protected void updateDescriptionFrame(AlgorithmInterface algorithm) {

    }

    protected void updatePseudoCodeFrame(AlgorithmInterface algorithm) {

    }

}

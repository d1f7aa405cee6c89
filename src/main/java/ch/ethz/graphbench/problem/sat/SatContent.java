/*
 * Hosts a satisfiability problem in the application. It builds a SatInstance and its view,
 * registers three solvers on that instance, and connects edit commands, toolbar actions and file
 * import/export to it. Formula changes pass through setFormula(Formula), which applies the
 * continuous-values checkbox and hands the formula to satInstance. The instance then calls back
 * problemInstanceChanged, which updates the solution label and enables or disables toolbar buttons
 * by bitmask. Random formulas are first built as arrays of signed 1-based literals and then turned
 * into Variable and Clause objects.
 */
package ch.ethz.graphbench.problem.sat;

import ch.quadetia.interpreter.StepableInterpreter;
import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.Browser;
import ch.ethz.graphbench.framework.DefaultContent;
import ch.ethz.graphbench.framework.DefaultGuiFactory;
import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.ProblemInstanceListener;
import ch.ethz.graphbench.problem.sat.formulaeditor.FormulaEditorDialog;
import ch.ethz.graphbench.problem.sat.gui.FormulaParameterDialog;
import ch.ethz.graphbench.problem.sat.gui.FormulaView;
import ch.ethz.graphbench.problem.sat.gui.SatInstanceView;
import ch.ethz.graphbench.problem.sat.io.SatExporter;
import ch.ethz.graphbench.problem.sat.io.SatImporter;
import ch.ethz.graphbench.problem.sat.solver.LimitedLocalSearch;
import ch.ethz.graphbench.problem.sat.solver.SatBacktracking;
import ch.ethz.graphbench.problem.sat.solver.SatPhysicalModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class SatContent
    extends DefaultContent implements ActionListener, ProblemInstanceListener {
  protected JComboBox algorithmBox;
  protected SatBacktracking backtracking;
  /**
   * Set once a button group has been disabled for a formula without variables or clauses;
   * problemInstanceChanged reads it to decide whether those groups must be re-enabled.
   */
  protected boolean buttonsDisabled;
  /**
   * Holds the copy made by copy or cut. It stays null until the first copy and is reset by
   * removeContent, so paste does nothing before that.
   */
  protected SatInstance clipboard;
  protected JCheckBox continuousValues;
  protected int currentTermIndex = -1;
  protected FormulaEditorDialog formulaEditor;
  protected FormulaParameter formulaParameter;
  /**
   * Type handed to every new Formula; each clause gets the complement 1 - formulaType, so 0 gives
   * clauses of type 1 and 1 gives clauses of type 0.
   */
  protected int formulaType = 0;
  protected FormulaView formulaView;
  protected JFrame frame;
  protected StepableInterpreter interpreter;
  protected LimitedLocalSearch limitedLocalSearch;
  protected JComboBox maximalBox;
  protected JPopupMenu menu;
  protected JComboBox minimalBox;
  protected FormulaParameterDialog parameterDialog;
  protected SatPhysicalModel physicalModel;
  protected SatInstance satInstance;
  protected SatInstanceView satInstanceView;

  public SatContent(String title) {
    super(title);
    buttonsDisabled = false;
    setDescription(Configuration.getInstance().getString(
        "language/$language/problem/sat/description"));
    // createInstances must run first, because createGUI and addAlgorithms both read satInstance
    // and satInstanceView.
    createInstances();
    createGUI();
    addAlgorithms();
    createExamples("/language/$language/problem/sat");
    parameterDialog = new FormulaParameterDialog(Browser.getInstance(), this);
    formulaEditor = new FormulaEditorDialog(Browser.getInstance(), true, false);
    formulaParameter = new FormulaParameter();
  }

  public SatContent() {
    this(Configuration.getInstance().getString(
        "language/$language/problem/sat/title"));
  }

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent e) {
    // "werttyp" comes from the continuousValues checkbox and re-applies its state to the current
    // formula.
    if (e.getActionCommand().equals("werttyp")) {
      satInstance.getFormula().allowContinuousValues(allowContinuousValues());
    }
    else
    if (e.getActionCommand().equals("copy")) {
      clipboard = satInstance.copy();
    }
    else
    if (e.getActionCommand().equals("cut")) {
      clipboard = satInstance.copy();
      // Cut is a copy followed by clearing the live instance.
      satInstance.clear();
    }
    else
    if (e.getActionCommand().equals("paste")) {
      // Paste before any copy or cut finds a null clipboard and is ignored.
      if (clipboard != null) {
        satInstance.setInstance(clipboard);
      }
    }
    else
    if (e.getActionCommand().equals("reset")) {
      satInstance.reset();
    }
    else if (e.getActionCommand().equals("clear")){
      satInstance.clear();
    }
    else {
      // Any command not handled here, such as the toolbar commands, falls through to
      // DefaultContent.
      super.actionPerformed(e);
    }
  }

  protected void addAlgorithms() {

    // All three solvers are built on the same satInstance; backtracking also gets the formula
    // view.
    backtracking = new SatBacktracking(satInstance,satInstanceView.getFormulaView());
    limitedLocalSearch = new LimitedLocalSearch(satInstance);
    physicalModel = new SatPhysicalModel(satInstance);

    addAlgorithm(Configuration.getInstance().getString(
        "language/$language/problem/sat/algorithm/backtracking/title"),
        backtracking);
    addAlgorithm(Configuration.getInstance().getString(
        "language/$language/problem/sat/algorithm/limitedlocalsearch/title"),
        limitedLocalSearch);
    addAlgorithm(Configuration.getInstance().getString(
        "language/$language/problem/sat/algorithm/physical/title"),
        physicalModel);

  }

  protected boolean allowContinuousValues() {
    return continuousValues.isSelected();
  }

  public void check(Object[] params) {
    int c = 0;
    int h = 0;
      for (int i=0; i<1000;i++ ) {
        randomizeFormula(null);
        if (satInstance.getFormula().isSatisfied()) {
          h++;
        }
        backtracking.finish();
        if (satInstance.getFormula().isSatisfied()) {
          c++;
        }
      }
  }

  /**
   * Builds a random formula with nClauses clauses over variables x1..xnVariables, all starting at
   * 0.5, and installs it through setFormula.
   */
  protected void createFormula(int nClauses, int nVariables) {

    int[][] clauses = new int[nClauses][];
    float[] values = new float[nVariables];
    for (int i = 0; i < values.length; i++) {
      values[i] = 0.5f;
    }
    Random r = new Random();

    for (int i = 0; i < clauses.length; i++) {
      int size;
      // A clause size of 0 means random sizes: nextInt(4) yields 0..3, so clauses get 2 to 5
      // literals.
      if (satInstance.clauseSize == 0) {
        size = (r.nextInt(4) + 2);
      }
      else {
        size = satInstance.getClauseSize();
      }
      clauses[i] = new int[size];
      // takenValues[sign][variable] marks literals already used in this clause; index 0 stays
      // unused because variables are numbered from 1.
      boolean[][] takenValues = new boolean[2][nVariables + 1];

      boolean retry = false;
      for (int j = 0; j < size && !retry; j++) {
        int value = r.nextInt(nVariables) + 1;
        int sign = r.nextInt(2);
        int c = 0;

        // Redraws up to 1000 times to avoid repeating a literal within the clause; after that the
        // repeat is kept, which happens when size exceeds 2 * nVariables.
        while (takenValues[sign][value] && c < 1000) {
          value = r.nextInt(nVariables) + 1;
          sign = r.nextInt(2);
          c++;
        }
        takenValues[sign][value] = true;
        // Sign 0 gives a negative literal and 1 a positive one; for example, sign 0 with value 3
        // stores -3, meaning not x3.
        clauses[i][j] = (2 * sign - 1) * value;
        if (retry) {
          i--;
         }
      }
    }
    setFormula(clauses, values.length, values);
  }

  /**
   * Turns signed literals into clauses that share one Variable object per index. Literal k refers
   * to variables[|k| - 1], so literals must be non-zero and at most numberVariables. For example,
   * {-2, 3} becomes x2 with sign -1 and x3 with sign +1.
   */
  protected Formula createFormula(int[][] terms, int numberVariables, float[] values){
    Variable[] variables = new Variable[numberVariables];
    for (int i = 0; i < variables.length; i++) {
      variables[i] = new Variable("x" + (i + 1));
      // A null values array starts every variable at 0.5.
      if (values != null) {
        variables[i].setValue(values[i]);
      }
      else {
        variables[i].setValue(0.5f);
      }
    }
    Clause[] clauses = new Clause[terms.length];
    for (int i = 0; i < terms.length; i++) {
      Variable[] clauseVars = new Variable[terms[i].length];
      int[] signs = new int[clauseVars.length];

      for (int j = 0; j < terms[i].length; j++) {
        if (terms[i][j] < 0) {
          clauseVars[j] = variables[ -terms[i][j] - 1];
          signs[j] = -1;
        }
        else {
          clauseVars[j] = variables[terms[i][j] - 1];
          signs[j] = 1;
        }
      }
      int clauseType = 1 - formulaType;
      clauses[i] = new Clause("C" + (i + 1), clauseVars, signs, clauseType);
    }
    return new Formula(clauses, variables, formulaType);
  }

  protected void createGUI() {
    setGuiFactory(new SatGuiFactory(this, this));
    // The popup repeats the Edit menu's commands, which actionPerformed handles.
    menu = new JPopupMenu();
    String[] commands = {"copy", "cut", "paste", "reset", "clear"};
    for (int i = 0; i < commands.length; i++) {
      JMenuItem item = menu.add(Configuration.getInstance().getString(
          "language/$language/graph/gui/" + commands[i]));
      item.setActionCommand(commands[i]);
      item.addActionListener(this);
      // Popup items are registered with the factory, so they are disabled along with the other
      // controls.
      guiFactory.addDisabableComponent(item);
    }
    guiFactory.setMainView(satInstanceView);
    continuousValues = new JCheckBox(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/continousvalues"));
    // Continuous values start enabled; setFormula reads this checkbox for every formula it
    // installs.
    continuousValues.setSelected(true);
    continuousValues.addActionListener(this);
    continuousValues.setActionCommand("werttyp");
    JCheckBox showClauses = new JCheckBox(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/showclauses"));
    showClauses.setSelected(true);
    // The two display checkboxes report straight to the view, not to this class.
    showClauses.addActionListener(satInstanceView);
    showClauses.setActionCommand("showclauses");
    JCheckBox showCircuit = new JCheckBox(Configuration.getInstance().getString(
        "language/$language/problem/sat/gui/showcircuit"));
    showCircuit.setSelected(true);
    showCircuit.addActionListener(satInstanceView);
    showCircuit.setActionCommand("showcircuit");

    JPanel viewPanel = new JPanel();
    viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.Y_AXIS));
    viewPanel.add(showClauses);
    viewPanel.add(showCircuit);

    showSolutionLabel = true;
    detailedView.add(continuousValues, BorderLayout.NORTH);
    detailedView.add(viewPanel, BorderLayout.SOUTH);
    guiFactory.setProblemView(detailedView, showSolutionLabel);
    guiFactory.addDisabableComponent(continuousValues);

    guiFactory.addDisabableComponent(satInstanceView);

    // The starting formula is empty, so the buttons that need variables or clauses start disabled,
    // and buttonsDisabled records this.
    guiFactory.disableButtons(SatGuiFactory.NO_VARIABLE_TYPE |
                              SatGuiFactory.NO_CLAUSES_TYPE);
    buttonsDisabled = true;
  }

  protected void createInstances() {
    Formula formula = new Formula();

    satInstance = new SatInstance(formula);

    // Registering here makes every instance change call problemInstanceChanged.
    satInstance.addProblemInstanceListener(this);

    satInstanceView = new SatInstanceView(satInstance, this,true,true);

  }

  /**
   * Method editFormula
   */
  public void editFormula(Object[] param) {
    // Loads the parameter object with the current formula's counts, type and clause size before
    // the editor is shown.
    formulaParameter.variableCount = satInstance.getFormula().getVariables().length;
    formulaParameter.clauseCount = satInstance.getFormula().getSize();
    formulaParameter.formulaType = satInstance.getFormula().formulaType;
    formulaParameter.maximalLiteralCount = satInstance.clauseSize;
    formulaEditor.show(satInstance.getFormula(), formulaParameter);
    // The formula the editor returns is installed through setFormula, like any other change.
    setFormula(formulaEditor.getFormula());
  }

  /**
   * Method getContent
   * @return Object
   */
  public Object getContent() {
    return satInstance;
  }

  /**
   * Method getMenu
   * @return JPopupMenu
   */
  public JPopupMenu getMenu() {
    return menu;
  }

  /**
   * Method getSnapshotImage
   * @return BufferedImage
   */
  public BufferedImage getSnapshotImage() {
    JComponent mainView = guiFactory.getMainView();
    // The snapshot has the main view's current size; a width or height of 0 makes the
    // BufferedImage constructor throw IllegalArgumentException.
    BufferedImage img = new BufferedImage(mainView.getWidth(),
                                          mainView.getHeight(),
                                          BufferedImage.TYPE_3BYTE_BGR);
    mainView.paint(img.getGraphics());
    return img;
  }

  public void lessClauses(Object[] params) {

    // Works on a new Formula filled from the current one, which is then installed through
    // setFormula.
    Formula f = new Formula();
    f.setFormula(satInstance.getFormula());
    f.removeClause(satInstance.getFormula().getSize());
    setFormula(f);

  }

  public void lessVariables(Object[] params) {
    int nVariables = satInstance.getFormula().getVariables().length;
    int nClauses = satInstance.getFormula().getSize();
    // Fewer variables means generating a whole new random formula with the same clause count. For
    // example, 3 variables and 5 clauses become a random formula with 2 variables and 5 clauses.
    // From 1 variable the result is the empty formula.
    if (nVariables > 1) {
      --nVariables;
      createFormula(nClauses, nVariables);
    }
    else {
      setFormula(new int[0][0], 0, new float[0]);
    }
  }

  public void moreClauses(Object[] params) {

    // The random generator is seeded from the clock, unlike the unseeded one in createFormula.
    Random r = new Random(System.currentTimeMillis());
    Formula f = new Formula();
    f.setFormula(satInstance.getFormula());
    Variable[] variables = f.getVariables();
    int size;
    // Same size rule as createFormula: 0 gives 2 to 5 literals, otherwise the instance's fixed
    // clause size.
    if (satInstance.clauseSize == 0) {
      size = (r.nextInt(4) + 2);
    }
    else {
      size = satInstance.getClauseSize();
    }

    boolean[][] takenValues = new boolean[2][variables.length + 1];
    Variable[] clauseVars = new Variable[size];
    int[] signs = new int[size];
    for (int j = 0; j < size;  j++) {
      // With no variables, nextInt(0) throws IllegalArgumentException; the moreClauses button is
      // registered under NO_VARIABLE_TYPE, which covers this state.
      int value = r.nextInt(variables.length) + 1;
      int sign = r.nextInt(2);
      int c = 0;

      while (takenValues[sign][value] && c < 1000) {
        value = r.nextInt(variables.length) + 1;
        sign = r.nextInt(2);
        c++;
      }

      clauseVars[j] = variables[value - 1];
      // Here sign 0 maps to +1 and 1 to -1, the reverse of createFormula; both choices are
      // uniformly random.
      signs[j] = 1-2*sign;
      takenValues[sign][value] = true;
    }
    // The clause is named after the current clause count plus one, and its type is the complement
    // of the formula type.
    Clause cls = new Clause("C" + (f.getSize() + 1), clauseVars, signs,
                            1 - f.getFormulaType());
    f.addClause(cls);
    setFormula(f);
  }

  public void moreVariables(Object[] params) {
    Formula f = new Formula();
    f.setFormula(satInstance.getFormula());
    // A new variable is named after the count plus one and starts at 0.5; the existing clauses are
    // left unchanged.
    Variable v = new Variable("x" + (f.getVariables().length + 1));
    v.setValue(0.5f);
    f.addVariable(v);
    setFormula(f);
  }

  public boolean openFrom(InputStream is) {
    try {
      // The importer writes into satInstance directly; any exception is printed and reported as
      // false.
      SatImporter.importFormula(satInstance, is);
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public boolean openNewFile() {
    setFormula(new int[0][0], 0, new float[0]);
    return true;
  }

  public void problemInstanceChanged(ProblemInstanceEvent e) {
    setContentChanged();

    // The solution label is updated even while an algorithm runs, before the early return below.
    guiFactory.setSolutionFound(solutionFound());

    // While the interpreter runs, button states are left as they are.
    if ( ( (DefaultGuiFactory) guiFactory).isInterpreterRunning()) {
      return;
    }
    // Both limit groups are re-enabled first and disabled again at the end if their limit is
    // reached.
    guiFactory.enableButtons(SatGuiFactory.MAX_VARIABLE_TYPE |
                             SatGuiFactory.MAX_CLAUSES_TYPE);
    if (satInstance.getFormula().getVariables().length == 0) {
      guiFactory.disableButtons(SatGuiFactory.NO_VARIABLE_TYPE);
      buttonsDisabled = true;
    }
    else {
      // Variables but no clauses: the variable-dependent group comes back and the clause-dependent
      // group is disabled.
      if (satInstance.getFormula().getSize() <= 0) {
        if (buttonsDisabled)
          guiFactory.enableButtons(SatGuiFactory.NO_VARIABLE_TYPE);
        guiFactory.disableButtons(SatGuiFactory.NO_CLAUSES_TYPE);
        buttonsDisabled = true;
      }
      else {
        if (buttonsDisabled)
          guiFactory.enableButtons(SatGuiFactory.NO_VARIABLE_TYPE |
                                   SatGuiFactory.NO_CLAUSES_TYPE);
      }
    }
    if (satInstance.getFormula().getVariables().length >= formulaParameter.MAX_VARIABLE_COUNT) {
      guiFactory.disableButtons(SatGuiFactory.MAX_VARIABLE_TYPE);
    }
    if (satInstance.getFormula().getClauses().length >= formulaParameter.MAX_CLAUSE_COUNT) {
      guiFactory.disableButtons(SatGuiFactory.MAX_CLAUSES_TYPE);
    }
  }

  public void randomFormula(Object[] param) {
    // Opens the parameter dialog preloaded with the current formula; the dialog was created with
    // this content.
    showParameterFrame();
  }

  public void randomizeFormula(Object[] params) {
    // Keeps the current clause and variable counts and draws fresh random literals.
    createFormula(satInstance.getFormula().getSize(),
                  satInstance.getFormula().getVariables().length);
  }

  public boolean removeContent() {
    // The instance and clipboard are cleared only when the superclass agrees to remove the
    // content.
    if (super.removeContent()) {
      satInstance.clear();
      clipboard = null;
      return true;
    }
    return false;
  }

  /**
   * Method resetProblem
   */
  public void resetProblem() {
    satInstance.reset();
  }

  public boolean saveTo(OutputStream os) {
    try {
      SatExporter.export(satInstance.getFormula(), os);
    }
    catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public void setFormula(Formula formula) {
    // The type is remembered, so later random or regenerated formulas keep it.
    formulaType = formula.formulaType;
    // The checkbox setting is applied before the instance sees the formula and notifies its
    // listeners.
    formula.allowContinuousValues(allowContinuousValues());
    satInstance.setFormula(formula);

  }

  public void setFormula(int[][] terms, int numberVariables, float[] values) {
    Formula f = createFormula(terms,numberVariables,values);
    setFormula(f);
  }

  public void setFormulaEnabled(boolean flag) {
    continuousValues.setEnabled(flag);
    satInstanceView.setEditable(flag);

  }

  public void setFormulaParameter(FormulaParameter parameter) {
    // A maximal literal count of 0 selects random clause sizes in createFormula; the type is
    // stored first so the new clauses use it.
    satInstance.clauseSize = parameter.maximalLiteralCount;
    formulaType = parameter.formulaType;
    createFormula(parameter.clauseCount, parameter.variableCount);
  }

  /**
   * Method showHelp
   */
  protected void showHelp() {
    Browser.getInstance().showHelp(Configuration.getInstance().getString(
        "language/$language/problem/sat/helpfile"));
  }

  /**
   * Method showParameterFrame
   */
  protected void showParameterFrame() {
    formulaParameter.variableCount = satInstance.getFormula().getVariables().length;
    formulaParameter.clauseCount = satInstance.getFormula().getSize();
    formulaParameter.formulaType = satInstance.getFormula().formulaType;
    formulaParameter.maximalLiteralCount = satInstance.clauseSize;
    parameterDialog.show(formulaParameter);
  }

  /**
   * Method solutionFound
   * @return boolean
   */
  protected boolean solutionFound() {
    // The solution label reflects whether the formula currently evaluates to true under the
    // variables' values.
    return satInstance.getFormula().getBooleanValue();
  }

}

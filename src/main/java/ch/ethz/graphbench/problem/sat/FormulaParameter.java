/*
 * Holds the settings for building a formula (counts, limits and type) together with shared type
 * constants.
 */
package ch.ethz.graphbench.problem.sat;

import ch.quadetia.util.Configuration;

public class FormulaParameter {
  public static final int ARBITRARY_CLAUSE_SIZE = 0;
  public static final int CNF = 0;
  public static final int DNF = 1;

  /**
   * Indexed by formula type, so TYPE_NAMES[CNF] is the CNF label. Both strings are read from
   * Configuration when the class is first initialized.
   */
  public static final String[] TYPE_NAMES = { Configuration.getInstance().getString(
      "language/$language/problem/sat/gui/formulatype/cnf"),
      Configuration.getInstance().getString("language/$language/problem/sat/gui/formulatype/dnf") };

  public int clauseCount;
  public int FIXED_LITERAL_COUNT = 0;
  public int formulaType;
  public int MAX_CLAUSE_COUNT = 20;
  public int MAX_VARIABLE_COUNT = 15;
  public int MAX_LITERAL_COUNT = 10;
  public int minimalLiteralCount;
  public int maximalLiteralCount;
  public int variableCount;
}

package ch.ethz.graphbench.problem.sat.formulaeditor;

/**
 * Represents a token  
 **/

public class Token {


  /** String of this token */
  public String tokenString;
  /** Position of this token */
  public int position;


  public Token(String tokenString, int position) {
    this.tokenString = tokenString;
    this.position = position;
  }


  /**
   * Equality compares only the token text and ignores position, so the fixed symbol tokens in
   * TokenAnalyzer match input tokens found anywhere.
   */
  public boolean equals(Object o) {
    return o instanceof Token && tokenString.equals(((Token) o).tokenString);
  }


  public int length() {
    return tokenString.length();
  }


  public void searchAndReplace(String name, String replacement) {
    if (name.equals(tokenString)) tokenString = replacement;
  }

}



// End of class Token

/*
 * Signals a parse failure from TokenAnalyzer and carries the token where analysis stopped.
 */
package ch.ethz.graphbench.problem.sat.formulaeditor;

/**
 * Exception thrown by <tt>TokenAnalyzer</tt> objects.
 **/

public class TokenException extends Exception {

  public Token errorToken;


  public TokenException(Token errorToken) {
    super("Error parsing token string");
    this.errorToken = errorToken;
  }


}

package ch.quadetia.util.javaeditor;

/**
 * One message of the compiler: its text and the source line it refers to.
 */
public class CompilerMessage {
  /**
   * The message text, possibly several lines.
   */
  protected String message;
  /**
   * The source line of the message, or -1 if it has none.
   */
  protected int lineNumber;

  public CompilerMessage() {
  }

  public CompilerMessage(String message, int lineNumber) {
    this.message = message;
    this.lineNumber = lineNumber;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  /**
   * Returns the message text, which is what the message list shows.
   */
  public String toString() {
    return message;
  }
}

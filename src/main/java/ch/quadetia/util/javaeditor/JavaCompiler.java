package ch.quadetia.util.javaeditor;

import ch.quadetia.util.StreamGobbler;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class provides functionality to compile 
 * .java files and display useful information
 * such as the line number of the compiler error and the message.
 */
public class JavaCompiler {
  /**
   * Picks the Windows forms for class path and file name: quotes around the value, ";" as
   * separator. Every other system gets no quotes and ":".
   */
  protected static final boolean OS_WINDOWS = 
    System.getProperty("os.name").startsWith("Windows");
  protected String compilerCommand;  
  protected String javacPath;
  protected CompilerMessage[] messagesArray;

  /**
   * Constructs a java compiler object and sets the path to java compiler
   */
  public JavaCompiler() {
          // Default compiler location, used until setJavacPath replaces it.
          setJavacPath("C:/JBuilder6/jdk1.3.1/bin/javac");        
          compilerCommand = "";
  }
    
  /**
   * Compiles the specified source file
   * Only includes the given source file
   * @param source the java source file which should be compiled
   */
  public void compile(File source) 
    throws Exception {
    try {
      // The class path joins the running program's class path with the source's own directory, so
      // the compiled file can use classes from both.
      String currentClassPath = this.getClassPath(source.getParent());      
      // The file name must come last. Any exception, including the one executeCompiler throws
      // when the compiler cannot be run, is passed on to the caller, and messagesArray
      // keeps its previous value, which is null before the first compile.
      String messages = executeCompiler(javacPath,
                                        new String[] {"-classpath",
                                                      currentClassPath,
                                                      getSystemFileName(source.getAbsolutePath())});
      messagesArray = splitMessage(messages);
    }
    catch(Exception e) {
      throw e;
    }      
  }

  /**
   * executes the specified compiler with the given arguments.
   * compilerPath: the string of the compiler to execute
   * parameters: the command line arguments passed to the compiler
   * note: source path has to be the last of the parameter list
   */    
  protected String executeCompiler(String compilerPath, 
                                   String[] parameters) 
    throws Exception {  
    Runtime rt = Runtime.getRuntime();                   
    String[] command = new String[parameters.length + 1];
    command[0] = compilerPath;
    compilerCommand = compilerPath;
    for (int i = 0; i < parameters.length; i++) {
      command[i + 1] = parameters[i];
      compilerCommand += " " + parameters[i];
    }
    try {
      // Each argument is passed on whole, so a space in a path stays inside its argument.
      Process proc = rt.exec(command);
      StreamGobbler errorGobbler = 
        new StreamGobbler(proc.getErrorStream());      
      StreamGobbler outputGobbler = 
        new StreamGobbler(proc.getInputStream());      
      // Both streams are drained on their own threads before waitFor, so the compiler cannot block
      // on a full output pipe. The joins make both messages complete before they are read.
      errorGobbler.start();
      outputGobbler.start();
      errorGobbler.join();
      outputGobbler.join();
      proc.waitFor();
      // Error output comes before standard output.
      return errorGobbler.getMessage() + outputGobbler.getMessage();
    } 
    catch(Exception e) {
      // The caller's error dialog shows this message.
      throw new Exception("Program could not be compiled!"
                          + "\nCheck if path to compiler is set correctly");
    }
  }

  /**
   * returns the line number where a compilation error occured.
   * or -1 if the given string does not code for a new error
   * The line number is the first ":"-separated token that is an integer.
   */
  protected int findLineNumber(String string) {
    // Example: "Foo.java:12: ';' expected" gives the tokens "Foo.java", "12" and " ';' expected",
    // so the result is 12. A token with surrounding spaces, such as " 12", does not parse. A
    // negative number does not end the loop, but 0 does.
    StringTokenizer tokenizer = new StringTokenizer(string, ":");
    int lineNumber = -1;
    while (lineNumber < 0 && tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      try {
        lineNumber = Integer.parseInt(token);
      }
      catch(NumberFormatException nfe) {
        // do nothing - just continue
      }
    }
    return lineNumber;
  }

  /**
   * get the complete jdk class path
   */
  protected String getClassPath(String currentDirectory) {
    boolean TESTING = false;
    StringBuffer buffer = new StringBuffer();
    if (OS_WINDOWS) {
      buffer.append("\"");
    }
    if (!TESTING) {
      File jarFile = new File(System.getProperty("java.class.path"));    
      buffer.append(jarFile.getAbsolutePath());
    }
    else {
      System.err.println("should not be called");
      buffer.append("c:/userdata/jdoe/ti/java/npproblems/classes");
    }
    if (OS_WINDOWS) {
      buffer.append(";");
    }
    else {
      buffer.append(":");
    }
    buffer.append(currentDirectory);
    if (OS_WINDOWS) {
      buffer.append("\"");
    }
    return buffer.toString();
  }
    
  // standard acessors
    
  public String getCompilerCommand() {
    return compilerCommand;
  }
    
  /**
   * Return an array with the messages generated by the compiler.
   */
  public CompilerMessage[] getCompilerMessages() {
    return messagesArray;
  }
    
  /**
   * Returns an instance of the compiled program
   * @return the instance of the program compiled, or null on failure
   */
  public Object getProgram(File source) {
    String classFileName = source.getAbsolutePath();
    // Drops the last five characters, which assumes a ".java" ending. For example, "/a/Foo.java"
    // becomes "/a/Foo.class".
    classFileName = classFileName.substring(0,classFileName.length()-5);
    classFileName = classFileName + ".class";
    try {
      FileClassLoader fileClassLoader = 
        new FileClassLoader(new File(classFileName));
      Class newProgramClass = fileClassLoader.loadClass(classFileName);
      // Needs an accessible no-argument constructor. Any failure prints the trace and returns
      // null.
      return newProgramClass.newInstance();
    }
    catch(Exception e) {
      e.printStackTrace();
      return null;
    }
  }
    
  /**
   * The file name is passed to javac as an argument of its own, so
   * a space in it needs no escape. On Windows it is quoted.
   */    
  protected String getSystemFileName(String fileName) {
    if (OS_WINDOWS) {
      return "\"" + fileName + "\"";
    }
    return fileName;
  }

  /**
   * Set the name of the compiler program
   */
  public void setJavacPath(String javacPath) {
    this.javacPath = javacPath;
  }    

  /**
   * Returns an array of CompilerMessage class
   * which contain the messages of the compiler in the order they were output
   */    
  protected CompilerMessage[] splitMessage(String compilerMessages) {
    ArrayList messages = new ArrayList();    
    // StringTokenizer skips empty lines, so blank output lines disappear.
    StringTokenizer st = new StringTokenizer(compilerMessages, "\n");
    StringBuffer buffer = new StringBuffer();
    CompilerMessage currentMessage = null;
    while(st.hasMoreTokens()) {
      String s = st.nextToken();
      int lineNumber = findLineNumber(s);
      // A line with a line number starts a new message, and the lines after it are added to that
      // message. Lines before the first numbered line are dropped once a numbered line follows.
      // They are kept with line number -1 only if no numbered line appears at all.
      if (lineNumber >= 0) {
        if (currentMessage != null) {
          currentMessage.message = buffer.toString();           // store last message
          if (!currentMessage.message.equals("")) {
            messages.add(currentMessage);        
          }
        }
        currentMessage = new CompilerMessage();
        currentMessage.lineNumber = lineNumber;
        buffer = new StringBuffer();        
      }
      buffer.append(s);
      buffer.append("\n");               
    }
    if (!buffer.equals("")) {              
      // With empty compiler output, this creates an empty message, which the check below drops, so
      // the result is an empty array.
      if (currentMessage == null) {
        currentMessage = new CompilerMessage();
        currentMessage.lineNumber = -1;
      }
      currentMessage.message = buffer.toString();           // store last message
      if (!currentMessage.message.equals("")) {
        messages.add(currentMessage);        
      }
    }
    CompilerMessage[] messagesArray = 
      new CompilerMessage[messages.size()];            
    return (CompilerMessage[])messages.toArray(messagesArray);
  }

}

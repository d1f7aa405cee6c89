package ch.quadetia.util.javaeditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * This class provides functionality to compile 
 * .java files and display useful information
 * such as the line number of the compiler error and the message.
 * The java file gets pre-processed and a "lineExecuted(lineNr)" method is inserted after
 * evry line.
 */
public class JavaPreCompiler extends JavaCompiler {

  protected String[] methodeIdentifiers;
  public static final String programName = "DebugableCode";
  protected String[] scopeIdentifiers= { "public" , "protected", "private" };

  public JavaPreCompiler() {
    super();
    // A method head is one line holding a scope keyword together with "(", ")" and "{".
    methodeIdentifiers = new String[]{ "(",")","{" };
  }

  
  /** Reads the java file, renames the class to programName, inserts
   * "lineExecuted(lineNr)" calls, writes the result to a new file
   * and compiles it.
   */
  public void compile(File source) 
    throws Exception {
    ArrayList lineList = new ArrayList();
    ArrayList outLines = new ArrayList();
    String filename = source.getName();
    System.out.println("reading file: "+filename);
    FileReader fr = new FileReader(source);
    BufferedReader reader = new BufferedReader(fr);
    String line = reader.readLine();
    while ( line !=null) {
      lineList.add(line);
      line = reader.readLine();
    }
    reader.close();
    String[] lines = new String[lineList.size()];
    for (int i=0;i<lines.length;i++) {
      lines[i]=(String)lineList.get(i);
    }
    int index = findClassDefinition(lines, outLines, filename);// finds the class definition of the main class
    if (index==-1) throw new Exception("class Definition not found!");
    index = findMethodHead(lines, outLines,index,filename.substring(0,filename.indexOf(".")));
    // finds a method head: e.g. "Solution main (String[] args)"
    boolean methodEnded = false;
    // The first method found is copied without any calls. Every later method gets a call right
    // after its head, then one after each line.
    boolean firstTime=true; 
    while (index > -1) {// EOF not reached!
      methodEnded=false;
      if (!firstTime) {
        outLines.add("\t\tlineExecuted("+(index+1)+");");
      }
      // Moves to the line after the head, whose "{" is not counted below.
      index++;// HERE WE HAVE THE "{"
      // Starts at 0, so nested blocks keep the count at 0 or above and the method's closing "}"
      // makes it -1. Example: "if (x) {" gives 1, "}" gives 0, "}" gives -1, which ends the
      // method. The closing line gets no call.
      int bracketCounter=0;
      while (!methodEnded && index < lines.length) {
        outLines.add(lines[index]);
        bracketCounter=bracketCounter+getBracketCount(new
                                                        String(lines[index]));
        if (bracketCounter>=0) {// lineExecuted denotes the execution of the last line
          //NOT "{" lines, comments, return 
          if (isValidLine(lines[index]) && !firstTime) {
            outLines.add("\t\tlineExecuted("+(index+1)+");");
          }
        }
        else {// end of the method is reached
          methodEnded=true;
          firstTime=false;// a lineExecuted() will be added from now:
        }
        index++;
      }
      index = findMethodHead(lines, outLines,index,filename.substring(0,filename.indexOf(".")));
    }
    // create a new file out of outLines:
    File newFile = new File(source.getParent()+File.separator+programName+".java");
    FileWriter fileWriter = new FileWriter(newFile);
    for (int i=0;i<outLines.size();i++) {
      fileWriter.write((String)outLines.get(i));
      fileWriter.write("\n");
    }
    fileWriter.flush();
    fileWriter.close();
    super.compile(newFile);// the usual compiler stuff
  }


  /**
   * Takes the first line containing "public", "class", the class name and "{" anywhere in it. Only
   * the first occurrence of the name is replaced, and the lines before it are copied unchanged.
   */
  protected int findClassDefinition(String[] lines,ArrayList outLines,String filename) {// finds the class definition line and renames the class
    String className = filename.substring(0, filename.indexOf("."));
    System.out.println(className);
    String classIdentifiers[] = { "public" , "class",className,"{" };
    for (int i=0;i<lines.length;i++) {
      boolean found = true;
      int j=0;
      while (found && j<classIdentifiers.length) {
        found = found && ( lines[i].indexOf(classIdentifiers[j]) > -1);
        j++;
      }
      if (found) {
        // replace the class identifiers name:
        int index = lines[i].indexOf(className);
        String newLine = lines[i].substring(0,index)+programName+lines[i].substring(index+className.length());
        outLines.add(newLine);
        return i+1;// RETURN THE NEXT LINE !!
      }
      else {
        outLines.add(lines[i]);
      }
    }
    return -1;// not found ...
  }

  /** @return the index of the next method head, or -1 if none is found
   */
  protected int findMethodHead(String[] lines, ArrayList outLines, int index, String classname) {// finds the method head (e.g. public static void main (...)) and copies the lines up to it
    // Lines that are not heads, such as fields or trailing lines, are copied unchanged while
    // searching.
    while (index < lines.length) {
      boolean found = false;
      for (int j=0;j<scopeIdentifiers.length;j++) {
        found = found || lines[index].indexOf(scopeIdentifiers[j]) >= 0;
      }
      for (int j=0;j<methodeIdentifiers.length;j++) {
        found = found && lines[index].indexOf(methodeIdentifiers[j]) >= 0;
      }
      if (found) {
        // rename constructors to the new class name
        if (lines[index].indexOf(" "+classname)>=0) {
          String line = new String(lines[index]);
          int pos = line.indexOf(" "+classname);// find the classname
          line = line.substring(0,pos)+" "+programName+line.substring(pos+classname.length()+1);
          outLines.add(line);
        }
        else {
          outLines.add(lines[index]);
        }

      }
      else {// don´t check this line again
        outLines.add(lines[index]);
      }
      if (found) return index;
      index++;
    }
    return -1;
  }

  /** returns the number of { minus the number of }" in the String
   */
  protected int getBracketCount(String line) {// count the brackets
    int count=0;
    int index = line.indexOf('{');
    String copy = new String(line);// do not destroy the original string!
    while(index >= 0) {
      count++;
      line = line.substring(index+1);
      index = line.indexOf('{');
    }
    index = copy.indexOf('}');
    while(index >= 0) {
      count--;
      copy = copy.substring(index+1);
      index = copy.indexOf('}');
    }
    return count;
  }

  /** Identifies "valid" lines of code.
   * Blank lines, comments, return, throw, break or continue lines get "false",
   * as do lines that neither end with ";" nor with "{"
   * Other lines get "true"
   */
  protected boolean isValidLine(String line) {
    String copy = line.trim();
    if (copy.length()==0) {// blank lines
      return false;
    }
    if (copy.startsWith("/")) {// comments
      return false;
    }
    if (copy.endsWith("*/")) {// block comments
      return false;
    }
    // A call placed after a return would be unreachable and would not compile.
    if (copy.startsWith("return")) {// code after a "return" statement would be unreachable
      return false;
    }
    if (copy.startsWith("throw") || copy.startsWith("break") || copy.startsWith("continue")) {
      return false;
    }
    // Lines that continue a statement, or close a block that else/catch/finally may follow, get no call.
    if (!copy.endsWith(";") && !copy.endsWith("{")) {
      return false;
    }
    return true;
  }

}

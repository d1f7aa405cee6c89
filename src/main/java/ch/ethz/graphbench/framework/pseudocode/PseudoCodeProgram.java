/*
 * Holds a title and the program text split at "\n" into lines. print writes the program to
 * standard output as a LaTeX subsection, turning bold and italic tags into LaTeX commands and each
 * "&nbsp;" into horizontal space.
 */
package ch.ethz.graphbench.framework.pseudocode;

public class PseudoCodeProgram {
	protected String title ;
	protected String[] lines ;
	
	public PseudoCodeProgram(String title, String lines) {
		super() ;
		
		this.title = title ;
		this.lines = breakLines(lines) ;
	}
	public PseudoCodeProgram() {
		super() ;
		
		title = "" ;
		lines = new String[] {} ;
	}
	
	/**
	 * The first pass counts newlines to size the array; the second cuts each line up to the next
	 * newline. The last element is always the text after the final newline. Example: "a\nb" gives
	 * n 2 and the lines "a" and "b".
	 */
	protected String[] breakLines(String lines) {
		int n = 0, pos = 0 ;
		String newLine = "\n" ;
		
		while (lines.indexOf(newLine, pos + newLine.length()) != -1) {
			pos = lines.indexOf(newLine, pos + newLine.length()) ;
			n++ ;
		}
		n++ ;
		
		String[] result = new String[n] ;
		pos = 0 ;
		for (int i = 0; i < n-1; i++) {
			result[i] = lines.substring(pos, lines.indexOf(newLine, pos + newLine.length())) ;
			pos = lines.indexOf(newLine, pos + newLine.length()) ;
		}
		result[result.length - 1] = lines.substring(lines.lastIndexOf(newLine) + newLine.length()) ;
		
		return result ;
	}
	public String[] getLines() {
		return lines ;
	}
	public int getNumberLines() {
		return lines.length ;
	}
	public String getTitle() {
		return title ;
	}
	protected void print() {
		System.out.print("\n\n\\subsection{" + getTitle().trim() + "}\n\\codefragementsize{") ;
		for (int i = 0; i < lines.length; i++) {
			String s = lines[i].trim() ;
			// Lines that are empty after trimming are left out of the output.
			if (s.length() > 0) {
				s = searchAndReplace(s, "<b>", "{\\bfseries ") ;
				s = searchAndReplace(s, "</b>", "}") ;
				s = searchAndReplace(s, "<i>", "\\emph{") ;
				s = searchAndReplace(s, "</i>", "}") ;
				s = searchAndReplace(s, "&nbsp;", "\\hspace*{0.2cm}") ;
				
				System.out.print(s + "\\newline ") ;
			}
		}
		System.out.print("}") ;
	}
	
	/**
	 * Each search starts again from the beginning of the string, so every occurrence is replaced,
	 * including ones that a replacement forms.
	 */
	protected String searchAndReplace(String string, String search, String replace) {
		int pos = string.indexOf(search) ;
		int length = search.length() ;
		while (pos != -1) {
			string = string.substring(0, pos) + replace + string.substring(pos + length) ;
			
			pos = string.indexOf(search) ;
		}
		
		return string ;
	}
	
	public void setTitle(String title) {
		this.title = title ;
	}
}

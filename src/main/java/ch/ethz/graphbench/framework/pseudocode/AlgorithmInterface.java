package ch.ethz.graphbench.framework.pseudocode;

import javax.swing.JComponent;

/**
 * What a view reads from a running algorithm: its current line, its pseudocode program, listener
 * registration and getSpecialLine, which supplies the display text for correctness lines.
 */
public interface AlgorithmInterface {
	public void addAlgorithmListener(AlgorithmListener listener) ;
	public int getCurrentLine() ;
	public String getDescription() ;
	public JComponent getGUI() ;
	public JComponent getLegend() ;
	public PseudoCodeProgram getProgram() ;
	public String getSpecialLine(String lineText, int lineNumber) ;
	public boolean hasCorrectnessComments() ;
	public void removeAlgorithmListener(AlgorithmListener listener) ;
	public boolean solutionFound() ;
}

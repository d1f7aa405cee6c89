/*
 * Contract for the GUI helper returned by an environment's getGuiFactory. It builds the GUI around
 * a main view, holds algorithm and problem views, and keeps a set of components that are disabled
 * and enabled together, either all at once or by thread number. It also supplies the interpreter
 * toolbar, an algorithm combo box, menus, a help button panel, an icon and the solution-found
 * state.
 */
package ch.ethz.graphbench.framework;

import ch.quadetia.interpreter.InterpreterToolbar;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public interface GuiFactoryInterface {
	public JComponent getContentLabel();
	public void setAlgorithmView(JComponent algorithmView);
	public void setProblemView(JComponent problemView, boolean s);
	public void createGUI(JComponent mainView);
	public JComponent getMainView();
	public void setMainView(JComponent newMainView);
	public void disableButtons(int threadNr);
	public void disableButtons();
	public void enableButtons();
	public void enableButtons(int threadNr);
	public InterpreterToolbar getInterpreterToolbar();
	public void createAlgorithmComboBox(String[] alg);
	
	public void removeDisabableComponent(JComponent component);
	public void addDisabableComponent(JComponent component);
	public void addDisabableComponent(JComponent component, int which);
	public void setSolutionFound(boolean foundSolution);
	public ImageIcon getImageIcon();
	public void addContentMenus(JMenuBar menuBar);
	public void setHelpButtonPanel(JPanel panel);
}

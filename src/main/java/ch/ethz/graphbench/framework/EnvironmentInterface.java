/*
 * Contract that each configured environment class implements: EnvironmentBuilder creates it
 * through a public no-argument constructor and sets its help file, and the environment supplies
 * its GUI factory, title, examples and named interpreters while also receiving action events.
 */
package ch.ethz.graphbench.framework;

import ch.quadetia.interpreter.StepperInterface;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public interface EnvironmentInterface extends ActionListener {
    public GuiFactoryInterface getGuiFactory();
    public String getTitle();
    public String getDescription();
    public Example[] getExamples();
    public void loadContent();
    public boolean removeContent();
    public String getTitleImage();    
    public void resetProblem();    
    public void keyEventOccured(KeyEvent e);

    public void setHelpFile(String helpFile);
    public String getHelpFile();
    
    public void setContentChanged();
    
    public StepperInterface getInterpreter(String name);
}

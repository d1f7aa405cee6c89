package ch.quadetia.interpreter;

import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Supplies the buttons and the button border of an InterpreterToolbar.
 */
public interface ToolbarUiFactoryInterface {

	public Border createButtonsBorder();

	public JButton createFinishButton();

	public JButton createPauseButton();

	public JButton createPlayButton();

	public JButton createStepButton();

	public JButton createStopButton();

}

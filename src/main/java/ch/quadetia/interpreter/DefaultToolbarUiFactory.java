package ch.quadetia.interpreter;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.Constants;

import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Text buttons with tooltips, and a titled border around them.
 */
public class DefaultToolbarUiFactory implements ToolbarUiFactoryInterface {

	public DefaultToolbarUiFactory() {
	}

	private JButton createButton(String text, String toolTip) {
		JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		return button;
	}

	public Border createButtonsBorder() {
		return new TitledBorder(Configuration.getInstance().getString(Constants.CONTENT_PLUGIN_TOOLBAR_CONTROL));
	}

	public JButton createFinishButton() {
		return createButton("Finish", "Run the algorithm to its end at once");
	}

	public JButton createPauseButton() {
		return createButton("Pause", "Pause the algorithm");
	}

	public JButton createPlayButton() {
		return createButton("Play", "Run the algorithm step by step");
	}

	public JButton createStepButton() {
		return createButton("Step", "Execute one step");
	}

	public JButton createStopButton() {
		return createButton("Stop", "Stop the algorithm");
	}

}

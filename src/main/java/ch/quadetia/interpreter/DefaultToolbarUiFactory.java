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

	/**
	 * reads the button's text and tooltip under contentplugin/toolbar/$language/, as the speed and
	 * control labels are.
	 */
	private JButton createButton(String name) {
		JButton button = new JButton(Configuration.getInstance().getString("contentplugin/toolbar/$language/" + name));
		button.setToolTipText(Configuration.getInstance().getString("contentplugin/toolbar/$language/" + name + "tooltip"));
		return button;
	}

	public Border createButtonsBorder() {
		return new TitledBorder(Configuration.getInstance().getString(Constants.CONTENT_PLUGIN_TOOLBAR_CONTROL));
	}

	public JButton createFinishButton() {
		return createButton("finish");
	}

	public JButton createPauseButton() {
		return createButton("pause");
	}

	public JButton createPlayButton() {
		return createButton("play");
	}

	public JButton createStepButton() {
		return createButton("step");
	}

	public JButton createStopButton() {
		return createButton("stop");
	}

}

/*
 * Default UI factory for EditorIoToolbar. It builds labelled buttons with classpath icons, a
 * titled line border and a single-selection file chooser, and it shows the save and overwrite
 * confirmations. Dialogs are parented to the frame of the toolbar registered through
 * setEditorToolbar, which the toolbar calls in its constructor.
 */
package ch.quadetia.editor;

import ch.quadetia.util.ExceptionActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class EditorToolbarUiFactory implements EditorToolbarUiFactoryInterface {
	private static final int H_STRUT = 4;

	private static final String NONAME = "untitled";

	protected EditorIoToolbar editorToolbar;

	/**
	 * show a dialog to ask for overwriting an existing file.
	 * 
	 * @return the option chosen by the user
	 */
	public int askOverwrite(String fileName) {
		// Offers cancel as well, but the toolbar treats any answer other than YES as a refusal to
		// overwrite.
		return JOptionPane.showConfirmDialog(
				JOptionPane.getFrameForComponent(editorToolbar),
				new StringBuffer().append("There exists a file with the name \n").append(fileName).append(
						".\n").append("Do want to overwrite the existing file?").toString(),
				"Overwrite?",
				JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * show a dialog to ask for saving the content.
	 * 
	 * @return the option chosen by the user
	 */
	public int askSave() {
		// On this answer the toolbar saves first for YES, proceeds for NO and stops for CANCEL or
		// a closed dialog.
		return JOptionPane.showConfirmDialog(JOptionPane.getFrameForComponent(editorToolbar), "Do you want to save?", "Save?", JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public JButton createButton(EditorIoToolbar.Command command) {
		JButton button = null;
		// Commands are matched by identity against the shared constants; an unmatched one gets a
		// text-only button.
		if (command == EditorIoToolbar.Command.NEW)
			button = new JButton("new", loadImageIcon("new.gif"));
		else if (command == EditorIoToolbar.Command.LOAD)
			button = new JButton("open", loadImageIcon("load.gif"));
		else if (command == EditorIoToolbar.Command.SAVE)
			button = new JButton("save", loadImageIcon("save.gif"));
		else if (command == EditorIoToolbar.Command.SAVEAS)
			button = new JButton("saveas", loadImageIcon("saveas.gif"));
		else if (command == EditorIoToolbar.Command.RELOAD)
			button = new JButton("reload", loadImageIcon("reload.gif"));
		else
			button = new JButton("unknown");
		button.setBorderPainted(false);
		return button;
	}

	public TitledBorder createTitledBorder() {
		// Line of width 2 in the look-and-feel's title colour, starting with the no-name title.
		return new TitledBorder(BorderFactory.createLineBorder(
				UIManager.getColor("TitledBorder.titleColor"),
				2),
				getNoNameTitle());
	}

	public JFileChooser getFileChooser() {
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(false);
		return chooser;
	}

	public ExampleFileFilter getFileFilter() {
		// Built from "java" and "Java files" whatever extension the toolbar was given, which
		// governs only the suffix appended on load and save.
		return new ExampleFileFilter("java", "Java files");
	}

	public String getNoNameTitle() {
		return NONAME;
	}

	public String getNotEnabledException(EditorIoToolbar.Command command) {
		// Message for the exception checkEnabled throws, the same for every command.
		return "Command not enabled!";
	}

	public int getStrut() {
		// Width in pixels of the gap placed after each toolbar button.
		return H_STRUT;
	}

	// precondition: there is a directory "resources/icons" at the root of the class path.
	private ImageIcon loadImageIcon(String name) {
		return new ImageIcon(this.getClass().getClassLoader().getResource(new StringBuffer().append("resources/icons/").append(name).toString()));
	}

	public void reportException(Exception exception) {
		ExceptionActionListener.reportException(
				editorToolbar,
				"Fatal error",
				new Exception("Could not save file! \nContent may be lost."));
	}

	public void setEditorToolbar(EditorIoToolbar editorToolbar) {
		this.editorToolbar = editorToolbar;
	}

}

/*
 * Swing panel with five buttons (new, open, reload, save, save as) that run file operations on an
 * EditorInterface, with texts, icons and dialogs supplied by a UI factory. An inner EditorListener
 * mirrors the editor's modified flag and current file, and each event refreshes the border title
 * and the reload button. Operations that would replace content first call canChangeContent, which
 * may prompt to save. File names get the configured extension appended when it is missing, and a
 * command disabled in software throws instead of acting.
 */
package ch.quadetia.editor;

import ch.quadetia.util.ExceptionActionListener;

import java.awt.Dimension;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class EditorIoToolbar extends JPanel {

	/**
	 * Type-safe command constant; index is the slot in both buttons and commandsEnabled, which are
	 * sized 5, so a new command needs both arrays enlarged.
	 */
	public static final class Command {
		public static final Command NEW = new Command(0);

		public static final Command LOAD = new Command(1);

		public static final Command RELOAD = new Command(2);

		public static final Command SAVE = new Command(3);

		public static final Command SAVEAS = new Command(4);

		protected int index;

		protected Command(int index) {
			this.index = index;
		}
	}

	protected class EditorListener implements EditorListenerInterface {

		public void loadedContent(EditorInterface editor) {
			update();
		}

		public void modifiedContent(EditorInterface editor) {
			update();
		}

		public void newContent(EditorInterface editor) {
			update();
		}

		public void savedContent(EditorInterface editor) {
			update();
		}

		protected void update() {
			// The toolbar keeps its own copies of the editor's state, and canChangeContent and
			// saveFile read these copies rather than the editor.
			modified = EditorIoToolbar.this.editor.isModified();
			currentFile = EditorIoToolbar.this.editor.getCurrentFile();
			updateFileNameDisplay();
			// Reload is offered only when there are unsaved changes to a known file.
			buttons[Command.RELOAD.index].setEnabled(modified && currentFile != null);
		}

	}

	/**
	 * Title parts: a modified Foo.java shows as " [ * Foo.java ] ", an unmodified unnamed one as "
	 * [ untitled ] " with the default factory.
	 */
	protected static final String FILENAME_MODIFIED_PREFIX = " [ * ";
	protected static final String FILENAME_POSTFIX = " ] ";

	protected static final String FILENAME_PREFIX = " [ ";
	protected TitledBorder border;
	protected JButton[] buttons;
	protected JFileChooser chooser;
	protected boolean[] commandsEnabled;
	protected File currentFile;

	protected EditorInterface editor;
	protected String extension;
	protected ExampleFileFilter fileFilter;

	protected boolean modified;

	protected EditorToolbarUiFactoryInterface uiFactory;

	public EditorIoToolbar(EditorInterface editor, EditorToolbarUiFactoryInterface uiFactory, String extension) {
		super();
		this.editor = editor;
		this.extension = extension;
		this.uiFactory = uiFactory;
		chooser = uiFactory.getFileChooser();
		fileFilter = uiFactory.getFileFilter();
		modified = false;
		// Gives the factory this panel so its dialogs are parented to the enclosing frame.
		uiFactory.setEditorToolbar(this);
		editor.addEditorListener(createEditorListener());
		// All commands start enabled; this array is separate from the buttons' Swing enabled
		// state.
		commandsEnabled = new boolean[5];
		for (int i = 0; i < commandsEnabled.length; i++)
			commandsEnabled[i] = true;
		createGUI();
		// Each handler is named by a string; the names match the no-argument methods newFile,
		// loadFile, reloadFile, saveFile and saveAsFile below.
		buttons[Command.NEW.index].addActionListener(new ExceptionActionListener(
				this,
				"newFile"));
		buttons[Command.LOAD.index].addActionListener(new ExceptionActionListener(
				this,
				"loadFile"));
		buttons[Command.RELOAD.index].addActionListener(new ExceptionActionListener(
				this,
				"reloadFile"));
		buttons[Command.SAVE.index].addActionListener(new ExceptionActionListener(
				this,
				"saveFile"));
		buttons[Command.SAVEAS.index].addActionListener(new ExceptionActionListener(
				this,
				"saveAsFile"));
	}

	/**
	 * checks whether the content of the editor can be changed. This is always possible if the editor is not modified.
	 * If it is modified, the user is asked to save the changes.
	 * 
	 * @return true if the editor's content can be changed like for example in a load or new command. Returns false
	 *         otherwise for example if the user canceled the dialog.
	 */
	public boolean canChangeContent() throws Exception {
		// check for modifications
		if (modified) {
			int action = uiFactory.askSave();
			switch (action) {
				case JOptionPane.YES_OPTION:
					// Saves in place when a file is known and otherwise through save-as; the save
					// result decides, so a cancelled save-as or a refused overwrite blocks the
					// content change.
					return currentFile != null ? saveFile() : saveAsFile();
				case JOptionPane.NO_OPTION:
					return true;
				case JOptionPane.CANCEL_OPTION:
					return false;
				case JOptionPane.CLOSED_OPTION:
					return false;
				default:
					// Any other value from askSave lets the change go ahead.
					return true;
			}
		} else
			return true;
	}

	protected void checkEnabled(Command command) throws Exception {
		// A disabled command keeps its button clickable; the click ends in this exception with the
		// factory's message.
		if (!commandsEnabled[command.index])
			throw new Exception(uiFactory.getNotEnabledException(command));
	}

	protected EditorListenerInterface createEditorListener() {
		return new EditorListener();
	}

	protected void createGUI() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(border = uiFactory.createTitledBorder());
		currentFile = null;
		setFile(null);
		buttons = new JButton[5];
		buttons[Command.NEW.index] = uiFactory.createButton(Command.NEW);
		buttons[Command.LOAD.index] = uiFactory.createButton(Command.LOAD);
		buttons[Command.RELOAD.index] = uiFactory.createButton(Command.RELOAD);
		// Reload starts disabled until an editor event reports a modified file.
		buttons[Command.RELOAD.index].setEnabled(false);
		buttons[Command.SAVE.index] = uiFactory.createButton(Command.SAVE);
		buttons[Command.SAVEAS.index] = uiFactory.createButton(Command.SAVEAS);
		// Each button, the last included, is followed by a gap as wide as the factory's strut.
		Dimension rigidArea = new Dimension(uiFactory.getStrut(), 0);
		for (int i = 0; i < buttons.length; i++) {
			add(buttons[i]);
			add(Box.createRigidArea(rigidArea));
		}
	}

	public void disableCommand(Command command) {
		commandsEnabled[command.index] = false;
	}

	protected boolean doSave() throws Exception {
		// Writes to the toolbar's currentFile, so callers set it first; failures surface as
		// exceptions, otherwise the result is true.
		editor.save(currentFile);
		return true;
	}

	public void enableCommand(Command command) {
		commandsEnabled[command.index] = true;
	}

	public EditorInterface getEditor() {
		return editor;
	}

	public EditorToolbarUiFactoryInterface getUiFactory() {
		return uiFactory;
	}

	public void loadFile(File file) throws Exception {
		String loadFileName = file.getAbsolutePath();
		// With extension "java", "/a/b" becomes "/a/b.java" and "/a/b.txt" becomes
		// "/a/b.txt.java"; the check is case-sensitive.
		if (!loadFileName.endsWith(new StringBuffer().append(".").append(extension).toString()))
			loadFileName = new StringBuffer().append(loadFileName).append(".").append(extension).toString();
		editor.load(new File(loadFileName));
	}

	public void loadFile() throws Exception {
		checkEnabled(Command.LOAD);
		if (canChangeContent()) {
			// Rescans so files created since the last dialog are listed.
			chooser.rescanCurrentDirectory();
			chooser.setFileFilter(fileFilter);
			if (chooser.showOpenDialog(JOptionPane.getFrameForComponent(this)) == JFileChooser.APPROVE_OPTION) {
				File selectedFile = chooser.getSelectedFile();
				if (selectedFile != null)
					loadFile(selectedFile);
			}
		}
	}

	public void newFile() throws Exception {
		checkEnabled(Command.NEW);
		if (canChangeContent())
			editor.newFile();
	}

	public void reloadFile() throws Exception {
		checkEnabled(Command.RELOAD);
		// currentFile is cleared during the prompt so that a YES answer goes to save-as rather
		// than overwriting the file about to be reloaded. It is restored in both branches, so the
		// reload reads the original file.
		if (currentFile != null) {
			File tmpFile = currentFile;
			currentFile = null;
			if (canChangeContent()) {
				currentFile = tmpFile;
				editor.load(currentFile);
			} else
				currentFile = tmpFile;
		}
	}

	public boolean saveAsFile() throws Exception {
		checkEnabled(Command.SAVEAS);
		boolean saved = false;
		chooser.setFileFilter(fileFilter);
		chooser.rescanCurrentDirectory();
		int answer = chooser.showSaveDialog(JOptionPane.getFrameForComponent(this));
		File selectedFile = chooser.getSelectedFile();
		if (answer == JFileChooser.APPROVE_OPTION && selectedFile != null) {
			String saveAsFileName = selectedFile.getAbsolutePath();
			if (!saveAsFileName.endsWith(new StringBuffer().append(".").append(extension).toString()))
				saveAsFileName = new StringBuffer().append(saveAsFileName).append(".").append(extension).toString();
			File newFile = new File(saveAsFileName);
			// if file exists, ask whether we can overwrite
			if (newFile.exists())
				if (uiFactory.askOverwrite(saveAsFileName) != JOptionPane.YES_OPTION)
					return false;
			// setFile updates the title at once; the editor's savedContent event then resyncs
			// state from the editor.
			setFile(newFile);
			saved = doSave();
		}
		return saved;
	}

	public boolean saveFile() throws Exception {
		checkEnabled(Command.SAVE);
		// Nothing is written when the toolbar sees no modifications, and this still counts as
		// success.
		if (modified) {
			if (currentFile == null)
				return saveAsFile();
			else
				return doSave();
		} else
			return true;
	}

	protected void setFile(File currentFile) {
		this.currentFile = currentFile;
		updateFileNameDisplay();
	}

	protected void updateFileNameDisplay() {
		String prefix = FILENAME_PREFIX;
		if (modified)
			prefix = FILENAME_MODIFIED_PREFIX;
		if (currentFile != null)
			border.setTitle(new StringBuffer().append(prefix).append(currentFile.getName()).append(FILENAME_POSTFIX).toString());
		else
			border.setTitle(new StringBuffer().append(prefix).append(uiFactory.getNoNameTitle()).append(FILENAME_POSTFIX).toString());
		repaint();
	}
}

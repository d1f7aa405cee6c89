/*
 * Supplies the toolbar's widgets, dialogs and texts, so EditorIoToolbar holds no labels, icons or
 * prompts of its own; askSave and askOverwrite return JOptionPane option constants that the
 * toolbar branches on.
 */
package ch.quadetia.editor;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.border.TitledBorder;

public interface EditorToolbarUiFactoryInterface {

	public int askOverwrite(String fileName);

	public int askSave();

	public JButton createButton(EditorIoToolbar.Command command);

	public TitledBorder createTitledBorder();

	public JFileChooser getFileChooser();

	public ExampleFileFilter getFileFilter();

	public String getNoNameTitle();

	public String getNotEnabledException(EditorIoToolbar.Command command);

	public int getStrut();

	public void reportException(Exception exception);

	public void setEditorToolbar(EditorIoToolbar editorToolbar);

}

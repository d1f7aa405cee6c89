package ch.quadetia.util.gui;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

/**
 * Read-only pane showing HTML pages loaded from the class path.
 * 
 */
public class HTMLEditorPane extends JEditorPane {

	public HTMLEditorPane() {
		setContentType("text/html");
		setEditable(false);
	}

	/**
	 * Creates the pane showing the given page.
	 * 
	 * @param resource
	 *            class path name of the HTML page, e.g. "/resources/html/about-en.html"
	 */
	public HTMLEditorPane(String resource) {
		this();
		showFile(resource);
	}

	/**
	 * Shows the given HTML page.
	 * 
	 * @param resource
	 *            class path name of the HTML page; a name without a leading "/" is resolved relative
	 *            to this class's package
	 * @throws RuntimeException
	 *             if the page cannot be found or read
	 */
	public void showFile(String resource) {
		URL url = getClass().getResource(resource);
		try {
			// A missing resource gives a null url, which setPage rejects with an IOException.
			setPage(url);
		} catch (IOException e) {
			throw new RuntimeException("HTMLEditorPane.showFile: could not show " + resource + ": " + e);
		}
	}
}

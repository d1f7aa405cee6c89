/*
 * Shows an image in a window at three precomputed sizes and lets the toolbar buttons step between
 * them or save the image as a JPEG. zoomFactor indexes images. actionPerformed changes it and the
 * enabled state of the buttons, updateImagePanel hands the chosen image and its size to the panel,
 * and pack refits the window. The zoom buttons exist only after createToolbar has run in the
 * constructor.
 */
package ch.quadetia.util.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.io.JpegExporter;
import ch.ethz.graphbench.framework.io.JpegFileFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * This class implements a small windows to display snapshots in. They can be
 * saved to disk as jpegs.
 * 
 */
public class SnapshotFrame extends JFrame implements ActionListener {

	/**
	 * Index 0 holds half size, index 1 three quarters and index 2 the untouched original that
	 * saving uses.
	 */
	protected BufferedImage[] images = new BufferedImage[3];

	protected ImagePanel imagePanel;

	protected JButton zoominButton;

	protected JButton zoomoutButton;

	protected int zoomFactor;

	public SnapshotFrame(String title, BufferedImage image) {
		super(title);

		images[0] = scaleImage(image, 0.5);
		images[1] = scaleImage(image, 0.75);
		images[2] = image;
		// Starting at the middle level leaves both zoom buttons enabled.
		zoomFactor = 1;

		setIconImage(new ImageIcon(getClass().getClassLoader().getResource(
				"resources/icons/icon.gif")).getImage());

		imagePanel = new ImagePanel(images[zoomFactor]);
		updateImagePanel();

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createToolbar(), BorderLayout.NORTH);
		contentPane.add(imagePanel, BorderLayout.CENTER);
		pack();
		show();
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("save")) {
			JFileChooser fc = new JFileChooser();
			fc.addChoosableFileFilter(new JpegFileFilter());

			int returnVal = fc.showSaveDialog(new JFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {

				File file = fc.getSelectedFile();
				String end = "jpg";

				// The check is on the bare suffix, so "chart" becomes "chart.jpg" and "chart.jpg"
				// is kept, while "chart.jpeg" becomes "chart.jpeg.jpg".
				if (!file.getName().toLowerCase().endsWith(end)) { // add ending
					// if
					// needed
					file = new File(file.getAbsolutePath() + "." + end);
				}

				if (file.exists()) { // if existing ask how to proceed
					int overwrite = overwriteFile(file);
					if (overwrite != JOptionPane.YES_OPTION) { // let's cancel
						return;
					}
				}
				// Always saves the full-size image at quality 1.0, whatever zoom level is shown.
				// A failed write is shown as a message, as the browser shows a failed open.
				try {
					JpegExporter.exportJpeg(images[images.length - 1], file, 1.0f);
				} catch (RuntimeException ex) {
					JOptionPane.showMessageDialog(this, ex.toString());
				}

			}
		} else if (command.equals("zoomin")) {
			zoomFactor++;

			zoomoutButton.setEnabled(true);
			// Disabling the button at the last index keeps the next increment from stepping past
			// the array; 1 goes to 2 and zoom in is turned off.
			if (zoomFactor == images.length - 1) {
				zoominButton.setEnabled(false);
			}

			updateImagePanel();
			pack();
		} else if (command.equals("zoomout")) {
			zoomFactor--;

			zoominButton.setEnabled(true);

			// The mirror of zoom in: stepping down to index 0 turns zoom out off so the index
			// cannot go negative.
			if (zoomFactor == 0) {
				zoomoutButton.setEnabled(false);
			}

			updateImagePanel();
			pack();
		}
	}

	protected JComponent createToolbar() {
		JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
		toolbar.setFloatable(false);

		JButton saveButton = new JButton(new ImageIcon(getClass()
				.getClassLoader().getResource("resources/icons/save.gif")));
		saveButton.setActionCommand("save");
		saveButton.addActionListener(this);

		zoominButton = new JButton(new ImageIcon(getClass().getClassLoader()
				.getResource("resources/icons/zoomin.gif")));
		zoominButton.setActionCommand("zoomin");
		zoominButton.addActionListener(this);

		zoomoutButton = new JButton(new ImageIcon(getClass().getClassLoader()
				.getResource("resources/icons/zoomout.gif")));
		zoomoutButton.setActionCommand("zoomout");
		zoomoutButton.addActionListener(this);

		toolbar.add(saveButton);
		toolbar.addSeparator();
		toolbar.add(zoominButton);
		toolbar.add(zoomoutButton);
		return toolbar;
	}

	/**
	 * Asks if the file supposed to be saved in should get overwritten or not.
	 * 
	 * @param file
	 *            File to check for
	 * @return the option chosen by the user, YES_OPTION to overwrite
	 */
	protected int overwriteFile(File file) {

		String[] args = new String[1];
		args[0] = "" + file;

		// The question text is looked up in the configuration and filled with the file path as its
		// single argument.
		return JOptionPane.showConfirmDialog(new JFrame(),
				Configuration.getInstance().getFormatString(
						"language/$language/editor/askoverwrite", args),
				Configuration.getInstance().getString(
						"language/$language/editor/askoverwritetitle"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	protected BufferedImage scaleImage(BufferedImage image, double factor) {

		// Target sizes are truncated; an 801 by 601 image at 0.75 gives 600 by 450, and at 0.5
		// gives 400 by 300. The three-byte BGR type carries no alpha.
		BufferedImage result = new BufferedImage((int) (image.getWidth() * factor),
				(int) (image.getHeight() * factor),
				BufferedImage.TYPE_3BYTE_BGR);
		// scale the image by the given factor
		AffineTransform at = new AffineTransform();
		at.scale(factor, factor);
		AffineTransformOp atop = new AffineTransformOp(at,
				AffineTransformOp.TYPE_BILINEAR);
		// Bilinear filtering writes the scaled pixels into the preallocated result.
		atop.filter(image, result);
		
		return result;
	}

	protected void updateImagePanel() {
		imagePanel.setImage(images[zoomFactor]);
		// The preferred size matches the image so that the pack calls after each zoom fit the
		// window to the level shown.
		imagePanel.setPreferredSize(new Dimension(images[zoomFactor]
				.getWidth(), images[zoomFactor].getHeight()));
		imagePanel.repaint();
		imagePanel.revalidate();
	}
}

package ch.quadetia.util.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel painting an image at its upper left corner.
 * 
 */
public class ImagePanel extends JPanel {

	protected BufferedImage image;

	/**
	 * The preferred size starts as the size of the image.
	 */
	public ImagePanel(BufferedImage image) {
		this.image = image;
		setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
	}

	/**
	 * Replaces the image; the caller sets the preferred size and repaints.
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}

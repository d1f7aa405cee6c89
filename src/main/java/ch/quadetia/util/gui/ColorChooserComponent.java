/*
 * Draws a horizontal strip with one swatch for each entry of Constants.COLOR_POOL. The first
 * numberColors swatches get a black and white frame, and the rest are covered with translucent
 * grey. setNumberColors changes the count and repaints.
 */
package ch.quadetia.util.gui;

import ch.quadetia.util.Constants;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class ColorChooserComponent extends JComponent {

	protected int numberColors;

	protected Color shadeColor;

	protected static final int BORDER = 2;

	protected static final int COLOR_HEIGHT = 12;

	protected static final int SPACING = 6;

	public ColorChooserComponent() {
		// Half of the pool starts active; with an odd length the division rounds down.
		numberColors = Constants.COLOR_POOL.length / 2;
		shadeColor = new Color(200, 200, 200, 200);
	}

	public int getNumberColors() {
		return numberColors;
	}

	public void paint(Graphics g) {
		int width = getWidth();

		// Swatch width comes from the current width, so resizing rescales it; for example, width
		// 300 with ten colors gives (300 - 60) / 10 = 24 pixels, placed every 30 pixels.
		int colorWidth = (width - Constants.COLOR_POOL.length * SPACING)
				/ Constants.COLOR_POOL.length;

		for (int i = 0; i < Constants.COLOR_POOL.length; i++) {

			if (i < numberColors) {
				g.setColor(Color.black);
				g.fillRect((colorWidth + SPACING) * i, 0, colorWidth + 2
						* BORDER, COLOR_HEIGHT + 2 * BORDER);
				g.setColor(Color.white);
				g.fillRect((colorWidth + SPACING) * i + BORDER - 1, BORDER - 1,
						colorWidth + 2 * BORDER - 2, COLOR_HEIGHT + 2 * BORDER
								- 2);
			}

			g.setColor(Constants.COLOR_POOL[i]);
			g.fillRect((colorWidth + SPACING) * i + BORDER, BORDER, colorWidth,
					COLOR_HEIGHT);

			if (i >= numberColors) {
				g.setColor(shadeColor);
				g.fillRect((colorWidth + SPACING) * i + BORDER, BORDER,
						colorWidth, COLOR_HEIGHT);
			}

		}
	}

	/**
	 * A count above the pool length is ignored, but the repaint still runs.
	 */
	public void setNumberColors(int number) {
		if (number <= Constants.COLOR_POOL.length) {
			numberColors = number;
		}
		repaint();
	}
}

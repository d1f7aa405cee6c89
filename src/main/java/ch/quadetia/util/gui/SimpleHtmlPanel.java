package ch.quadetia.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Does only support simple text and a small subset of HTML tags. Parts during
 * normal text can be enclosed with <b> and a four character closing tag and
 * will appear bold. Parts enclosed with <i> tags appear in the keyword color,
 * parts enclosed with <c> tags appear colored as a comment.
 * 
 */
public class SimpleHtmlPanel extends JComponent {

	protected Font normal, bold, italic;

	protected Graphics2D graphics;

	protected FontMetrics metrics;

	protected int lineHeight = 20;

	protected int fixedWidth;

	protected String[] lines;

	protected int maxWidth = 0;

	protected Color keyWordColor = new Color(0, 0, 160);

	protected Color variableColor = new Color(0, 160, 0);

	protected Color commentColor = new Color(80, 80, 80);

	protected int currentLine = -1;
	
	protected int x_offset = 5;

	public SimpleHtmlPanel() {
		normal = Font.decode(null).deriveFont(14.0f);
		bold = normal.deriveFont(Font.BOLD);
		italic = normal.deriveFont(Font.ITALIC);
		lines = new String[0];
	}

	protected String formatLine(String line) { // Filter some characters to
		// save computation time later
		// Line breaks are removed
		line = searchAndReplace(line, "<br>", "");
		line = searchAndReplace(line, "\n", "");
		// Will be added as spaces
		line = searchAndReplace(line, "&nbsp;", "   ");
		return line;
	}

	protected int getMin(int x, int y) { // Return the min of the non-negative
		// values or -1 if both are negative
		if (x < 0 || y < 0) {
			if (x >= 0) {
				return x;
			} else if (y >= 0) {
				return y;
			} else {
				return -1;
			}
		} else {
			return x < y ? x : y;
		}
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON));

		g2.setColor(Color.white);
		g2.fillRect(0, 0, getWidth(), getHeight());

		if (graphics == null) { // Grab the metrics, used at least for the
			// string width
			graphics = g2;
			g2.setFont(normal);
			metrics = g2.getFontMetrics();
		}

		// drawString takes the baseline, so the first line sits one lineHeight down to leave room
		// for its ascent.
		int posY = lineHeight;

		if (currentLine != -1) {
			g2.setColor(new Color(255, 100, 100, 100));
			// The band is centered on the text row. With lineHeight 20 and currentLine 2 it starts
			// at y = 40 + 10 - 4 = 46 and is 18 pixels high.
			g2.fillRect(0, currentLine * lineHeight + lineHeight / 2 - 4,
					getWidth(), lineHeight - 2);
		}
		g2.setColor(Color.black);

		int w = getWidth();

		// printLine returns the same y it was given, so the loop advances one lineHeight per line.
		for (int i = 0; i < lines.length; i++) {
			posY = printLine(lines[i], g2, x_offset + 4, posY, w);
			posY += lineHeight;
		}

	}

	/**
	 * Paints a line of text to the graphics, parts enclosed in <b>, <i> or <c>
	 * tags are drawn bold, in the keyword color or in the comment color
	 * 
	 * @param line
	 *            Line of text to parse and render
	 * @param g2
	 *            Graphics to paint the line to
	 * @param posX
	 *            X coordinate to start the drawing
	 * @param posY
	 *            Y coordinate to start the drawing
	 * @param width
	 *            My width (not used)
	 * @return y position of this line
	 */
	protected int printLine(String line, Graphics2D g2, int posX, int posY,
			int width) {

		int min = getMin(line.indexOf("<b>"), line.indexOf("<i>"));
		min = getMin(min, line.indexOf("<c>"));

		while (min != -1) {
			// Reset before each untagged part, because the previous tagged part changed the font
			// or color.
			g2.setFont(normal);
			g2.setColor(Color.black);
			// Print the string up to the first found tag
			g2.drawString(line.substring(0, min), posX, posY);
			posX += g2.getFontMetrics().stringWidth(line.substring(0, min));
			line = line.substring(min); // Remove the part that already got
			// printed and then draw the tagged part
			if (line.startsWith("<b>")) {
				g2.setFont(bold);
			} else if (line.startsWith("<c>")) {
				g2.setColor(commentColor);
			} else {
				g2.setColor(keyWordColor);
			}
			line = line.substring(3);
			int index = line.indexOf("</");
			if (index != -1) {
				// Only print the string if it has a ending tag in it
				g2.drawString(line.substring(0, index), posX, posY);
				posX += g2.getFontMetrics().stringWidth(
						line.substring(0, index));

			}
			// Skips a closing tag of exactly four characters, such as "</b>", whatever its letter.
			line = line.substring(index != -1 ? index + 4 : 0);

			min = getMin(line.indexOf("<b>"), line.indexOf("<i>"));
			min = getMin(min, line.indexOf("<c>"));

		}
		g2.setFont(normal);
		g2.setColor(Color.black);
		g2.drawString(line, posX, posY);
		posX += g2.getFontMetrics().stringWidth(line);
		if (posX > maxWidth) {
			// We have got a new string in the text which is longer than
			// anything we have had
			// yet, therefore the preferred size changes and we make sure we
			// can scroll
			// to the end of the string anytime later as well (like if the user
			// switches
			// to another text and back)
			maxWidth = posX;
			// Height follows the line count, so the panel can scroll vertically as well as to the
			// widest line.
			setPreferredSize(new Dimension(maxWidth, lineHeight * lines.length));
			setMinimumSize(new Dimension(maxWidth, lineHeight * lines.length));
			revalidate();
		}
		return posY;
	}

	/**
	 * Replaces all instances of search within string with replace
	 * 
	 * @param string
	 * @param search
	 * @param replace
	 */
	protected String searchAndReplace(String string, String search,
			String replace) {
		int pos = string.indexOf(search);
		int length = search.length();
		// Each pass rescans from the start, so the replacement must not contain the search text or
		// this never ends.
		while (pos != -1) {
			string = string.substring(0, pos) + replace
					+ string.substring(pos + length);
			pos = string.indexOf(search);
		}
		return string;
	}

	/**
	 * Line numbers are zero-based, and -1 removes the highlight.
	 */
	public void setCurrentLine(int currentLine) {
		this.currentLine = currentLine;
		repaint();
	}
	
	/**
	 * Stores the fixed width of this SimpleHtmlPanel
	 * @param fixedWidth
	 */
	public void setFixedWidth(int fixedWidth){
		this.fixedWidth = fixedWidth;
	}

	/**
	 * Set the size of all fonts and the lineHeight from it.
	 * 
	 * @param fontSize
	 *            new fontSize
	 */
	public void setFontSize(int fontSize) {
		normal = normal.deriveFont((float) fontSize);
		italic = italic.deriveFont((float) fontSize);
		bold = bold.deriveFont((float) fontSize);
		// Six pixels of leading, so the default 14-point font gives the initial lineHeight of 20.
		lineHeight = fontSize + 6;
		// Permit growing of the maxwidth variable after font change
		maxWidth = 0;
		repaint();
	}

	/**
	 * Allows to render text with calculated sized based on other fonts. Use
	 * this for example for synchronization with another SimpleHtmlPane.
	 * 
	 * @param normal
	 *            Normal font
	 * @param bold
	 *            Bold font
	 * @param italic
	 *            Italic font
	 */
	public void setFonts(Font normal, Font bold, Font italic) {
		// Neither lineHeight nor maxWidth is updated here, unlike setFontSize.
		this.normal = normal;
		this.bold = bold;
		this.italic = italic;
	}

	public void setHtmlText(String text) {

		int n = 0;
		int pos = 0;
		String newLine = "<br>";

		while (text.indexOf(newLine, pos + newLine.length()) != -1) {
			pos = text.indexOf(newLine, pos + newLine.length());
			n++;
		} // Count how many lines we got total

		n++; // as the last line has no newline after it

		// The whole text will be split on the newlines and stored in an array
		// of strings
		lines = new String[n];

		pos = 0;
		// for each newline we got, split it into two instances (the new line
		// element is removed later when the lines get formatted)
		for (int i = 0; i < n - 1; i++) {
			lines[i] = text.substring(pos, text.indexOf(newLine, pos
					+ newLine.length()));
			pos = text.indexOf(newLine, pos + newLine.length());
		}

		// Every segment split off after the first still begins with "<br>"; formatLine removes it
		// when setText runs.
		if (text.lastIndexOf(newLine) > 0)
			// Add the rest of the line
			lines[lines.length - 1] = text.substring(text
					.lastIndexOf(newLine)
					+ newLine.length());
		// As above we catch the case that there is no newline at all
		else if (n == 1)
			lines[0] = text;
		setText(lines);
	}

	/**
	 * Stores an array of Strings in this pane, each line gets formatted.
	 * 
	 * @param ls
	 *            Lines of text to store
	 */
	public void setText(String[] ls) {
		lines = new String[ls.length];
		// Resetting maxWidth lets the preferred width shrink to fit the new text on the next
		// paint.
		maxWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			lines[i] = formatLine(ls[i]);
		}
		repaint();
	}

}

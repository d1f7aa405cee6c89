/*
 * Draws an algorithm's pseudocode with a left gutter for breakpoint dots and per-line visit
 * counts, a highlight on the current line, and gray vertical lines marking indented blocks.
 * setAlgorithm registers the panel as the algorithm's listener and loads its lines through
 * setText, which strips indentation, marks "<invariant>" and "<variant>" lines as correctness
 * lines and computes the block borders. Later events either reset the visit counts or move the
 * current line. Correctness lines are hidden unless showCorrectness(true) is set, and getLine and
 * paintBlocks subtract hidden lines when mapping between rows and pixel positions.
 */
package ch.ethz.graphbench.framework.pseudocode;

import ch.quadetia.util.gui.SimpleHtmlPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class PseudoCodeHtmlPanel extends SimpleHtmlPanel implements AlgorithmListener {
	protected AlgorithmInterface algorithm ;
	/**
	 * Integer line indices; addBreakPoint and removeBreakPoint keep each index at most once.
	 */
	protected ArrayList breakPoints ;
	protected static final Color counterColor = new Color(80, 80, 80) ;
	/**
	 * Per line, how many "&nbsp;" markers removeLeadingWhitespaces removed; this drives both text
	 * indentation and block detection.
	 */
	protected int[] indentCount ;
	protected int indentSize = 15 ;
	
	protected static final Color leftSideColor = new Color(230, 230, 240) ;
	/**
	 * Per line, how often setCurrentLine has landed on it; it is reset when an ALGORITHM_STARTED
	 * event arrives.
	 */
	protected int[] lineCount ;
	/**
	 * Each entry is an int[2] holding the opener line and the line where its block closes.
	 */
	protected ArrayList blockBorders ;
	
	protected static class BreakPointListener extends MouseAdapter {
		
		private final PseudoCodeHtmlPanel panel;
		
		protected Point eventPoint ;
		
		protected BreakPointListener(PseudoCodeHtmlPanel panel) {
			super() ;
			this.panel = panel;
		}
		
		public void mousePressed(MouseEvent event) {
			eventPoint = event.getPoint() ;
		}
		
		public void mouseReleased(MouseEvent event) {
			// A click counts only if press and release are less than 5 pixels apart and the
			// release lies in the gutter, so drags and clicks on text do not toggle breakpoints.
			if (eventPoint.distance(event.getPoint()) < 5 && event.getX() <= panel.x_offset) {
				panel.toggleBreakPoint(event.getY() - 2) ;
			}
		}
	}

	protected boolean correctnessLine[] ;
	
	protected boolean showLineCount = false ;
	
	protected boolean showCorrecntess = false ;

	public PseudoCodeHtmlPanel() {
		super() ;
		// Initial gutter width; paint recomputes it on every repaint.
		x_offset = 15 ;
		addMouseListener(new BreakPointListener(this)) ;
		breakPoints = new ArrayList() ;
	}
	
	public void addBreakPoint(int breakPoint) {
		Integer bp = new Integer(breakPoint) ;
		if (!breakPoints.contains(bp)) {
			breakPoints.add(bp) ;
			repaint() ;
		}
	}

	/**
	 * A start event reallocates the counts to zero; any other event follows the algorithm's
	 * current line, which also increments that line's count.
	 */
	public void algorithmChanged(AlgorithmEvent e) {
		if (e.getEventType() == AlgorithmEvent.ALGORITHM_STARTED) {
			lineCount = new int[lines.length] ;
			repaint() ;
		} else {
			setCurrentLine(e.getSource().getCurrentLine()) ;
		}
	}
	public int getCurrentLine() {
		return currentLine ;
	}
	protected int getLine(int posY) {
		int line = posY / lineHeight ;
		
		for (int i = 0; i <= line && i < lines.length; i++) {
			if (correctnessLine[i] && !showCorrecntess) {
				line++ ;
			}
		}
		
		return line ;
	}
	public boolean hasBreakPoint(int position) {
		return breakPoints.contains(new Integer(position)) ;
	}
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g ;
		g2.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)) ;
		
		g2.setColor(Color.white) ;
		g2.fillRect(0, 0, getWidth(), getHeight()) ;
		
		if (showLineCount) {
			// With counts shown, the gutter is made wide enough for four digits plus margin.
			x_offset = g2.getFontMetrics(normal).stringWidth("0000") + 16 ;
		} else {
			x_offset = 15 ;
		}
		// Place for line counts and breakpoints.
		g2.setColor(leftSideColor) ;
		g2.fillRect(0, 0, x_offset + 1, getHeight()) ;
		
		// Block lines are painted before the text, so the text is drawn over them.
		paintBlocks(g2) ;
		
		// The first paint stores this Graphics and its font metrics in the superclass fields.
		if (graphics == null) {
			graphics = g2 ;
			g2.setFont(normal) ;
			metrics = g2.getFontMetrics() ;
		}
		
		int posY = lineHeight ;
		int w = getWidth() ;
		
		int posX ;
		
		g2.setColor(Color.black) ;
		
		int lastNormalLine = -1 ;
		
		for (int i = 0; i < lines.length; i++) {
			// Each indent level adds indentSize pixels after the gutter.
			posX = x_offset + indentCount[i] * indentSize + 8 ;
			
			if (!correctnessLine[i]) {
				// Current line gets a translucent red band across the full width.
				if (currentLine == i) {
					g2.setColor(new Color(255,100,100,100)) ;
					g2.fillRect(0, posY - lineHeight + 6, getWidth(), lineHeight - 2) ;
					g2.setColor(Color.black) ;
				}
				if (showLineCount && i < lines.length) {
					g2.setFont(normal) ;
					g2.setColor(counterColor) ;
					g2.drawString(""+lineCount[i], 14, posY) ;
				}
				
				if (hasBreakPoint(i)) {
					g2.setColor(Color.red) ;
					g2.fillOval(3, posY - 10, 8, 8) ;		
				}

				if (correctnessLine[i]) {
					posY = printLine(algorithm.getSpecialLine(lines[i],i), g2, posX, posY, w) ;
				} else {
					posY = printLine(lines[i], g2, posX, posY, w) ;
				}
				// printLine returns the y of the last row it drew, so one lineHeight is added to
				// start the next line.
				posY += lineHeight ;
				lastNormalLine = i ;
			} else {
				// Correctness lines take up space only while shown; their text comes from
				// algorithm.getSpecialLine. They get a fainter highlight while the current line is
				// the normal line just above them.
				if (showCorrecntess) {
					if (currentLine == lastNormalLine) {
						g2.setColor(new Color(255,100,100,50)) ;
						g2.fillRect(x_offset, posY - lineHeight + 4, getWidth(), lineHeight) ;
						g2.setColor(Color.black) ;
					}
					posY = printLine(algorithm.getSpecialLine(lines[i],i), g2, posX, posY, w) ;
					posY += lineHeight ;
				}
			}
		}
	}
	
	/**
	 * For each block, draws a line from just below the opener to the closing line at the opener's
	 * indent. Example: opener 2, closer 5, lineHeight 20 gives y 62 to 110. Each hidden
	 * correctness line above the opener moves both ends up one lineHeight. Each hidden line inside
	 * the block shortens the end.
	 */
	protected void paintBlocks(Graphics2D g2) {
		g2.setColor(Color.darkGray) ;
			
			int posX ;
			int startY, endY ;
			int[] borders ;
			
			for (int i = blockBorders.size() - 1; i >= 0; i--) {
				borders = (int[])blockBorders.get(i) ;
				posX = x_offset + indentCount[borders[0]] * indentSize + 12 ;
				
				startY = (borders[0] + 1) * lineHeight + 2 ;
				endY = borders[1] * lineHeight + 10 ;
				
				for (int j = 0; j < borders[0]; j++) {
					if (correctnessLine[j] && !showCorrecntess) {
						startY -= lineHeight ;
						endY -= lineHeight ;
					}
				}
				for (int j = borders[0]; j < borders[1]; j++) {
					if (correctnessLine[j] && !showCorrecntess) {
						endY -= lineHeight ;
					}
				}

				g2.setColor(Color.gray) ;
				g2.drawLine(posX - 3, startY, posX - 3, endY) ;
			}
	}
	
	public void removeBreakPoint(int breakPoint) {
		Integer bp = new Integer(breakPoint) ;
		if (breakPoints.contains(bp)) {
			breakPoints.remove(bp) ;
			repaint() ;
		}
	}
	
	/**
	 * Every "&nbsp;" counts as one indent level, and the text up to and including it is dropped.
	 * For example, "&nbsp;&nbsp;x" gives indent 2 and text "x".
	 */
	protected String removeLeadingWhitespaces(String line, int lineIndex) {
		String search = "&nbsp;" ;
		
		int pos = line.indexOf(search) ;
		int length = search.length() ;
		while (pos != -1) {
			indentCount[lineIndex]++ ;
			line = line.substring(pos + length) ;
			
			pos = line.indexOf(search) ;
		}
		
		return line ;
	}
	
	/**
	 * Passing the current algorithm again does nothing. Otherwise the listener moves to the new
	 * algorithm, and the breakpoints are cleared because they index the old program's lines.
	 */
	public void setAlgorithm(AlgorithmInterface algo) {
		if (algorithm != algo) {
			if (algorithm != null) {
				algorithm.removeAlgorithmListener(this) ;
			}
			algorithm = algo ;
			algorithm.addAlgorithmListener(this) ;
			setText(algorithm.getProgram().getLines()) ;
			breakPoints = new ArrayList() ;
		}
	}
	
	public void setCurrentLine(int currentLine) {
		// The bounds check skips -1, the line AbstractAlgorithm starts with, and any index outside
		// the program.
		if (currentLine >= 0 && currentLine < lineCount.length) lineCount[currentLine] ++ ;
		super.setCurrentLine(currentLine);
	}
	/**
	 * Reallocates every per-line array to the new length, so paint and getLine always see arrays
	 * matching lines.
	 */
	public void setText(String[] ls) {
		lineCount = new int[ls.length] ;
		correctnessLine = new boolean[ls.length] ;
		indentCount = new int[ls.length] ;
		lines = new String[ls.length] ;
		maxWidth = 0 ;
		
		for (int i = 0; i < lines.length; i++) {
			lines[i] = removeLeadingWhitespaces(ls[i], i) ;
			lines[i] = formatLine(lines[i]) ;
			// The prefix is cut off (11 and 9 are the lengths of "<invariant>" and "<variant>")
			// and the rest is wrapped in "<c>" tags.
			if (lines[i].startsWith("<invariant>")) {
				correctnessLine[i] = true ;
				lines[i] = "<c>" + lines[i].substring(11) + "</c>" ;
			} else if (lines[i].startsWith("<variant>")) {
				correctnessLine[i] = true ;
				lines[i] = "<c>" + lines[i].substring(9) + "</c>" ;
			}
		}
		
		blockBorders = new ArrayList() ;
		
		// Openers stack: a deeper indent makes the previous line an opener. A shallower one pops the
		// innermost opener, then every further opener at or below the new indent, and records
		// {opener, i} for each. Blocks still open after the last line get no border.
		ArrayList stack = new ArrayList() ;
		int lastIndent = 0 ;
		for (int i = 0; i < indentCount.length; i++) {
			if (indentCount[i] > lastIndent) {
				stack.add(new Integer(i-1)) ;
			} else if (indentCount[i] < lastIndent) {
				blockBorders.add(new int[] {((Integer)stack.remove(stack.size() - 1)).intValue(), i}) ;
				while (!stack.isEmpty() && indentCount[((Integer)stack.get(stack.size() - 1)).intValue()] >= indentCount[i]) {
					blockBorders.add(new int[] {((Integer)stack.remove(stack.size() - 1)).intValue(), i}) ;
				}
			}
			lastIndent = indentCount[i] ;
		}
		
		repaint() ;
	}	
	public void showCorrectness(boolean show) {
		showCorrecntess = show ;
		repaint() ;
	}
	public void showLineCount(boolean show) {
		showLineCount = show ;
		repaint() ;
	}
	/**
	 * Clicks below the last line map outside the range and are ignored.
	 */
	protected void toggleBreakPoint(int posY) {
		int line = getLine(posY) ;
		if (line >= 0 && line < lines.length) {
			if (hasBreakPoint(line)) {
				removeBreakPoint(line) ;
			} else {
				addBreakPoint(line) ;
			}
		}
	}
}

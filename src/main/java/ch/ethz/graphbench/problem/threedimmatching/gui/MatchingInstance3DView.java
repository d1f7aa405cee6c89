package ch.ethz.graphbench.problem.threedimmatching.gui;

import ch.ethz.graphbench.problem.ProblemInstanceEvent;
import ch.ethz.graphbench.problem.threedimmatching.MatchingInstance;
import ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * 
 * 3d matching instance view.
 * 
 */
public class MatchingInstance3DView extends JComponent implements MatchingInstanceListener {
	
	/**
	 * Mouse listener for the view.
	 */
	protected static class MyMouseListener extends MouseInputAdapter {
		
		/** View */
		private final MatchingInstance3DView view;

		/**
		 * Constructor
		 * @param view
		 */
		protected MyMouseListener(MatchingInstance3DView view) {
			this.view = view;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.event.MouseInputAdapter#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {
			// View mode ignores all mouse input.
			if (view.viewMode) return;
			view.setCurrentCoords(view.calculateCoordinates(e.getX(), e.getY()));
			if (view.currentCoordsData != null) {
				if (view.editMode) {
					if (view.instance.isTripleValid(view.currentCoordsData)) view.instance.removeTriple(view.currentCoordsData);
					else view.instance.addTriple(view.currentCoordsData);
					// Reruns the hover logic so the cursor reflects the toggled triple.
					mouseMoved(e);
				}
				else {
					// Outside edit mode only existing triples react. A solution triple leaves the
					// solution, and a triple joins it only if not covered.
					if (view.instance.isTripleValid(view.currentCoordsData)) {
						if (view.instance.isSolutionTriple(view.currentCoordsData)) view.instance.removeSolutionTriple(view.currentCoordsData);
						else if (!view.instance.isTripleCovered(view.currentCoordsData)) view.instance.addSolutionTriple(view.currentCoordsData);
					}
				}
			}
		}
		
		/*
		 * (non-Javadoc)
		 * @see javax.swing.event.MouseInputAdapter#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e) {
			if (!view.viewMode) view.instance.resetSelectedTriple();
		}	
		
		/*
		 * (non-Javadoc)
		 * @see javax.swing.event.MouseInputAdapter#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e) {
			if (view.viewMode) return;
			view.setCurrentCoords(view.calculateCoordinates(e.getX(), e.getY()));
			if (view.editMode && view.currentCoordsData != null) {
				// Indices follow CURSOR_IMAGES: 0 default, 1 add, 2 remove. Over an existing
				// triple the remove cursor shows because a click deletes it.
				if (view.instance.isTripleValid(view.currentCoordsData)) view.setCursor(MODE_CURSORS[2]);
				else view.setCursor(MODE_CURSORS[1]);
			} 
			else view.setCursor(MODE_CURSORS[0]);
		}
	}
	
	/** Cursor images */
	protected static final String[] CURSOR_IMAGES = {
		null,
		"addcursor.gif",
		"removecursor.gif"
	};
	
	/** Cursor hot spots. */
	protected static final Point[] HOT_SPOTS = {
		null, 
		new Point(7, 4),
		new Point(7, 4)
	};
	
	/** Cursors. */
	protected static Cursor MODE_CURSORS[];
	
	/** The offset. */
	protected final static int OFFSET = 22;
	
	/** The extent of the positions in the x direction. */
	protected int X_UNIT = 100;
	
	/** The distance between two z rows. */
	protected int Z_OFFSET = 24;
	
	/** The height of one z layer. */
	protected int Z_UNIT;
	
	/** Normal stroke. */
	protected final Stroke normal = new BasicStroke(1.0f);

	/** Middle stroke. */
	protected final Stroke middle = new BasicStroke(2.0f);

	/** Bold stroke. */
	protected final Stroke bold = new BasicStroke(3.0f);
	
	/** Dashed stroke. */
	protected final Stroke dashed_stroke = new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {5f, 5}, 0);
	
	/** Navigation color. */
	protected final Color navigation_color = new Color(0, 220, 0);
	
	/** Wrong navigation color. */
	protected final Color navigation_false_color = new Color(250, 0, 0);
	
	/** Triple color. */
	protected final Color triple_color = Color.black;
	
	/** Covered triple color. */
	protected final Color covered_triple_color = Color.gray;
	
	/** The size of a triple. */
	protected final int triple_size = 8;
	
	/** Size of element on navigation. */
	protected final int inside_triple_size = 8;
	
	/** Size of element on navigation cross. */
	protected final int outside_triple_size = 12;
	
	/** x shift of 2 adjacent y coordinates projected into 2d. */
	protected double x_diagonal;
	
	/** x distance of 2 adjacent x coordinates not projected into 2d. */
	protected double x_step;
	
	/** z distance of 2 adjacent z coordinates not projected into 2d. */
	protected double z_step;
	
	/** y distance of 2 adjacent y coordinates projected into 2d. */
	protected double y_diagonal;
	
	/** Instance */
	protected MatchingInstance instance;
	
	/** The current coordinates. */
	protected int[] currentCoordsData;
	
	/** Current coordinates copy used for painting. */
	protected int[] currentCoordsPaint;
	
	/** Event handling flag. */
	protected boolean handleEvents = true;
	
	/** Whether the view is in edit mode. */
	protected boolean editMode = false;
	
	/** Whether the view is in view mode. */
	protected boolean viewMode = false;
	
	/** Y offsets and x unit of a region. */
	protected Dimension y_offsets;
	
	/** Origin */
	protected double origin_x;
	
	/** Origin */
	protected double origin_y;
	
	/**
	 * Constructor
	 * @param instance
	 */
	public MatchingInstance3DView(MatchingInstance instance) {
		this.instance = instance;
		instance.addMatchingInstanceListener(this);
		
		// listeners
		MyMouseListener mml = new MyMouseListener(this);
		addMouseListener(mml);
		addMouseMotionListener(mml);
		
		// minimal size
		Dimension d = new Dimension( (2 * X_UNIT) + 10, 400);
		setMinimumSize(d);
		setPreferredSize(d);
		
		// cursors
		MODE_CURSORS = new Cursor[CURSOR_IMAGES.length];
		// MODE_CURSORS is static and rebuilt by every constructor. CURSOR_IMAGES and HOT_SPOTS
		// must be index-aligned; a null image gives the default cursor and leaves its hot spot
		// unused.
		for (int i = 0; i < MODE_CURSORS.length; i++) {
			if (CURSOR_IMAGES[i] == null) MODE_CURSORS[i] = Cursor.getDefaultCursor();
			else MODE_CURSORS[i] = createCursor(CURSOR_IMAGES[i], HOT_SPOTS[i]);
		}
	}
	
	/**
	 * Calculate position of coordinates.
	 * @param event_x
	 * @param event_y
	 * @return int[3] (x,y,z) or null
	 */
	protected int[] calculateCoordinates(int event_x, int event_y) {
		// calculate coordinates
		int x = (int)((event_x - origin_x)+(x_step / (double)2));
		// Inverts the projection used by drawPoint, using the geometry from the last paint call.
		// Half a step is added on x and on y (y_diagonal is negative) so truncation picks the
		// nearest index. y is measured upward from the bottom margin.
		int y = (int)(((double)getHeight()) - ((double)OFFSET) - event_y - (y_diagonal / (double)2));
		// Each layer takes Z_UNIT + Z_OFFSET pixels. The quotient is the layer and the remainder
		// is the height within it.
		int z_coord = y / (Z_UNIT + Z_OFFSET);
		int y_coord = y % (Z_UNIT + Z_OFFSET);
		// Dividing by the negative y_diagonal and negating gives a non-negative depth index.
		y_coord =  (-(int)(((double)y_coord) / y_diagonal));
		// The depth shift is removed before dividing by x_step. Example with 5 elements and height
		// 400 (x_step 25, x_diagonal 20, y_diagonal -7, Z_UNIT 30, origin 22/378): a click at (87,
		// 364) gives x 77, y 17, layer 0, depth 2 and x index (77 - 40) / 25 = 1, so (1, 2, 0).
		int x_coord = (int)(((double)(x - (y_coord * x_diagonal))) / x_step);

		// real positions of current coordinates
		double pos_X = origin_x + ((double)x_coord) * x_step + ((double)y_coord) * x_diagonal;
		double pos_Y = origin_y + ((double)z_coord) * (-Z_UNIT-Z_OFFSET) + ((double)y_coord) * y_diagonal;
		Point2D point = new Point2D.Double(pos_X, pos_Y);
		
		// The guess is projected back and accepted only within 10 pixels of the click and with all
		// three indices in range. This rejects clicks between grid points and outside the grid.
		if ((point.distance((double)event_x, (double)event_y) < 10 && checkCoord(x_coord) && checkCoord(y_coord) && checkCoord(z_coord))) {
			// A hit becomes the instance's selected triple and a miss clears it, so every call
			// changes instance state.
			instance.selectTriple(new int[]{x_coord, y_coord, z_coord});
			return new int[]{x_coord, y_coord, z_coord};
		}
		
		instance.resetSelectedTriple();
		return null;
	}
	
	/**
	 * Checks the coordinate.
	 * @param value
	 * @return true/false
	 */
	protected boolean checkCoord(int value) {
		// Valid indices run from 0 to getSetSize() - 1.
		return (value >= 0 && value < instance.getSetSize());
	}
	
	/**
	 * Create a custom cursor.
	 * @param imageName
	 * @param hotSpot
	 * @return Cursor
	 */
	protected Cursor createCursor(String imageName, Point hotSpot) {
		// The icon sits at (2, 2) on a transparent 32×32 canvas, and the hot spot is relative to
		// that canvas.
		BufferedImage cursorImage = new BufferedImage(32, 32, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics imageGraphics = cursorImage.getGraphics();
		imageGraphics.drawImage(getIcon(imageName).getImage(), 2, 2, null);
		return Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, hotSpot, "");
	}
	
	/**
	 * Draws an horizontal line (just for a better visualization).
	 * @param g2
	 * @param x
	 * @param y1
	 * @param y2
	 */
	protected void drawHorizontalLine(Graphics2D g2, double x, double y1, double y2) {
		// Draws a vertical line at x, upward from y1, in size stripes of one z_step each. y2 only
		// feeds the intersection test. Each stripe is dark until it meets the edge of the layer
		// above and translucent beyond it.
		int size = instance.getSetSize() - 1;
		// determine the length of the dark segment per layer
		double check_line_y = origin_y + z_step;
		double check_line_x = origin_x + size * x_step;
		double segment_height;

		// If the line crosses the front edge of the next layer, the dark part ends there.
		// Otherwise x lies right of that edge and the dark part ends on the slanted right edge,
		// h_dist pixels past the corner. Heights are negative because the line runs upward.
		if (Line2D.linesIntersect(x, y1, x, y2, 0, check_line_y, check_line_x, check_line_y)) {
			segment_height = (origin_y + z_step - y1);
		}
		else {
			double h_dist = x - origin_x - size * x_step;
			segment_height = (h_dist * y_diagonal / x_diagonal) - Z_OFFSET + (size * y_diagonal) - (y1 - origin_y);
		}

		// determine lighter current color
		Color c = g2.getColor();
		Color c2 = new Color(c.getRed(), c.getGreen(), c.getBlue(), 75);

		//stripes
		for (int i = 0; i < size; i++) {
			//line dark
			g2.setColor(c);
			drawLine(g2, x, y1 + i *z_step, x, y1 + i * z_step + segment_height);
			//line light
			g2.setColor(c2);
			drawLine(g2, x, y1 + i * z_step + segment_height, x, y1 + (i+1) * z_step);
		}
		g2.setColor(c);
	}
	
	/**
	 * Draw line.
	 * @param g2
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	protected void drawLine(Graphics2D g2, double x1, double y1, double x2, double y2) {
		// Coordinates are truncated toward zero, not rounded.
		g2.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
	}
	
	/**
	 * Draws a filled circle of the given diameter at the projected position of (x, y, z).
	 * @param g2
	 * @param color
	 * @param x
	 * @param y
	 * @param z
	 * @param size
	 */
	protected void drawPoint(Graphics2D g2, Color color, int x, int y, int z, int size) {
		g2.setColor(color);
		// Each x index adds x_step and each y index adds x_diagonal. Screen y rises Z_UNIT +
		// Z_OFFSET per layer and moves y_diagonal per y. With the geometry above, (1, 2, 0) lands
		// at (87, 364). calculateCoordinates must stay the inverse of this.
		int pos_X = (int)(origin_x + x*x_step + y*x_diagonal);
		int pos_Y = (int)(origin_y + z*(-Z_UNIT-Z_OFFSET) + y*y_diagonal);
		g2.fillOval(pos_X - size/2, pos_Y - size/2, size, size);
	}
	
	/**
	 * Returns a copy of the current coordinates.
	 * @return int[3] with x, y and z coordinates of the current coordinates
	 */
	protected synchronized int[] getCurrentCoordsCopy() {
		if (currentCoordsData == null) return null;
		else return new int[]{currentCoordsData[0], currentCoordsData[1], currentCoordsData[2]};
	}
	
	/**
	 * Returns an ImageIcon loaded from the icon resources.
	 * @param name
	 * @return ImageIcon
	 */
	protected ImageIcon getIcon(String name) {
		// Resolved from the class loader root, so the path has no leading slash.
		return new ImageIcon(getClass().getClassLoader().getResource("resources/icons/" + name));
	}
	
	/**
	 * Paint
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		
		// background
		g2.setColor(Color.white);
		g2.fillRect(0, 0, getWidth(), getHeight());
		if (instance.getSetSize() <= 0) return;
		
		// calculate x unit, etc.
		int height = getHeight() - 2*OFFSET;
		int number = instance.getSetSize() - 1;
		// Painting works on a snapshot so a mouse event that replaces currentCoordsData during
		// paint cannot mix two positions.
		currentCoordsPaint = getCurrentCoordsCopy();
		// Height is split as if into seven layers with six gaps, whatever the set size. Example:
		// height 400 leaves 356, and (356 - 6 * 24) / 7 = 30.
		Z_UNIT = ((height-(7-1)*Z_OFFSET) / 7);
		y_offsets = new Dimension(X_UNIT , Z_UNIT);
		// Integer division happens before widening: with X_UNIT 100 and 4 elements, x_step is 33,
		// not 33.3.
		x_step = X_UNIT / Math.max(1, instance.getSetSize()-1);
		z_step = -Z_UNIT - Z_OFFSET;
		// Also integer division, then scaled: 100 / 4 * 0.8 = 20.
		x_diagonal = y_offsets.width/Math.max(1, instance.getSetSize()-1)*0.8f;
		// Negative because screen y grows downward, so deeper rows are drawn higher. Example: -30
		// / 4 = -7.
		y_diagonal = -y_offsets.height/Math.max(1, instance.getSetSize()-1);
		origin_x = OFFSET;
		origin_y = height + OFFSET;

		// enable antialiasing
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// draw grid
		for(int idx = 0; idx < instance.getSetSize(); idx++) {
			// Grids come first, so the axes, cross lines and triples drawn later stay on top.
			paintGrid(g2, new Point2D.Double(origin_x, origin_y + idx * z_step), idx);
		}

		// draw axes
		g2.setStroke(normal);
		g2.setColor(Color.black);
		drawLine(g2, origin_x, origin_y, origin_x, origin_y + z_step * number - 20);
		drawLine(g2, origin_x, origin_y + z_step * number - 20, origin_x - 4, origin_y + z_step * number - 20 + 4);
		drawLine(g2, origin_x, origin_y + z_step * number - 20, origin_x + 4, origin_y + z_step * number - 20 + 4);
		drawLine(g2, origin_x, origin_y, origin_x + x_step*number + 20, origin_y);
		drawLine(g2, origin_x + x_step*number + 20, origin_y, origin_x + x_step*number + 20 - 4, origin_y + 4);
		drawLine(g2, origin_x + x_step*number + 20, origin_y, origin_x + x_step*number + 20 - 4, origin_y - 4);

		// draw coordinates
		g2.drawString("x", (int)(origin_x + x_step*number + 20 + 4), (int)(origin_y + 3));
		for (int idx = 0; idx <= number; idx++) {
			// ALPHABET rows 0, 1 and 2 label x, y and z, and each row needs at least getSetSize()
			// entries.
			g2.drawString(MatchingInstance.ALPHABET[0][idx], (int)(origin_x +idx*x_step-4), (int)(origin_y +17));
		}
		g2.drawString("z", (int)(origin_x -3), (int)(origin_y + z_step*number - 25));
		for (int idx = 0; idx <= number; idx++) {
			g2.drawString(MatchingInstance.ALPHABET[2][idx], (int)(origin_x -18), (int)(origin_y +idx*z_step+4));
		}
		int arrow_length = 12;
		// y axis
		drawLine(g2, origin_x, origin_y, origin_x + x_diagonal*number + arrow_length, origin_y + y_diagonal*number + arrow_length*y_diagonal/x_diagonal);
		// arrow
		g2.translate(origin_x + x_diagonal*number + arrow_length, origin_y + y_diagonal*number + arrow_length*y_diagonal/x_diagonal);
		// The arrowhead is drawn in a frame rotated to the y axis slope. The rotation and
		// translation are undone in reverse order so later drawing is unaffected.
		g2.rotate(Math.atan(y_diagonal/x_diagonal));
		drawLine(g2, 0, 0, -4, -4);
		drawLine(g2, 0, 0, -4, 4);
		g2.rotate(-Math.atan(y_diagonal/x_diagonal));
		g2.translate(-(origin_x + x_diagonal*number + arrow_length), -(origin_y + y_diagonal*number + arrow_length*y_diagonal/x_diagonal));
		// y coordinates
		g2.translate(origin_x, origin_y);
		g2.rotate(Math.atan(y_diagonal/x_diagonal));
		// Pixel length of one y step along the diagonal, e.g. sqrt(7² + 20²) ≈ 21.2.
		double y_step = Math.sqrt((y_diagonal * y_diagonal) + (x_diagonal * x_diagonal));
		for (int idx = 0; idx <= number; idx++) {
			g2.drawString(MatchingInstance.ALPHABET[1][idx], (int)(idx * y_step -6) + 3, -8);
		}
		g2.drawString("y", (int)(number*y_step + arrow_length + 8), 4);
		g2.rotate(-Math.atan(y_diagonal/x_diagonal));
		g2.translate(-origin_x, -origin_y);
		
		// if not in edit mode, draw cross lines
		if (!editMode && currentCoordsPaint != null && instance.isTripleValid(currentCoordsPaint)) {
			double mouse_pos_x = (origin_x + currentCoordsPaint[0]*x_step 
					+ currentCoordsPaint[1]*x_diagonal);
			double mouse_pos_y = (origin_y + currentCoordsPaint[2]*z_step
					+ currentCoordsPaint[1]*y_diagonal);
			double start_pos_y = (origin_y + currentCoordsPaint[1]*y_diagonal);
			double end_pos_y = (origin_y + currentCoordsPaint[1]*y_diagonal + number*z_step);

			g2.setStroke(bold);
			// Solution triples use their x color in a solid bold line. Others are dashed green, or
			// red when covered.
			if (instance.isSolutionTriple(currentCoordsPaint)) {
				g2.setColor(MatchingInstance.colors[0][currentCoordsPaint[0]]);
			}
			else {
				g2.setColor(navigation_color);
				g2.setStroke(dashed_stroke);
				if (instance.isTripleCovered(currentCoordsPaint)) g2.setColor(navigation_false_color);
			}
			drawHorizontalLine(g2, mouse_pos_x, start_pos_y, end_pos_y);

			for (int idx = 0; idx <= number; idx++) {
				// horizontal lines for same index
				mouse_pos_y = (int)(origin_y + idx*z_step + ((double)currentCoordsPaint[1])*y_diagonal);
				// On every layer, marks the triple's row (same y) and its diagonal column (same
				// x).
				drawLine(g2, origin_x + (currentCoordsPaint[1])*x_diagonal, mouse_pos_y, origin_x + (currentCoordsPaint[1])*x_diagonal + number*x_step, mouse_pos_y);
				// diagonal lines
				drawLine(g2, origin_x + ((double)currentCoordsPaint[0])*x_step, origin_y + ((double)idx)*z_step, origin_x + ((double)currentCoordsPaint[0])*x_step + number*x_diagonal, origin_y + ((double)idx)*z_step + number*y_diagonal);
			}
		}
		
		// draw triples
		for (int idx = 0; idx < instance.getNumberTriples(); idx++) {
			int[] triple = instance.getTriple(idx);
			// Null entries from getTriple are skipped.
			if (triple != null) {
				// The ring is drawn first and the smaller colored disk on top of it. Swapping the
				// order would hide the color.
				if (instance.isSolutionTriple(triple)) {
					drawPoint(g2, triple_color, triple[0], triple[1], triple[2], outside_triple_size);
					drawPoint(g2, MatchingInstance.colors[0][triple[0]], triple[0], triple[1], triple[2], inside_triple_size);
				}
				else if (instance.isTripleCovered(triple)) drawPoint(g2, covered_triple_color, triple[0], triple[1], triple[2], inside_triple_size);
				else drawPoint(g2, triple_color, triple[0], triple[1], triple[2], inside_triple_size);
			}
		}
		
		// mouse current coords
		if (currentCoordsPaint != null) {
			// edit
			if (editMode) {
				// Red marks an existing triple that a click removes. Green marks an empty spot
				// that a click adds.
				if (instance.isTripleValid(currentCoordsPaint)) {
					drawPoint(g2, navigation_false_color, currentCoordsPaint[0], currentCoordsPaint[1], currentCoordsPaint[2], inside_triple_size);
				}
				else drawPoint(g2, navigation_color, currentCoordsPaint[0], currentCoordsPaint[1], currentCoordsPaint[2], inside_triple_size);
			}
			else if (instance.isTripleValid(currentCoordsPaint) && !instance.isSolutionTriple(currentCoordsPaint)) {
				// Only valid non-solution triples get a hover ring: red when covered, green when
				// free.
				if (instance.isTripleCovered(currentCoordsPaint)) {
					drawPoint(g2, navigation_false_color, currentCoordsPaint[0], currentCoordsPaint[1], currentCoordsPaint[2], outside_triple_size);
					drawPoint(g2, covered_triple_color, currentCoordsPaint[0], currentCoordsPaint[1], currentCoordsPaint[2], inside_triple_size);
				}
				else {
					drawPoint(g2, navigation_color, currentCoordsPaint[0], currentCoordsPaint[1], currentCoordsPaint[2], outside_triple_size);
					drawPoint(g2, triple_color, currentCoordsPaint[0], currentCoordsPaint[1], currentCoordsPaint[2], inside_triple_size);
				}
			}
		}
	}
	
	/**
	 * Paints a grid with origin origin.
	 * @param g2
	 * @param origin
	 * @param z
	 */
	protected void paintGrid(Graphics2D g2, Point2D origin, int z) {
		// translate to origins
		g2.translate(origin.getX(), origin.getY());
		
		int size = instance.getSetSize() - 1;
		// Corners of the layer relative to the translated origin: front left, front right, back
		// right, back left. With the geometry above: x {0, 100, 180, 80}, y {0, 0, -28, -28}.
		int[] x_pos = new int[]{0, (int)(size*x_step), (int)(size*(x_step+ x_diagonal)), (int)(size*x_diagonal)};
		int[] y_pos = new int[]{0, 0, (int)(y_diagonal*size), (int)(y_diagonal*size)};
		
		g2.setColor(Color.white);
		// Layers are painted bottom to top, so this white fill hides lower-layer lines behind this
		// one.
		g2.fillPolygon(x_pos, y_pos, 4);
		
		// set triple to navigation color
		if (!editMode && currentCoordsPaint != null && currentCoordsPaint[2] == z && instance.isTripleValid(currentCoordsPaint)) {
			// if triple is in solution, give it its color
			if (instance.isSolutionTriple(currentCoordsPaint)) {
				// Only the hovered triple's layer is tinted, at alpha 60. It uses the z color for
				// a solution triple, red if covered, green otherwise.
				g2.setColor(new Color(MatchingInstance.colors[2][z].getRed(), MatchingInstance.colors[2][z].getGreen(), MatchingInstance.colors[2][z].getBlue(), 60));
			}
			else if (instance.isTripleCovered(currentCoordsPaint)) {
				g2.setColor(new Color(navigation_false_color.getRed(), navigation_false_color.getGreen(), navigation_false_color.getBlue() , 60));
			}
			else {
				g2.setColor(new Color(navigation_color.getRed(), navigation_color.getGreen(), navigation_color.getBlue() , 60));
			}
			g2.fillPolygon(x_pos, y_pos, 4);
		}
		
		// draw grid
		g2.setStroke(normal);
		for(int i = 0; i < instance.getSetSize(); i++) {
			g2.setColor(Color.gray);
			// diagonal lines
			drawLine(g2, i*x_step, 0.0, i*x_step+size*x_diagonal, y_diagonal*size);
			// horizontal lines
			drawLine(g2, i*x_diagonal, i*y_diagonal, i*x_diagonal+((double)size)*x_step, i*y_diagonal);
		}
		
		// translate back
		g2.translate(-origin.getX(), -origin.getY());
	}
	
	/*
	 * (non-Javadoc)
	 * @see ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener#problemInstanceChanged(ch.ethz.graphbench.problem.ProblemInstanceEvent)
	 */
	public void problemInstanceChanged(ProblemInstanceEvent event) {
		// Event type 1 also drops the hover position. Every event repaints.
		if (event.eventType == 1) {
			setCurrentCoords(null);
		}
		repaint();
	}
	
	/**
	 * Set the current coordinates.
	 * @param currentCoords
	 */
	protected synchronized void setCurrentCoords(int[] currentCoords) {
		currentCoordsData = currentCoords;
	}
	
	/**
	 * If edit mode is on or off.
	 * @param editMode
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/** 
	 * Sets whether the viewer is in viewMode.
	 * @param viewMode
	 */
	public void setViewMode(boolean viewMode) {
		this.viewMode = viewMode;
		// The wait cursor marks view mode, in which the mouse handlers ignore input.
		if (viewMode) {
			setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		}
		else {
			setCursor( Cursor.getDefaultCursor() );
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener#solutionTripleAdded(int[])
	 */
	public void solutionTripleAdded(int[] triple) {
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * @see ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener#solutionTripleRemoved(int[])
	 */
	public void solutionTripleRemoved(int[] triple) {
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * @see ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener#tripleAdded(int[])
	 */
	public void tripleAdded(int[] triple) {
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * @see ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener#tripleRemoved(int[])
	 */
	public void tripleRemoved(int[] triple) {
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * @see ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener#tripleSelected(int[])
	 */
	public void tripleSelected(int[] triple) {
		// Copied so later changes to the caller's array leave the hover unchanged.
		setCurrentCoords(new int[] {triple[0], triple[1], triple[2]});
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * @see ch.ethz.graphbench.problem.threedimmatching.MatchingInstanceListener#tripleSelectionReset(int[])
	 */
	public void tripleSelectionReset(int[] triple) {
		setCurrentCoords(null);
		repaint();
	}
}

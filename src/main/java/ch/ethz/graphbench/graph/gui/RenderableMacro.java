/*
 * Draws a group of vertices (a macro graph) as one framed box that follows its vertices' bounding
 * box. A left-button drag moves the box and every vertex of the group together, and the frame's
 * corner buttons step through offset and zoom arrays stored as user data on each vertex. The
 * constructor registers this object as a listener on the graph, so graphChanged keeps the
 * renderable list and the bounds up to date as the graph changes. A drag needs a prior left press
 * to record mouseEventPoint; a release or a click clears it again.
 */
package ch.ethz.graphbench.graph.gui;

import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.MacroGraph;
import ch.ethz.graphbench.graph.VertexInterface;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class RenderableMacro extends RenderableObject implements
		GraphModelListener {

	public static final String OFFSET_KEY = "offset";

	public static final String ZOOM_KEY = "zoom";

	/**
	 * Index into each vertex's offset and zoom arrays; the step buttons keep it between 0 and
	 * stepCount - 1.
	 */
	protected int currentStep;

	/**
	 * Cleared while a drag moves the vertices, so any graph events fired by those moves return
	 * early from graphChanged.
	 */
	protected boolean handleEvents;

	protected MacroGraph macroGraph;

	/**
	 * Last mouse point of an active left-button drag, or null when no drag is in progress.
	 */
	protected Point mouseEventPoint;

	/**
	 * When false, hit testing returns this macro instead of the vertices inside it.
	 */
	protected boolean passEvents;

	protected ArrayList renderableObjects;

	protected int stepCount = 0;

	protected String title;

	public RenderableMacro(MacroGraph graph,
			ArrayList renderableObjects, ComponentRendererInterface defRenderer,
			int level) {
		this(graph, renderableObjects, defRenderer);
		this.level = level;
	}

	public RenderableMacro(MacroGraph graph,
			ArrayList renderableObjects, ComponentRendererInterface defRenderer) {
		this(graph, renderableObjects);
		this.defaultRenderer = defRenderer;
	}

	public RenderableMacro(MacroGraph graph,
			ArrayList renderableObjects) {
		// Position and dimension start as null; updateSize below builds both from the graph's
		// vertices.
		super(graph, null, null);
		currentStep = 0;
		handleEvents = true;
		macroGraph = graph;
		graph.addGraphModelListener(this);
		updateSize();
		this.renderableObjects = renderableObjects;
		passEvents = true;
	}

	public boolean equals(Object o) {
		if (o instanceof RenderableMacro
				&& ((RenderableMacro) o).getComponent().equals(
						getComponent())) {
			return true;
		}
		return false;
	}

	public Object getComponent() {
		return macroGraph;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public Dimension getDimension() {
		// Dimension stays null when the graph has no vertices, so callers get an empty 0x0 box.
		if (dimension == null) {
			return new Dimension(0, 0);
		}
		return dimension;
	}

	/**
	 * Liefert RenderableObject, das an der übergebenen Koordinate liegt.
	 * 
	 * @param p
	 *            Koordinate.
	 * @return RenderableObject, das an der übergebenen Koordinate liegt.
	 */
	public RenderableInterface getRenderableObject(Point p) {
		if (!passEvents) {
			return this;
		}
		for (int i = 0; i < renderableObjects.size(); i++) {
			RenderableInterface ro = (RenderableInterface) renderableObjects
					.get(i);
			// Only vertex renderables are tested, and the first match in list order wins.
			if (ro instanceof RenderableVertex && ro.isPointInside(p)) {
				return ro;
			}
		}
		return this;
	}

	/**
	 * Returns the renderable objects.
	 * @return ArrayList
	 */
	public ArrayList getRenderables() {
		return renderableObjects;
	}

	public int getStepCount() {
		return stepCount;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the entry for the current step from the component's float array, or 1 when no zoom
	 * array is set.
	 */
	public float getZoomForComponent(Object o) {
		if (o instanceof AlgorithmEdge) {
			float[] zoom = (float[]) ((AlgorithmEdge) o)
					.getUserData(ZOOM_KEY);
			if (zoom != null) {
				return zoom[currentStep];
			}
		} else if (o instanceof AlgorithmVertex) {
			float[] zoom = (float[]) ((AlgorithmVertex) o)
					.getUserData(ZOOM_KEY);
			if (zoom != null) {
				return zoom[currentStep];
			}
		}
		return 1;
	}

	public void graphChanged(GraphEvent event) {
		if (!handleEvents) {
			return;
		}
		// Type 1 grows the box by the source vertex. Type 2 drops matching renderables and
		// rebuilds the bounds, because vertexAdded can only enlarge them. Type 5 drops renderables
		// without resizing, and type 10 only rebuilds the bounds.
		if (event.eventType == 1) {
			vertexAdded((VertexInterface) event.getSource());
		} else if (event.eventType == 2) {
			for (int i = 0; i < renderableObjects.size(); i++) {
				RenderableInterface ro = (RenderableInterface) renderableObjects
						.get(i);
				if (ro.getComponent().equals(event.getSource())) {
					renderableObjects.remove(ro);
				}
			}
			updateSize();
		} else if (event.eventType == 5) {
			for (int i = 0; i < renderableObjects.size(); i++) {
				RenderableInterface ro = (RenderableInterface) renderableObjects
						.get(i);
				if (ro.getComponent().equals(event.getSource())) {
					renderableObjects.remove(ro);
				}
			}
		} else if (event.eventType == 10) {
			updateSize();
		}
	}

	public boolean hasContextMenu() {
		return true;
	}

	public boolean isPointInside(Point p) {
		// Uses the 0x0 fallback locally, so an empty macro does not fail on a null
		// dimension.
		Dimension dimension = getDimension();
		int left;
		int right;
		// A negative width or height is allowed; the box then extends left or up from position.
		if (dimension.width < 0) {
			left = position.x + dimension.width;
			right = position.x;
		} else {
			left = position.x;
			right = position.x + dimension.width;
		}
		int top;
		int bottom;
		if (dimension.height < 0) {
			top = position.y + dimension.height;
			bottom = position.y;
		} else {
			top = position.y;
			bottom = position.y + dimension.height;
		}

		return p.x >= left && p.x <= right && p.y >= top && p.y <= bottom;
	}

	public boolean mouseClickEventHandled(MouseEvent e, Point transMouseRadPt) {
		// The step buttons sit in the rightmost 21 pixels of the top 11-pixel strip. With
		// position.x 0 and width 100, x from 80 to 89 advances one step and x from 90 to 100 goes
		// back one step.
		if (e.getClickCount() == 1) {
			if (position.y <= transMouseRadPt.y
					&& position.y + 11 > transMouseRadPt.y) {
				if (transMouseRadPt.x > position.x + getDimension().width - 21
						&& transMouseRadPt.x <= position.x + getDimension().width) {
					if (transMouseRadPt.x < position.x + getDimension().width
							- 10 && currentStep < stepCount - 1) {
						setCurrentStep(currentStep + 1);
					} else if (transMouseRadPt.x >= position.x
							+ getDimension().width - 10 && currentStep > 0) {
						setCurrentStep(currentStep - 1);
					}
				}
			}
		}
		// Any click ends a drag in progress.
		mouseEventPoint = null;
		return true;
	}

	public boolean mouseDraggedEventHandled(MouseEvent e,
			Point transMouseRadPt) {
		if (mouseEventPoint == null) {
			return false;
		}
		handleEvents = false;
		// The shift is measured from the previous drag point. A press at (10,10) followed by a
		// drag to (15,12) moves everything by (5,2), and the next drag is measured from (15,12).
		int dx = transMouseRadPt.x - mouseEventPoint.x;
		int dy = transMouseRadPt.y - mouseEventPoint.y;
		mouseEventPoint = new Point(transMouseRadPt);
		position.setLocation(position.x + dx, position.y + dy);
		for (int i = 0; i < macroGraph.getVertices().size(); i++) {
			Point p = ((VertexInterface) macroGraph.getVertices()
					.get(i)).getPosition();
			p.setLocation(p.x + dx, p.y + dy);
			((VertexInterface) macroGraph.getVertices().get(i))
					.setPosition(p);
		}
		handleEvents = true;
		return true;
	}

	public boolean mouseMovedEventHandled(MouseEvent e, Point transMouseRadPt) {
		return true;
	}

	public boolean mousePressedEventHandled(MouseEvent e,
			Point transMouseRadPt) {
		// Only the left button starts a drag; other buttons leave the event unhandled.
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
			mouseEventPoint = new Point(transMouseRadPt);
			return true;
		}
		return false;
	}

	public boolean mouseReleasedEventHandled(MouseEvent e,
			Point transMouseRadPt) {
		if (mouseEventPoint != null) {
			mouseEventPoint = null;
			return true;
		}
		return false;
	}

	/**
	 * Sets if events should be passed to inside granular nodes.
	 * @param passEvents
	 */
	public void passEvents(boolean passEvents) {
		this.passEvents = passEvents;
	}

	/**
	 * Sets the current step.
	 * @param step
	 */
	public void setCurrentStep(int step) {
		// updatePositions subtracts the offset of the old currentStep, so currentStep may only
		// change after it has run.
		updatePositions(step);
		currentStep = step;
	}

	/**
	 * Ignored on purpose: the position is always derived from the vertices.
	 */
	public void setPosition(Point position) {
	}

	/**
	 * Sets the step count.
	 * @param stepCount
	 */
	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	/**
	 * Sets a Title to the Group
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Shows the context menu.
	 * @param e MouseEvent
	 * @param transMouseRadPt
	 * @param controller
	 */
	public void showContextMenu(MouseEvent e, Point transMouseRadPt,
			ActionListener controller) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem("ungroup");
		item.setActionCommand("ungroup");
		menu.add(item);
		// Each registered listener receives the "ungroup" action command, and a further listener
		// added below ungroups the macro graph.
		for (int j = 0; j < contextMenuListener.size(); j++) {
			item.addActionListener((ActionListener) contextMenuListener
					.get(j));
		}
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				macroGraph.ungroupMacro();
			}
		});
		menu.show(e.getComponent(), e.getPoint().x, e.getPoint().y);
	}

	/**
	 * Moves each vertex that has offset data by offset[level] minus offset[currentStep], then fits
	 * the frame around the new positions. With offset[0] = {0,0} and offset[1] = {10,-5}, going
	 * from step 0 to step 1 moves a vertex at (100,100) to (110,95).
	 */
	protected void updatePositions(int level) {
		int x0 = Integer.MAX_VALUE;
		int y0 = Integer.MAX_VALUE;
		int x1 = -Integer.MAX_VALUE;
		int y1 = -Integer.MAX_VALUE;
		for (int i = 0; i < macroGraph.getVertices().size(); i++) {
			if (macroGraph.getVertices().get(i) instanceof AlgorithmVertex) {
				AlgorithmVertex vertex = (AlgorithmVertex) macroGraph
						.getVertices().get(i);
				int[][] offset = (int[][]) vertex.getUserData(OFFSET_KEY);
				if (offset != null) {
					Point newPos = new Point(vertex.getPosition().x
							- offset[currentStep][0] + offset[level][0],
							vertex.getPosition().y
									- offset[currentStep][1]
									+ offset[level][1]);
					vertex.setPosition(newPos);
					if (x0 > newPos.x) {
						x0 = newPos.x;
					}
					if (y0 > newPos.y) {
						y0 = newPos.y;
					}
					if (x1 < newPos.x) {
						x1 = newPos.x;
					}
					if (y1 < newPos.y) {
						y1 = newPos.y;
					}
				}
			}
		}
		// With vertexSize 24, the frame reaches 16 pixels beyond the outermost vertex centres at
		// the left, right and bottom, and 26 pixels above the topmost centre to leave room for the
		// title strip.
		position = new Point(x0 - RenderableVertex.vertexSize / 2
				- 4, y0 - RenderableVertex.vertexSize
				/ 2 - 14);
		dimension = new Dimension(x1 - x0 + RenderableVertex.vertexSize
				+ 8, y1 - y0
				+ RenderableVertex.vertexSize + 18);
	}

	protected void updateSize() {
		// Starting at MAX_VALUE with a null dimension lets the first vertexAdded call set the box
		// from that vertex alone.
		position = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		dimension = null;
		ArrayList list = macroGraph.getVertices();
		for (int i = 0; i < list.size(); i++) {
			vertexAdded((VertexInterface) list.get(i));
		}
	}

	/**
	 * Grows the box to cover the vertex square plus a 4-pixel margin, 16 pixels each way from its
	 * centre. A first vertex at (50,50) gives position (34,34) and a 32x32 dimension.
	 */
	protected void vertexAdded(VertexInterface vertex) {
		int newX = position.x;
		int newY = position.y;
		int x = 0;
		int y = 0;
		if (dimension == null) {
			x = -Integer.MAX_VALUE;
			y = -Integer.MAX_VALUE;
		} else {
			x = position.x + dimension.width;
			y = position.y + dimension.height;
		}
		if (newX > vertex.getPosition().x - RenderableVertex.vertexSize / 2
				- 4) {
			newX = vertex.getPosition().x - RenderableVertex.vertexSize / 2
					- 4;
		}
		if (newY > vertex.getPosition().y - RenderableVertex.vertexSize / 2
				- 4) {
			newY = vertex.getPosition().y - RenderableVertex.vertexSize / 2
					- 4;
		}
		if (x < vertex.getPosition().x + RenderableVertex.vertexSize / 2
				+ 4) {
			x = vertex.getPosition().x + RenderableVertex.vertexSize / 2
					+ 4;
		}
		if (y < vertex.getPosition().y + RenderableVertex.vertexSize / 2
				+ 4) {
			y = vertex.getPosition().y + RenderableVertex.vertexSize / 2
					+ 4;
		}
		position.setLocation(newX, newY);
		dimension = new Dimension(x - newX, y - newY);
	}
}

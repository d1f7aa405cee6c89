/*
 * A Swing panel that draws a graph model's vertices, edges and grouped macros, and handles
 * panning, zooming, selection and context menus. Each model component gets a renderable wrapper,
 * held both in a flat list and in a per-level array of lists; the level array sets paint order and
 * hit-test order. The view listens to the graph model, to vertices and to algorithm components,
 * and adds, prunes or rebuilds renderables as their events arrive. It reports its own changes to
 * registered GraphViewListeners as integer-coded events through notifyGraphViewChanged. Pan offset
 * and zoom map model coordinates to the screen, and a bounding box kept by updateBounds drives
 * fit-to-size zooming.
 */
package ch.ethz.graphbench.graph.gui;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.graph.AlgorithmComponentListener;
import ch.ethz.graphbench.graph.AlgorithmEdge;
import ch.ethz.graphbench.graph.AlgorithmVertex;
import ch.ethz.graphbench.graph.Edge;
import ch.ethz.graphbench.graph.EdgeInterface;
import ch.ethz.graphbench.graph.GraphEvent;
import ch.ethz.graphbench.graph.GraphLayouter;
import ch.ethz.graphbench.graph.GraphModelInterface;
import ch.ethz.graphbench.graph.GraphModelListener;
import ch.ethz.graphbench.graph.MacroGraph;
import ch.ethz.graphbench.graph.Vertex;
import ch.ethz.graphbench.graph.VertexInterface;
import ch.ethz.graphbench.graph.VertexListener;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class GraphView extends AbstractGraphView implements AlgorithmComponentListener, VertexListener {
	
	public static final int ACTIVE_VERTEX_BOUNDS = 2;
	public static final int ACTIVE_VERTEX_CENTER = 1;
	/**
	 * Static, so one value is shared by every GraphView instance. It holds 0 until
	 * setActiveRenderableVertex first sets it to ACTIVE_VERTEX_CENTER or ACTIVE_VERTEX_BOUNDS.
	 */
	public static int activeVertexStatus = 0;
	
	protected ComponentRendererInterface activeEdgeRenderer;
	protected RenderableEdge activeRenderableEdge;
	protected RenderableInterface activeRenderableInterface;
	protected RenderableVertex activeRenderableVertex;
	
	protected ComponentRendererInterface activeVertexRenderer;
	
	protected GraphModelInterface clipboardGraph;
	protected boolean contextMenuShown = false;
	
	/**
	 * In setZoom, a vertical drag of this many pixels changes zoom by 2.0; with 150, a 75 pixel
	 * drag adds 1.0.
	 */
	protected double dScaleDist = 150;

	protected JTextField edgeWeightField;
	protected JPopupMenu edgeWeightMenu;

	/**
	 * While false, notifyGraphViewChanged sends nothing; graphModelReset uses this so listeners
	 * get one event after a rebuild instead of one per object.
	 */
	protected boolean fireEvents = true;
	protected GraphModelInterface graphModel;
	protected double maxScale = 5;
	/**
	 * minX, maxX, minY and maxY form the bounding box of all renderables in model coordinates,
	 * maintained by updateBounds and calculateBounds and read by setZoomFitSize.
	 */
	protected int maxX;
	protected int maxY;
	protected double minScale = 0.08;
	protected int minX;
	protected int minY;
	protected double offsetX = 0;
	protected double offsetY = 0;
	
	protected ArrayList listeners;
	protected JPopupMenu popupMenu;
	
	/**
	 * Indexed by level 0..MAXLEVEL, with each list created on first use; null slots mean that
	 * level is empty and are skipped when painting and hit-testing.
	 */
	protected ArrayList [] renderableObjectLevels;
	protected ArrayList renderableObjects;
	protected GraphViewUIManager uiManager;
	protected double zoom = 1;
	/**
	 * Set when a repaint has been queued and cleared at the start of paint, so several repaint
	 * calls between two paints produce only one super.repaint.
	 */
	protected boolean openRepaint = false;
	
	/**
	 * Edges sit on a lower level than vertices, and vertices lower than macros, so edges are
	 * painted first and vertices over them.
	 */
	public static final int EDGE_LEVEL = 4;

	public static final String KEY_ACTIVE_VERTEX = "activeVertex";
	public static final int MACRO_LEVEL = 8;
	protected static final int MAXLEVEL = 10;
	public static final int VERTEX_LEVEL = 6;

	public GraphView(GraphModelInterface graphModel, GraphViewUIManager uiManager) {
			
		this.graphModel = graphModel;
		this.uiManager = uiManager;
		
		graphModel.addGraphListener(this);
		defaultRenderer = AlgorithmComponentRenderer.getInstance(uiManager);
		activeVertexRenderer = ActiveAlgorithmComponentRenderer.getInstance(uiManager);
		activeEdgeRenderer = ActiveAlgorithmComponentRenderer.getInstance(uiManager);
		
		// MAXLEVEL + 1 slots make levels 0 through MAXLEVEL inclusive valid indices.
		renderableObjectLevels = new ArrayList[MAXLEVEL + 1];
		renderableObjects = new ArrayList();
		vertexDimension = new Dimension(vertexSize, vertexSize);
		
		listeners = new ArrayList();
	}
	
	public void addGraphViewListener(GraphViewListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Registers the renderable in both the level array and the flat list, then widens the bounds
	 * and fires event 2.
	 */
	protected void addRenderableObject(RenderableInterface ro) {
		if (renderableObjectLevels[ro.getLevel()] == null)
			renderableObjectLevels[ro.getLevel()] = new ArrayList();
		renderableObjectLevels[ro.getLevel()].add(ro);
		renderableObjects.add(ro);
		
		// A size of 1 means this is the only renderable, so the bounds are reset to its box
		// instead of being widened.
		updateBounds(ro, renderableObjects.size() == 1);
		
		notifyGraphViewChanged(ro, 2);
		
		repaint();
	}

	/**
	 * Builds a macro from renderables that already exist for the macro's vertices and edges. Each
	 * member is marked grouped, so paintRenderableObjects skips it and the macro renderable takes
	 * over drawing it.
	 */
	public RenderableMacro addRenderableObject(MacroGraph macro, ComponentRendererInterface renderer) {
		if (renderer == null)
			renderer = defaultRenderer;
		
		ArrayList macroRenderableObjects = new ArrayList();
		
		ArrayList vertices = macro.getVertices();
		for (int i  = 0; i < vertices.size(); i++) {
			RenderableInterface r = getRenderableForObject(vertices.get(i));
			r.isGrouped(true);
			macroRenderableObjects.add(r);
		}
		ArrayList edges = macro.getEdges();
		for (int i = 0; i < edges.size(); i++) {
			RenderableInterface r = getRenderableForObject(edges.get(i));
			r.isGrouped(true);
			macroRenderableObjects.add(r);
		}
		
		RenderableMacro ro = createRenderableMacro(macro, macroRenderableObjects, renderer, MACRO_LEVEL);
		// The listener removes this macro renderable when the macro reports event 20 or 21.
		macro.addGraphModelListener(new MacroGraphListener(ro, macro));
		
		// The macro is added to the level array and the list directly rather than through
		// addRenderableObject(RenderableInterface), so the bounds are not widened for it.
		if (renderableObjectLevels[ro.getLevel()] == null)
			renderableObjectLevels[ro.getLevel()] = new ArrayList();
		renderableObjectLevels[ro.getLevel()].add(ro);
		renderableObjects.add(ro);
		
		notifyGraphViewChanged(ro, 2);
		repaint();
		return ro;
	}
	
	/**
	 * The level is clamped into 0..MAXLEVEL; for example 15 becomes 10 and -3 becomes 0.
	 */
	public void addRenderableObject(Object object, Point position, Dimension dimension, ComponentRendererInterface renderer, int level) {
		if (level < 0)
			level = 0;
		if (level > MAXLEVEL)
			level = MAXLEVEL;
		
		if (renderer == null)
			renderer = defaultRenderer;
		RenderableObject ro = new RenderableObject(object, position, dimension, renderer, level);
		addRenderableObject(ro);
	}

	/**
	 * If this exact edge instance already has a renderable on EDGE_LEVEL, the method returns
	 * early, so a repeated add neither draws the edge twice nor registers the listener twice.
	 */
	public void addRenderableObject(EdgeInterface edge) {
		RenderableObject ro = new RenderableEdge(edge, getDefaultRenderer(), EDGE_LEVEL);
		
		//check if the edge has already been rendered
		if (renderableObjectLevels[EDGE_LEVEL] != null)
			for (int i = 0; i < renderableObjectLevels[EDGE_LEVEL].size(); i++) {
				// This cast requires every renderable on EDGE_LEVEL to wrap an Edge.
				Edge e = (Edge)((RenderableObject)renderableObjectLevels[EDGE_LEVEL].get(i)).getComponent();
				if (e == (Edge)edge)
					return;
			}
			
		addRenderableObject(ro);
		
		if (edge instanceof AlgorithmEdge)
			((AlgorithmEdge)edge).addAlgorithmComponentListener(this);	
	}

	public void addRenderableObject(VertexInterface vertex) {
		// A new vertex starts with the active renderer and a center status, while the plain
		// renderer is stored separately as its default.
		RenderableObject ro = new RenderableVertex(vertex, activeVertexRenderer, VERTEX_LEVEL);
		ro.setProperty(KEY_ACTIVE_VERTEX, new Integer(ACTIVE_VERTEX_CENTER));
		ro.setDefaultRenderer(getDefaultRenderer());
		addRenderableObject(ro);
		
		if (vertex instanceof AlgorithmVertex)
			((AlgorithmVertex)vertex).addAlgorithmComponentListener(this);
		
		vertex.addVertexListener(this);
	}
	
	/**
	 * Adds a single delete item whose action command is deleteActiveVertex; it is disabled when
	 * vertices are not editable.
	 */
	protected void addVertexContextMenuItems(JPopupMenu menu,
			RenderableObject renderable, ActionListener listener) {
		JMenuItem item = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/delete"));
		item.setActionCommand("deleteActiveVertex");
		if (!areVerticesEditable())
			item.setEnabled(false);
		menu.add(item);
		item.addActionListener(listener);
	}

	/**
	 * Color and flag changes alter only appearance, not geometry, so a repaint is enough.
	 */
	public void algorithmComponentColorChanged() {
		repaint();
	}
	
	public void algorithmComponentFlagChanged() {
		repaint();
	}
	
	/**
	 * Recomputes the bounds from scratch: the first renderable resets the box and the rest widen
	 * it. With an empty list the previous bounds stay as they were.
	 */
	protected void calculateBounds() {
		for (int i = 0; i < renderableObjects.size(); i++) {
			RenderableInterface ro = (RenderableInterface)renderableObjects.get(i);
			updateBounds(ro, (i == 0));
		}
	}

	/**
	 * Requires an active edge. The weight comes from the text field; text that does not parse as
	 * an integer, such as "abc", leaves the weight unchanged, while "7" sets it to 7. The active
	 * edge is then reset either way.
	 */
	public void changeEdgeWeight(Object [] obj) {
		Edge edge = (Edge)activeRenderableEdge.getComponent();
		contextMenuShown = false;
		edgeWeightMenu.setVisible(false);
		try {
			int w = Integer.parseInt(edgeWeightField.getText());
			edge.setWeight(w);
			
		} catch (Exception e) {
		}
		resetActiveRenderableEdge();
	}

	protected void changeLayout(GraphLayouter layouter) {
		// The layouter receives the visible region in model coordinates, as computed by
		// getRelativeDimension.
		layouter.layout(getRelativeDimension(), graphModel);
		notifyGraphViewChanged(layouter, 1);
	}

	/**
	 * The enabled states are fixed when the menu is built. Paste, for example, stays disabled
	 * until the menu is rebuilt after a copy, because it checks clipboardGraph only at creation
	 * time.
	 */
	protected void createPopupMenu(ActionListener listener) {
		//create the Popup Menu
		popupMenu = new JPopupMenu();
		JMenuItem copyItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/copy"));
		copyItem.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) {
					// The clipboard holds the result of graphModel.copy(), and the paste item
					// later passes it to setGraph.
					clipboardGraph = graphModel.copy();
					contextMenuShown = false;
				}
			}
		);
		if (!hasModificationRight(32))
			copyItem.setEnabled(false);
		
		JMenuItem pasteItem = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/paste"));
		pasteItem.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) {
					graphModel.setGraph(clipboardGraph);
					contextMenuShown = false;
				}
			}
		);
		if (clipboardGraph == null) 
			pasteItem.setEnabled(false);

		JMenuItem item1 = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/reset"));
		item1.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) {
					graphModel.resetGraph();
					contextMenuShown = false;
				}
			}
		);
		if (!hasModificationRight(24)) 
			item1.setEnabled(false);
			
		JMenuItem item2 = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/clear"));
		item2.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) {
					graphModel.clearGraph();
					contextMenuShown = false;
				}
			}
		);
		popupMenu.add(copyItem);
		popupMenu.add(pasteItem);
		popupMenu.add(item1);
		popupMenu.add(item2);
		
		if (!hasModificationRight(1)) 
			item2.setEnabled(false);		
	}
	
	/**
	 * Protected factory method; a subclass can override it to supply a different RenderableMacro.
	 */
	protected RenderableMacro createRenderableMacro(MacroGraph macro, ArrayList renderableObjects, 
			ComponentRendererInterface defaultRenderer, int level) {
		return new RenderableMacro(macro, renderableObjects, defaultRenderer, level);
	}

	/**
	 * Requires an active edge. Event 32 is fired with the edge, and the active field is cleared,
	 * before the model removes the edge.
	 */
	public void deleteActiveEdge(Object [] obj) {
		Edge edge = (Edge)activeRenderableEdge.getComponent();
		contextMenuShown = false;
		notifyGraphViewChanged(activeRenderableEdge.getComponent(), 32);
		activeRenderableEdge = null;
		graphModel.removeEdge(edge);
		repaint();
	}

	/**
	 * Same sequence as deleteActiveEdge but for the active vertex, which must be non-null.
	 */
	public void deleteActiveVertex(Object [] obj) {
		Vertex vertex = (Vertex)activeRenderableVertex.getComponent();
		notifyGraphViewChanged(activeRenderableVertex.getComponent(), 32);
		activeRenderableVertex = null;
		contextMenuShown = false;
		graphModel.removeVertex(vertex);
		repaint();
	}

	public EdgeInterface getActiveEdge() {
		if (activeRenderableEdge != null)
			return (EdgeInterface)activeRenderableEdge.getComponent();
		return null;
	}

	public VertexInterface getActiveVertex() {
		if (activeRenderableVertex != null)
			return (VertexInterface)activeRenderableVertex.getComponent();
		return null;
	}

	public int getActiveVertexStatus() {
		return activeVertexStatus;
	}

	protected ComponentRendererInterface getDefaultRenderer() {
		return defaultRenderer;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	/* 
	 * returns the rectangle that encloses the relative dimension of this GraphView.
	 */
	public Rectangle getRelativeDimension() {
		// Returns the visible area in model coordinates. With offset (-100, -50), zoom 2 and an
		// 800x600 panel, the result is (50, 25, 400, 300).
		return new Rectangle((int)(-offsetX / zoom), (int)(-offsetY / zoom), (int)(getWidth() / zoom), (int)(getHeight() / zoom));
	}

	/**
	 * Scans levels from the highest down, so the renderable painted on top is the one hit. A hit
	 * on a macro is handed to the macro to find the inner renderable. Returns null when nothing is
	 * hit.
	 */
	public RenderableInterface getRenderableByPositon(Point p) {
		RenderableInterface ri = null;
		for (int i = renderableObjectLevels.length - 1; i >= 0; i--) {
			if (renderableObjectLevels[i] != null) {
				for (int j = 0; j < renderableObjectLevels[i].size(); j++) {
					RenderableInterface r = (RenderableInterface)renderableObjectLevels[i].get(j);
					if (r.isPointInside(p))
						if (i == MACRO_LEVEL)
							return ((RenderableMacro)r).getRenderableObject(p);
						else
							return r;
				}
			}
		}
		return ri;
	}
	
	/**
	 * Linear scan that matches components by identity and returns the first match, or null.
	 */
	public RenderableInterface getRenderableForObject(Object obj) {
		for (int i = 0; i < renderableObjects.size(); i++) {
			if (((RenderableInterface)renderableObjects.get(i)).getComponent() == obj) 
					return (RenderableInterface)renderableObjects.get(i);
		}
		return null;		
	}

	protected RenderableObject getRenderableObjectForVertex(VertexInterface vertex) {
		// Builds a probe renderable and finds it with indexOf, so the lookup depends on how the
		// renderable classes implement equals for the same vertex.
		RenderableObject ro = new RenderableVertex(vertex, getDefaultRenderer());
		int index = renderableObjects.indexOf(ro);
		if (index >= 0)
			return (RenderableObject)renderableObjects.get(index);
		else			
			return null;
	}
	
	public Point getTranslatedMousePoint(Point p) {
		// Inverts the paint transform: screen point (300, 200) with offset (100, 0) and zoom 2
		// maps to (100, 100).
		return new Point((int)((p.x - offsetX) / zoom), (int)((p.y - offsetY) / zoom));
	}
	
	public double getZoomFactor() {
		return zoom;
	}

	/**
	 * Dispatches on the event code. Codes 8 and 11 reset the view and rebuild, and 10 rebuilds
	 * while keeping zoom and offset. Codes 2 and 5 remove the source's renderable, 6 drops all
	 * edges, and 3 drops vertices and edges. Code 1 adds a vertex only when the source is one, and
	 * 4 adds an edge. Any other code only repaints.
	 */
	public void graphChanged(GraphEvent e) {
		if (e.eventType == 8)
			instanceChanged();
		else if (e.eventType == 10)
			graphModelReset();
		else if (e.eventType == 11)
			instanceChanged();	
		else if ((e.eventType == 2)
		||   (e.eventType == 5))
			removeRenderableObject(getRenderableForObject(e.getSource()));
		else if (e.eventType == 6)
			removeAllRenderableEdges();
		else if (e.eventType == 3) {
			removeAllRenderableVertices();
			removeAllRenderableEdges();
		} else if (e.eventType == 1) {
			if (e.getSource() instanceof VertexInterface)
				addRenderableObject((VertexInterface)e.getSource());
		} else if (e.eventType == 4)
			addRenderableObject((EdgeInterface)e.getSource());
		else if (e.eventType == 14) {
		}
		repaint();
	}

	/**
	 * Discards every renderable and rebuilds vertices and then edges from the model. Macros are
	 * not recreated. Vertices get the default renderer here, without the active-vertex property
	 * that addRenderableObject(VertexInterface) sets.
	 */
	protected void graphModelReset() {
		renderableObjectLevels = new ArrayList[MAXLEVEL + 1];
		renderableObjects = new ArrayList();
		// Suppressing events keeps each addRenderableObject call below from firing its own event
		// 2.
		fireEvents = false;
		
	  	Iterator it = graphModel.getVertices().iterator();
		while (it.hasNext()) {
            // Get next vertex
			VertexInterface vertex = (VertexInterface)it.next();
			vertex.getPosition();
			RenderableObject ro = new RenderableVertex(vertex, defaultRenderer, VERTEX_LEVEL);
			addRenderableObject(ro);
			if (vertex instanceof AlgorithmVertex)
				((AlgorithmVertex)vertex).addAlgorithmComponentListener(this);
			vertex.addVertexListener(this);
		}
        it = graphModel.getEdges().iterator();
        while(it.hasNext()) {
            // Get next edge
            EdgeInterface edge = (EdgeInterface)it.next();
			RenderableObject ro = new RenderableEdge(edge, defaultRenderer, EDGE_LEVEL);
			addRenderableObject(ro);
			if (edge instanceof AlgorithmEdge)
				((AlgorithmEdge)edge).addAlgorithmComponentListener(this);
        }
		
		repaint();
		fireEvents = true;
		// A single event 1 then tells listeners the whole view was rebuilt.
		notifyGraphViewChanged(this, 1);
	}
	
	/**
	 * Only ungrouped vertices and edges go into the new macro, so a component already in a macro
	 * is not grouped again. An empty selection still creates a macro.
	 */
	public RenderableMacro groupRenderableObjects(ArrayList renderables, ComponentRendererInterface renderer) {
        MacroGraph macro = new MacroGraph(graphModel);
		for (int i = 0; i < renderables.size(); i++) {
			RenderableInterface r = (RenderableInterface)renderables.get(i);
			if (r.getComponent() instanceof VertexInterface && !r.isGrouped()) {
                macro.addVertex((VertexInterface)r.getComponent());
			} else if (r.getComponent() instanceof EdgeInterface && !r.isGrouped()) {
                macro.addEdge((EdgeInterface)r.getComponent());
			}		
		}
		return addRenderableObject(macro, renderer);
	}

	/**
	 * Groups the ungrouped vertices whose position lies inside rect. Returns null when there is no
	 * vertex level or no vertex matches.
	 */
	public RenderableMacro groupRenderableVertices(Rectangle rect, ComponentRendererInterface renderer) {
		if (renderableObjectLevels[VERTEX_LEVEL] == null)
			return null;
		MacroGraph macro = new MacroGraph(graphModel);
		for (int i = 0; i < renderableObjectLevels[VERTEX_LEVEL].size(); i++) {
			RenderableVertex rv = (RenderableVertex)renderableObjectLevels[VERTEX_LEVEL].get(i);
			if (rect.contains(rv.getPosition()) && !rv.isGrouped())
                macro.addVertex((VertexInterface)rv.getComponent());
		}	
		if (macro.getVertices().size() > 0) 
			return addRenderableObject(macro, renderer);
		return null;
	}
	
	/**
	 * Resets zoom to 1 and the offset to 0 before rebuilding, so the view returns to the model
	 * origin.
	 */
	protected void instanceChanged() {
		zoom = 1;
		offsetX = 0;
		offsetY = 0;
		graphModelReset();
	}

	public boolean isContextMenuShown() {
		return contextMenuShown;
	}

	/**
	 * Listeners are called in the order they were registered. Codes used in this class are 1
	 * layout or rebuild, 2 added, 4 removed, 8 moved, 16 activated, 32 deactivated or deleted, 128
	 * zoom and 256 offset.
	 */
	protected void notifyGraphViewChanged(Object source, int eventType) {
		if (!fireEvents) return;
		// Create the event:
		GraphViewEvent event = new GraphViewEvent(source, eventType);
		// Notify everybody that may be interested.
		for (int i = 0; i < listeners.size(); i++)
			((GraphViewListener)listeners.get(i)).graphViewChanged(event);
	}

	public void paint(Graphics g) {
		// Clearing the flag first means a repaint requested while drawing queues another paint
		// instead of being dropped.
		openRepaint = false;
		int width = getWidth();
		int height = getHeight();

		g.setColor(uiManager.getColor(GraphViewUIManager.backgroundColor));
		// The background is filled before the transform, so it covers the whole panel at any zoom
		// or offset.
		g.fillRect(0, 0, width, height);
		
		((Graphics2D)g).translate(offsetX, offsetY);
		((Graphics2D)g).scale(zoom, zoom);
		
 		if (graphModel.hasGrid())
			paintGrid((Graphics2D)g);
		
		paintRenderableObjects(g);
	}
	
	/**
	 * Draws lines every 25 model units across the visible region, which is derived from offset and
	 * zoom.
	 */
	protected void paintGrid(Graphics2D g) {
		int width = getWidth();
		int height = getHeight();
		
		g.setColor(uiManager.getColor(GraphViewUIManager.gridColor));
    	Stroke s = g.getStroke();
		g.setStroke(uiManager.getStroke(GraphViewUIManager.gridStroke));
		// Integer division snaps the first line to a multiple of 25 at or left of the visible
		// edge. With offsetX -60 and zoom 1, the visible edge is 60 and the first line is at 50.
		int startX = -25 * ((int)(offsetX / zoom) / 25);
		int startY = -25 * ((int)(offsetY / zoom) / 25);
		int numberX = (int)(width / zoom) / 25;
		int numberY = (int)(height / zoom) / 25;
		// Drawing numberX + 2 lines covers the partial cells at both ends.
		for (int i = 0; i <= numberX + 1; i++) {
			g.drawLine(i * 25 + startX, 0 - (int)(offsetY / zoom), 
						i * 25 + startX, (int)(height / zoom) - (int)(offsetY / zoom));
		}
		for (int i = 0; i <= numberY + 1; i++) {
			g.drawLine(- (int)(offsetX / zoom), i * 25 + startY, 
					 (int)(width / zoom) - (int)(offsetX / zoom), i * 25 + startY);
		}
		// Restores the caller's stroke so the grid stroke does not carry over to the renderables.
		g.setStroke(s);
	}
	
	protected void paintRenderableObjects(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setStroke(new BasicStroke(1));
  		g2.setFont(uiManager.getFont());
 		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
		// Levels are drawn in ascending order so higher levels overlap lower ones. Grouped
		// renderables are skipped because their macro draws them.
		for (int i = 0; i <= MAXLEVEL; i++) {
			ArrayList objects = renderableObjectLevels[i];
			if (objects != null) {
				for (int j = 0; j < objects.size(); j++) {
					RenderableInterface ro = (RenderableInterface)objects.get(j);
					if (!ro.isGrouped())
						ro.getRenderer().drawRenderable(g2, ro);
				}
			}
		}
	}
	
	/**
	 * Removes every renderable whose component is an edge, then recomputes the bounds and fires
	 * event 4 with the view as source.
	 */
	protected void removeAllRenderableEdges() {
		for (int i = 0; i < renderableObjects.size(); i++) {
			RenderableInterface ro = (RenderableInterface)renderableObjects.get(i);
			if (ro.getComponent() instanceof EdgeInterface) {
				renderableObjects.remove(ro);
				renderableObjectLevels[ro.getLevel()].remove(ro);
				// The element after the removed one shifts into slot i, so i is decremented to
				// avoid skipping it.
				i--;
			}
		}
		calculateBounds();
		notifyGraphViewChanged(this, 4);
	}

	/**
	 * Same pattern as removeAllRenderableEdges, applied to vertex renderables.
	 */
	protected void removeAllRenderableVertices() {
		for (int i = 0; i < renderableObjects.size(); i++) {
			RenderableInterface ro = (RenderableInterface)renderableObjects.get(i);
			if (ro.getComponent() instanceof VertexInterface) {
				renderableObjects.remove(ro);
				renderableObjectLevels[ro.getLevel()].remove(ro);
				i--;
			}
		}
		calculateBounds();
		notifyGraphViewChanged(this, 4);
	}
	
	public void removeGraphViewListener(GraphViewListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}

	/**
	 * Does nothing when the renderable is not registered, which also covers a null argument coming
	 * from graphChanged.
	 */
	public void removeRenderableObject(RenderableInterface ro) {
		if (renderableObjects.contains(ro)) {
			renderableObjects.remove(ro);
			renderableObjectLevels[ro.getLevel()].remove(ro);
			calculateBounds();
			notifyGraphViewChanged(ro, 4);
			repaint();
		}
	}
	
	/**
	 * Coalesces requests through openRepaint; paint clears the flag.
	 */
	public void repaint() {
		if (!openRepaint) {
			openRepaint = true;
			super.repaint();
		}	
	}

	/**
	 * Restores the default renderer and fires event 32 when an edge is active; it repaints even
	 * when none is.
	 */
	public void resetActiveRenderableEdge() {
		if (activeRenderableEdge != null) {
			activeRenderableEdge.setRenderer(defaultRenderer);
			notifyGraphViewChanged(activeRenderableEdge.getComponent(), 32);
			activeRenderableEdge = null;
		}
		repaint();
	}

	public void resetActiveRenderableInterface() {
		if (activeRenderableInterface != null) {
			notifyGraphViewChanged(activeRenderableInterface.getComponent(), 32);
			activeRenderableInterface = null;
		}
		repaint();
	}

	/**
	 * Also removes the KEY_ACTIVE_VERTEX user data that setActiveRenderableVertex puts on
	 * algorithm vertices.
	 */
	public void resetActiveRenderableVertex() {
		if (activeRenderableVertex != null) {
			activeRenderableVertex.setRenderer(defaultRenderer);
			if (activeRenderableVertex.getComponent() instanceof AlgorithmVertex)
				((AlgorithmVertex)activeRenderableVertex.getComponent()).removeUserData(KEY_ACTIVE_VERTEX);
			notifyGraphViewChanged(activeRenderableVertex.getComponent(), 32);
			activeRenderableVertex = null;
		}
		repaint();
	}

	public void resetGraphLayout() {
		instanceChanged();
	}

	public void resetZoom() {
		setZoomFactor(1);
	}

	public void setActiveEdgeRenderer(ComponentRendererInterface renderer) {
		activeEdgeRenderer = renderer;
		if (activeRenderableEdge != null)
			activeRenderableEdge.setRenderer(renderer);	
		repaint();
	}

	/**
	 * Requires a non-null renderable. Passing the already active edge does nothing, and no event
	 * is fired.
	 */
	public void setActiveRenderableEdge(RenderableEdge renderable) {
		if (renderable != activeRenderableEdge) {
			activeRenderableEdge = renderable;
			activeRenderableEdge.setRenderer(activeEdgeRenderer);
			notifyGraphViewChanged(renderable.getComponent(), 16);
			repaint();
		}
	}

	public void setActiveRenderableInterface(RenderableInterface renderable) {
		if (renderable != activeRenderableInterface) {
			activeRenderableInterface = renderable;
			notifyGraphViewChanged(renderable.getComponent(), 16);
			repaint();
		}
	}

	public void setActiveRenderableVertex(RenderableVertex renderable) {
		// The mouse at the center gives CENTER. Any other position gives BOUNDS only when edges
		// are editable, and falls back to CENTER otherwise.
		if (renderable.getMousePosition() == ACTIVE_VERTEX_CENTER)
			activeVertexStatus = ACTIVE_VERTEX_CENTER;
		else {
			if (areEdgesEditable())
				activeVertexStatus = ACTIVE_VERTEX_BOUNDS;
			else
				activeVertexStatus = ACTIVE_VERTEX_CENTER;
		}

		// Event 16 fires only when the active vertex changes. Re-selecting the same vertex just
		// refreshes its status in the property and the user data.
		if (renderable != activeRenderableVertex) {
			activeRenderableVertex = renderable;
			activeRenderableVertex.setRenderer(activeVertexRenderer);
			activeRenderableVertex.setProperty(KEY_ACTIVE_VERTEX, new Integer(activeVertexStatus));
			if (activeRenderableVertex.getComponent() instanceof AlgorithmVertex)
				((AlgorithmVertex)activeRenderableVertex.getComponent()).putUserData(KEY_ACTIVE_VERTEX, new Integer(activeVertexStatus));
			notifyGraphViewChanged(renderable.getComponent(), 16);
		} else {
			activeRenderableVertex.setProperty(KEY_ACTIVE_VERTEX, new Integer(activeVertexStatus));
			if (activeRenderableVertex.getComponent() instanceof AlgorithmVertex)
				((AlgorithmVertex)activeRenderableVertex.getComponent()).putUserData(KEY_ACTIVE_VERTEX, new Integer(activeVertexStatus));
		}
		repaint();
	}

	public void setActiveVertexRenderer(ComponentRendererInterface renderer) {
		activeVertexRenderer = renderer;
		if (activeRenderableVertex != null)
			activeRenderableVertex.setRenderer(renderer);
		repaint();
	}

	public void setContextMenuShown(boolean isShown) {
		contextMenuShown = isShown;
	}

	public void setCursor(int type) {
		setCursor(Cursor.getPredefinedCursor(type));
	}

	/**
	 * Propagates the renderer to each renderable; the cast requires every entry in
	 * renderableObjects to be a RenderableObject.
	 */
	public void setDefaultRenderer(ComponentRendererInterface defaultRenderer) {
		super.setDefaultRenderer(defaultRenderer);
		
		for (int i = 0; i < renderableObjects.size(); i++)
			((RenderableObject)renderableObjects.get(i)).setDefaultRenderer(defaultRenderer);
		
		repaint();
	}

	/**
	 * Moves the listener registration to the new model but leaves the current renderables in place
	 * until a model event rebuilds them.
	 */
	public void setGraphModel(GraphModelInterface graphModel) {
		if (this.graphModel != null)
			this.graphModel.removeGraphListener(this);
			
		this.graphModel = graphModel;
		graphModel.addGraphListener(this);
	}

	protected void setNormalCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	public void setOffset(double offsetX, double offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		
		repaint();
		notifyGraphViewChanged(this, 256);
	}

	/**
	 * Pans by the difference of the two points. With eventPoint (10, 10) and currentPoint (30,
	 * 10), offsetX drops by 20.
	 */
	public void setOffset(Point eventPoint, Point currentPoint) {
		offsetX = offsetX + (eventPoint.x - currentPoint.x);
		offsetY = offsetY + (eventPoint.y - currentPoint.y);
		
		repaint();
		notifyGraphViewChanged(this, 256);
	}
	
	/**
	 * A null position or dimension leaves that attribute unchanged. Only registered renderables
	 * are updated, after which bounds are recomputed and event 8 fires.
	 */
	public void setRenderablePosition(RenderableInterface renderable, Point position, Dimension d) {
		if (renderableObjects.contains(renderable)) {
			if (position != null)
				renderable.setPosition(position);
			if (d != null)
				renderable.setDimension(d);
			calculateBounds();
			notifyGraphViewChanged(renderable, 8);
			repaint();
		}
	}

	public void setZoom(Point start, Point current, Point staticReferencePoint) {
		double oldZoom = zoom;
		
		// A downward drag zooms in: dy = 30 with dScaleDist 150 adds 0.4. The result is clamped to
		// the range minScale..maxScale.
		zoom = zoom + 2.0F * (current.y - start.y) / dScaleDist;
		if (zoom < minScale)
			zoom = minScale;
		else if (zoom > maxScale)
			zoom = maxScale;
		setZoomFactor(zoom);
		// Keeps the model point under the reference point fixed. With reference x 200, offset 0
		// and zoom going from 1 to 2, the new offset is -200. Event 128 has already fired with the
		// old offset at this point.
		offsetX = staticReferencePoint.x - (staticReferencePoint.x - offsetX) / oldZoom * zoom;
		offsetY = staticReferencePoint.y - (staticReferencePoint.y - offsetY) / oldZoom * zoom;

		repaint();
	}

	public void setZoomFactor(double zoom) {
		if (zoom < minScale)
			zoom = minScale;
		else if (zoom > maxScale)
			zoom = maxScale;
		this.zoom = zoom;
		repaint();
		notifyGraphViewChanged(this, 128);
	}

	/**
	 * Fits the bounding box with a 5 pixel margin on each side. Each axis scale is (size - 10) /
	 * extent, clamped, and the smaller one is used while the other axis is centered. With width
	 * 410 and extent 200, the ratio is 2.0. A zero extent gives an infinite ratio, which the clamp
	 * turns into maxScale.
	 */
	public void setZoomFitSize() {
		if ((getWidth() > 0) && (getHeight() > 0)) {
			// Calculate horizontal scale:
			double ratioX = Math.max(minScale, Math.min(maxScale, (getWidth() - 10.0) / (maxX - minX)));
			
			// Calculate vertical scale:
			double ratioY = Math.max(minScale, Math.min(maxScale, (getHeight() - 10.0) / (maxY - minY)));
	
			// choose and set the smaller scale:
			if (ratioX < ratioY) {
				// Shifts so that minX lands 5 pixels from the left edge, and centers the box
				// vertically at the chosen scale.
				offsetX = -minX * ratioX + 5;
				offsetY = (getHeight() - (maxY - minY) * ratioX) / 2 - minY * ratioX + 5;
				setZoomFactor(ratioX);
			} else {
				offsetX  = (getWidth() - (maxX - minX) * ratioY) / 2 - minX * ratioY + 5;
				offsetY = -minY * ratioY + 5;
				setZoomFactor(ratioY);
			}
		}
	}

	/**
	 * Empty in this class; a subclass can override it.
	 */
	public void showContextMenu(MouseEvent e, ActionListener listener) {
	}

	/**
	 * The delete item is gated by right 2. The weight item appears only when the model allows edge
	 * weights, and it opens the weight editor directly instead of going through the listener.
	 */
	public void showEdgeContextMenu(RenderableObject renderable, MouseEvent e, final ActionListener listener) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem item = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/delete"));
		if (!hasModificationRight(2))
			item.setEnabled(false);
			
		menu.add(item);
		item.setActionCommand("deleteActiveEdge");
		item.addActionListener(listener);
		
		if (graphModel.allowEdgeWeights()) {
			JMenuItem item2 = new JMenuItem(Configuration.getInstance().getString("language/$language/graph/gui/changeedgeweight"));
			item2.setActionCommand("changeEdgeWeight");
			item2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					showEditWeightPopupMenu(e, listener);
				}
			});
			menu.add(item2);
		}
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * The editor is built once, so the Ok button stays bound to the listener passed on the first
	 * call. An active edge is required. The field is prefilled with the edge's current weight and
	 * selected so typing replaces it.
	 */
	protected void showEditWeightPopupMenu(MouseEvent e, ActionListener listener) {
		contextMenuShown = true;

		if (edgeWeightMenu == null) {
			edgeWeightMenu = new JPopupMenu();
			JLabel label = new JLabel(Configuration.getInstance().getString("language/$language/graph/gui/edgeweight") + ": ");
			edgeWeightField = new JTextField(5);
			JButton ok = new JButton("Ok");
			ok.addActionListener(listener);
			ok.setActionCommand("changeEdgeWeight");
			
			JPanel topRow = new JPanel();
			topRow.add(label);
			topRow.add(edgeWeightField);

			JPanel bottomRow = new JPanel();
			bottomRow.setLayout(new BoxLayout(bottomRow, BoxLayout.X_AXIS));
			bottomRow.add(Box.createVerticalGlue());
			bottomRow.add(ok);
			
			edgeWeightMenu.add(topRow);
			edgeWeightMenu.add(bottomRow);
		}
		
		int w = ((Edge)activeRenderableEdge.getComponent()).getWeight();
		edgeWeightField.setText("" + w);
		edgeWeightMenu.show(e.getComponent(), e.getX(), e.getY());
		edgeWeightField.selectAll();
		edgeWeightField.grabFocus();
	}

	public void showVertexContextMenu(RenderableObject renderable, MouseEvent e, ActionListener listener) {
		JPopupMenu menu = new JPopupMenu();
		
		addVertexContextMenuItems(menu, renderable, listener);

		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Handles negative sizes by treating the position as the far corner: x 100 with width -30
	 * spans 70..100. With firstTime the box is reset to this object; otherwise it is only widened.
	 */
	protected void updateBounds(RenderableInterface ro, boolean firstTime) {
		if (ro.getDimension().width < 0) {
			if (firstTime) {
				maxX = ro.getPosition().x;
				minX = maxX + ro.getDimension().width;
			}
			else {
				if (ro.getPosition().x > maxX)
					maxX = ro.getPosition().x;
				if (ro.getPosition().x + ro.getDimension().width < minX)
					minX = ro.getPosition().x + ro.getDimension().width;
			}
		}
		else {
			if (firstTime) {
				minX = ro.getPosition().x;
				maxX = minX + ro.getDimension().width;
			}
			else {
				if (ro.getPosition().x + ro.getDimension().width > maxX)
					maxX = ro.getPosition().x + ro.getDimension().width;
				if (ro.getPosition().x < minX)
					minX = ro.getPosition().x;
			}
		}
		if (ro.getDimension().height < 0) {
			if (firstTime) {
				maxY = ro.getPosition().y;
				minY = maxY + ro.getDimension().height;
			}
			else {
				if (ro.getPosition().y > maxY)
					maxY = ro.getPosition().y;
				if (ro.getPosition().y + ro.getDimension().height < minY)
					minY = ro.getPosition().y + ro.getDimension().height;
			}
		}
		else {
			if (firstTime) {
				minY = ro.getPosition().y;
				maxY = minY + ro.getDimension().height;
			}
			else {
				if (ro.getPosition().y + ro.getDimension().height > maxY)
					maxY = ro.getPosition().y + ro.getDimension().height;
				if (ro.getPosition().y < minY)
					minY = ro.getPosition().y;
			}
		}
	}

	/**
	 * The vertex position is its center, while the renderable is placed by its top-left corner:
	 * center (50, 50) with size 20 gives (40, 40).
	 */
	public void vertexPositionChanged(VertexInterface vertex) {
		RenderableObject ro = getRenderableObjectForVertex(vertex);
		if (ro != null) {
			setRenderablePosition(ro, 
					 new Point(vertex.getPosition().x - getVertexSize() / 2, vertex.getPosition().y - getVertexSize() / 2),
					 null);
		}
	}

	/**
	 * Steps of 10 percent, clamped by setZoomFactor. Zooming in and then out from 1 gives 0.99,
	 * not 1.
	 */
	public void zoomIn() {
		setZoomFactor(zoom * 1.1);		
	}

	public void zoomOut() {
		setZoomFactor(zoom * .9);
	}

	/**
	 * Ties one macro's events to its renderable. Event 20 removes the renderable. Event 21 first
	 * marks all members ungrouped so they are drawn individually again, then removes it.
	 */
	public class MacroGraphListener implements GraphModelListener {

        protected MacroGraph macroGraph;
		protected RenderableMacro renderable;
		
		public MacroGraphListener(RenderableMacro r, MacroGraph macro) {
			renderable = r;
			macroGraph = macro;
		}
		
		public void graphChanged(GraphEvent e) {
			if (e.eventType == 20) {
				removeRenderableObject(renderable);
			} else if (e.eventType == 21) {
				for (int i = 0; i < macroGraph.getEdges().size(); i++) {
					RenderableInterface r = getRenderableForObject(macroGraph.getEdges().get(i));
					r.isGrouped(false);
				}
				for (int i = 0; i < macroGraph.getVertices().size(); i++) {
					RenderableInterface r = getRenderableForObject(macroGraph.getVertices().get(i));
					r.isGrouped(false);
				}
				removeRenderableObject(renderable);
			}
		}
		
	}
}

/*
 * Paints a macro box and the edges and vertices it contains, each child at a per-child zoom
 * obtained from the macro. drawRenderable fills the box, paints all child edges and then all child
 * vertices through the children's own renderers, and then adds the outline, the step buttons and
 * the title label on top. One renderer is cached per GraphViewUIManager in a static table, and
 * getInstance creates it on first request.
 */
package ch.ethz.graphbench.graph.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Hashtable;

/**
 * The MacroGraphComponentRenderer draws a macro together with the edges and vertices it contains.
 * One instance is kept per GraphViewUIManager.
 */

public class MacroGraphComponentRenderer extends DefaultComponentRenderer {
	// fill, passive and text background colors for the macro
	protected Color fillColor, activeFillColor, passiveColor, textBackgroundColor, activeTextBackgroundColor;

	protected Color outlineColor, activeOutlineColorColor;

	/**
	 * Maps each GraphViewUIManager to its renderer; it is filled only by getInstance.
	 */
	private static Hashtable instances;
	static {
		instances = new Hashtable();
	}

	/**
	 * @param uiManager
	 */
	protected MacroGraphComponentRenderer(GraphViewUIManager uiManager) {
		// Colors with alpha below 255 are translucent: the inactive fill (alpha 125) lets the
		// background show through, while the active fill (alpha 240) is nearly opaque.
		super(uiManager);
		outlineColor = new Color(50, 50, 50, 255);
		activeOutlineColorColor = new Color(50, 50, 50, 255);
		fillColor = new Color(250, 250, 200, 125);
		activeFillColor = new Color(250, 250, 200, 240);
		passiveColor = new Color(79, 78, 78, 122);
		textBackgroundColor = new Color(255, 255, 255, 200);
		activeTextBackgroundColor = new Color(255, 255, 255, 255);
	}

	public void drawRenderable(Graphics2D g2, RenderableInterface rend) {
		RenderableMacro renderable = (RenderableMacro) rend;

		Dimension d = renderable.getDimension();
		Point p = renderable.getPosition();

		if (renderable.isActive())
			g2.setColor(activeFillColor);
		else
			g2.setColor(fillColor);

		// The fill is painted first so that the children, outline and labels all land on top of
		// it.
		g2.fillRect(p.x, p.y, d.width, d.height);

		// paint edges
		for (int i = 0; i < renderable.getRenderables().size(); i++) {
			RenderableInterface r = (RenderableInterface) renderable.getRenderables().get(i);
			if (r instanceof RenderableEdge)
				paintEdge(g2, renderable, r);
		}

		// paint vertices
		for (int i = 0; i < renderable.getRenderables().size(); i++) {
			// Vertices are painted in a second pass after every edge, so each vertex covers the
			// edge ends that meet it.
			RenderableInterface r = (RenderableInterface) renderable.getRenderables().get(i);
			if (r instanceof RenderableVertex)
				paintVertex(g2, renderable, r);
		}

		// draw rectangle
		d = renderable.getDimension();
		p = renderable.getPosition();

		if (renderable.isActive())
			g2.setColor(activeOutlineColorColor);
		else
			g2.setColor(outlineColor);

		// The outline is drawn after the children, so any child drawn across the border is
		// overdrawn by it.
		g2.setStroke(new BasicStroke(1.0f));
		g2.drawRect(p.x, p.y, d.width, d.height);

		// draw step buttons (plus and minus)
		if (renderable.getStepCount() > 0) {
			// Two 10x10 boxes sit at the top-right corner; the left one holds the plus sign and
			// the right one the minus sign.
			g2.drawRect(p.x + d.width - 10, p.y, 10, 10);
			g2.drawRect(p.x + d.width - 20, p.y, 10, 10);

			Font f = g2.getFont().deriveFont(Font.PLAIN, 14.0f);

			g2.setFont(f);
			g2.setStroke(new BasicStroke(1.0f));

			// The plus sign is grayed when the current step is the last one (stepCount - 1);
			// otherwise it keeps the outline color set above.
			if (renderable.getCurrentStep() == renderable.getStepCount() - 1)
				g2.setColor(passiveColor);

			g2.drawLine(p.x + d.width - 18, p.y + 5, p.x + d.width - 12, p.y + 5);
			g2.drawLine(p.x + d.width - 15, p.y + 2, p.x + d.width - 15, p.y + 8);

			// The minus sign is grayed at step 0; otherwise it is drawn in the inactive outline
			// color.
			if (renderable.getCurrentStep() == 0)
				g2.setColor(passiveColor);
			else
				g2.setColor(outlineColor);

			g2.drawLine(p.x + d.width - 8, p.y + 5, p.x + d.width - 2, p.y + 5);
		}

		// draw title
		if (renderable.getTitle() != null) {
			g2.setFont(g2.getFont().deriveFont(10.0f));

			// The 4 extra pixels give 2 pixels of padding on each side, matching the +2 offset
			// used in drawString.
			int textWidth = g2.getFontMetrics().stringWidth(renderable.getTitle()) + 4;

			int topLeftCorner = p.x;
			// A label wider than the macro is centered over it: with a width of 40 and a textWidth
			// of 60, the label starts at p.x - 10.
			if (d.width < textWidth) {
				topLeftCorner = p.x + (d.width - textWidth) / 2;
			}

			g2.setStroke(new BasicStroke(1.0f));

			if (renderable.isActive())
				g2.setColor(activeTextBackgroundColor);
			else
				g2.setColor(textBackgroundColor);

			// The label box is 15 pixels tall and sits directly above the macro's top edge, with
			// the text baseline 4 pixels above that edge.
			g2.fillRect(topLeftCorner, p.y - 15, textWidth, 15);

			if (renderable.isActive())
				g2.setColor(activeOutlineColorColor);
			else
				g2.setColor(outlineColor);

			g2.drawRect(topLeftCorner, p.y - 15, textWidth, 15);
			g2.drawString(renderable.getTitle(), topLeftCorner + 2, p.y - 4);
		}
	}

	/**
	 * @param uiManager
	 * @return the renderer for the given UI manager, or for the default one if it is null
	 */
	public static ComponentRendererInterface getInstance(GraphViewUIManager uiManager) {
		// A null argument falls back to the default manager, so the caller still gets a renderer.
		if (uiManager == null)
			uiManager = GraphViewUIManager.getInstance(GraphViewUIManager.DEFAULT_UIMANAGER);

		// Returns the cached renderer so that each manager keeps a single instance.
		if (instances.containsKey(uiManager))
			return (ComponentRendererInterface) instances.get(uiManager);

		ComponentRendererInterface renderer = new MacroGraphComponentRenderer(uiManager);
		instances.put(uiManager, renderer);
		return renderer;
	}

	/**
	 * @param g2
	 * @param renderableMacro
	 * @param renderable
	 */
	protected void paintEdge(Graphics2D g2, RenderableMacro renderableMacro, RenderableInterface renderable) {
		float zoom = renderableMacro.getZoomForComponent(renderable.getComponent());

		if (zoom == 0.0f) // not visible
			return;

		if (zoom != 1.0f) { // must be scaled
			Point p = renderable.getPosition();
			Dimension d = renderable.getDimension();

			// The position and size are divided by zoom so that the later scale(zoom) puts the
			// edge back at its true place: with a zoom of 0.5, a start of (100, 40) becomes (200,
			// 80) and is drawn at (100, 40). Only stroke widths and decorations shrink.
			renderable.setPosition(new Point((int) (p.x / zoom), (int) (p.y / zoom)));
			renderable.setDimension(new Dimension((int) (d.width / zoom), (int) (d.height / zoom)));

			g2.scale(zoom, zoom);

			// use (scaled) default component renderer
			renderable.getRenderer().drawRenderable(g2, renderable);

			g2.scale(1.0f / zoom, 1.0f / zoom);

			// Resetting to null makes the RenderableEdge derive its position and size from its
			// vertices again.
			renderable.setPosition(null);
			renderable.setDimension(null);
		} else // no scaling necessary, use default renderer
			renderable.getRenderer().drawRenderable(g2, renderable);
	}

	/**
	 * @param g2
	 * @param renderableMacro
	 * @param renderable
	 */
	protected void paintVertex(Graphics2D g2, RenderableMacro renderableMacro, RenderableInterface renderable) {
		float zoom = renderableMacro.getZoomForComponent(renderable.getComponent());

		if (zoom == 0.0f) // not visible
			return;

		if (zoom != 1.0f) { // must be scaled
			Point p = renderable.getPosition();
			Dimension d = renderable.getDimension();

			double offsetX, offsetY;

			// The offset keeps the vertex centered while it scales about the origin. For example,
			// with x = 100, width = 20 and zoom = 0.5, the offset is 50 + 5 = 55, so the scaled
			// vertex spans 105 to 115 and keeps its center at 110.
			offsetX = (p.x - p.x * zoom) + (d.width - d.width * zoom) / 2;
			offsetY = (p.y - p.y * zoom) + (d.height - d.height * zoom) / 2;

			g2.translate(offsetX, offsetY);
			g2.scale(zoom, zoom);

			// use (scaled) default component renderer
			renderable.getRenderer().drawRenderable(g2, renderable);

			// The transform is undone in reverse order, scale and then translate, so that g2
			// returns to its state before the vertex was drawn.
			g2.scale(1.0f / zoom, 1.0f / zoom);

			g2.translate(-offsetX, -offsetY);
		} else // no scaling necessary, use default renderer
			renderable.getRenderer().drawRenderable(g2, renderable);
	}
}

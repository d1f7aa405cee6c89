/*
 * Contract for drawing one renderable component onto a Graphics2D context.
 */
package ch.ethz.graphbench.graph.gui;

import java.awt.Graphics2D;

public interface ComponentRendererInterface {

	public void drawRenderable(Graphics2D g2, RenderableInterface renderable);

}

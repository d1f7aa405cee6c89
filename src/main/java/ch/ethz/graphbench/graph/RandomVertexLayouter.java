package ch.ethz.graphbench.graph;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.Debug;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Random;

/**
 * This class layouts the vertices of the graph totally random.
 * 
 */
public class RandomVertexLayouter implements GraphLayouter {
	
	protected static RandomVertexLayouter instance;
	
	/**
	 * Returns the instance of the random vertex layouter.
	 * @return the instance of the random vertex layouter
	 */
	public static GraphLayouter getInstance(){
		if (instance == null){
			instance = new RandomVertexLayouter();
		}
		return instance;
	}
	
	/**
	 * Returns the name of the laouter. The name is just used for
	 * the gui.
	 */
	public String getName() {
		return Configuration.getInstance().getString("language/$language/graph/gui/randomlayout");
	}

	/**
	 * Creates an array with random points
	 * @param rectangle bounds of the layouting.
	 * @param vertexCount number of vertices
	 * @param hasGrid whether is a grid
	 * @return an array with the random points
	 */
	protected Point[] getPositions(Rectangle rectangle, int vertexCount, boolean hasGrid){
		Debug.check(rectangle!=null);
		// Seeded with the clock, so each call gives a different layout.
		Random random = new Random(System.currentTimeMillis());
		int gridSize = 25;
		int width = rectangle.width;
		int height = rectangle.height;
		int offset = 0;
		if (hasGrid){
			gridSize =2;
			offset = 12;
		}
		else
		{
			// Without a grid the margin is 25 / 2 + 1 = 13.
			offset = (gridSize/2) + 1;
		}
		// The area is split into a 5 x 5 grid of cells; each vertex picks a random cell and a
		// random point inside it. Example: width 530, margin 13 gives cells (530 - 26) / 5 = 100
		// wide.
		int numberQuads = 5;
		width = (width - (2 * offset)) / numberQuads;
		height = (height - (2 * offset)) / numberQuads;
		Point[] positions = new Point[vertexCount];
		
		for (int i = 0; i < vertexCount; i++) {
			// nextInt needs a positive bound, so width and height must each exceed twice the
			// margin by at least 5; otherwise an IllegalArgumentException follows.
			int x = random.nextInt(width);
			int y = random.nextInt(height);
			int xQuad = random.nextInt(numberQuads);
			int yQuad = random.nextInt(numberQuads);
			positions[i] = new Point(xQuad * width + x + offset + rectangle.x,
					yQuad * height + y + offset + rectangle.y);
		}//for vertexcount
		return positions;
	}

	/**
	 * Layouts the graph, to which the graphmodelinterface points.
	 * @param rectangle bounds of the layouting.
	 */
	public void layout(Rectangle rectangle, GraphModelInterface graphModel) {
		Debug.check(graphModel!=null);
		graphModel.setVertexPositions(getPositions(rectangle, graphModel.getVertexCount(), graphModel.hasGrid()));
	}

}//RandomVertexLayouter

package ch.ethz.graphbench.graph;

import ch.quadetia.util.Configuration;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * TreeLayouter sets all the vertices in the graph in the form
 * of a tree, simply by going through the vertices according to some
 * rules and layouting each vertex accordingly.
 */

public class TreeLayouter implements GraphLayouter{
	
	protected static TreeLayouter instance;
		
	protected class TreeNode {
	
		public int index;
		public TreeNode parent;
		public TreeNode[] children;
		public int level;
		public int posX;
		public int posY;
		
		/**
		 * Creates a new treenode.
		 * @param index the vertex-number.
		 * @param parent TreeNode.
		 * @param level
		 */
		public TreeNode(int index, TreeNode parent, int level) {
			this.index = index;
			this.parent = parent;
			// Starts empty so isLeaf holds until a child is added.
			children = new TreeNode[0];
			this.level = level;
			// Creating a node is enough to attach it to its parent.
			if (parent != null) parent.addChild(this);
		}
		
		/**
		 * Adds a child.
		 * @param child TreeNode to add.
		 */
		public void addChild(TreeNode child){
			// Appends at the end, so children keep insertion order. That order is the
			// left-to-right order of the drawing.
			TreeNode[] tmp = children;
			children = new TreeNode[tmp.length+1];
			for (int i = 0; i < tmp.length; i++) {
				children[i] = tmp[i];
			}
			children[tmp.length] = child;
		}
		
		/**
		 * Returns whether the tree contains a specific node.
		 * @param index node-number.
		 * @return true, if the tree contains the specified vertex;
		 * false otherwise.
		 */
		public boolean contains(int index){
			if (this.index == index) return true;
			for (int i = 0; i < children.length; i++) {
				if (children[i].contains(index)) return true;
			}
			return false;
		}

		/**
		 * Returns true, if a vertex has no children.
		 * @return true, if a vertex has no children;
		 * false else.
		 */
		public boolean isLeaf(){
			return children.length == 0;
		}
		
		/**
		 * This function is not required,
		 * but helps to debug the tree. 
		 */
		public void print(){ 
			System.out.println();
			for (int i = 0; i < level; i++) System.out.print(" ");
			System.out.print(index+"");
			for (int i = 0; i < children.length; i++) {
				children[i].print();
			}
		}
		
		/**
		 * Sets the position of a vertex.
		 * @param leafCounter number of leafs placed left of this subtree
		 * @param offsetX the offset in the x-direction between 2 vertices.
		 * @param offsetY the offset in the y-direction between 2 vertices.
		 * @param graphModel
		 * @param rect rectangle object, the layout of the graph is calculated on
		 * @return number of leafs in this subtree
		 */
		public int setPosition(int leafCounter, int offsetX, int offsetY, GraphModelInterface graphModel, Rectangle rect) {
			// Leaves take successive columns centred in their slot; an inner node takes the mean x
			// of its children. Example: offsetX 100, rect.x 0 puts leaves at 50 and 150 and their
			// parent at 100.
			int leafOffset = 0;
			posX = 0;
			posY = 0;
			posY = offsetY * level + offsetY / 2 + rect.y;
			if (!isLeaf()){
				for (int i = 0; i < children.length; i++) {
					leafOffset += children[i].setPosition(leafCounter+leafOffset, offsetX, offsetY, graphModel, rect);
					posX += children[i].posX;
				}
				posX /= children.length;
			}
			else {
				posX = offsetX * leafCounter + offsetX / 2 + rect.x;
				leafOffset++;
			}
			graphModel.getVertex(index).setPosition(graphModel.getValidVertexPoint(new Point(posX, posY)));
			return leafOffset; 
		}
	}
	
	/**
	 * This function initializes the tree.
	 * @param area the drawing area.
	 * @param graphModel
	 */
	public void doLayout(Rectangle area, GraphModelInterface graphModel) {
		if (graphModel.getVertexCount() == 0) return;
				
		int[] level = new int[graphModel.getVertexCount()];
		int maxLevel = 0;
		int numberLeafs = graphModel.getVertexCount()-1;
		TreeNode root = new TreeNode(0, null, 0);
		TreeNode[] nodes = new TreeNode[graphModel.getVertexCount()];
		nodes[0] = root;
		int end = 1;
		// nodes is a breadth-first queue; end is its next free slot. Vertices not reachable from
		// vertex 0 never enter it and keep their positions.
		for (int i = 0; i < nodes.length; i++) {
			if (i < end){
				VertexInterface v = graphModel.getVertex(nodes[i].index);
				if (nodes[i].level > maxLevel) maxLevel = nodes[i].level;
				for (int j = 0; j < v.getEdges().size(); j++) {
					EdgeInterface e = (EdgeInterface)v.getEdges().get(j);
					int opposite = e.getOpposite(v).getIndex();
					// Each vertex joins the tree once; edges back to visited vertices are skipped.
					if (!root.contains(opposite)){
						// A node's first child turns it from leaf to inner node. Starting from
						// count - 1, numberLeafs ends one below the leaf count, so offsetX = width
						// / leaves.
						if (nodes[i].isLeaf()) numberLeafs--;
						nodes[end] = new TreeNode(opposite, nodes[i], nodes[i].level+1);
						end++;
					}
				}
			}
		}
		// One row per level, maxLevel + 1 rows.
		int offsetY = area.height / (maxLevel + 1);
		int offsetX = area.width / (numberLeafs + 1);	
		root.setPosition(0, offsetX, offsetY, graphModel, area);
	}
	
	public static GraphLayouter getInstance() {
		if (instance == null){
			instance = new TreeLayouter();
		}
		return instance;
	}

	public String getName() {
		return Configuration.getInstance().getString("language/$language/graph/gui/treelayout");
	}

	public void layout(Rectangle area, GraphModelInterface graphModel) {
		if (instance == null){
			instance = new TreeLayouter();
		}
		// Always lays out through the shared instance.
		instance.doLayout(area, graphModel);
	}

	

}//TreeLayouter

package ch.ethz.graphbench.graph;

import ch.quadetia.util.Configuration;
import ch.ethz.graphbench.framework.GraphBenchApplication;
import ch.ethz.graphbench.graph.algorithm.PlanarityAlgorithm;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JOptionPane;

/**
 * PlanarVertexLayouter is a pure java implementation (runs with
 * no native libraries) of a layout algorithm for planar graphs,
 * based on a canonical ordering of the vertices.
 */

public class PlanarVertexLayouter implements GraphLayouter{
	
	/**
	 * Marks a missing contour successor or child in ContourVertex.right and ContourVertex.left; it
	 * also ends every walk along the contour.
	 */
	protected final int nil = -1;
	
	/*canonical order of the vertices*/
	protected int[] canonicalOrder;
	
	/*number of vertices in the graph*/
	protected int vertexCount;
	
	/**number of edges, that are added to make the graph connected */
	protected int addedEdges;
	
	/*static instance of this class*/
	protected static PlanarVertexLayouter instance;
	
	/*GraphModelInterface of the graph to layout */
	protected GraphModelInterface graphModel;
	
	/*helper array to store informations about a specific vertex index*/
	protected ContourVertex[] v;
	
	/**
	 * Set before the worker thread starts and cleared by Runner when it finishes, so layout starts
	 * at most one run at a time.
	 */
	protected boolean threadRunning = false;
	
	protected Thread layouterThread;
	
	/*internal class to store necessary attributes of the contour face of the embeddings for each vertex */
	class ContourVertex{
		
		/*
		 * xOffset is the abscissa offset of v
		 * y is ordinate of v
		 * right is successor of v on the contour face
		 * left is the leftmost child of v
		 */
		public int xOffset;
		/**
		 * xOffset is relative to the parent in the left/right tree until accumulateOffsets turns
		 * it into an absolute abscissa.
		 */
		public int y;
		public int right;
		public int left;
		
		ContourVertex(int xO, int yV, int r, int l){
			xOffset = xO;
			y = yV;
			right = r;
			left = l;
		}
		
		ContourVertex(){
		}
		
		public String toString(){
			return "xOffset = "+xOffset+", y = "+y+", right = "+right+", left = "+left;
		}
	}
	
	/** constructor */
	public PlanarVertexLayouter(GraphModelInterface graphModel){
		this.graphModel = graphModel;
	}
	
	public PlanarVertexLayouter(){}
	
	/**
	 * Adds the parent's accumulated offset to each vertex, depth first over left and right.
	 * Example: the root has 0, its right successor 2 and that one's right successor 1, giving 0, 2
	 * and 3.
	 */
	protected void accumulateOffsets(int vIdx, int d){
		
		if(vIdx!=nil){
			v[vIdx].xOffset += d;
			accumulateOffsets(v[vIdx].left, v[vIdx].xOffset);
			accumulateOffsets(v[vIdx].right, v[vIdx].xOffset);
		}
	}
	
	protected boolean adjacent(int u, int v){
		return graphModel.existsEdge(graphModel.getVertex(u), graphModel.getVertex(v));
	}
	
	/*internal class for the combineConnectedComponents method */
	class UnionFind {
		protected int[] p;
		protected int[] rank;
		public UnionFind(int size){
			p = new int[size];
			rank = new int[size];
			for(int i=0; i<size; i++){
				p[i] = i;
				rank[i]=0;
			}
		}
		
		/**
		 * Path compression: every node on the search path is pointed straight at the root.
		 */
		public int find(int x){
			if(x!=p[x])
				p[x]=find(p[x]);
			return p[x];
		}
		
		/**
		 * Union by rank; x and y must both be roots, so callers pass find results.
		 */
		public void union(int x, int y){
			if(rank[x] > rank[y])
				p[y]=x;
			else{
				p[x]=y;
				if(rank[x]==rank[y])
					rank[y]++;
			}
		}
	}
	
	/**makes the graph connected by adding marked dummy edges */
	protected void combineConnectedComponents(){
		
		// First merges the endpoints of every existing edge, then links every vertex outside
		// vertex 0's component to vertex 0. k components get k - 1 new edges.
		UnionFind UF = new UnionFind(graphModel.getVertexCount());
		
		int i;
		for(i=0; i<graphModel.getEdgeCount(); i++){
			EdgeInterface e = graphModel.getEdge(i);
			int v1 = e.getStartVertex().getIndex();
			int v2 = e.getEndVertex().getIndex();
			UF.union(UF.find(v1), UF.find(v2));
		}
		for(i=1; i<graphModel.getVertexCount(); i++){
			if(UF.find(0)!=UF.find(i)){
				EdgeInterface newE = graphModel.createEdge(graphModel.getVertex(0), graphModel.getVertex(i));
				graphModel.addEdge(newE);
				addedEdges++;
				// White is the mark removeDummyEdges looks for.
				if(newE instanceof AlgorithmEdge){
					((AlgorithmEdge)newE).setColor(Color.white);
				}
				// Merging here keeps later vertices of the same component from getting a second
				// edge.
				UF.union(UF.find(0), UF.find(i));
			}
		}

	}
	
	/**
	 * Walks the contour from canonicalOrder[0]: p is the first neighbour of vk and q the last. The
	 * gap is the number of contour steps from p to q. With no neighbour it returns vertexCount,
	 * larger than any real gap. With one neighbour it returns 1.
	 */
	protected int computeGap(int vk){
		/*p = first neighbor of vk on the contour
		 * q = last neighbor of vk on the contour
		 */

		int q = nil;
		int p = nil;
		int i;
		i = canonicalOrder[0];
		while (i!=nil){
			if(adjacent(i, vk)){
				q = i;
				p = i;
				break;
			}
			i = nextContourVertex(i);
		}
		// Resumes after p; if the first loop ran off the end, i stays nil.
		i = nextContourVertex(i);
		while (i!=nil){
			if(adjacent(i, vk)){
				q = i;
			}
			i = nextContourVertex(i);
		}
		/*if first loop never found a neighbor, vk doesn't have a neighbor on the contour
		 */
		if(p==nil)
			return vertexCount;
		/*if loop never executed there is an edge between the former edge but this is
		 * not really stored, so we have to make the gap = 1
		 */
		i=p;
		int gap = 0;
		while ((i!=nil) && (i!=q)){
			gap++;
			i = nextContourVertex(i);
		}
		if(gap == 0)
			return 1;
		else
			return gap;
	}

	/**main part of the algorithm
	 */
	protected void executeAlgorithm(){
		
		if(!PlanarityAlgorithm.isPlaner(graphModel)){
			JOptionPane.showMessageDialog(
					GraphBenchApplication.getInstance().getBrowser(),
					"Graph is not planer", 
					"GraphBench", JOptionPane.WARNING_MESSAGE);
			return;
		}
		int i, j;
		
		addedEdges = 0;
		// Must run before the first edge and the contour are used. Afterwards every vertex is
		// reachable, so each can get a contour neighbour.
		combineConnectedComponents();

		vertexCount = graphModel.getVertexCount();
		if(vertexCount<=2){
			removeDummyEdges();
			return;
		}
		
		canonicalOrder = new int[vertexCount];
		boolean[] chosen = new boolean[vertexCount];
		for (i=0; i<vertexCount; i++)
			chosen[i] = false;
		
		v = new ContourVertex[vertexCount];
		
		// At least one edge exists here: the graph is connected and has three or more vertices.
		EdgeInterface firstEdge = graphModel.getEdge(0);
		canonicalOrder[0] = firstEdge.getStartVertex().getIndex();
		canonicalOrder[1] = firstEdge.getEndVertex().getIndex();
		
		/*prepare the initial embedding with the two end vertices of the first edge
		 */
		int firstVertex = canonicalOrder[0];
		/*mark start vertices as chosen*/
		chosen[canonicalOrder[1]] = true;
		chosen[firstVertex] = true;
		// The first edge is the initial contour: first, then second, both at height 0.
		v[canonicalOrder[0]] = new ContourVertex(0, 0, canonicalOrder[1], nil);
		v[canonicalOrder[1]] = new ContourVertex(0, 0, nil, nil);
	
		for (int step=2; step<vertexCount; step++){
			// Larger than any value computeGap returns.
			int smallestGap = vertexCount+100;
			int smallestNeighbors = vertexCount+100;
			int gap;
			int smallestID = -1; 
			VertexInterface v;
			int k;
			int p, q, nextP, prevQ;
			int offset;
			
			// Two passes: find the smallest gap, then among the vertices with that gap pick the
			// one with the fewest incident edges. Ties go to the lower index.
			for(j = 0; j<vertexCount; j++){
				if(!chosen[j]){
					gap = computeGap(j);
					if(gap < smallestGap)
						smallestGap = gap;
				}
			}
			for (j=0; j<vertexCount; j++){
				if(!chosen[j]){
					gap = computeGap(j);
					if(gap==smallestGap){
						v = graphModel.getVertex(j);
						
						if(v.getEdges().size() < smallestNeighbors){
							smallestID = j;
							smallestNeighbors = v.getEdges().size();
						}
					}
				}
			}
			chosen[smallestID] = true;
			canonicalOrder[step] = smallestID;
			k = smallestID;
			q = nil;
			p = nil;

			// Recomputes p and q for the chosen vertex, as in computeGap.
			i = canonicalOrder[0];
			while (i!=nil){
				if(adjacent(i, k)){
					q = i;
					p = i;
					break;
				}
				i = nextContourVertex(i);
			}
			i = nextContourVertex(i);
			while (i!=nil){
				if(adjacent(i, k)){
					q = i;
				}
				i = nextContourVertex(i);
			}

			// With a single neighbour, widen to its contour successor, or to its predecessor at
			// the contour end, so k always lies between two contour vertices.
			if(p==q)
				if(nextContourVertex(p)!=nil)
					q = nextContourVertex(p);
				else
					p=prev(p);
			// Shifts the vertices after p and from q on one unit right to make room for k.
			if(nextContourVertex(p)!=nil)
				(this.v[nextContourVertex(p)]).xOffset += 1;
			this.v[q].xOffset +=1;
			
			// Sums the relative offsets after p up to q, giving the horizontal distance from p to
			// q.
			offset = 0;
			i = nextContourVertex(p);
			while (i!=nil){
				offset += this.v[i].xOffset;
				if(i == q)
					break;
				i = nextContourVertex(i);
			}
			this.v[k] = new ContourVertex();
			// k sits where slope +1 from p meets slope -1 from q. Example: p.y = 0, q.y = 0,
			// offset 4 gives xOffset 2 and y 2.
			this.v[k].xOffset = (-this.v[p].y+offset+this.v[q].y)/2;
			this.v[k].y = (this.v[p].y+offset+this.v[q].y)/2;
			// q and the first covered vertex become relative to k.
			this.v[q].xOffset = offset - this.v[k].xOffset;
			if(nextContourVertex(p) != q && nextContourVertex(p) != nil)
				(this.v[nextContourVertex(p)]).xOffset -= this.v[k].xOffset;

			// prev walks the contour, so prevQ must be taken before p is relinked. The vertices
			// strictly between p and q leave the contour and hang below k as its left chain.
			nextP = nextContourVertex(p);
			prevQ = prev(q);
			this.v[k].right = q;
			this.v[p].right = k;
			if(nextP != q && nextP != nil){
				this.v[k].left = nextP;
				this.v[prevQ].right = nil;
			}
			else
				this.v[k].left = nil;
	
		}
		
		for(i=0; i<canonicalOrder.length; i++){
			System.out.print(canonicalOrder[i] + " ");
		}
		// Every vertex is reachable from canonicalOrder[0] through left and right links.
		accumulateOffsets(canonicalOrder[0], 0);
		 //animation
		Point[] oldPos = new Point[vertexCount];
		for(i=0; i<vertexCount; i++){
			VertexInterface v = graphModel.getVertex(i);
			oldPos[i] = v.getPosition();
		}
		// 21 frames blend old and new positions. i = 0 gives the old points and i = 20 the final
		// grid: x times 30, y flipped as 300 - y * 30.
		double ANIM = 20;
		for(i=0; i<=ANIM; i++){
			for(j=0; j<vertexCount; j++){
				Point pos = new Point();
				pos.setLocation((i/ANIM*(this.v[j].xOffset*30)+(ANIM-i)/ANIM*oldPos[j].getX()), (i/ANIM*(300-this.v[j].y*30)+(ANIM-i)/ANIM*oldPos[j].getY()));		
				VertexInterface v = graphModel.getVertex(j);
				v.setPosition(pos);
			}
		}
	
		// Runs only after the positions are set, since the layout needs the dummy edges.
		removeDummyEdges();
	}
	public static PlanarVertexLayouter getInstance() {
		if(instance==null){
			instance=new PlanarVertexLayouter();
		}
		return instance;
	}
	
	public String getName() {
		return Configuration.getInstance().getString("language/$language/graph/gui/planarlayout");
	}
	public void layout(Rectangle rectangle, GraphModelInterface graphModel) {
		graphModel.setHasGrid(false);
		if(!threadRunning){
			this.graphModel = graphModel;
			layouterThread = new Thread(new Runner());
			threadRunning = true;
			layouterThread.start();
		}
	}
	
	class Runner implements Runnable{
		
		public Runner(){
			
		}
		
		public void run(){
			try{
				executeAlgorithm();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			// Reached after exceptions as well, because run catches them.
			threadRunning =false;
		}
			
	}
	
	protected int nextContourVertex(int idx){
		if(idx==nil)
			return nil;
		return v[idx].right;
	}
	
	/** method for getting the predecessor of a vertex in the contour face */
	protected int prev(int idx){
		int i = canonicalOrder[0];
		
		while(nextContourVertex(i)!=idx){
			i = nextContourVertex(i);
		}
		return i;
	}
	
	/*is removing all added edges to the graph
	 * they are marked, so all marked are removed and nothing will
	 * mess up the graphModel
	 */
	protected void removeDummyEdges(){
		// The scan restarts after each removal because removal shifts edge indices. It ends after
		// a full pass that removes nothing.
		boolean b;
		EdgeInterface e;
		do{
			b = true;
			for(int i=0; i<graphModel.getEdgeCount(); i++){
				e = graphModel.getEdge(i);
				if(e instanceof AlgorithmEdge){
					if(((AlgorithmEdge)e).getColor()==Color.white){
						graphModel.removeEdge(e);
						b = false;
						break;
					}
				}
			}
		}while(!b);
	}
	
}

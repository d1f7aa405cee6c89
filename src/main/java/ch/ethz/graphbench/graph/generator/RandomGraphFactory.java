/*
 * Builds undirected graphs as arrays of vertex-index pairs, one row per edge: random graphs with a
 * given vertex and edge count, complete graphs, random trees, and graphs from a degree sequence.
 * generate validates the input with checkParameters, returns null if a message comes back, and
 * otherwise dispatches on the type code. generate calls through the static instance field rather
 * than this, so getInstance must run before generate is used.
 */
package ch.ethz.graphbench.graph.generator;

import ch.quadetia.util.Configuration;

import java.util.ArrayList;
import java.util.Random;

public class RandomGraphFactory
{
	public final static int RANDOM_GRAPH = 0;
	public final static int COMPLETE_GRAPH = 1;
	public final static int ROOTED_UNLABELED_TREE = 2;
	public final static int LABELED_GRAPH_WTIH_DEGREE = 3;
	final static public int MAX_VERTICE_COUNT = 50;
	/**
	 * Three localized labels, in the order of type codes 0 to 2; the degree-sequence type has no
	 * entry.
	 */
	public static String[] TYPE_NAMES =
	{
		Configuration.getInstance().getString("language/$language/graph/gui/nmgraph"),
		Configuration.getInstance().getString("language/$language/graph/gui/completegraph"),
		Configuration.getInstance().getString("language/$language/graph/gui/tree")
	};

	
	/**
	 * Returns null when the parameters are acceptable, otherwise a localized error text.
	 * parameters[0] is the vertex count (1 to 50) and, for random graphs, parameters[1] is the
	 * edge count. For example, 5 vertices with shouldConnected needs 4 to 10 edges. For the degree
	 * type the array itself is the degree sequence, and only its length is checked here. An
	 * unknown type code also yields null.
	 */
	public String checkParameters(int type, int[] parameters, boolean shouldConnected)
	{
		String message = null;
		if(type == RandomGraphFactory.ROOTED_UNLABELED_TREE || type == RandomGraphFactory.COMPLETE_GRAPH)
		{
			if(parameters[0] <= 0 ||  parameters[0] > MAX_VERTICE_COUNT)
			{
				message = Configuration.getInstance().getFormatString("language/$language/graph/gui/invalidvertexnumber",
						new String[]{""+MAX_VERTICE_COUNT});
			}
		}
		else if(type == RandomGraphFactory.RANDOM_GRAPH)
		{
			if(parameters[0] <= 0 || parameters[0] > MAX_VERTICE_COUNT)
			{
				message = Configuration.getInstance().getFormatString("language/$language/graph/gui/invalidvertexnumber",
						new String[]{""+MAX_VERTICE_COUNT});
			}
			else
			{
				if((shouldConnected == true) && (parameters[1] < (parameters[0]-1) || parameters[1] > (parameters[0]*(parameters[0]-1))/2))
				{
					message = Configuration.getInstance().getString("language/$language/graph/gui/toofewedges");
					message += "\n";
					message += Configuration.getInstance().getFormatString("language/$language/graph/gui/invalidedgenumber", new String[] {""+(parameters[0] - 1),
						""+(parameters[0]*(parameters[0]-1))/2});
				}
				else if((shouldConnected == false) && (parameters[1] < 0 || parameters[1] > (parameters[0]*(parameters[0]-1))/2))
				{
					message = Configuration.getInstance().getString("language/$language/graph/gui/toofewedges");
					message += "\n";
					message += Configuration.getInstance().getFormatString("language/$language/graph/gui/invalidedgenumber", new String[] {"0",
						""+(parameters[0]*(parameters[0]-1))/2});
				}
			}
		}
		else if(type == RandomGraphFactory.LABELED_GRAPH_WTIH_DEGREE)
		{
			if(parameters.length <= 0 || parameters.length > MAX_VERTICE_COUNT)
			{
				message = Configuration.getInstance().getFormatString("language/$language/graph/gui/invalidvertexnumber",
						new String[]{""+MAX_VERTICE_COUNT});
			}
			
		}
		return message;
	}
	
	protected int[][] createCompleteGraph(int numberVertices)
	{
		// Each unordered pair is emitted once because i starts above j; for 4 vertices that gives
		// 6 edges, from (0,1) to (2,3).
		int numberEdges = (numberVertices*(numberVertices-1))/2;
		int[][] edges = new int[numberEdges][2];
		int edgeCount = 0;

		for(int j = 0; j < numberVertices; j ++)
		{
			for(int i = j + 1; i < numberVertices; i++)
			{
				edges[edgeCount][0] = j;
				edges[edgeCount][1] = i;
				edgeCount++;
			}
		}
		
		return edges;
	}
	
	protected int[][] createRandomGraph(int numberVertices, int numberEdges, boolean connected)
	{
		int[][] edges = new int[numberEdges][2];
		int edgeCount = 0;
		boolean existsEdge[][] = new boolean[numberVertices][numberVertices];
		for(int i = 0; i < numberVertices; i++)
		{
			// Marking the diagonal lets the rejection loop below skip self-loops with the same
			// test it uses for duplicates.
			existsEdge[i][i] = true;	// We do not allow loops in our graph model
		}
		Random random = new Random(System.currentTimeMillis());
		int from, to;
		
		if(connected)
		{
			// build a random spanning tree first
			ArrayList freeVertices = new ArrayList();
			ArrayList connectedVertices = new ArrayList();
			
			for(int i = 1; i < numberVertices; i++)
			{
				freeVertices.add(new Integer(i));
			}
			connectedVertices.add(new Integer(0));
			for(int i = 0; i < numberVertices - 1; i++)
			{
				from = random.nextInt(connectedVertices.size());
				from = ((Integer)connectedVertices.get(from)).intValue();
				to = random.nextInt(freeVertices.size());
				to = ((Integer)freeVertices.remove(to)).intValue();
				connectedVertices.add(new Integer(to));
				edges[edgeCount][0] = from;
				edges[edgeCount][1] = to;
				existsEdge[from][to] = true;
				existsEdge[to][from] = true;
				edgeCount++;
			}
		}
		// Rejection sampling: existsEdge is set symmetrically, so a pair is refused in either
		// orientation. The edge limit from checkParameters keeps a free pair available while
		// edgeCount is below numberEdges.
		while(edgeCount < numberEdges)
		{
			from = random.nextInt(numberVertices);
			to = random.nextInt(numberVertices);
			while((existsEdge[from][to]))
			{
				from = random.nextInt(numberVertices);
				to = random.nextInt(numberVertices);
			}
			edges[edgeCount][0] = from;
			edges[edgeCount][1] = to;
			existsEdge[from][to] = true;
			existsEdge[to][from] = true;
			edgeCount++;
		}
		return edges;
	}
	
	protected int [][] createRandomTree(int numberVertices)
	{
		Random random = new Random(System.currentTimeMillis());
		int[][] edges = new int[numberVertices - 1][2];
		int edgeCount = 0;
		// Union-find tracks which vertices are already joined, so that every accepted edge merges
		// two separate components. After numberVertices-1 merges, all vertices lie in one tree
		// with no cycle.
		UnionFind uf = new UnionFind(numberVertices);
						
		for(int i = 0; i < numberVertices - 1; i++)
		{
			int child = (random.nextInt(numberVertices - 1)) + 1;
			int parent = random.nextInt(numberVertices);
			// Retries until child is the root of its set and parent lies in another set. Only the
			// first draw excludes vertex 0 as child.
			while(!(child == uf.find(child) && uf.find(child) != uf.find(parent)))
			{
				child = random.nextInt(numberVertices);
				parent = random.nextInt(numberVertices);
			}
			uf.union(child, parent);
			edges[edgeCount][0] = child;
			edges[edgeCount][1] = parent;
			edgeCount++;
		}
		return edges;
	}
	
	public int[][] generate(int type, int[] parameters, boolean shouldConnected)
	{
		// The message is discarded; callers only see null.
		String message = instance.checkParameters(type, parameters, shouldConnected);
		if(message != null)
		{
			return null;
		}
		if(type == RandomGraphFactory.ROOTED_UNLABELED_TREE)
		{	
			return instance.createRandomTree(parameters[0]);
		}
		else if(type == RandomGraphFactory.RANDOM_GRAPH)
		{
		    return instance.createRandomGraph(parameters[0], parameters[1], shouldConnected);
		}
		else if(type == RandomGraphFactory.COMPLETE_GRAPH)
		{
		    return instance.createCompleteGraph(parameters[0]);
		}
		else if(type == RandomGraphFactory.LABELED_GRAPH_WTIH_DEGREE)
		{
		    // getEdges yields null when the degree sum is odd, a degree is negative, the sequence
		    // cannot be realized, or a connected graph was requested but cannot exist.
		    RandGraphDegPartition rgd = new RandGraphDegPartition(parameters, shouldConnected);
			return rgd.getEdges();
		}
		return null;
	}
	
	public static RandomGraphFactory getInstance()
	{
		if(instance == null)
		{
			instance = new RandomGraphFactory();
		}
		return instance;
	}
	protected static RandomGraphFactory instance;
	protected class UnionFind
	{
		public int[] parents;
		
		public UnionFind(int size)
		{
			parents = new int[size];
			for(int i = 0; i < parents.length; i++)
			{
				parents[i] = i;
			}
		}
		/**
		 * Path compression: every entry visited on the way is rewritten to point straight at the
		 * root.
		 */
		public int find(int index)
		{
			if(parents[index] != index)
			{
				parents[index] = find(parents[index]);
			}
			return parents[index];
		}
		
		/**
		 * Correct only when child is a root, as createRandomTree ensures; otherwise just that one
		 * vertex's link would be replaced.
		 */
		public void union(int child, int parent)
		{
			parents[child] = parent;
		}
	}
}

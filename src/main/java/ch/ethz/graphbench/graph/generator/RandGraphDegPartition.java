package ch.ethz.graphbench.graph.generator;

import java.util.Date;
import java.util.Random;

/**
 * Builds a random simple graph with a prescribed degree sequence: a Havel-Hakimi pass, then random
 * edge swaps that keep every degree. The constructor does the work, and getEdges() returns the
 * result.
 */
class RandGraphDegPartition 
{
	private int[] degrees;
	/**
	 * Kept parallel to degrees. Every swap during sorting moves both arrays together, so position
	 * p always maps back to its original vertex.
	 */
	private int[] vertices;  	// original vertex index of each (sorted) position, starting from 0
	private int[][] matrix;		
	private int[] backup;
	private int[] start;
	private int[] end;
	private int ptr;
	private boolean canConnected = true;
	private boolean shouldConnected = false;
	boolean exist = true;										// false if no graph with the given degree partition can be generated
	int ttl_edges;											// total number of edges
	
	// how to use: inputs: degree partition vector; shouldConnected: true>>connected graph, false>> not nec connected graph
	// the constructor generates the random graph; to take out: getEdges()
	
	public RandGraphDegPartition(int[] degree, boolean should)
	{
		degrees = degree.clone();
		backup = degree.clone();
		matrix = new int[degree.length][degree.length];
		shouldConnected = should;
		vertices = new int[degree.length];
		GraphUtil gu = new GraphUtil();

		//init parameters
		
		ttl_edges = 0;
		for (int i = 0; i < vertices.length; ++i)
		{
			ttl_edges += degrees[i];
			// A vertex of degree 0 is isolated, so a connected graph is impossible.
			if (degrees[i] == 0)
				canConnected = false;
			if (degrees[i] < 0)
				exist = false;
		}
		// The degree sum counts each edge twice, so it must be even.
		if (ttl_edges % 2 != 0)
			exist = false;
		
		ttl_edges = ttl_edges / 2;
		
		// A connected graph on n vertices needs at least n - 1 edges.
		if (ttl_edges < degree.length - 1)
			canConnected = false;
		
		start = new int[ttl_edges];
		end = new int[ttl_edges];
		
		// sort 
		this.sort (0, degrees.length - 1);
		
		// Nothing is generated here. getEdges() checks the same condition and returns null.
		if (exist == false || shouldConnected && !canConnected)
		    return;
		
		// When a connected graph is requested, the whole build-and-shuffle is redone until gu
		// reports the matrix connected.
		do {
		    // generate network according to given degree partition
			int res = generate();
			if (res == -1){
				exist = false;
				return;
			}

		// finish adding edges
		// begin to randomnize it
			randomnize();
		}while(shouldConnected && canConnected && gu.connected(matrix) == false );
	 return;
	}
	
	/**
	 * Havel-Hakimi step. The highest remaining degree at position i is joined to the next
	 * degrees[i] positions, each of which loses one degree. The tail is then re-sorted descending.
	 * Returns -1 when the sequence cannot be realised.
	 */
	public int generate()
	{
		int i = 0, j = 0, k = 0;
		ptr = 0;

		for (j = 0; j < vertices.length; ++j)
			for (k = 0; k < vertices.length; ++k)
				matrix[j][k] = 0;
		for (k = 0; k < vertices.length; ++k)
		{	
			degrees[k] = backup[k];
			vertices[k] = k;
		}
		sort(0, degrees.length - 1);
		
		while (i < degrees.length)
		{
			if (degrees[i] == 0)
			{
				++i;
				continue;
			}
			// A positive degree on the last position has no later vertex left to pair with.
			if (degrees[i] > 0 && i == degrees.length - 1)
				return -1;

			for (j = i+1; j <= i+degrees[i] && j < degrees.length; ++j)
			{
					degrees[j]--;
					if (degrees[j] < 0)
						return -1;
						
					start[ptr] = vertices[i];
					end[ptr] = vertices[j];
					ptr++;
			}
			// if degree is larger than graph size, say exist = false;
			if (j <= i+degrees[i])
				return -1;
					
			sort(i+1, degrees.length - 1);
			i++;
		}

		return 1;
	}
	
	public int[][] getEdges()
	{
		if (exist == false || shouldConnected && !canConnected)
			return null;
		
		int[][] edgeList = new int[ttl_edges][2];
	
		for(int i = 0; i < ttl_edges; ++i)
		{
			edgeList[i][0] = start[i];
			edgeList[i][1] = end[i];
		}
		
		return edgeList;
	}
	
  public static void main(String[] args)
  {
	Date d = new Date();
		System.out.println( d.getTime() );	

// random graph with given degree partition
	  int deg[] ={3,3,3,3,3};
	  RandGraphDegPartition rgd = new RandGraphDegPartition(deg, false);
		
		d = new Date();
		System.out.println( d.getTime() );
	}
  	
  	/**
  	 * Sorts degrees[lo..hi] in descending order, since larger values go left of the pivot.
  	 */
  	private void quicksort(int lo, int hi)
  	{
	  	if(lo == hi)
	  		return;
		int mid = (lo+hi)/2;
		int pivot = degrees[mid];
		int i = lo, j = hi;
		
		while (j >= i)
		{
			while(degrees[j] < pivot)
				j--;	// search from right to left
			while(degrees[i] > pivot)
				i++;	//search from left to right
				
			if(j > i)
			{
				int t = degrees[i];	//swap vi(i), vi(j)
				degrees[i] = degrees[j];
				degrees[j] = t;
				  
				t = vertices[i];	//swap vj(i), vj(j)
				vertices[i] = vertices[j];
				vertices[j] = t;
				  
				j--;i++;
			}
			else if(j == i) i++;
		}
		
		quicksort(i, hi);
		quicksort(lo, j);
  	}

	/**
	 * Fills the adjacency matrix from the edge list, then attempts ttl_edges double-edge swaps.
	 * Each swap trades endpoints between two edges, so no vertex degree changes.
	 */
	public void randomnize()
	{
		Random r = new Random();
		int i = 0, t = 0, m = 0, n = 0;
		
		for (i = 0; i < ttl_edges; ++i)
		{
			matrix[start[i]][end[i]] = 1;
			matrix[end[i]][start[i]] = 1;
		}
		
		for (i = 0; i < ttl_edges; ++i )
		{
			int thres = 0;
			do
			{
				thres = thres + 1;
				// Caps the search for a usable pair at ttl_edges draws. Otherwise this loop might
				// never end.
				if (thres > ttl_edges)
					break;
				// The remainder lies in (-ttl_edges, ttl_edges), so abs gives a valid index.
				m = Math.abs(r.nextInt() % ttl_edges);
				n = Math.abs(r.nextInt() % ttl_edges);
			}
			// Reject pairs that share a vertex, or pairs where both possible rewirings would
			// create an existing edge.
			while ((end[m] == end[n])  								// ends to same, no allow
				|| (start[m] == start[n])
				|| (end[m] == start[n]) || (end[n] == start[m]) 	//edges share a vertex, no allow
				|| (matrix[end[m]][start[n]] == 1 || matrix[end[n]][start[m]] == 1) && 			//forms duplicate edge, no allow
					(matrix[end[m]][end[n]] == 1 || matrix[start[m]][start[n]] == 1) 	//forms duplicate edge, no allow
			);
			
			if (thres > ttl_edges)
				continue;
			
			// Edges (a,x),(b,y) become (a,y),(b,x).
			if (matrix[end[m]][start[n]] == 0 && matrix[end[n]][start[m]] == 0) //a can link to y and b can link to x
			{
				matrix[end[m]][start[n]] = 1 ; matrix[end[n]][start[m]] = 1 ;
				matrix[start[n]][end[m]] = 1 ; matrix[start[m]][end[n]] = 1 ;
				matrix[start[m]][end[m]] = 0 ; matrix[end[m]][start[m]] = 0 ;
				matrix[start[n]][end[n]] = 0 ; matrix[end[n]][start[n]] = 0 ;

				t = end[m] ;
				end[m] = end[n];
				end[n] = t;
			}
			else{ //matrix[end[m]][end[n]] == 0 && matrix[start[m]][start[n]] == 0	//a can link to b and y can link to x
				// Edges (a,x),(b,y) become (a,b),(x,y).
				matrix[end[m]][end[n]] = 1 ; matrix[end[n]][end[m]] = 1 ;
				matrix[start[n]][start[m]] = 1 ; matrix[start[m]][start[n]] = 1 ;
				matrix[start[m]][end[m]] = 0 ; matrix[end[m]][start[m]] = 0 ;
				matrix[start[n]][end[n]] = 0 ; matrix[end[n]][start[n]] = 0 ;
				t = start[n] ;
				start[n] = end[m] ;
				end[m] = t;
			}
			
		}
	}
	


	public void sort(int lo, int hi)
	{
		quicksort(lo, hi);
	}
}

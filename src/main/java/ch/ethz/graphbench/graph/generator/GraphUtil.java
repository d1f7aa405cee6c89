package ch.ethz.graphbench.graph.generator;

/**
 * Tests on graphs given as adjacency matrices.
 */
class GraphUtil 
{
	/**
	 * Returns true if every vertex can be reached from vertex 0. An entry other than 0 in
	 * adjacency[i][j] is an edge from i to j; a matrix without vertices counts as connected.
	 */
	public boolean connected(int[][] adjacency)
	{
		int n = adjacency.length;
		if (n == 0)
			return true;

		// Depth-first search from vertex 0 with an explicit stack.
		boolean[] visited = new boolean[n];
		int[] stack = new int[n];
		int top = 0;
		int count = 1;
		visited[0] = true;
		stack[top++] = 0;
		while (top > 0)
		{
			int v = stack[--top];
			for (int w = 0; w < n; ++w)
			{
				if (adjacency[v][w] != 0 && !visited[w])
				{
					visited[w] = true;
					count++;
					stack[top++] = w;
				}
			}
		}
		return count == n;
	}
}

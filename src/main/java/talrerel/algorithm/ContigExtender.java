package talrerel.algorithm;

import java.util.ArrayList;
import java.util.List;

// walks the chains of graph[c] = {next contig, index in c where the overlap starts, previous contig}
public class ContigExtender {
	private int[][] graph;
	private boolean[] visited;
	private int numContigs;

	public ContigExtender(int[][] graph, boolean[] visited, int numContigs) {
		this.graph = graph;
		this.visited = visited;
		this.numContigs = numContigs;
	}

	// the steps of contig i's chain from its head, marking each contig visited; empty when there is no step
	public List<ContigExtension> getNextChain(int i) {
		List<ContigExtension> chain = new ArrayList<ContigExtension>();
		int head = i;
		for (int steps = 0; steps < numContigs; steps++) {
			int previous = graph[head][2];
			if (previous == -1 || previous == i || visited[previous])
				break;
			head = previous;
		}
		for (int c = head; !visited[c]; c = graph[c][0]) {
			visited[c] = true;
			int next = graph[c][0];
			if (next == -1 || visited[next])
				break;
			ContigExtension extension = new ContigExtension();
			extension.contigA = c;
			extension.contigB = next;
			extension.index = graph[c][1];
			chain.add(extension);
		}
		return chain;
	}
}

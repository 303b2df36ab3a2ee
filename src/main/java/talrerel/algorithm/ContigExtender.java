package talrerel.algorithm;

import java.util.List;

public class ContigExtender {

	public ContigExtender(int[][] graph, boolean[] visited, int numContigs) {
		throw new UnsupportedOperationException();
	}

	public List<ContigExtension> getNextChain(int i) {
		throw new UnsupportedOperationException();
	}
}

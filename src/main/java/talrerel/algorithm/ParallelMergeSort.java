package talrerel.algorithm;

import java.util.concurrent.RecursiveTask;

public class ParallelMergeSort extends RecursiveTask<int[]> {

	public ParallelMergeSort(int[] nums, int from, int to) {
		throw new UnsupportedOperationException();
	}

	protected int[] compute() {
		throw new UnsupportedOperationException();
	}
}

/*
 * Sorts a copy of nums[from..to] with fork/join. Ranges under DIRECT elements are copied and
 * sorted by Arrays.sort. Larger ranges split at the middle: the left half is forked while the
 * right is computed here, then the two are merged. nums itself is never changed.
 */
package talrerel.algorithm;

import java.util.Arrays;
import java.util.concurrent.RecursiveTask;

// the values of nums[from..to] (to inclusive), sorted: halves forked and merged, small ranges sorted directly
public class ParallelMergeSort extends RecursiveTask<int[]> {
	private static final int DIRECT = 8192;
	private int[] nums;
	private int from;
	private int to;

	public ParallelMergeSort(int[] nums, int from, int to) {
		this.nums = nums;
		this.from = from;
		this.to = to;
	}

	protected int[] compute() {
		if (to - from < DIRECT) {
			int[] part = Arrays.copyOfRange(nums, from, to + 1);
			Arrays.sort(part);
			return part;
		}
		int middle = (from + to) / 2;
		ParallelMergeSort left = new ParallelMergeSort(nums, from, middle);
		left.fork();
		int[] b = new ParallelMergeSort(nums, middle + 1, to).compute();
		int[] a = left.join();
		int[] merged = new int[a.length + b.length];
		for (int i = 0, j = 0, k = 0; k < merged.length; k++)
			merged[k] = j >= b.length || (i < a.length && a[i] <= b[j]) ? a[i++] : b[j++];
		return merged;
	}
}

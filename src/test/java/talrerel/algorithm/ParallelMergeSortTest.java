/*
 * Sorts 50,000 seeded random ints with ParallelMergeSort in a five-thread ForkJoinPool and checks
 * the returned array against Arrays.sort on a copy.
 */
package talrerel.algorithm;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ForkJoinPool;
import org.junit.Test;

public class ParallelMergeSortTest {
	@Test
	public void sortsAsTheMergesortTaskRunsIt() {
		int[] nums = new int[50000];
		Random rand = new Random(3);
		for (int i = 0; i < nums.length; i++)
			nums[i] = rand.nextInt(100000);
		// The bounds are inclusive: 0 to length - 1.
		int[] result = new ForkJoinPool(5).invoke(new ParallelMergeSort(nums, 0, nums.length - 1));
		int[] expected = nums.clone();
		Arrays.sort(expected);
		assertArrayEquals(expected, result);
	}
}

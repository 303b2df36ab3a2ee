/*
 * Checks PileupReader on a two-line, three-sample pileup: parsing, a lower-case reference, start,
 * end and indel markers, per-sample counts, quality filtering, and the null returned at the end.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.write;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PileupReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsMarkersIndelsCaseAndSeveralSamples() throws Exception {
		String line = "c1\t5\ta\t4\t^I.$,-2ATg*\tII#I\t3\t.+1c,T\tIII\t0\t*\t*\n";
		PileupReader reader = new PileupReader(write(tmp.newFile("x.pileup"), line + "c1\t6\tT\t2\t**\tII\t0\t*\t*\t0\t*\t*\n").getPath(), 3, false);
		Pileup p = reader.getNext();
		assertEquals("c1", p.chr_id);
		assertEquals(5, p.pos);
		// The reference 'a' parses as 0, the same code as A.
		assertEquals(0, p.ref_nt);
		assertEquals(3, p.triplets.size());
		PileupTriplet first = p.triplets.get(0), second = p.triplets.get(1);
		first.countAll(false);
		// Sample 1's ^I.$,-2ATg* counts two reference reads, one G and one deletion; ^I, $ and
		// -2AT add no bases.
		assertEquals("[2, 0, 1, 0, 0, 1]", java.util.Arrays.toString(first.counts));
		assertEquals(0, first.getBaseOrDeletion(2));
		assertEquals(-1, first.getBaseOrDeletion(3));
		// Sample 1 has no insertion and gives "+"; sample 2's single +1c gives "C" with a minimum
		// of 1 and "+" with 2.
		assertEquals("+", first.getBestInsertion(1));
		second.countAll(false);
		assertEquals("C", second.getBestInsertion(1));
		assertEquals("+", second.getBestInsertion(2));
		p.triplets.get(2).countAll(false);
		assertEquals(-1, p.triplets.get(2).getBaseOrDeletion(0));
		// a low-quality base ('#' is Phred 2) is left out when a quality is asked for
		first.count(10);
		// The g base, quality '#', drops out with 10.
		assertEquals("[2, 0, 0, 0, 0, 1]", java.util.Arrays.toString(first.counts));
		PileupTriplet deletion = reader.getNext().triplets.get(0);
		deletion.countAll(false);
		// Every read at c1 6 is a deletion, giving -2.
		assertEquals(-2, deletion.getBaseOrDeletion(2));
		assertEquals(null, reader.getNext());
		reader.close();
	}
}

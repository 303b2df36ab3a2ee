package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BedProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private static final String C1 = "ACGTACGTACGTACGTACGTACGTACGTACGTACGTACGT";

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private BedProcessor bed() throws Exception {
		return new BedProcessor(write(tmp.newFile("r.bed"), "c1\t26\t30\tr2\nc2\t0\t5\tr3\nc1\t10\t20\tr1\nc1\t10\t15\tr0\n").getPath());
	}

	@Test
	public void fullSortFollowsTheIndex() throws Exception {
		bed().fullsort(path("s.bed"), write(tmp.newFile("x.fai"), "c2\t8\t4\t8\t9\nc1\t40\t17\t40\t41\n").getPath());
		assertEquals("c2\t0\t5\tr3\nc1\t10\t15\tr0\nc1\t10\t20\tr1\nc1\t26\t30\tr2\n", read(new File(path("s.bed"))));
	}

	@Test
	public void regionSequencesAndSampleSequences() throws Exception {
		String fa = write(tmp.newFile("x.fa"), ">c1\n" + C1 + "\n>c2\nGGGGCCCC\n").getPath();
		BedProcessor one = new BedProcessor(write(tmp.newFile("one.bed"), "c1\t10\t20\n").getPath());
		one.createSequenceFasta(fa, write(tmp.newFile("x.fa.fai"), "c1\t40\t4\t40\t41\nc2\t8\t49\t8\t9\n").getPath(), path("r.fa"));
		assertEquals(">c1:10-20\nGTACGTACGT\n", read(new File(path("r.fa"))));
		// an alt with enough reads, a reference-only site, a site with too few reads
		String snp = write(tmp.newFile("s.snp"), "Chr\tPos\tRef\tAlt\tRefReads\tAltReads\nc1\t12\tT\tG\t1\t5\nc1\t14\tC\tT\t6\t0\nc1\t16\tT\tA\t1\t1\n").getPath();
		one.createMLEBeds(fa, snp, tmp.getRoot().getPath(), 3, 2, 30, 0);
		assertEquals(">c1_10_20\nGGACGNACGT\n", read(new File(path("c1_10_20.fa"))));
	}
}

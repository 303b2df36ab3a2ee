/*
 * Checks BedProcessor's sorting, region extraction and haplotype building on small FASTA, index
 * and BED files in a temporary folder. C1 repeats ACGT, so any region's bases follow from its
 * start modulo 4.
 */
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
	private static final String G = "ATGCGTACCTGAAGTCCATGCTAGCTTACGGATCCAGTCCAGTAGGCATCGATTCAGCTA";
	// G with A at 20 and T at 35
	private static final String M = G.substring(0, 19) + "A" + G.substring(20, 34) + "T" + G.substring(35);

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private BedProcessor bed() throws Exception {
		// Out of order on purpose: c1 comes before c2, and r1 and r0 share start 10.
		return new BedProcessor(write(tmp.newFile("r.bed"), "c1\t26\t30\tr2\nc2\t0\t5\tr3\nc1\t10\t20\tr1\nc1\t10\t15\tr0\n").getPath());
	}

	@Test
	public void fullSortFollowsTheIndex() throws Exception {
		bed().fullsort(path("s.bed"), write(tmp.newFile("x.fai"), "c2\t8\t4\t8\t9\nc1\t40\t17\t40\t41\n").getPath());
		// Contigs follow the index, which lists c2 first, then start and end: r0 (10-15) before r1
		// (10-20).
		assertEquals("c2\t0\t5\tr3\nc1\t10\t15\tr0\nc1\t10\t20\tr1\nc1\t26\t30\tr2\n", read(new File(path("s.bed"))));
	}

	@Test
	public void regionSequencesAndSampleSequences() throws Exception {
		String fa = write(tmp.newFile("x.fa"), ">c1\n" + C1 + "\n>c2\nGGGGCCCC\n").getPath();
		BedProcessor one = new BedProcessor(write(tmp.newFile("one.bed"), "c1\t10\t20\n").getPath());
		one.createSequenceFasta(fa, write(tmp.newFile("x.fa.fai"), "c1\t40\t4\t40\t41\nc2\t8\t49\t8\t9\n").getPath(), path("r.fa"));
		// C1 from index 10 to 20 starts at G since 10 mod 4 is 2, giving GTACGTACGT.
		assertEquals(">c1:10-20\nGTACGTACGT\n", read(new File(path("r.fa"))));
		// an alt with enough reads, a reference-only site, a site with too few reads
		String snp = write(tmp.newFile("s.snp"), "Chr\tPos\tRef\tAlt\tRefReads\tAltReads\nc1\t12\tT\tG\t1\t5\nc1\t14\tC\tT\t6\t0\nc1\t16\tT\tA\t1\t1\n").getPath();
		one.createMLEBeds(fa, snp, tmp.getRoot().getPath(), 3, 2, 30, 0);
		// From GTACGTACGT at 1-based 11: position 12's T becomes the alt G, 14 keeps its C, and
		// 16's T, with one read each way, becomes N.
		assertEquals(">c1_10_20\nGGACGNACGT\n", read(new File(path("c1_10_20.fa"))));
	}

	@Test
	public void regionHaplotypesFromPairsThatSpanTheRegion() throws Exception {
		String fa = write(tmp.newFile("ref.fa"), ">c1\n" + G + "\n").getPath();
		String bed = write(tmp.newFile("r.bed"), "c1\t15\t25\nc1\t40\t50\n").getPath(), fai = write(tmp.newFile("ref.fa.fai"), "c1\t60\t4\t60\t61\n").getPath();
		// Read a copies G from 5, b copies M up to 35 and then the adaptor, c is the reverse
		// complement of M from 5, d copies G from 30; the mates in b2 are all AAAA.
		String b1 = fastq(tmp.newFile("b1.fq"), "a " + G.substring(5, 60), "b " + M.substring(5, 35) + "AGATCGGAAGAGCACACG", "c " + Helper.getRC(M.substring(5, 60)),
				"d " + G.substring(30, 60));
		String b2 = fastq(tmp.newFile("b2.fq"), "a AAAA", "b AAAA", "c AAAA", "d AAAA");
		BedProcessor bp = new BedProcessor(bed);
		bp.buildAllHaplotypeSequences(b1, b2, "AGATCGGAAGAGCACACG", path("h.fa"), fa, fai, 8, false, 1);
		// the second region has one haplotype only
		assertEquals(">c1:15-25_1 2\n" + M.substring(15, 25) + "\n>c1:15-25_2 1\n" + G.substring(15, 25) + "\n>c1:40-50_1 2\n" + G.substring(40, 50) + "\n", read(new File(path("h.fa"))));
		bp.buildAllHaplotypeSequences(b1, b2, "AGATCGGAAGAGCACACG", path("h.vcf"), fa, fai, 8, true, 1);
		// Only position 20 appears: M's other change, at 35, lies between the regions 15-25 and
		// 40-50.
		assertTrue(read(new File(path("h.vcf"))).endsWith("\tsample\nc1\t20\t.\tG\tA\t.\tPASS\t.\tGT\t1/0\n"));
	}
}

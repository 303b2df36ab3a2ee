/*
 * Checks GFFProcessor on a small GFF3 file written before each test, with features on two contigs
 * of a 16-base reference. The tests cover sorting by a FASTA index, BED, gene-table and promoter
 * files, and spliced transcript or gene sequences drawn from one or two references. Each test runs
 * the processor and compares the written files with exact text.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GFFProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private static final String[] GFF = { "##gff-version 3", "c2 x gene 5 12 . - . ID=g2", "c1 x gene 3 10 . + . ID=g1;Name=G1",
			"c1 x mRNA 3 10 . + . ID=m1;Parent=g1", "c1 x exon 3 5 . + . Parent=m1", "c1 x exon 8 10 . + . Parent=m1", "c2 x mRNA 5 12 . - . ID=m2;Parent=g2" };
	private GFFProcessor gff;
	private String fasta;

	@Before
	public void writeFiles() throws Exception {
		gff = new GFFProcessor(write(tmp.newFile("a.gff"), samText(GFF)).getPath());
		fasta = write(tmp.newFile("p.fa"), ">c1\nAACCGGTTAACCGGTT\n>c2\nAAAACCCAGGGGTTTA\n").getPath();
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private String out(String name) throws Exception {
		return read(new File(path(name)));
	}

	@Test
	public void sortedByTheIndexOrderWithCommentsFirst() throws Exception {
		gff.sort(path("s.gff"), write(tmp.newFile("p.fa.fai"), "c1\t16\t4\t16\t17\nc2\t16\t25\t16\t17\n").getPath());
		assertEquals(samText(GFF[0], GFF[2], GFF[3], GFF[4], GFF[5], GFF[1], GFF[6]), out("s.gff"));
	}

	@Test
	public void bedGeneAndPromoterFiles() throws Exception {
		gff.makeBedFile(path("g.bed"), "gene");
		// BED starts are GFF starts minus one while ends stay, so g1 at 3–10 becomes 2 and 10; the
		// gene table below keeps the 1-based starts.
		assertEquals("c2\t4\t12\tg2\t-\nc1\t2\t10\tg1\t+\n", out("g.bed"));
		gff.makeGeneFile(path("m.txt"), "mRNA");
		assertEquals("m1\tc1\t3\t10\t+\nm2\tc2\t5\t12\t-\n", out("m.txt"));
		// the minus-strand gene's promoter lies after its end; the other is clipped at the contig start
		gff.makeBedPromoter(path("genes.bed"), path("genes.bed"), path("prom.bed"), 3);
		// g2 ends at 12, so its 3-base promoter is 12–15; g1 starts at 2 in BED, and 2 − 3 is
		// clipped to 0.
		assertEquals("c2\t12\t15\tg2\t-\nc1\t0\t2\tg1\t+\n", out("prom.bed"));
	}

	@Test
	public void splicedTranscriptsAsFastaOrReads() throws Exception {
		gff.createSequenceFasta(null, fasta, path("t.bed"), path("t.fa"), false);
		// m1 joins exons 3–5 and 8–10 of c1, CCG + TAA; m2 has no exons, so its span 5–12 of c2,
		// CCCAGGGG, is reverse complemented to CCCCTGGG for the minus strand.
		assertEquals(">m1\nCCGTAA\n>m2\nCCCCTGGG\n", out("t.fa"));
		assertEquals("c1\t2\t10\tm1\t+\nc2\t4\t12\tm2\t-\n", out("t.bed"));
		gff.createSequenceFasta("mRNA", fasta, path("t.bed"), path("t.fq"), true);
		assertEquals("m1 CCGTAA,m2 CCCCTGGG,", reads(new File(path("t.fq"))));
	}

	@Test
	public void geneSequencesOfTwoParentsAndWithPromoters() throws Exception {
		String other = write(tmp.newFile("o.fa"), ">c1\nAACCGGTTAACCGGTT\n>c2\nAAAACCCTGGGGTTTA\n").getPath();
		gff.createSequenceFasta2(fasta, "_a", other, "_b", path("two.fa"));
		// o.fa differs from p.fa only at c2 base 8, T for A, which turns g2's second copy into
		// CCCCAGGG.
		assertEquals(">g2_a\nCCCCTGGG\n>g2_b\nCCCCAGGG\n>g1_a\nCCGGTTAA\n>g1_b\nCCGGTTAA\n", out("two.fa"));
		gff.createSequenceFasta3(fasta, write(tmp.newFile("ids.txt"), "g1\n").getPath(), path("prom.fa"), 2);
		// Two promoter bases before g1's start at 3 extend its sequence to bases 1–10 of c1.
		assertEquals(">g1\nAACCGGTTAA\n", out("prom.fa"));
	}
}

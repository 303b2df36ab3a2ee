/*
 * Checks ReferenceFasta's operations on small FASTA files: statistics, splitting and fetching
 * contigs by index, filtering and renaming, FASTQ and artificial reads, base conversion,
 * cM-ordered target BED files, overlap merging and chaining, and maximum-likelihood references
 * from pileups. fasta writes ref.fa in the temporary folder. Several outputs are expected beside
 * it under names built from it, such as ref_lens.txt and ref_splitted.fa.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReferenceFastaTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A has 10 bases and B 20, so the lengths of composed contigs sum easily.
	 */
	private static final String A = "ACGTACGTAC", B = "GGGGCCCCAAAATTTTGGGG";

	/**
	 * Arguments alternate name and sequence and must come in pairs.
	 */
	private String fasta(String... seqs) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < seqs.length; i += 2)
			sb.append(">" + seqs[i] + "\n" + seqs[i + 1] + "\n");
		return write(tmp.newFile("ref.fa"), sb.toString()).getPath();
	}

	@Test
	public void fastainfoPrintsCountsAndN50() throws Exception {
		String fa = fasta("c1", A, "c2", B, "c3", B + A, "c4", B + B, "c5", B + B + A);
		String out = captureOut(() -> new ReferenceFasta(fa).showInfo(null, false));
		// Lengths 10 to 50 sum to 150; longest first, 50 + 40 = 90 passes 75, so N50 is 40, and 50
		// + 40 + 30 = 120 passes 105, so N70 is 30.
		assertTrue(out.contains("Total Contigs:5, Total Length(bp):150, Max contig Length(bp):50, Min contig Length(bp):10, N50:40, N70:30"));
		assertEquals("c1\t10\nc2\t20\nc3\t30\nc4\t40\nc5\t50\n", read(new File(tmp.getRoot(), "ref_lens.txt")));
		// chr10_c is not chr1's; the cM range is that of the names with a number before cM
		String named = write(tmp.newFile("named.fa"), ">chr1_a_5.5cM\n" + A + "\n>chr1_b_2cM\n" + A + "\n>chr10_c\n" + B + "\n>chr1_cM\n" + A + "\n").getPath();
		String chrs = write(tmp.newFile("chrs.txt"), "chr1\nchr10\n").getPath();
		out = captureOut(() -> new ReferenceFasta(named).showInfo(chrs, true));
		// chr1 has three 10-base contigs, 30 bases in all, with cM values 2 and 5.5; chr10 has
		// only the 20-base chr10_c.
		assertTrue(out.contains("chr1 \t 3.0 \t 30.0 \t 0.0 \t 0.0 \t 2.00 \t 5.50\nchr10 \t 1.0 \t 20.0 \t"));
	}

	@Test
	public void splitWritesOneFileAContigAndWindows() throws Exception {
		String fa = fasta("c1", A, "c2", B);
		new ReferenceFasta(fa).splitWrite();
		// No newline follows the sequence in this output.
		assertEquals(">c2\n" + B, read(new File(tmp.getRoot(), "c2.fa")));
		new ReferenceFasta(fa).splitWrite(8);
		// Windows of 8 split c1's 10 bases into 8 + 2 and c2's 20 into 8 + 8 + 4, numbered from 0.
		assertEquals(">c1_0\nACGTACGT\n>c1_1\nAC\n>c2_0\nGGGGCCCC\n>c2_1\nAAAATTTT\n>c2_2\nGGGG\n",
				read(new File(tmp.getRoot(), "ref_splitted.fa")));
	}

	@Test
	public void getContigReadsThroughTheIndex() throws Exception {
		String fa = fasta("c1", A, "c2", B);
		// c2's offset 19 is ">c1\n" (4), plus 10 bases and a newline (11), plus ">c2\n" (4).
		File fai = write(tmp.newFile("ref.fa.fai"), "c1\t10\t4\t10\t11\nc2\t20\t19\t20\t21\n");
		new ReferenceFasta(fa).getContig(fai.getPath(), tmp.getRoot().getPath(), "c2");
		assertEquals(">c2\n" + B, read(new File(tmp.getRoot(), "c2.fa")));
	}

	@Test
	public void filterContigsKeepsEitherSide() throws Exception {
		String fa = fasta("chr1_a", A, "chr2_b", B);
		String names = write(tmp.newFile("names.txt"), "CHR1\n").getPath();
		File out = new File(tmp.getRoot(), "out.fa");
		// CHR1 matches chr1_a regardless of case; true drops the matches, and false keeps only
		// them.
		new ReferenceFasta(fa).filterContigs(names, out.getPath(), true);
		assertEquals(">chr2_b\n" + B + "\n", read(out));
		new ReferenceFasta(fa).filterContigs(names, out.getPath(), false);
		assertEquals(">chr1_a\n" + A + "\n", read(out));
	}

	@Test
	public void filterShortContigsWithAndWithoutNewName() throws Exception {
		String fa = fasta("c1", A, "c2", B, "c3", B);
		File out = new File(tmp.getRoot(), "out.fa");
		new ReferenceFasta(fa).filterShortContigs(15, out.getPath(), null);
		// c1, at 10 bases, is under 15; a new name numbers the kept contigs from 1.
		assertEquals(">c2\n" + B + "\n>c3\n" + B + "\n", read(out));
		new ReferenceFasta(fa).filterShortContigs(15, out.getPath(), "new");
		assertEquals(">new_1\n" + B + "\n>new_2\n" + B + "\n", read(out));
	}

	@Test
	public void fastqFromContigsInChunksAndAtGaps() throws Exception {
		String fa = fasta("keep", B + "A", "drop_me", B, "gap", "ACGTACGTACGTNNNNNNNNTTTTGGGGCCCCNNNNNNNNAAAACCCC");
		File excluded = write(tmp.newFile("excluded.txt"), "DROP\n");
		File fq = new File(tmp.getRoot(), "chunks.fastq");
		new ReferenceFasta(fa).createFastqFromUnspeicfiedContigs(excluded.getPath(), fq.getPath(), 8, 4);
		String chunks = read(fq);
		// keep, 21 bases, gives chunks of 8, 8 and 5 with 'Y' qualities, numbered from 1; drop_me
		// matches DROP regardless of case and is left out.
		assertTrue(chunks.startsWith("@keep_1\nGGGGCCCC\n+\nYYYYYYYY\n@keep_2\nAAAATTTT\n+\nYYYYYYYY\n@keep_3\nGGGGA\n"));
		assertFalse(chunks.contains("drop"));
		new ReferenceFasta(fa).createFastqFromContigs(fq.getPath());
		String reads = read(fq);
		// Runs of N split gap into pieces of 12, 12 and 8 bases, while keep has no N and is
		// written whole.
		assertTrue(reads.contains("@gap_1\nACGTACGTACGT\n+\nYYYYYYYYYYYY\n@gap_2\nTTTTGGGGCCCC\n+\nYYYYYYYYYYYY\n@gap_3\nAAAACCCC\n"));
		assertTrue(reads.contains("@keep\n" + B + "A\n"));
	}

	@Test
	public void updateContigNameNumbersTheContigs() throws Exception {
		File out = new File(tmp.getRoot(), "out.fa");
		new ReferenceFasta(fasta("c1", A, "c2", B)).updateContigName("ctg", out.getPath());
		// Numbers start at 0 and follow the prefix directly.
		assertEquals(">ctg0\n" + A + "\n>ctg1\n" + B + "\n", read(out));
	}

	@Test
	public void updateContigNamesAddsTheChromosomeMostReadsMapTo() throws Exception {
		String fa = fasta("c1", A, "c2", B);
		String sam = "@HD\tVN:1.6\tSO:unsorted\n@SQ\tSN:chr1A\tLN:100\n@SQ\tSN:chr2B\tLN:100\n"
				+ "c1_1\t0\tchr2B\t1\t60\t4M\t*\t0\t0\tACGT\tIIII\n"
				+ "c1_2\t0\tchr1A\t1\t60\t4M\t*\t0\t0\tACGT\tIIII\n"
				+ "c1_3\t0\tchr1A\t5\t60\t4M\t*\t0\t0\tACGT\tIIII\n";
		File bam = bam(new File(tmp.getRoot(), "reads.bam"), sam);
		File chrs = write(tmp.newFile("chrs.txt"), "chr1A\nchr2B\n");
		File out = new File(tmp.getRoot(), "out.fa");
		// Reads c1_2 and c1_3 map to chr1A and c1_1 to chr2B, so c1 gets _chr1a in lower case; c2
		// has no reads and keeps its name.
		new ReferenceFasta(fa).updateContigNames(bam.getPath(), chrs.getPath(), out.getPath());
		assertEquals(">c1_chr1a\n" + A + "\n>c2\n" + B + "\n", read(out));
	}

	@Test
	public void artificialReadsArePairsOfTheAskedLength() throws Exception {
		String contig = B + B + A + B + B + A + B;
		String fa = fasta("c1", contig);
		new ReferenceFasta(fa).generateArtificialReads("c1", 30, 10, 12, tmp.getRoot().getPath());
		FastQReader r1 = new FastQReader(new File(tmp.getRoot(), "c1_R1.fastq.gz").getPath());
		FastQReader r2 = new FastQReader(new File(tmp.getRoot(), "c1_R2.fastq.gz").getPath());
		int n = 0;
		for (FastQ m1 = r1.getNext(), m2 = r2.getNext(); m1 != null; m1 = r1.getNext(), m2 = r2.getNext(), n++) {
			assertEquals(12, m1.seq.length());
			assertEquals(12, m2.seq.length());
			String rc = Helper.getRC(contig), mate = Helper.getRC(m2.seq);
			// R2 is reverse complemented, so both mates lie on the contig or both on its reverse
			// complement.
			assertTrue(contig.contains(m1.seq) && contig.contains(mate) || rc.contains(m1.seq) && rc.contains(mate));
		}
		// The contig is 120 bases, so 120 × 10 / 30 = 40 pairs are expected.
		assertEquals(contig.length() * 10 / 30, n);
		String out = captureOut(() -> new ReferenceFasta(fa).generateArtificialReads("c9", 30, 10, 12, tmp.getRoot().getPath()));
		assertTrue(out.contains("Contig name was not found:c9"));
	}

	@Test
	public void methylateWritesConvertedCopies() throws Exception {
		new ReferenceFasta(fasta("c1", "ACGTacgt")).methylate();
		// ref_CT turns each C into T and ref_GA each G into A, keeping case.
		assertEquals(">c1\nATGTatgt\n", read(new File(tmp.getRoot(), "ref_CT.fa")));
		assertEquals(">c1\nACATacat\n", read(new File(tmp.getRoot(), "ref_GA.fa")));
	}

	@Test
	public void targetBedOrdersContigsByCM() throws Exception {
		String fa = fasta("1A_x", A, "1A_y", B, "u1", A, "2B_z", B, "11A_w", A);
		File cm = write(tmp.newFile("cm.txt"), "Contig\tChr\tcM\n1A_x\t1A\t5.5\nu1\t1A\t2.0\n2B_z\t2B\t1\n");
		File bed = new File(tmp.getRoot(), "out.bed");
		new ReferenceFasta(fa).makeTargetBedFile("1A", bed.getPath(), cm.getPath(), true);
		// 1A takes 1A_ contigs and u1, which cm.txt assigns to 1A, but not 11A_w; 1A_y has no cM,
		// shows 0 and sorts first.
		assertEquals("Contig\tStart\tEnd\tcM\n1A_y\t0\t20\t0.000000\nu1\t0\t10\t2.000000\n1A_x\t0\t10\t5.500000\n", read(bed));
		new ReferenceFasta(fa).makeTargetBedFile("1A", bed.getPath(), cm.getPath(), false);
		// Without cM the column is left out and the order stays the same.
		assertEquals("Contig\tStart\tEnd\n1A_y\t0\t20\nu1\t0\t10\n1A_x\t0\t10\n", read(bed));
	}

	@Test
	public void overlappedContigsAreMergedIntoOneChain() throws Exception {
		String x = "CATTGACCGTAGGCTTAACG", o1 = "TGCAGTCCATGAGTC", y = "AGGTTCACGATTCGCAGTTA", o2 = "CCGATTGACTAGCTT";
		String z = "GTACCTGAACGGTTAGCATC", poly = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACGTTGCA";
		String fa = fasta("c0", x + o1, "c1", o1 + y + o2, "c2", o2 + z, "c3", poly);
		new ReferenceFasta(fa).mergeOverlappedContigs(null, 5, 40, true, false, tmp.getRoot().getPath());
		File extensions = new File(tmp.getRoot(), "extensions.txt");
		// Each line gives the left contig, the right contig, and where the right one begins in the
		// left: c0 has 35 bases with a 15-base overlap, giving 20, and c1 has 50, giving 35.
		assertEquals("0\t1\t20\n1\t2\t35\n", read(extensions));
		File out = new File(tmp.getRoot(), "merged.fa");
		String printed = captureOut(() -> new ReferenceFasta(fa).chain_extensions(extensions.getPath(), out.getPath()));
		assertEquals(">contig_0_1_2\n" + x + o1 + y + o2 + z + "\n>c3\n" + poly + "\n", read(out));
		// The two 15-base overlaps shorten the total by 30.
		assertTrue(printed.contains("Total number of bp reduced:30"));
		// not in memory, with a candidate shorter than the overlap looked for
		String fa2 = write(new File(tmp.getRoot(), "ref2.fa"), ">s\nGATTACAGGCTT\n>l\nCCCCGATTACAGGCATGCATGCATGCATGC\n>c0\n" + x + o1 + "\n>c1\n" + o1 + y + o2 + "\n").getPath();
		new ReferenceFasta(fa2).mergeOverlappedContigs(null, 5, 40, false, false, tmp.getRoot().getPath());
		// s and l come first in ref2.fa, so c0 and c1 are contigs 2 and 3, and s and l join
		// nothing.
		assertEquals("2\t3\t20\n", read(extensions));
	}

	@Test
	public void mleReferenceTakesWhatTheReadsAgreeOn() throws Exception {
		String fa = fasta("c1", A, "c2", "GGGGCCCCAA");
		String pileup = "c1\t2\tC\t3\t,..\tIII\nc1\t3\tG\t3\tAaA\tIII\nc1\t4\tT\t3\t.-1A.-1A,-1a\tIII\n"
				+ "c1\t5\tA\t3\t***\tIII\nc1\t7\tG\t2\t.+2TT,+2tt\tII\nc1\t9\tA\t1\tT\tI\nc2\t1\tG\t2\tCc\tII\n";
		// c1 takes A at 3 and loses base 5, which all three reads at 4 delete; it gains TT after 7
		// and keeps A at 9, where only one read shows T. c2 takes C at 1.
		String expected = ">c1\nACATCGTTTAC\n>c2\nCGGGCCCCAA\n";
		File out = new File(tmp.getRoot(), "mle.fa");
		String plain = write(tmp.newFile("s.pileup"), pileup).getPath();
		String printed = captureOut(() -> new ReferenceFasta(fa).createMLEReferenceNoPileupIndex(plain, out.getPath(), 2));
		assertEquals(expected, read(out));
		// The template is 10 + 10 = 20 bases, and the new reference is 11 + 10 = 21.
		assertTrue(printed.contains("Template Reference: 20") && printed.contains("New Reference: 21"));
		File gz = tmp.newFile("s.pileup.gz");
		try (java.io.OutputStream o = new java.util.zip.GZIPOutputStream(new java.io.FileOutputStream(gz))) {
			o.write(pileup.getBytes());
		}
		// A gzip-compressed pileup yields the same reference.
		new ReferenceFasta(fa).createMLEReferenceNoPileupIndex(gz.getPath(), out.getPath(), 2);
		assertEquals(expected, read(out));
	}
}

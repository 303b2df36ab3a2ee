/*
 * Checks FastQProcessor's operations end to end on tiny FASTQ inputs written into a JUnit
 * temporary folder. The operations covered are summaries and counts, mate-pair checks, indexing,
 * run-based sorting, counting repeated sequences, extraction by id, FASTA conversion, lane joining
 * and mate splitting, overlap merging, deduplication, prefix tries, k-mer scans, barcode trimming
 * and demultiplexing. Each test writes its reads through fq as "id sequence" strings, runs the
 * processor, and compares output files or captured standard output with exact text. Where two
 * calls share an output path, the second result is expected to replace the first.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastQProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FastQProcessor fqp = new FastQProcessor();

	private String fq(String name, String... reads) {
		return fastq(new File(path(name)), reads);
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private static String rec(String id, String seq) {
		return "@" + id + "\n" + seq + "\n+\n" + "I".repeat(seq.length()) + "\n";
	}

	@Test
	public void infoAndCountReadsOfAFolder() throws Exception {
		fq("a.fastq.gz", "r0 ACGT", "r1 ACGTACGT");
		fq("b.fq.gz", "r0 ACGTAC");
		write(tmp.newFile("c.txt"), "not fastq");
		String root = tmp.getRoot().getPath();
		// a.fastq.gz holds 4 + 8 = 12 bases in two reads, so the mean is 6.00; c.txt is expected
		// in neither output.
		assertTrue(captureOut(() -> fqp.info(root)).startsWith("a.fastq.gz\tReads:2\tBases:12\tShortest:4\tLongest:8\tMean:6.00\nb.fq.gz\tReads:1"));
		assertEquals("a.fastq.gz\t2\nb.fq.gz\t1\nTotal\t3\n", captureOut(() -> fqp.countReads(root)));
	}

	@Test
	public void prepareChecksEachPair() throws Exception {
		// Pair s passes despite its /1 and /2 suffixes; t's second ids differ beyond the suffix; u
		// has no R2 file; v's files hold one and two reads.
		fq("s_R1.fastq.gz", "r1/1 AC", "r2/1 AC");
		fq("s_R2.fastq.gz", "r1/2 AC", "r2/2 AC");
		fq("t_R1.fastq.gz", "r1/1 AC", "r2/1 AC");
		fq("t_R2.fastq.gz", "r1/2 AC", "r3/2 AC");
		fq("u_R1.fastq.gz", "r1 AC");
		fq("v_R1.fastq.gz", "r1 AC");
		fq("v_R2.fastq.gz", "r1 AC", "r2 AC");
		assertEquals("s_R1.fastq.gz\ts_R2.fastq.gz\tOK\nt_R1.fastq.gz\tt_R2.fastq.gz\tRead ids differ at read 2: r2/1 r3/2\n"
				+ "u_R1.fastq.gz\tu_R2.fastq.gz\tR2 file not found\nv_R1.fastq.gz\tv_R2.fastq.gz\tNumbers of reads differ\n",
				captureOut(() -> fqp.prepare(tmp.getRoot().getPath())));
	}

	@Test
	public void indexGivesEachRecordsOffset() throws Exception {
		String f = fq("x.fastq", "r0 ACGT", "read1 AC");
		fqp.createIndex(f);
		// The first record "@r0\nACGT\n+\nIIII\n" takes 4 + 5 + 2 + 5 = 16 bytes, so read1 starts
		// at byte 16.
		assertEquals("r0\t0\nread1\t16\n", read(new File(f + ".idx")));
		assertTrue(read(new File(f)).substring(16).startsWith("@read1"));
	}

	@Test
	public void sortByIdThroughRunsOfAtMostTwoReads() throws Exception {
		fq("x.fastq", "e AA", "b CC", "d GG", "a TT", "c AC");
		tmp.newFolder("out");
		fqp.sortFastQ(tmp.getRoot().getPath(), "x.fastq", path("out"), 2);
		assertEquals(rec("a", "TT") + rec("b", "CC") + rec("c", "AC") + rec("d", "GG") + rec("e", "AA"), read(new File(path("out"), "x.fastq")));
	}

	@Test
	public void countIdenticalSequences() throws Exception {
		String f = fq("x.fastq", "a AAA", "b CCC", "c AAA", "d GGG", "e AAA", "f GGG");
		fqp.sortAndCount(f, path("counts.txt"), 2);
		assertEquals("AAA\t3\nGGG\t2\n", read(new File(path("counts.txt"))));
		// Five reads share their sequence with another read: the three AAA and the two GGG; CCC,
		// seen once, is also absent from counts.txt.
		assertTrue(captureOut(() -> fqp.findRepeatReads(f)).contains("Reads:6\tDistinct sequences:3\tReads sharing their sequence:5"));
	}

	@Test
	public void getSequencesOfListedIdsAndOfNone() throws Exception {
		String f = fq("x.fastq", "r0 AA", "r1 CC", "r2 GG");
		fqp.getSequences(f, write(tmp.newFile("ids.txt"), "r2\nr0\n").getPath(), path("out.fastq"));
		// The ids file lists r2 before r0, but the output keeps the FASTQ's order.
		assertEquals(rec("r0", "AA") + rec("r2", "GG"), read(new File(path("out.fastq"))));
		fqp.getSequences(f, write(tmp.newFile("none.txt"), "r9\n").getPath(), path("out.fastq"));
		assertEquals("", read(new File(path("out.fastq"))));
	}

	@Test
	public void fastqToFastaLeavesOutPairsWithN() throws Exception {
		String r1 = fq("s_R1.fastq.gz", "a AC", "b AN"), r2 = fq("s_R2.fastq.gz", "a GT", "b GT");
		tmp.newFolder("out");
		// Pair b is left out of the R1 output because its R1 holds an N; with the flag true, the
		// R2 output below holds both pairs.
		fqp.fastqToFasta(r1, r2, path("out"), false);
		assertEquals(">a\nAC\n", read(new File(path("out"), "s_R1.fasta")));
		fqp.fastqToFasta(r1, r2, path("out"), true);
		assertEquals(">a\nGT\n>b\nGT\n", read(new File(path("out"), "s_R2.fasta")));
	}

	@Test
	public void concatJoinsLanesAndSplitSeparatesMates() throws Exception {
		tmp.newFolder("in");
		tmp.newFolder("out");
		fq("in/S1_L002_R1_001.fastq.gz", "b CC");
		fq("in/S1_L001_R1_001.fastq.gz", "a AA");
		// The lane-2 file is written first, yet lane 1's read comes first in the joined file,
		// whose name drops the lane field.
		fqp.fastqFileConcat(path("in"), path("out"));
		assertEquals(rec("a", "AA") + rec("b", "CC"), read(new File(path("out"), "S1_R1_001.fastq.gz")));
		fqp.split(fq("x.fq", "a/1 AA", "a/2 CC", "b/1 GG", "b/2 TT"), path("out"));
		assertEquals(rec("a/2", "CC") + rec("b/2", "TT"), read(new File(path("out"), "x_R2.fq")));
	}

	@Test
	public void mergePairsThatOverlapEnough() throws Exception {
		// pair a overlaps by 6 bases, pair b by 3
		fq("r1.fq", "a TTTTACGTAC", "b GGGGGGCAT");
		fq("r2.fq", "a CCCCGTACGT", "b TTTTTTATG");
		tmp.newFolder("out");
		// For pair a, CCCCGTACGT reverse complemented is ACGTACGGGG, whose first six bases end R1,
		// so the merge is TTTT + ACGTACGGGG. For pair b, CATAAAAAA shares only CAT with R1's end,
		// so b stays unmerged in out/r1.fq.
		fqp.pairedReadMerger(tmp.getRoot().getPath(), "r1.fq", "r2.fq", "m.fq", path("out"), 4);
		assertEquals(rec("a", "TTTTACGTACGGGG"), read(new File(path("out"), "m.fq")));
		assertEquals(rec("b", "GGGGGGCAT"), read(new File(path("out"), "r1.fq")));
	}

	@Test
	public void uniqueReadsOnTheirPrefixAndUniquePairs() throws Exception {
		String f = fq("x.fq", "a AAAAC", "b AAAAG", "c AAAAC");
		// With a prefix length of 4 all three reads start AAAA and only a is kept; with 0 the
		// whole sequence counts, so only c, equal to a, is dropped.
		fqp.extractUniqueReads(f, path("o.fq"), 4);
		assertEquals(rec("a", "AAAAC"), read(new File(path("o.fq"))));
		fqp.extractUniqueReads(f, path("o.fq"), 0);
		assertEquals(rec("a", "AAAAC") + rec("b", "AAAAG"), read(new File(path("o.fq"))));
		// b repeats a's first mate only, c repeats both
		String m2 = fq("y.fq", "a TT", "b GG", "c TT");
		// c's mates AAAAC and TT both equal a's, so only pair c leaves the mate-2 output.
		fqp.extractUniqueReads(f, m2, path("o1.fq"), path("o2.fq"), 0);
		assertEquals(rec("a", "TT") + rec("b", "GG"), read(new File(path("o2.fq"))));
	}

	@Test
	public void processedSequencesGoIntoPrefixTries() throws Exception {
		fqp.processFastQ(fq("x.fq", "a acgt", "b ACGT", "c ACNT", "d ACGA"), path("seqs.txt"));
		// Read c with an N leaves no line, and a and b together leave a single ACGT line.
		assertEquals("ACGT\nACGA\n", read(new File(path("seqs.txt"))));
		fqp.buildTrie2(path("seqs.txt"), path("prefixes.txt"), 3);
		assertEquals("ACG\t2\n", read(new File(path("prefixes.txt"))));
	}

	@Test
	public void treesByFirstThreeBasesAndTheirSearch() throws Exception {
		String f = fq("x.fq", "a AAAC", "b AAAC", "c AAAG", "d CCCT");
		tmp.newFolder("trees");
		for (byte b = 0; b < 64; b++)
			fqp.buildTrie(f, path("trees"), 0, b);
		assertEquals("AAAC\t2\nAAAG\t1\n", read(new File(path("trees"), "0.trie")));
		assertEquals("CCCT\t1\n", read(new File(path("trees"), "21.trie")));
		String other = write(tmp.newFile("other.trie"), "AAAC\t5\nAATT\t3\nAAAG\t1\n").getPath();
		// With 0, the tree's AAAC is reported with the other file's count 5; with 1, AATT, which
		// the tree lacks, is reported instead.
		fqp.searchTrie(path("trees/0.trie"), other, path("found.txt"), 0, 2);
		assertEquals("AAAC\t5\n", read(new File(path("found.txt"))));
		fqp.searchTrie(path("trees/0.trie"), other, path("found.txt"), 1, 2);
		assertEquals("AATT\t3\n", read(new File(path("found.txt"))));
	}

	@Test
	public void kmersRepeatedFarApartAndKmerCounts() throws Exception {
		String f = fq("x.fq", "a ACGTTTACG", "b ACGACG", "c AA");
		// Read a holds ACG six bases apart and read b only three apart, and the expected count is
		// 1.
		fqp.findLORS(f, path("lors.txt"), 3, 4, 30);
		assertEquals("ACG\t1\n", read(new File(path("lors.txt"))));
		fqp.countKmer(f, path("kmers.txt"), 3, 3);
		// ACG occurs twice in each of a and b, 4 in all, while every other 3-mer occurs once and
		// is absent.
		assertEquals("ACG\t4\n", read(new File(path("kmers.txt"))));
	}

	@Test
	public void tenXTrimMovesTheBarcodeIntoTheIds() throws Exception {
		tmp.newFolder("out");
		// R1's first 4 bases, ACGT, move into both ids as " BX:Z:ACGT"; R1 keeps TTGG and R2 keeps
		// all its bases.
		fqp.trim(fq("r1.fq", "a ACGTTTGG"), fq("r2.fq", "a CCCC"), path("out"), 4);
		assertEquals(rec("a BX:Z:ACGT", "TTGG"), read(new File(path("out"), "r1.fq")));
		assertEquals(rec("a BX:Z:ACGT", "CCCC"), read(new File(path("out"), "r2.fq")));
	}

	@Test
	public void epiGbsSplitsPairsByBarcode() throws Exception {
		tmp.newFolder("out");
		// Read a begins ACG, then TGCAG, then TTT, and only TTT remains in ACG_R1.fq; b matches no
		// barcode, so its pair goes to the unknown files.
		String printed = captureOut(() -> fqp.epiGBSDemultiplex(fq("r1.fq", "a ACGTGCAGTTT", "b GGGGGGGGGGGG"), fq("r2.fq", "a CC", "b AA"), path("out")));
		assertEquals(rec("a", "TTT"), read(new File(path("out"), "ACG_R1.fq")));
		assertEquals(rec("b", "AA"), read(new File(path("out"), "unknown_R2.fq")));
		assertEquals("ACG\t1\nunknown\t1\n", printed);
	}
}

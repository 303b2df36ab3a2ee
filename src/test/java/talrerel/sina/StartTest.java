/*
 * Drives the shared Start window through StartWindow. Each test writes input files at the fixed
 * paths a button reads, sets a text field where the button takes its input from one, clicks the
 * button by its label, and checks the printed text or the file it writes. The window is built once
 * for all tests, so a field typed into by one test keeps its text for later ones unless it is set
 * again.
 */
package talrerel.sina;

import static htsjdk.common.TestFiles.read;
import static htsjdk.common.TestFiles.write;
import static org.junit.Assert.*;
import static talrerel.sina.StartWindow.*;

import htsjdk.common.FastQ;
import htsjdk.common.FastQReader;
import htsjdk.common.FastQWriter;
import java.io.File;
import org.junit.Test;

// the window's buttons, clicked; their fixed paths resolve under the working directory (target/)
public class StartTest {
	/**
	 * The directory the Diversity Panel buttons read from and write to.
	 */
	private static final String DP = "Y:/data/DiversityPanel/";
	/**
	 * The tails are 21 and 22 bases long, the lengths later expected in adaptorlen.txt.
	 */
	private static final String INDEX_TAIL = "GATCGGAAGAGCACACGTCTG", UNIVERSAL_RC_TAIL = "AGATCGGAAGAGCGTCGTGTAG";
	private static final String INSERT = "TTGCAAGCTTAGCCATGGTAC";

	/**
	 * Builds a 44-column row: first, then id, then value in column 2 and a in columns 3 to 43.
	 */
	private static String row(String first, String id, String value) {
		StringBuilder sb = new StringBuilder(first + "\t" + id);
		for (int i = 2; i <= 43; i++)
			sb.append("\t" + (i == 2 ? value : "a"));
		return sb.toString();
	}

	private static String fastq(String path, String... seqs) throws Exception {
		FastQWriter w = new FastQWriter(path, false);
		for (int i = 0; i < seqs.length; i++) {
			FastQ fq = new FastQ();
			fq.id = "r" + i;
			fq.seq = seqs[i];
			// Qualities are all # except a final I; an empty sequence would make repeat throw on
			// -1.
			fq.quality = "#".repeat(seqs[i].length() - 1) + "I";
			w.write(fq);
		}
		w.close();
		return path;
	}

	@Test
	public void mergeLinesKeepsTheLongestValuesOfOneDpgId() throws Exception {
		write(new File(DP + "All.txt"), "h\n" + row("n1", "007", "x") + "\n" + row("n2", "7", "xyz") + "\n" + row("n3", "8", "y") + "\n");
		// IDs 007 and 7 are expected to merge into one row under id 7 that keeps n1's name and the
		// longer value xyz; 8 stays on its own.
		assertTrue(clickPrinting("Merge Lines(DPG_ID)").startsWith("2"));
		String out = read(new File(DP + "Out.txt"));
		// Each output row ends with an extra tab and a CRLF.
		assertTrue(out.contains(row("n1", "7", "xyz") + "\t\r\n"));
		assertTrue(out.contains(row("n3", "8", "y") + "\t\r\n"));
	}

	@Test
	public void mergeDP2013TakesLongerValuesOfKnownGermplasm() throws Exception {
		write(new File(DP + "Report2.txt"), "id\tname\tc2\tc3\tlast\nD1\tn\tA\t\tz\n");
		write(new File(DP + "diversitypanel2013.txt"), "id\tname\tc2\tc3\tlast\nD1\tn\tAG\t.\tq\nD9\tm\tx\ty\tz\n");
		// D1's c2 takes the longer AG; the . does not fill D1's empty c3, z is kept over the
		// equally long q, and D9, which is missing from the report, is only printed as new.
		String printed = clickPrinting("MergeDP2013");
		assertTrue(printed.contains("D1::A was replaced with AG") && printed.contains("D9 is new germplasm"));
		assertEquals("D1\tn\tAG\t\tz\r\n", read(new File(DP + "out.txt")));
	}

	@Test
	public void mapIbpGidAddsTheIbpIdColumn() throws Exception {
		write(new File(DP + "ibp_id_map.txt"), "dpg\tibp\nD1\tIBP1\n");
		write(new File(DP + "Report3.txt"), "h\nD1\ta\tb\nD2\tc\td\n");
		click("Map IBP GID");
		// The header line is skipped; the third column is replaced by the mapped IBP id, or left
		// empty for D2, and a 0 column is appended.
		assertEquals("D1\ta\tIBP1\t0\r\nD2\tc\t\t0\r\n", read(new File(DP + "out.txt")));
	}

	@Test
	public void mergeUnmappedFillsTheGid() throws Exception {
		write(new File(DP + "unmapped.txt"), "h\nx\tG7\ty\tD1\n");
		write(new File(DP + "report4.txt"), "h\na\tb\tD1\tc\td\te\nf\tg\tD2\th\ti\tj\n");
		click("Merge Unmapped");
		// The id in the 4th column of unmapped.txt is matched against the 3rd column of the
		// report; a match puts G7 in the 4th column, and the last column of each row becomes 0.
		assertEquals("a\tb\tD1\tG7\td\t0\r\nf\tg\tD2\th\ti\t0\r\n", read(new File(DP + "out.txt")));
	}

	@Test
	public void addTraitsAppendsTheTraitsOfTheDpgId() throws Exception {
		write(new File(DP + "traits.txt"), "h\nD1\tt1\tt2\n");
		String obs1 = "o0\to1\tD1\to3\to4\to5\to6\to7\to8\to9", obs2 = obs1.replace("D1", "D2");
		write(new File(DP + "observation.txt"), "h\n" + obs1 + "\n" + obs2 + "\n");
		click("Add Traits");
		// Only rows whose 3rd column has traits get them appended with a trailing tab; D2's row is
		// written unchanged.
		assertEquals(obs1 + "\tt1\tt2\t\r\n" + obs2 + "\r\n", read(new File(DP + "out.txt")));
	}

	@Test
	public void readWriteFastqCountsLongReadsAndReportsAMissingFile() throws Exception {
		typeInput1(fastq("reads.fastq", "A".repeat(60), "ACGT"));
		String printed = clickPrinting("Read/Write FastQ");
		// Of the 60-base and 4-base reads, only the first counts as long.
		assertTrue(printed.contains("total reads2") && printed.contains("long reads1"));
		typeInput1("missing.fastq");
		// A missing input file is printed as the exception message, not thrown out of the click.
		assertTrue(clickPrinting("Read/Write FastQ").contains("missing.fastq (No such file or directory)"));
		typeSeqTxt("ACG");
		// Generate RC prints the reverse complement of the text area: ACG gives CGT.
		assertEquals("CGT", clickPrinting("Generate RC").trim());
	}

	@Test
	public void pairwiseAlignmentPrintsTheLocalAlignment() throws Exception {
		String printed = clickPrinting("DNA Pairwise Alignment");
		assertTrue(printed.contains("Alignment Pair:65\nMatches:36\nSimilars:42\nStart of Query:4\nStart of Target:138\nscore:44.0\n"));
	}

	@Test
	public void multipleAlignmentPrintsProfileRowsAndColumns() throws Exception {
		String printed = clickPrinting("DNA Multiple Alignment");
		assertTrue(printed.startsWith("Clustalw:"));
		assertTrue(printed.contains("TTA\n--A\nTTG\n--G\n-\nT\n-\nT\nA\nG\n"));
	}

	@Test
	public void findAdaptorsCountsBothAdaptors() throws Exception {
		// The folder is made first because the button writes adaptorlen.txt into it.
		new File("C:/data/R").mkdirs();
		// One read ends in the index adaptor tail, one has no adaptor, and one ends in the
		// universal reverse-complement tail.
		typeInput1(fastq("adaptors.fastq", INSERT + INDEX_TAIL, INSERT + INSERT, INSERT + UNIVERSAL_RC_TAIL));
		String printed = clickPrinting("Find 3' Adaptors");
		assertTrue(printed.contains("tola reads: 3"));
		assertTrue(printed.contains("total found Index adaptors:1") && printed.contains("total found RC of Universal adaptors:1"));
		// The found adaptor lengths, 21 and 22, are the full tails.
		assertEquals("21\n22\n", read(new File("C:/data/R/adaptorlen.txt")));
	}

	@Test
	public void trimAdaptorsWritesTrimmedReadsAndStats() throws Exception {
		new File("w:").mkdirs();
		new File("c:/data/durum_tilling/trimmed").mkdirs();
		new File("C:/data/durum_tilling").mkdirs();
		// The old stats file is removed so that the file read below holds only this click's
		// output.
		new File("C:/data/durum_tilling/adaptor_stats.txt").delete();
		fastq("w:/C2160001_R1.fastq.gz", INSERT + INDEX_TAIL, INSERT + INSERT, INSERT + UNIVERSAL_RC_TAIL);
		click("Trim 3' adaptors");
		FastQReader r = new FastQReader("c:/data/durum_tilling/trimmed/C2160001_R1.fastq.gz");
		// Both adaptor tails are cut back to INSERT, the read without an adaptor is kept whole,
		// and the quality string is trimmed to the same length.
		assertEquals(INSERT, r.getNext().seq);
		assertEquals(INSERT + INSERT, r.getNext().seq);
		FastQ last = r.getNext();
		assertEquals(INSERT, last.seq);
		assertEquals(INSERT.length(), last.quality.length());
		assertEquals("File\tTotal Reads\tIndex Adaptor\tRC Universal Adaptor\nC2160001_R1.fastq.gz\t3\t1\t1\n",
				read(new File("C:/data/durum_tilling/adaptor_stats.txt")));
	}

	@Test
	public void readSamFilePrintsCigarOperators() throws Exception {
		write(new File("Y:/temp/asample/C2160011_g.sam"), "@SQ\tSN:c1\tLN:100\n"
				+ "r1\t0\tc1\t1\t60\t4M\t*\t0\t0\tACGT\tIIII\n" + "r2\t16\tc1\t5\t60\t2S2M1I\t*\t0\t0\tACGTA\tIIIII\n");
		String printed = clickPrinting("Read SAM File");
		// The CIGAR operators are printed per record without their counts: 4M as M, 2S2M1I as SMI.
		assertTrue(printed.contains("\nM\n") && printed.contains("\nSMI\n") && printed.contains("Total Records i:2"));
	}

	@Test
	public void fastaIndexAccessOpensTheIndexedFasta() throws Exception {
		write(new File("c:/data/durum_tilling/durum_exome.fasta"), ">c1\nACGT\n");
		write(new File("c:/data/durum_tilling/durum_exome.fasta.fai"), "c1\t4\t4\t4\t5\n");
		// The click must print nothing when the indexed FASTA opens.
		assertEquals("", clickPrinting("Fasta Index Access"));
	}

	@Test
	public void readPileupPrintsEachBaseCharacter() throws Exception {
		// The first of 11 samples holds the read-start mark ^ with mapping quality I, a . and the
		// end mark $; each of the other samples holds one g.
		StringBuilder line = new StringBuilder("c1\t1\tA");
		for (int s = 0; s < 11; s++)
			line.append(s == 0 ? "\t2\t^I.$\tII" : "\t1\tg\tI");
		write(new File("Y:/temp/asample/variant.pileup"), line + "\n");
		String printed = clickPrinting("Read Pileup File");
		// Set.of throws on duplicate elements, so the test passes only if each of the five
		// characters is printed on exactly one line.
		assertEquals(java.util.Set.of("^", "I", ".", "$", "g"), java.util.Set.of(printed.split("\n")));
	}

	@Test
	public void guessQualityEncodingOfPhred33() throws Exception {
		typeInput1(fastq("phred.fastq", "ACGTACGTAC", "TTGCAAGCTT"));
		// The # qualities lie below where Phred+64 starts, and Standard is expected.
		assertEquals("Standard", clickPrinting("Guess Quality Encoding").trim());
	}

	@Test
	public void repairSamFileRealignsClippedEnds() throws Exception {
		write(new File("C:/data/durum_tilling/durum_exome.fasta"), ">c1\nACGTAAAACGTTGCAGGCTTAACC\n");
		write(new File("C:/data/durum_tilling/durum_exome.fasta.fai"), "c1\t24\t4\t24\t25\n");
		write(new File("Y:/temp/asample/C2160010.sam"), "@SQ\tSN:c1\tLN:24\na\t0\tc1\t11\t60\t4S6M\t*\t0\t0\tAACGTTGCAG\tIIIIIIIIII\n");
		assertEquals("Done", clickPrinting("Repair SAM File").trim());
		// The reference and read are those of the clipped-end case in SAMRepairerTest: a at 11
		// with 4S6M becomes 7 with 10M, written to a _realigned copy.
		assertTrue(read(new File("Y:/temp/asample/C2160010_realigned.sam")).contains("a\t0\tc1\t7\t60\t10M\t"));
	}

	/**
	 * Tabular BLAST output shared by the two tests below.
	 */
	private static final String BLAST7 = "c:/data/durum_tilling/kim_blast_result_7.txt";

	@Test
	public void mergeMutFileAndBlastAddsTheSubjectPosition() throws Exception {
		write(new File(BLAST7), "# BLASTN\nq1\ts1\t99\t10\t0\t0\t1\t10\t101\t110\t1e-20\t50\nq2\ts1\t90\t3\t0\t0\t1\t3\t1\t3\t1e-2\t9\n");
		String mut = "c:/data/durum_tilling/mutations_pr100_3p_06.mut", header = "Chr\tPos\tRef\tAlt\tSample\tDepth\tAltCount\tContext";
		write(new File(mut), header + "\nq1\t5\tG\tA\t1\t10\t3\tACG[G/A]TT\nq2\t2\tC\tT\t1\t10\t3\tA[C/T]G\n");
		click("merge MUT File and Blast");
		// Columns are query, subject, identity, length, mismatches, gap opens, query start and
		// end, subject start and end, e-value and bit score; q1's mutation at 5 maps to 101 + 5 -
		// 1 = 105, while q2's mutation is not written.
		assertEquals(header + "\tSubject\tSubjectPos\nq1\t5\tG\tA\t1\t10\t3\tACG[G/A]TT\ts1\t105\n", read(new File(mut + ".blast")));
	}

	@Test
	public void extendBlastResultReadsTheSubjectRegionFromThePileup() throws Exception {
		write(new File(BLAST7), "# BLASTN\nq1\ts1\t99\t10\t0\t0\t1\t10\t101\t110\t1e-20\t50\nq2\ts1\t90\t3\t0\t0\t1\t3\t1\t3\t1e-2\t9\n");
		write(new File("Y:/temp/asample/variant_parent_nr_3.pileup"), "s1\t101\tA\t2\t..\tII\ns1\t102\tC\t2\tTT\tII\ns1\t103\tG\t2\t**\tII\n");
		click("Extend blast result");
		// The dots at 101 give the reference A, the TT at 102 gives T, and the * at 103 and the
		// positions without a pileup line give N.
		assertEquals("q1\ts1\t101\t110\tATNNNNNNN\n", read(new File("Y:/temp/asample/variant_parent_nr_3.pileup.idx")));
	}

	@Test
	public void orderAndExpandBedFiles() throws Exception {
		String dir = "c:/data/durum_tilling/";
		write(new File(dir + "capture_targets.bed"), "c2\t0\t5\tr3\nc1\t26\t30\tr2\nc1\t10\t20\tr1\n");
		click("order bed file");
		String ordered = "c1\t10\t20\tr1\nc1\t26\t30\tr2\nc2\t0\t5\tr3\n";
		// Sorted by contig, then by start.
		assertEquals(ordered, read(new File(dir + "capture_targets_ordered.bed")));
		write(new File(dir + "primary_targets_ordered.bed"), ordered);
		write(new File(dir + "durum_exome.fasta"), ">c1\n" + "ACGT".repeat(10) + "\n>c2\nGGGGCCCC\n");
		write(new File(dir + "durum_exome.fasta.fai"), "c1\t40\t4\t40\t41\nc2\t8\t49\t8\t9\n");
		click("expand bed file");
		// Each region grows to meet its neighbours: r1 ends at 20 and r2 starts at 26, so they
		// meet at the midpoint 23; the first region starts at 0 and the last ends at the contig
		// length from the .fai, 40 for c1 and 8 for c2.
		assertEquals("c1\t0\t23\tr1\nc1\t23\t40\tr2\nc2\t0\t8\tr3\n", read(new File(dir + "primary_targets_expanded2.bed")));
	}

	@Test
	public void genbankToGffWritesFeaturesAndJoinParts() throws Exception {
		new File("c:/data/acme_FHB").mkdirs();
		typeInput1(write(new File("x.gb"), "LOCUS       AB000001     40 bp    DNA\nFEATURES             Location/Qualifiers\n"
				+ "     source          1..40\n                     /organism=\"x\"\n     gene            complement(5..20)\n"
				+ "                     /gene=\"abcA\"\n                     /locus_tag=\"L1\"\n     CDS             join(1..10,\n"
				+ "                     15..30)\n                     /product=\"a long\n                     name\"\nORIGIN\n        1 acgt\n//\n"
				+ "LOCUS       AB000002     40 bp    DNA\nFEATURES             Location/Qualifiers\n     gene            3..9\nORIGIN\n//\n").getPath());
		click("genebank to gff");
		// complement gives strand -, and join gives a CDS spanning 1 to 30 with one child per
		// part. IDs number features across both records (gene_1, CDS_2, gene_3), the continued
		// product lines are joined with a space, and the source feature is not written.
		String g = "AB000001\tGenBank\t";
		assertEquals("##gff-version 3\n" + g + "gene\t5\t20\t.\t-\t.\tID=gene_1;gene=abcA;locus_tag=L1\n" + g + "CDS\t1\t30\t.\t+\t.\tID=CDS_2;product=a long name\n"
				+ g + "CDS\t1\t10\t.\t+\t.\tID=CDS_2.1;Parent=CDS_2\n" + g + "CDS\t15\t30\t.\t+\t.\tID=CDS_2.2;Parent=CDS_2\n"
				+ "AB000002\tGenBank\tgene\t3\t9\t.\t+\t.\tID=gene_3\n", read(new File("c:/data/acme_FHB/features.gff")));
	}
}

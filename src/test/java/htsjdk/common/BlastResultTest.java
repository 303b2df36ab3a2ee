/*
 * Checks BlastResult's filters, coverage, joining, homopolymer and homoeolog methods on a five-row
 * hit table in BLAST's tabular column order: query, subject, identity, length, mismatches, gaps,
 * query start and end, subject start and end, e-value and bit score. Queries and subjects go to
 * FASTA files in the temporary folder; outputs named after the table, such as hits.txt.filtered,
 * land beside it, and printed summaries are captured.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlastResultTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * S1 begins with Q1, so q1's first hit covers bases 1 to 10 of both.
	 */
	private static final String Q1 = "ACGTACGTAGGCTTAACCGG", S1 = "ACGTACGTAGGCTTAACCGGTTAACCGGTTAACG", S2 = "TTGGCCAAGGTTCCAAGG";
	// q1: two overlapping hits on s1 and one reverse hit on s2; q2 identity 90; q3 fails only an e-value of 1
	private static final String[] T = { "q1 s1 99 10 0 0 1 10 1 10 1e-20 50", "q1 s1 98 7 0 0 8 14 20 26 1e-5 30", "q1 s2 95 4 0 0 17 20 8 5 1e-10 40",
			"q2 s1 90 20 0 0 1 20 11 30 1e-30 60", "q3 s2 99 12 0 0 1 12 16 5 2 20" };
	private String table, queries, subjects;

	@Before
	public void writeFiles() throws Exception {
		table = write(tmp.newFile("hits.txt"), samText(T)).getPath();
		queries = write(tmp.newFile("q.fa"), record("q1", Q1) + record("q2", "GGTTAACCGGTTAACGAAAA") + record("q3", "CCAAGGTTCCAA")).getPath();
		subjects = write(tmp.newFile("s.fa"), record("s1", S1) + record("s2", S2) + record("s3", "GGGG")).getPath();
	}

	private static String record(String name, String seq) {
		return ">" + name + "\n" + seq + "\n";
	}

	private String out(String name) throws Exception {
		return read(new File(tmp.getRoot(), name));
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void filterUniqueHitsAndQueriesWithoutPassingHits() throws Exception {
		BlastResult br = new BlastResult(table, (byte) 6);
		// Only T[0] is kept: each other row has identity under 95, length under 9 or, for q3, an
		// e-value of 2.
		assertEquals("Kept:1\tDropped:4\n", captureOut(() -> br.filterResults(95, 1, 9)));
		assertEquals(T[0].replace(' ', '\t') + "\n", out("hits.txt.filtered"));
		// q3 has a single hit row, at 99; q1 has three rows and q2's one row is at 90.
		assertEquals("Queries with a unique hit:1\n", captureOut(() -> br.findUniqueHit(95)));
		assertEquals(T[4].replace(' ', '\t') + "\n", out("hits.txt.unique"));
		assertEquals("q2\nq3\nQueries without a passing hit:2\n", captureOut(() -> br.processExomeBlastResult(1, 95)));
		String seven = write(tmp.newFile("hits7.txt"), "# BLASTN 2.2\n# Fields: ...\n" + samText(T[0])).getPath();
		// The format-7 table's '#' lines are not counted, leaving its one row.
		assertEquals("Kept:1\tDropped:0\n", captureOut(() -> new BlastResult(seven, (byte) 7).filterResults(95, 1, 9)));
	}

	@Test
	public void coveredAndUncoveredQueryRegionsAndSplittingPoints() throws Exception {
		BlastResult br = new BlastResult(table, (byte) 6);
		br.getQueryRegionsCovered(path("cov.bed"), 1, 90);
		// Starts are written 0-based: q1's hits 1-10 and 8-14 join into 0-14, 17-20 becomes 16-20,
		// and q3's hit is absent.
		assertEquals("q1\t0\t14\nq1\t16\t20\nq2\t0\t20\n", out("cov.bed"));
		br.writeQueryRegionsNotCovered(queries, 1, 90, path("not.fa"));
		// Q1's uncovered bases 15 and 16 are AA; q3 has no covered region, so all of it is
		// written.
		assertEquals(record("q1_15_16", "AA") + record("q3_1_12", "CCAAGGTTCCAA"), out("not.fa"));
		br.findSplittingPoints(path("split.txt"), 1, 90);
		// q1's line names base 14, with s1 at 26 and s2 at 8.
		assertEquals("q1\t14\ts1\t26\ts2\t8\n", out("split.txt"));
	}

	@Test
	public void intersectKeepsUnmatchedSubjects() throws Exception {
		String printed = captureOut(() -> new BlastResult(table, (byte) 6).intersect(path("all.fa"), queries, subjects, 95, 9));
		// Every query is written, then s3, the one subject no hit reaches.
		assertEquals(read(new File(queries)) + record("s3", "GGGG"), out("all.fa"));
		assertEquals("Query contigs:3\tUnmatched subject contigs:1\n", printed);
	}

	@Test
	public void queriesJoinedWithSubjectsAtTheirEnds() throws Exception {
		String t = write(tmp.newFile("j.txt"), samText("qa sa 100 4 0 0 7 10 1 4 1e-5 10", "qb sb1 100 4 0 0 5 8 1 4 1e-5 10", "qb sb2 100 4 0 0 1 4 5 8 1e-5 10")).getPath();
		String q = write(tmp.newFile("jq.fa"), record("qa", "AAAACCCCGG") + record("qb", "GGGGAAAA") + record("qc", "TTT")).getPath();
		String s = write(tmp.newFile("js.fa"), record("sa", "CCGGTTTT") + record("sb1", "AAAATTTT") + record("sb2", "CCCCGGGG") + record("sc", "CCC")).getPath();
		// qa's last four bases, 7 to 10, hit sa's first four, so the join appends sa's remaining
		// TTTT; qb hits two subjects and goes to two.fa with both, while qc and sc have no hits.
		new BlastResult(t, (byte) 6).merge_quey_subject_simple(q, s, path("two.fa"), path("rest.fa"), tmp.getRoot().getPath(), 4);
		assertEquals(record("qa_sa", "AAAACCCCGGTTTT"), out("j.txt.joined.fa"));
		assertEquals(record("qb", "GGGGAAAA") + record("sb1", "AAAATTTT") + record("sb2", "CCCCGGGG"), out("two.fa"));
		assertEquals(record("qc", "TTT") + record("sc", "CCC"), out("rest.fa"));
	}

	@Test
	public void homopolymerGapTakesTheSubjectsRun() throws Exception {
		// Two extra columns hold the aligned query and subject: qh's gap sits in an A run that the
		// subject has one base longer, while qm differs only by a mismatch.
		String t = write(tmp.newFile("h.txt"), samText("qh sh 95 12 0 1 1 11 1 12 1e-5 20 ACGTAAAA-CGT ACGTAAAAACGT", "qm sh 95 4 1 0 1 4 1 4 1e-5 9 ACGT ACTT")).getPath();
		String q = write(tmp.newFile("h.fa"), record("qh", "ACGTAAAACGT") + record("qm", "ACGT")).getPath();
		assertEquals("Homopolymer fixes:1\n", captureOut(() -> new BlastResult(t, (byte) 6).fixHomoPolymere(q, path("fixed.fa"), 1, 90)));
		// qh gains an A; qm is unchanged.
		assertEquals(record("qh", "ACGTAAAAACGT") + record("qm", "ACGT"), out("fixed.fa"));
	}

	@Test
	public void homoeologSubjectsAndRegions() throws Exception {
		BlastResult br = new BlastResult(table, (byte) 6);
		br.findHomologSubject(queries, subjects, tmp.getRoot().getPath(), 1, 90);
		assertEquals(record("q2", "GGTTAACCGGTTAACGAAAA") + record("s1", S1), out("q2.fa"));
		assertFalse(new File(path("q1.fa")).exists());
		br.findHomologRegions(subjects, tmp.getRoot().getPath(), 10, 95);
		// q3's reverse hit on s2 from 16 down to 5 yields S2's bases 5 to 16,
		// reverse-complemented, named by query, subject, start and end.
		assertEquals(record("q3_s2_16_5", Helper.getRC(S2.substring(4, 16))), out("q3.fa"));
		br.findAssemblyHomoeleogRegions(queries, subjects, path("asm.txt"), 1, 99);
		assertEquals("q1\t1\t10\ts1\t1\t10\tACGTACGTAG\tACGTACGTAG\n", out("asm.txt"));
		write(tmp.newFile("a1.txt"), "q1\t1\t10\ts1\nq1\t30\t40\ts1\n");
		// a1's first line overlaps two lines of a2: both pairs are kept
		write(tmp.newFile("a2.txt"), "q1\t5\t12\ts2\nq1\t8\t20\ts3\nq9\t1\t5\ts2\n");
		br.merge2AssemblyHomoeleogRegions(path("a1.txt"), path("a2.txt"), path("both.txt"), null);
		assertEquals("q1\t1\t10\ts1\nq1\t5\t12\ts2\nq1\t1\t10\ts1\nq1\t8\t20\ts3\n", out("both.txt"));
		br.merge2AssemblyHomoeleogRegions(path("a1.txt"), path("a2.txt"), null, path("one.txt"));
		// one.txt gets the lines that overlap nothing in the other file: a1's 30-40 and a2's q9
		// line.
		assertEquals("q1\t30\t40\ts1\nq9\t1\t5\ts2\n", out("one.txt"));
	}

	@Test
	public void homoeologAllelesOfSnps() throws Exception {
		String snp = write(tmp.newFile("s.snp"), "Chr\tPos\tRef\tAlt\tRefReads\tAltReads\nq1\t3\tG\tA\t5\t4\nq1\t18\tC\tT\t5\t4\n").getPath();
		new BlastResult().findHomeologAllele2(snp, subjects, table, path("h2.snp"));
		// Position 3 maps through the first hit to s1 3, a G; position 18 lies in the reverse hit
		// 17-20 on s2 8 to 5, so it maps to s2 7, where S2 has A, reported as its complement T.
		assertEquals("Chr\tPos\tRef\tAlt\tRefReads\tAltReads\nq1\t3\tG\tA\t5\t4\ts1:3:G\nq1\t18\tC\tT\t5\t4\ts2:7:T\n", out("h2.snp"));
		String parent = write(tmp.newFile("p.fa"), record("q1", "ACTTACGTAGGCTTAACCGG")).getPath();
		// as addhomologbase calls it: srcdir, file3, file1, file2, file4, destdir
		new BlastResult().findHomeologAllele(parent, table, queries, subjects, snp, tmp.getRoot().getPath());
		// The parent has T at 3 where q1 has G.
		assertTrue(out("s.snp.homoeolog").contains("q1\t3\tG\tA\t5\t4\tT\tG\ts1:3:G\n"));
	}
}

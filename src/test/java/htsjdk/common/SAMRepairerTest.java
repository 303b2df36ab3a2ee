/*
 * Tests give SAMRepairer a one-contig reference c1 with its FASTA index and compare the position
 * and CIGAR of each output record after clipped ends or gaps are realigned, or the clip starts it
 * reports.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SAMRepairerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Counted from 1, positions 5 to 8 are the run AAAA and 7 to 10 read AACG, which the cases
	 * below rely on.
	 */
	private static final String REF = "ACGTAAAACGTTGCAGGCTTAACC";

	private SAMRepairer repairer() throws Exception {
		String fa = write(tmp.newFile("ref.fa"), ">c1\n" + REF + "\n").getPath();
		// The .fai line gives 24 bases, sequence starting at byte 4 after ">c1" and its newline,
		// 24 bases per line and 25 bytes per line with the newline.
		return new SAMRepairer(fa, write(tmp.newFile("ref.fa.fai"), "c1\t24\t4\t24\t25\n").getPath());
	}

	private String[] realign(boolean gaps, String... records) throws Exception {
		File in = write(tmp.newFile("in.sam"), samText("@HD VN:1.6 SO:coordinate", "@SQ SN:c1 LN:24") + samText(records)), out = new File(tmp.getRoot(), "out.sam");
		if (gaps)
			repairer().re_align_gaps(in.getPath(), out.getPath());
		else
			repairer().re_align_trimmed(in.getPath(), out.getPath(), 3);
		// Header lines are dropped and each record becomes POS:CIGAR, in the order the output file
		// holds them.
		return java.util.Arrays.stream(read(out).split("\n")).filter(l -> !l.startsWith("@")).map(l -> l.split("\t")[3] + ":" + l.split("\t")[5])
				.toArray(String[]::new);
	}

	@Test
	public void clippedEndsThatMatchTheReferenceBecomeMatches() throws Exception {
		// a: its 4 clipped bases are the reference before it, so it now starts before x; b: its clip has 4 mismatches
		assertArrayEquals(new String[] { "1:6M4S", "7:10M", "9:4M" }, realign(false, "b 0 c1 1 60 6M4S * 0 0 ACGTAATTTT IIIIIIIIII",
				"x 0 c1 9 60 4M * 0 0 CGTT IIII", "a 0 c1 11 60 4S6M * 0 0 AACGTTGCAG IIIIIIIIII"));
	}

	/**
	 * d's deleted A sits in the run AAAA at 5 to 8, so moving it left puts it right after position
	 * 4: 7M1D5M becomes 4M1D8M; i's inserted A moves the same way.
	 */
	@Test
	public void indelsMoveToTheirLeftmostPlace() throws Exception {
		// f: one aligned base stays before the gap
		assertArrayEquals(new String[] { "1:4M1D8M", "1:4M1I9M", "1:4M1D8M", "6:1M1D5M" }, realign(true, "d 0 c1 1 60 7M1D5M * 0 0 ACGTAAACGTTG IIIIIIIIIIII",
				"i 0 c1 1 60 8M1I5M * 0 0 ACGTAAAAACGTTG IIIIIIIIIIIIII", "l 0 c1 1 60 4M1D8M * 0 0 ACGTAAACGTTG IIIIIIIIIIII", "f 0 c1 6 60 2M1D4M * 0 0 AACGTT IIIIII"));
	}

	@Test
	public void positionsWhereClipsOfTwoReadsStart() throws Exception {
		String f = write(tmp.newFile("in.sam"), samText("@SQ SN:c1 LN:24", "a 0 c1 5 60 2S4M * 0 0 ACGTAC IIIIII",
				"b 0 c1 5 60 3S3M * 0 0 ACGTAC IIIIII", "c 0 c1 9 60 4M2S * 0 0 ACGTAC IIIIII")).getPath();
		// a and b both start clipping at position 5, giving the count 2; c's single clip makes no
		// line.
		assertEquals("c1\t5\t2\n", captureOut(() -> new SAMRepairer().detectConsensusTrimmedPositions(f)));
	}
}

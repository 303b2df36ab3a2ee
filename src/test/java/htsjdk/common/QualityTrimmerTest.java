/*
 * Checks QualityTrimmer's trimming of both ends of single reads and its quality filter on read
 * pairs.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QualityTrimmerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String fq(String name, String... reads) {
		return fastq(new File(path(name)), reads);
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private String seqs(String name) {
		return reads(new File(path(name)));
	}

	@Test
	public void qualityTrimsEndsAndDropsLowQualityMates() throws Exception {
		// With cutoff 10, '#' (Phred 2) is cut from both ends of a while '+' (Phred 10) stays; b,
		// all '#', is dropped.
		QualityTrimmer.trim_both_ends(fq("in.fq", "a ACGTAC #+IIII#", "b ACGT ####"), path("out.fq"), 10);
		assertEquals("@a\nCGTAC\n+\n+IIII\n", read(new File(path("out.fq"))));
		String r1 = fq("r1.fq", "a AC II", "b AC II", "c AC ##"), r2 = fq("r2.fq", "a GT I5", "b GT ##", "c GT ##");
		// Pair a passes; b's R1 goes to the unpaired file because its mate fails; c, low on both
		// sides, appears nowhere.
		QualityTrimmer.drop_low_quality_reads(r1, r2, path("o1.fq"), path("o2.fq"), path("u.fq"), 30);
		assertEquals("a GT,", seqs("o2.fq"));
		assertEquals("b AC,", seqs("u.fq"));
	}
}

/*
 * Checks ReadRemover's removal of pairs whose reads hold a listed sequence, and of single-end
 * reads below a minimum length.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadRemoverTest {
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
	public void removeReadsHoldingAListedSequenceOrTooShort() throws Exception {
		String u = write(tmp.newFile("u.txt"), "ccgtaXXXX\n").getPath();
		// Pair b's R2 ACCGTAA holds CCGTA, the listed line's first five characters in upper case,
		// so both mates go; pair a stays.
		ReadRemover.removeReads(fq("r1.fq", "a TTTT", "b TTTT"), fq("r2.fq", "a GGGG", "b ACCGTAA"), path("o1.fq"), path("o2.fq"), u, 5);
		assertEquals("a TTTT,", seqs("o1.fq"));
		// With a minimum of 4, TTT is removed and TTTTT kept.
		ReadRemover.removeReadsSE(fq("se.fq", "a TTT", "b TTTTT"), path("o.fq"), 4);
		assertEquals("b TTTTT,", seqs("o.fq"));
	}
}

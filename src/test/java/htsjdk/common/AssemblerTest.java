/*
 * Checks the read extensions Assembler writes for five reads: a's last eight bases begin b and b's
 * last eight begin c, while d and e are identical and their first eight bases differ from a's last
 * eight at one base.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssemblerTest {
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
	public void assemblerFindsReadsThatExtendEachRead() throws Exception {
		String in = fq("in.fq", "a AAAACCCCGGGG", "b CCCCGGGGTTTT", "c GGGGTTTTACGT", "d CCCCGAGGTTTA", "e CCCCGAGGTTTA");
		Assembler asm = new Assembler();
		asm.findReadExtensions2FullLoadMT(in, path("ext.txt"), 6, 5, 0, 2, 1);
		assertEquals("a\tb\t8\nb\tc\t8\n", read(new File(path("ext.txt"))));
		// With the third argument 1 and the last two 2 and 2, the file holds only a's overlaps
		// with d and e.
		new Assembler().findReadExtensions2FullLoadMT(in, path("ext.txt"), 6, 5, 1, 2, 2);
		assertEquals("a\td\t8\na\te\t8\n", read(new File(path("ext.txt"))));
	}
}

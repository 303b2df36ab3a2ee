/*
 * Loads a MAF file with two alignment blocks and checks that writeAsFasta writes block n to
 * block_n.fa, numbered from 1. Each "s" line's source becomes a header, followed by its aligned
 * text with gap characters kept.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MAFProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void blocksWrittenAsAlignedFasta() throws Exception {
		String maf = write(tmp.newFile("x.maf"), "##maf version=1\na score=1\ns hg.chr1 10 4 + 100 AC-GT\ns mm.chr2 20 5 - 90 ACTGT\n\na score=2\ns hg.chr1 40 2 + 100 TT\n").getPath();
		MAFProcessor mp = new MAFProcessor(maf);
		mp.load();
		mp.writeAsFasta(tmp.getRoot().getPath());
		assertEquals(">hg.chr1\nAC-GT\n>mm.chr2\nACTGT\n", read(new File(tmp.getRoot(), "block_1.fa")));
		assertEquals(">hg.chr1\nTT\n", read(new File(tmp.getRoot(), "block_2.fa")));
	}
}

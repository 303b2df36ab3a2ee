/*
 * Checks AdaptorTrimmer on FASTQ files written into a temporary folder: findAndTrim on single
 * reads under two settings, and findAndTrimEasyPaired on mate files with a six-mer seed map, whose
 * outputs the MT method must repeat. Expected read lists give each record as name, space, sequence
 * and a comma.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdaptorTrimmerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private static final String INSERT = "TTGCAAGCTTAGCCATGGTAC", INDEX = AdaptorTrimmer.INDEX_ADAPTOR;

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
	public void findAndTrimCutsTheAssaysAdaptor() throws Exception {
		// Read a carries the index adaptor, the barcode GGCCTT and more bases after INSERT; b has
		// no adaptor, c one trailing N, d a different tail.
		String tail = INDEX + "GGCCTT" + "ATCTCGTATG";
		String in = fq("in.fq", "a " + INSERT + tail, "b " + INSERT, "c " + INSERT + "N", "d " + INSERT + "CAAGCAGAAGACGGCATACGAGAT");
		AdaptorTrimmer.findAndTrim(in, path("out.fq"), (byte) 1, null, false, false, "LT", 2);
		// In the first run a is cut to INSERT, c is absent from the output and d keeps its tail.
		assertEquals("a " + INSERT + ",b " + INSERT + ",d " + INSERT + "CAAGCAGAAGACGGCATACGAGAT,", seqs("out.fq"));
		// another barcode than the read's; an N allowed; the adaptor found through its reverse complement
		AdaptorTrimmer.findAndTrim(in, path("out.fq"), (byte) 1, "ACGTAC", true, true, "LT", 1);
		assertEquals("a " + INSERT + tail + ",b " + INSERT + ",c " + INSERT + "N,d " + INSERT + ",", seqs("out.fq"));
	}

	@Test
	public void easyPairedCutsWhereSeedsPlaceAnAdaptor() throws Exception {
		String adaptors = "AGATCGGAAGAGC|CTGTCTCTTATACACATCT";
		Map<String, List<Integer>> seeds = new HashMap<>();
		// Maps six-mers of the joined adaptor string, those across the '|' included, to their
		// offsets.
		for (int i = 0; i < adaptors.length() - 6; i++)
			seeds.computeIfAbsent(adaptors.substring(i, i + 6), k -> new ArrayList<>()).add(i);
		// Pair a's first mate ends in the first adaptor with one base changed; pair b's first mate
		// has only three bases before the second adaptor, and its second mate ends in that
		// adaptor's start.
		String r1 = fq("r1.fq", "a " + INSERT + "AGATCGGTAGAGC", "b GCACTGTCTCTTATACA");
		String r2 = fq("r2.fq", "a " + INSERT, "b " + INSERT + "CTGTCTCTTAT");
		AdaptorTrimmer.findAndTrimEasyPaired(r1, r2, path("o1.fq"), path("o2.fq"), path("se.fq"), seeds, adaptors);
		assertEquals("a " + INSERT + ",", seqs("o1.fq"));
		// Pair b reaches se.fq only as its second mate, cut to INSERT.
		assertEquals("b " + INSERT + ",", seqs("se.fq"));
		AdaptorTrimmer.findAndTrimEasyPairedMT(r1, r2, path("m1.fq"), path("m2.fq"), path("mse.fq"), seeds, adaptors);
		assertEquals(read(new File(path("o2.fq"))), read(new File(path("m2.fq"))));
		assertEquals(read(new File(path("se.fq"))), read(new File(path("mse.fq"))));
	}
}

/*
 * Each test writes a small SAM file into a JUnit temporary folder, headed by the same two contigs,
 * runs one SAMFileInfo method on it and compares the exact text it prints (gathered by captureOut)
 * or writes to a file.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SAMFileInfoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private SAMFileInfo si = new SAMFileInfo();
	/**
	 * The header lists 1A_1 before c2, which is the order checkContigNameOrder compares records
	 * against.
	 */
	private static final String HEADER = "@SQ SN:1A_1 LN:1000\n@SQ SN:c2 LN:2000";

	private String sam(String... records) throws Exception {
		return write(tmp.newFile(), samText(HEADER) + samText(records)).getPath();
	}

	@Test
	public void infoCountsRecordsByFlagQualityAndIdList() throws Exception {
		// Flags 99 and 147 make the two paired, properly paired records, 4 the unmapped one, 1024
		// the duplicate and 256 the secondary one; mapped is the five records less the unmapped
		// one.
		String f = sam("r1 99 1A_1 1 60 4M = 10 13 ACGT IIII", "r1 147 1A_1 10 20 4M = 1 -13 ACGT IIII", "r2 4 * 0 0 * * 0 0 ACGT IIII",
				"r3 1024 c2 5 0 4M * 0 0 ACGT IIII", "r3 256 c2 50 0 2S2M * 0 0 ACGT IIII");
		String ids = write(tmp.newFile("ids.txt"), "r1\n").getPath();
		// MAPQ>=20 counts the 60 and the exact 20, so the threshold is inclusive; r1 from ids.txt
		// matches both of its mates.
		assertEquals("Records:5\nMapped:4\nUnmapped:1\nPaired:2\nProperly paired:2\nDuplicates:1\nSecondary or supplementary:1\nMAPQ>=20:2\n"
				+ "Records of the reads in " + ids + ":2\n", captureOut(() -> si.printInfo(f, 20, ids, null, null, null)));
		// Three records have MAPQ 0 (r2 and both r3), yet with 1 as the last argument only r2 is
		// expected to be printed before the count.
		assertEquals("r2\t4\t*\t0\t0\t*\t*\t0\t0\tACGT\tIIII\nRecords with mapping quality 0:3\n", captureOut(() -> si.getMAPQZeroRecords(f, 1)));
	}

	@Test
	public void readsStartingWithAnInsertion() throws Exception {
		String f = sam("a 0 1A_1 1 60 2S1I3M * 0 0 ACGTAC IIIIII", "b 0 1A_1 1 60 6M * 0 0 ACGTAC IIIIII", "c 0 1A_1 1 60 1M1I4M * 0 0 ACGTAC IIIIII");
		// Only a counts: its soft clip before the insertion is passed over, while c has a match
		// first.
		assertEquals("a\nReads starting with an insertion:1\n", captureOut(() -> si.check_insertion_start(f)));
	}

	@Test
	public void mappingDistributionByChromosomePrefix() throws Exception {
		String f = sam("a 0 1A_1 1 60 4M * 0 0 ACGT IIII", "b 0 1A_1 9 60 4M * 0 0 ACGT IIII", "c 0 c2 1 60 4M * 0 0 ACGT IIII");
		String fai = write(tmp.newFile("ref.fai"), "1A_1\t1000\t6\t60\t61\nc2\t2000\t1030\t60\t61\n").getPath();
		File out = new File(tmp.getRoot(), "dist.txt");
		si.generateMappingDistribution(f, fai, write(tmp.newFile("chrs.txt"), "1A\n").getPath(), out.getPath());
		// 1A_1 matches the prefix 1A from chrs.txt and is reported as 1a, and c2 falls under
		// default; ReadsPerKb is reads per 1000 bases of length, so 2/1000*1000 = 2.00 and
		// 1/2000*1000 = 0.50.
		assertEquals("Chromosome\tLength\tMappedReads\tReadsPerKb\n1a\t1000\t2\t2.00\ndefault\t2000\t1\t0.50\n", read(out));
	}

	@Test
	public void contigOrderAgainstTheHeader() throws Exception {
		String sorted = sam("a 0 1A_1 1 60 4M * 0 0 ACGT IIII", "b 0 c2 1 60 4M * 0 0 ACGT IIII");
		assertEquals("The file is in order.\n", captureOut(() -> si.checkContigNameOrder(sorted)));
		String unsorted = sam("b 0 c2 1 60 4M * 0 0 ACGT IIII", "a 0 1A_1 1 60 4M * 0 0 ACGT IIII");
		assertEquals("Out of order:a\t0\t1A_1\t1\t60\t4M\t*\t0\t0\tACGT\tIIII\n", captureOut(() -> si.checkContigNameOrder(unsorted)));
	}
}

/*
 * Checks BAMRepairer's duplicate removal, MAPQ repair and filtering, region filtering, sort check,
 * read counting and FASTQ export against one small coordinate-sorted BAM and a two-region BED
 * written fresh for each test. records() prints name, flag, start and MAPQ per record so whole
 * outputs compare at once.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BAMRepairerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private BAMRepairer br = new BAMRepairer();
	private String bam, bed;

	@Before
	public void writeBam() throws Exception {
		// The BAM holds a proper pair p1 (flags 99 and 147, MAPQ 255 and 60), two identical s1
		// records at 30, a secondary s1 at 50, a supplementary s1 at 60 and an unmapped u1.
		bam = bam(new File(tmp.getRoot(), "in.bam"), samText("@HD VN:1.6 SO:coordinate", "@SQ SN:c1 LN:100", "p1 99 c1 1 255 4M = 20 23 ACGT II##",
				"p1 147 c1 20 60 4M = 1 -23 GGCA IIJ#", "s1 0 c1 30 0 4M * 0 0 TTTT IIII", "s1 0 c1 30 0 4M * 0 0 TTTT IIII",
				"s1 256 c1 50 0 4M * 0 0 TTTT IIII", "s1 2048 c1 60 0 4M * 0 0 TTTT IIII", "u1 4 * 0 0 * * 0 0 ACGT IIII")).getPath();
		bed = write(tmp.newFile("r.bed"), "c1\t0\t10\nc1\t21\t40\n").getPath();
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	// name, flag, position and MAPQ of each record
	private String records(String file) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (htsjdk.samtools.SAMRecord r : SAMFileInfo.open(file))
			sb.append(r.getReadName() + ":" + r.getFlags() + ":" + r.getAlignmentStart() + ":" + r.getMappingQuality() + ",");
		return sb.toString();
	}

	@Test
	public void duplicatesRemovedAndMapqRepairedOrFiltered() throws Exception {
		assertTrue(captureOut(() -> br.remove_duplicate_reads(bam, path("d.bam"))).contains("removed:1"));
		// One of the identical s1 records is gone; the secondary, supplementary and unmapped
		// records stay.
		assertEquals("p1:99:1:255,p1:147:20:60,s1:0:30:0,s1:256:50:0,s1:2048:60:0,u1:4:0:0,", records(path("d.bam")));
		br.updateMAPQ(bam, path("m.bam"));
		// Only p1's first record is checked: its MAPQ of 255 becomes 60.
		assertTrue(records(path("m.bam")).startsWith("p1:99:1:60,"));
		br.filterBamMAPQ(bam, path("f.bam"), 20);
		// A cut at 20 leaves the two p1 mates, since every s1 record has MAPQ 0.
		assertEquals("p1:99:1:255,p1:147:20:60,", records(path("f.bam")));
	}

	@Test
	public void filterForViewingKeepsFewReadsARegionAndOrderIsChecked() throws Exception {
		br.filterBamForVisualization(bam, bed, bam + ".bai", 1, path("v.bam"));
		assertEquals("p1:99:1:255,p1:147:20:60,", records(path("v.bam")));
		assertTrue(new File(path("v.bai")).isFile());
		assertTrue(br.is_sorted(bam));
		// Starts 9 then 1 on one contig make this file unsorted.
		String unsorted = bam(new File(path("u.bam")), samText("@SQ SN:c1 LN:100", "b 0 c1 9 60 2M * 0 0 AC II", "a 0 c1 1 60 2M * 0 0 AC II")).getPath();
		assertFalse(br.is_sorted(unsorted));
	}

	@Test
	public void readsCountedInBedRegionsAndGenes() throws Exception {
		br.countReads(bam, path("c.txt"), bed, 1);
		// BED starts are 0-based, so the second region covers bases 22 to 40, overlapping the p1
		// mate at 20 to 23 and the s1 records at 30.
		assertEquals("c1\t0\t10\t1\nc1\t21\t40\t3\n", read(new File(path("c.txt"))));
		br.countReads(bam, path("c.txt"), bed, 2);
		assertEquals("c1\t0\t10\t1\nc1\t21\t40\t2\n", read(new File(path("c.txt"))));
		String gff = write(tmp.newFile("g.gff"), samText("##gff-version 3", "c1 x gene 1 40 . + . ID=g1", "c1 x mRNA 1 40 . + . ID=m1;Parent=g1",
				"c1 x exon 1 10 . + . Parent=m1", "c1 x exon 28 35 . + . Parent=m1")).getPath();
		// Gene g1's exons cover 1-10 and 28-35; the count falls from 2 to 1 when the last argument
		// goes from 1 to 2.
		assertEquals("g1\t2\n", captureOut(() -> br.countRNAReads(bam, bam + ".bai", gff, 1)));
		assertEquals("g1\t1\n", captureOut(() -> br.countRNAReads(bam, bam + ".bai", gff, 2)));
	}

	@Test
	public void readsWrittenAsFastqAsSequenced() throws Exception {
		br.sortedBamToFastQ(bam, write(tmp.newFile("m.bed"), "c1\t15\t25\n").getPath(), path("s.fq"));
		// The reverse-strand mate at 20 is written as sequenced: GGCA becomes its reverse
		// complement TGCC and qualities IIJ# turn round to #JII.
		assertEquals("@p1\nTGCC\n+\n#JII\n", read(new File(path("s.fq"))));
		br.extractReadsToFastQ(bam, bam + ".bai", path("e.fq"), "c1", 25, 35);
		assertEquals("s1 TTTT,s1 TTTT,", reads(new File(path("e.fq"))));
		String printed = captureOut(() -> br.bamToFastQ(bam, "r1.fq", "r2.fq", "u.fq", tmp.getRoot().getPath(), false, 3, true, 20));
		// p1's first mate ACGT is cut to AC, losing the two bases whose quality is '#'.
		assertEquals("p1 AC,", reads(new File(path("r1.fq"))));
		assertEquals("p1 TGCC,", reads(new File(path("r2.fq"))));
		assertEquals("s1 TTTT,s1 TTTT,u1 ACGT,", reads(new File(path("u.fq"))));
		assertEquals("Reads:5\tLong reads:4\n", printed);
		// without U, no unpaired file
		br.bamToFastQ(bam, "n1.fq", "n2.fq", null, tmp.getRoot().getPath(), false, 0, false, 0);
		assertEquals("p1 ACGT,", reads(new File(path("n1.fq"))));
		// Each name prints once, s1 once for its four records.
		assertEquals("p1\ns1\nu1\nRead names:3\n", captureOut(() -> br.bamReadNames(bam)));
	}
}

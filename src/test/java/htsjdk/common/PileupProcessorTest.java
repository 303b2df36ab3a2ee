/*
 * Checks PileupProcessor on small multi-sample pileups written from space-separated lines:
 * summaries and depths, sort checks against a FASTA index, coverage, indexing, maximum-likelihood
 * references, and calls of mutations, variants, genotypes and polymorphisms. P holds two
 * chromosomes and three samples, M holds four samples with the fourth as control, and G holds two
 * samples. Each line gives chromosome, position and reference base, then depth, bases and
 * qualities for each sample.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PileupProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private PileupProcessor pp = new PileupProcessor();

	// two chromosomes, three samples
	private static final String[] P = { "c1 1 G 4 ..,, IIII 4 .A., IIII 4 .... IIII", "c1 2 C 4 ..TT IIII 1 . I 4 .... IIII", "c2 1 A 2 .. II 0 * * 2 .. II" };
	// four samples, the fourth the control
	private static final String[] M = { "c1 1 G 5 ..... IIIII 5 ..... IIIII 5 ..... IIIII 5 ..... IIIII",
			"c1 2 G 5 ...Aa IIIII 5 ..... IIIII 5 ..... IIIII 5 ..... IIIII", "c1 3 C 5 ...TT IIIII 5 ..... IIIII 5 ..... IIIII 5 ....T IIIII",
			"c1 4 C 2 .T II 5 ..... IIIII 5 ..... IIIII 5 ..... IIIII", "c1 5 A 5 ..Ccc IIIII 5 ...Cc IIIII 5 ..... IIIII 5 ..... IIIII",
			"c1 6 T 5 ..*** IIIII 5 ..... IIIII 5 ..... IIIII 5 ..... IIIII" };
	// two samples for genotypes
	private static final String[] G = { "c1 1 A 4 .... IIII 4 ..GG IIII", "c1 2 C 4 TTTT IIII 2 .. II", "c2 5 G 4 .... IIII 4 ...a IIII",
			"c2 6 T 3 ... III 3 CCC III" };

	/**
	 * Every space becomes a tab, so no field may hold a space, and the file ends with a newline.
	 */
	private String pile(String name, String... lines) throws Exception {
		return write(new File(tmp.getRoot(), name), String.join("\n", lines).replace(' ', '\t') + "\n").getPath();
	}

	private String fai(String text) throws Exception {
		return write(tmp.newFile("ref.fa.fai"), text).getPath();
	}

	private String out(String name) throws Exception {
		return read(new File(tmp.getRoot(), name));
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void infoGenotypeAndDepthsPrinted() throws Exception {
		String f = pile("p.pileup", P);
		String info = captureOut(() -> pp.printInfo(f, 3, 2));
		// Sample 1 has depths 4, 4 and 2, a mean of 3.33; sample 2 has 4, 1 and 0, a mean of 1.67.
		assertTrue(info.contains("Positions:3\tChromosomes:2\nSample 1 mean depth:3.33\nSample 2 mean depth:1.67\n"));
		assertTrue(info.contains("depth of at least 2:1"));
		// There is one column per sample after the reference base, and sample 2's depth of 0 at c2
		// 1 shows as '.'.
		assertEquals("c1\t1\tG\tG\tG\tG\nc1\t2\tC\tC\tC\tC\nc2\t1\tA\tA\t.\tA\n", captureOut(() -> pp.printGenotype(f, 3)));
		assertTrue(captureOut(() -> pp.estimateDepth(f, 3)).contains("Sample 3 mean depth:3.33"));
		pp.estimateNormalizedDepth(f, path("depth.txt"), 3);
		// Each mean is divided by the mean of all three, 25/9: 10/3 gives 1.2 and 5/3 gives 0.6.
		assertEquals("Sample\tMeanDepth\tNormalizedDepth\n1\t3.33\t1.2000\n2\t1.67\t0.6000\n3\t3.33\t1.2000\n", out("depth.txt"));
	}

	@Test
	public void sortedFollowsTheIndexOrder() throws Exception {
		String f = pile("p.pileup", P);
		// The index lists c1 then c2, as the pileup does; a reversed index, or a pileup with c1 2
		// before c1 1, is unsorted.
		assertTrue(pp.isSorted(f, fai("c1\t4\t4\t4\t5\nc2\t3\t14\t3\t4\n"), 3));
		assertFalse(pp.isSorted(f, write(tmp.newFile("r.fai"), "c2\t3\t0\t3\t4\nc1\t4\t9\t4\t5\n").getPath(), 3));
		assertFalse(pp.isSorted(pile("u.pileup", P[1], P[0]), path("ref.fa.fai"), 3));
	}

	@Test
	public void coverageOfContigsBinsAndHighCoverageRuns() throws Exception {
		String f = pile("p.pileup", P), fai = fai("c1\t4\t4\t4\t5\nc2\t3\t14\t3\t4\n");
		pp.coverageAnalysis(f, fai, path("cov.txt"));
		// c1 has 4 bases, 2 of them with reads, and 12 + 9 = 21 reads over 4 bases gives 5.25; c2
		// has 4 reads over 3 bases, 1.33.
		assertEquals("Contig\tLength\tCovered\tPercentCovered\tMeanDepth\nc1\t4\t2\t50.00\t5.25\nc2\t3\t1\t33.33\t1.33\n", out("cov.txt"));
		pp.coverageBins(f, fai, path("bins.txt"), (byte) 3, 2, null, 2, 1);
		// For each sample a bin gives the positions reaching depth 2 and the mean depth over its 2
		// bases; sample 2 on c1 has depths 4 and 1, giving 1 and 2.50.
		assertEquals("c1\t0\t2\t2\t4.00\t1\t2.50\t2\t4.00\nc2\t0\t2\t1\t1.00\t0\t0.00\t1\t1.00\n", out("bins.txt"));
		pp.disocoverHighCoverage(f, fai, 3, 8, 2, path("high.bed"));
		assertEquals("c1\t0\t2\n", out("high.bed"));
	}

	@Test
	public void mleReferenceThroughTheIndex() throws Exception {
		String f = pile("s.pileup", "c1 2 C 3 AAA III", "c1 3 G 9 AAAAAAAAA IIIIIIIII", "c1 4 T 4 CCC, ###I", "c1 6 C 3 *** III", "c2 2 G 3 .+1A.+1A,+1a III");
		String fa = write(tmp.newFile("ref.fa"), ">c1\nACGTACGTAC\n>c2\nGGGGCCCCAA\n").getPath();
		pp.createIndex(f, 2);
		// Offsets are byte positions of lines: the first line is 17 bytes and the second 29, so
		// the c1 4 line starts at 46, and c1 3 gets no entry.
		assertEquals("c1\t2\t0\nc1\t4\t46\nc1\t6\t65\nc2\t2\t82\n", out("s.pileup.idx"));
		new ReferenceFasta(fa).createMLEReferenceUsingPileupIndex(f, f + ".idx", path("mle.fa"), 2, 8, 20, 3);
		// c1 takes A at 2 and loses base 6, yet keeps G at 3 despite nine A reads and keeps T at
		// 4, whose C bases carry '#' qualities; c2 gains an A after base 2, growing to 11 bases.
		assertEquals(">c1\nAAGTAGTAC\n>c2\nGGAGGCCCCAA\n", out("mle.fa"));
	}

	@Test
	public void mutationsAgainstControlsInPoolAndSingleMode() throws Exception {
		String f = pile("m.pileup", M), control = write(tmp.newFile("control.txt"), "4\n").getPath();
		// Sample 4 is the control; c1 3's T shows in it too, so that site is not called, and c1 4
		// has only depth 2 in sample 1.
		pp.callMutation(f, tmp.getRoot().getPath(), control, false, 3, 2, "all");
		String ga = "c1\t2\tG\tA\t1\t5\t2\tG[G/A]CCAT\n";
		// After the alt come the sample, the depth and the alt reads, then the context; c1 5 is
		// called once each for samples 1 and 2.
		assertEquals(PileupProcessor.MUT_HEADER + ga + "c1\t5\tA\tC\t1\t5\t3\tGGCC[A/C]T\nc1\t5\tA\tC\t2\t5\t2\tGGCC[A/C]T\n", out("m.mut"));
		pp.callMutation(f, tmp.getRoot().getPath(), control, true, 3, 2, "GA,CT");
		// In pool mode the GA,CT filter drops the A>C calls.
		assertEquals(PileupProcessor.MUT_HEADER + ga, out("m.mut"));
		// both read directions and rarity
		pp.callMutation2(f, tmp.getRoot().getPath(), 3, 2, 0.25, 1);
		// c1 5, called in two samples, is left out this time.
		assertEquals(PileupProcessor.MUT_HEADER + ga, out("m.mut"));
	}

	@Test
	public void mutationsWithoutControlAboveTheErrorCutoff() throws Exception {
		String f = pile("m.pileup", M);
		pp.callMutationNoControl(f, tmp.getRoot().getPath(), 4, 3, 0.3, 2);
		assertEquals("Chr\tPos\tRef\tAlt\nc1\t2\tG\tA\n", out("m.mut"));
		pp.callMutationNoControl(f, tmp.getRoot().getPath(), 0, 3, 0.5, 2);
		assertEquals(PileupProcessor.MUT_HEADER, out("m.mut"));
	}

	@Test
	public void variationSplitsSnpsIndelsAndTheRest() throws Exception {
		pp.callVariation(pile("m.pileup", M), tmp.getRoot().getPath(), 1, 4, 2, 3, 3);
		// The deletions at 6 send that site to the indel file marked '-', while positions 1 and 3
		// go to variant.non-snp.
		assertEquals("c1\t2\tG\tA/G\tG\nc1\t5\tA\tA/C\tA\n", out("variant.snp"));
		assertEquals("c1\t6\tT\tT\tT\t-\n", out("variant.small.indel"));
		assertEquals("c1\t1\tG\tG\tG\nc1\t3\tC\tC/T\tC/T\n", out("variant.non-snp"));
		// the control shares the deletion: the insertion is new
		pp.callVariation(pile("i.pileup", "c1 7 A 5 .+2CC.+2CC**. IIIII 5 ..**. IIIII"), tmp.getRoot().getPath(), 1, 2, 2, 3, 3);
		assertTrue(out("variant.small.indel").endsWith("\t+CC\n"));
	}

	@Test
	public void genotypesVariantsVcfAndCounts() throws Exception {
		String f = pile("g.pileup", G), dir = tmp.getRoot().getPath();
		pp.callGenotype(f, dir, 2, 3, 0.3, true);
		// S2 at c1 2 has 2 reads, below 3, so it gives '.'; at c2 5 one a in 4 reads, 0.25, is
		// under 0.3, so the call is G.
		assertEquals("Chr\tPos\tRef\tS1\tS2\nc1\t1\tA\tA\tA/G\nc1\t2\tC\tT\t.\nc2\t5\tG\tG\tG\nc2\t6\tT\tT\tC\n", out("g.geno"));
		assertEquals("c1\t18\nc2\t42\n", out("g.geno.idx"));
		pp.callGenotype2(f, dir, 2, 3, 0.3, false, false);
		// c2 5, where both samples match the reference, is absent from the variant file.
		assertEquals("Chr\tPos\tRef\tS1\tS2\nc1\t1\tA\tA\tA/G\nc1\t2\tC\tT\t.\nc2\t6\tT\tT\tC\n", out("g.variant"));
		pp.callGenotypeVCF2(null, null, null, null, f, dir, 2, 3, 0.3, false);
		assertTrue(out("g.vcf").startsWith("##fileformat=VCFv4.2\n"));
		// A/G becomes 0/1, a homozygous alt 1/1, and '.' becomes ./.
		assertTrue(out("g.vcf").endsWith("\tFORMAT\tS1\tS2\nc1\t1\t.\tA\tG\t.\tPASS\t.\tGT\t0/0\t0/1\n"
				+ "c1\t2\t.\tC\tT\t.\tPASS\t.\tGT\t1/1\t./.\nc2\t6\t.\tT\tC\t.\tPASS\t.\tGT\t0/0\t1/1\n"));
		assertTrue(captureOut(() -> pp.callGenotypeCount(f, 2, 3)).endsWith("1\t3\t1\t0\t0\n2\t0\t1\t2\t1\n"));
	}

	@Test
	public void polymorphicPositionsOfThreeKinds() throws Exception {
		String f = pile("g.pileup", G), dir = tmp.getRoot().getPath();
		pp.callPolymorphicPositions(f, dir, 3, 1);
		// c1 2 is absent from all three, as S2 has 2 reads there; the second keeps only c2 6,
		// where both samples are homozygous and differ, and the third keeps the sites with a
		// heterozygous sample.
		assertEquals("c1\t1\tA\tA\tA/G\nc2\t5\tG\tG\tA/G\nc2\t6\tT\tT\tC\n", out("g.polymorphic"));
		pp.callPolymorphicPositions2(f, dir, 3, 1);
		assertEquals("c2\t6\tT\tT\tC\n", out("g.polymorphic2"));
		pp.callPolymorphicPositions3(f, dir, 3, 1);
		assertEquals("c1\t1\tA\tA\tA/G\nc2\t5\tG\tG\tA/G\n", out("g.polymorphic3"));
	}
}

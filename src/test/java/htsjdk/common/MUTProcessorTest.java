/*
 * Checks MUTProcessor's haplotype building around two mutations, G>A at 20 and C>T at 35, in a
 * 60-base reference. It covers maximum-likelihood mutant haplotypes, per-site sample sequences,
 * control-versus-mutant tables and VCF, and chains of mutations carried by one read. Reads are cut
 * from the reference or the mutant so that each test knows which sites a read covers.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MUTProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	// the reference, and the mutant with G>A at 20 and C>T at 35
	private static final String G = "ATGCGTACCTGAAGTCCAT" + "G" + "CTAGCTTACGGATC" + "C" + "AGTCCAGTAGGCATCGATTCAGCTA";
	private static final String M = G.substring(0, 19) + "A" + G.substring(20, 34) + "T" + G.substring(35);
	private static final String ADAPTOR = "AGATCGGAAGAGCACACGTC";
	private String mut, twice, r1, r2, c1, c2;

	private static String line(int pos, String alt) {
		String ref = G.substring(pos - 1, pos);
		// Builds a mutation line: chromosome, position, reference and alt, then the fields 1, 9
		// and 4, then up to 20 flanking bases on each side of [ref/alt]. Math.max keeps the left
		// flank from starting before base 1, so position 20 gets 19 bases on the left.
		return "c1\t" + pos + "\t" + ref + "\t" + alt + "\t1\t9\t4\t" + G.substring(Math.max(0, pos - 21), pos - 1) + "[" + ref + "/" + alt + "]" + G.substring(pos, pos + 20);
	}

	@Before
	public void writeFiles() throws Exception {
		mut = write(tmp.newFile("m.mut"), PileupProcessor.MUT_HEADER + line(20, "A") + "\n" + line(35, "T") + "\n").getPath();
		// site 20 called in a second sample too
		twice = write(tmp.newFile("t.mut"), read(new File(mut)) + line(20, "A").replace("\t1\t9\t", "\t2\t9\t") + "\n").getPath();
		// a: mutant; c: mutant with an adaptor tail; d: mutant on the reverse strand
		r1 = fastq(tmp.newFile("r1.fq"), "a " + M.substring(5, 45), "c " + M.substring(12, 32) + ADAPTOR, "d " + Helper.getRC(M.substring(10, 45)));
		r2 = fastq(tmp.newFile("r2.fq"), "a " + Helper.getRC(M.substring(30, 60)), "c TTTTTTTT", "d AAAAAAAA");
		// the control: b, the reference
		c1 = fastq(tmp.newFile("c1.fq"), "b " + G.substring(10, 40));
		c2 = fastq(tmp.newFile("c2.fq"), "b " + Helper.getRC(G.substring(30, 60)));
	}

	private String out(String name) throws Exception {
		return read(new File(tmp.getRoot(), name));
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void mutantHaplotypeFromTheReadsCarryingTheAlt() throws Exception {
		MUTProcessor mp = new MUTProcessor(twice, true, true);
		// At 20, reads a, c and d carry A, reaching the minimum of 3; read c covers only bases
		// 13–32, so site 35 has just two reads and gets no entry.
		mp.buildMLE_HaplotypeSequences(5, 3, r1, r2, ADAPTOR, path("mle.fa"));
		assertEquals(">c1_20_A 3\n" + M.substring(5, 45) + "\n", out("mle.fa"));
		// too few reads for either site
		mp.buildMLE_HaplotypeSequences(5, 4, r1, r2, ADAPTOR, path("mle.fa"));
		assertEquals("", out("mle.fa"));
	}

	@Test
	public void sampleSequenceFromAllReadsOfTheSite() throws Exception {
		String all1 = fastq(tmp.newFile("all1.fq"), "b " + G.substring(10, 40), "d " + Helper.getRC(M.substring(10, 45)));
		String all2 = fastq(tmp.newFile("all2.fq"), "b AAAA", "d AAAA");
		new MUTProcessor(twice, true, true).buildSampleSeq(5, 2, all1, all2, path("s.fa"));
		// where the two reads disagree the first base in ACGT order stands
		String seq = G.substring(10, 19) + "A" + G.substring(20, 40) + M.substring(40, 45) + "\n";
		// b and d disagree at 20 (G, A) and at 35 (C, T), giving A and C; bases 41–45 come from d
		// alone, so both sites share one sequence.
		assertEquals(">c1_20 2\n" + seq + ">c1_35 2\n" + seq, out("s.fa"));
	}

	@Test
	public void controlAndMutantHaplotypesAsCsvAndVcf() throws Exception {
		MUTProcessor mp = new MUTProcessor(mut, true, true);
		// Site 35 has two mutant reads because c stops before it; the reference read b is the
		// control haplotype at each site.
		mp.buildAllHaplotypeSequences(5, 1, c1, c2, ADAPTOR, tmp.getRoot().getPath(), r1, r2, 4, 1, false, null, null, 0);
		assertEquals("site,haplotype,reads,sequence\nc1_20,mutant_alt,3," + M.substring(5, 45) + "\nc1_20,control_ref,1," + G.substring(10, 40)
				+ "\nc1_35,mutant_alt,2," + M.substring(5, 45) + "\nc1_35,control_ref,1," + G.substring(10, 40) + "\n", out("haplotypes.csv"));
		String sites = write(tmp.newFile("sites.txt"), "c1\t35\n").getPath();
		// The sites file keeps only c1 35, and the VCF gives the control 0/0 and the mutant 1/1.
		mp.buildAllHaplotypeSequences(5, 1, c1, c2, ADAPTOR, path("unused"), r1, r2, 4, 1, true, sites, path("h.vcf"), 1);
		assertTrue(out("h.vcf").endsWith("\tcontrol\tmutant\nc1\t35\t.\tC\tT\t.\tPASS\t.\tGT\t0/0\t1/1\n"));
	}

	@Test
	public void twoMutationsOfOnePairAreChained() throws Exception {
		String all1 = fastq(tmp.newFile("all1.fq"), "a " + M.substring(5, 45), "b " + G.substring(10, 40));
		String all2 = fastq(tmp.newFile("all2.fq"), "a AAAA", "b AAAA");
		MUTProcessor mp = new MUTProcessor(mut, true, true);
		mp.buildAllHaplotypeChains2(5, 1, all1, all2, ADAPTOR, tmp.getRoot().getPath(), 20, 5, 0, true, 2);
		// Read a covers both sites carrying both alts, so its chain lists them in position order.
		assertEquals("Mutations\tReads\t1\nc1:20:G>A,c1:35:C>T\t1\tyes\n", out("haplotype_chains.txt"));
		mp.buildAllHaplotypeChains2(5, 1, all1, all2, ADAPTOR, tmp.getRoot().getPath(), 20, 5, 0, true, 1);
		assertEquals("Mutations\tReads\t1\n", out("haplotype_chains.txt"));
		// This variant prints the chain rather than writing it, with 1 in the sample column where
		// the file variant wrote yes.
		assertEquals("Mutations\tReads\t1\nc1:20:G>A,c1:35:C>T\t1\t1\n", captureOut(() -> mp.buildAllHaplotypeChains3(5, 1, all1, all2)));
	}
}

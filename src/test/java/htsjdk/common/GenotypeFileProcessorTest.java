/*
 * Checks GenotypeFileProcessor's indexing of a genotype table by chromosome. It also checks how
 * two heterozygous sites of one sample are phased into haplotype blocks from read pairs, with
 * genotypes read from a table or a VCF and blocks written as FASTA or VCF. The reads cover both
 * sites, carrying the reference haplotype on either strand or the alternative one.
 */
package htsjdk.common;

import static htsjdk.common.TestFiles.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenotypeFileProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The reference is split so that bases 20 and 35 (1-based) stand alone: G and C.
	 */
	private static final String G = "ATGCGTACCTGAAGTCCAT" + "G" + "CTAGCTTACGGATC" + "C" + "AGTCCAGTAGGCATCGATTCAGCTA";
	// the haplotype with A at 20 and T at 35
	private static final String M = G.substring(0, 19) + "A" + G.substring(20, 34) + "T" + G.substring(35), ALT = M.substring(10, 40);
	private GenotypeFileProcessor gp = new GenotypeFileProcessor();
	private String fasta, geno, r1, r2;

	@Before
	public void writeFiles() throws Exception {
		// soft-masked
		fasta = write(tmp.newFile("ref.fa"), ">c1\n" + G.toLowerCase() + "\n").getPath();
		geno = write(tmp.newFile("g.geno"), "Chr\tPos\tRef\tS1\nc1\t20\tG\tA/G\nc1\t35\tC\tC/T\n").getPath();
		// a carries the reference forward, b carries it reverse complemented, and c carries the
		// alt haplotype; the AAAA mates add nothing at either site.
		r1 = fastq(tmp.newFile("r1.fq"), "a " + G.substring(10, 40), "b " + Helper.getRC(G.substring(10, 40)), "c " + ALT);
		r2 = fastq(tmp.newFile("r2.fq"), "a AAAA", "b AAAA", "c AAAA");
	}

	private String out(String name) throws Exception {
		return read(new File(tmp.getRoot(), name));
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void indexGivesEachChromosomesFirstLine() throws Exception {
		String f = write(tmp.newFile("x.geno"), "Chr\tPos\tRef\tS1\nc1\t1\tA\tA\nc1\t2\tC\tC\nc2\t1\tG\tG\n").getPath();
		gp.createIndex(f);
		assertEquals("c1\t15\nc2\t33\n", out("x.geno.idx"));
	}

	@Test
	public void pairsPhaseTwoHeterozygousSitesIntoOneBlock() throws Exception {
		gp.constructAllHaplotypeBlocks(r1, r2, geno, path("b.fa"), fasta, 5, false, 2, 20);
		// Three pairs span both sites, enough for a minimum of 2: one read gives AT and two give
		// GC.
		assertEquals(">S1_c1_20-35_1 1\nAT\n>S1_c1_20-35_2 2\nGC\n", out("b.fa"));
		gp.constructAllHaplotypeBlocks(r1, r2, geno, path("b.vcf"), fasta, 5, true, 2, 20);
		assertTrue(out("b.vcf").endsWith("\tS1\nc1\t20\t.\tG\tA\t.\tPASS\t.\tGT\t1|0\nc1\t35\t.\tC\tT\t.\tPASS\t.\tGT\t1|0\n"));
		// a link with fewer pairs than asked leaves two blocks
		gp.constructAllHaplotypeBlocks(r1, r2, geno, path("b.fa"), fasta, 5, false, 4, 20);
		// With 4 asked, each site keeps its own counts: A 1 and G 2 at 20, C 2 and T 1 at 35.
		assertEquals(">S1_c1_20-20_1 1\nA\n>S1_c1_20-20_2 2\nG\n>S1_c1_35-35_1 2\nC\n>S1_c1_35-35_2 1\nT\n", out("b.fa"));
	}

	@Test
	public void blocksFromAVcf() throws Exception {
		String vcf = write(tmp.newFile("g.vcf"), "##fileformat=VCFv4.2\n#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tS1\n"
				+ "c1\t20\t.\tG\tA\t.\tPASS\t.\tGT\t0/1\nc1\t35\t.\tC\tT\t.\tPASS\t.\tGT\t0/1\n").getPath();
		gp.constructAllHaplotypeBlocksVCF(r1, r2, vcf, path("v.fa"), fasta, 5, false, 2, 20);
		assertEquals(">S1_c1_20-35_1 1\nAT\n>S1_c1_20-35_2 2\nGC\n", out("v.fa"));
	}
}

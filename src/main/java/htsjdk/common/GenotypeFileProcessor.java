/*
 * Phases each sample's heterozygous calls into haplotype blocks using read-pair evidence. A
 * genotype table, either split from tab lines by genotypes or converted from a VCF by fromVcf,
 * goes to blocks. blocks uses carried to learn which allele each pair holds at each heterozygous
 * site and chains neighbouring sites whose pairs agree. It then writes each block's two haplotypes
 * as FASTA or, once all samples are done, every row through vcfLine as phased VCF. The table's
 * first row must be its header. createIndex stands apart and records where each chromosome's lines
 * start.
 */
package htsjdk.common;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

// genotype files: Chr Pos Ref S1 S2 ..., each call A, A/G or .
public class GenotypeFileProcessor {

	// <file>.idx: each chromosome with the byte offset of its first line
	public void createIndex(String file) {
		// ISO-8859-1 maps each byte to one char, so line lengths count bytes and the offsets are
		// byte offsets when lines end in a single newline.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
				FileWriter fw = new FileWriter(file + ".idx")) {
			String chr = null, line = br.readLine();
			// The header's length seeds the count, so the first offset is the second line's; each
			// step then adds the line just read plus its newline.
			for (long offset = line.length() + 1; (line = br.readLine()) != null; offset += line.length() + 1) {
				String c = line.split("\t", 2)[0];
				if (!c.equals(chr))
					fw.write(c + "\t" + offset + "\n");
				chr = c;
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// a VCF's rows as genotype-file rows, its header line first (Chr Pos Ref and the sample names)
	static List<String[]> fromVcf(String vcfFile) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : SAMFileInfo.lines(vcfFile)) {
			String[] c = line.split("\t");
			if (line.startsWith("##"))
				continue;
			// Keeps CHROM, POS and REF, and moves the samples from column 9 on to index 3, so a
			// VCF line of n columns gives n-6.
			String[] row = new String[c.length - 6];
			System.arraycopy(c, 0, row, 0, 2);
			row[2] = c[3];
			List<String> alleles = new ArrayList<String>(Arrays.asList((c[3] + "," + c[4]).split(",")));
			for (int s = 9; s < c.length; s++) {
				String[] gt = c[s].split(":")[0].split("[/|]");
				if (line.startsWith("#"))
					row[s - 6] = c[s];
				else if (gt[0].equals(".") || gt.length < 2)
					row[s - 6] = ".";
				else {
					// Homozygous calls become one allele and heterozygous ones are sorted: REF A,
					// ALT G,T and GT 2|1 give T and G, written "G/T". A missing or one-allele GT
					// gave "." above.
					String a = alleles.get(Integer.parseInt(gt[0])), b = alleles.get(Integer.parseInt(gt[1]));
					row[s - 6] = a.equals(b) ? a : a.compareTo(b) < 0 ? a + "/" + b : b + "/" + a;
				}
			}
			rows.add(row);
		}
		return rows;
	}

	static List<String[]> genotypes(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : SAMFileInfo.lines(file))
			rows.add(line.split("\t"));
		return rows;
	}

	// a VCF line; phased holds, per sample, its two alleles in haplotype order or null
	static String vcfLine(String[] row, String[] phased) {
		// REF is index 0, and new alleles join ALT in the order the samples first show them:
		// phased "G|A" then "A/G" give ALT G and genotypes 1|0 and 0/1.
		List<String> alleles = new ArrayList<String>(List.of(row[2]));
		StringBuilder gts = new StringBuilder();
		for (int s = 3; s < row.length; s++) {
			// A phased entry such as "G|A" is split as is. An unphased call is doubled first, so
			// "A" gives A,A and "A/G" gives A,G,A,G, of which only the first two are read. "."
			// gives no pair and is written "./.".
			String[] pair = phased[s] != null ? phased[s].split("\\|") : row[s].equals(".") ? null : (row[s] + "/" + row[s]).split("/");
			for (int k = 0; pair != null && k < 2; k++)
				if (!alleles.contains(pair[k]))
					alleles.add(pair[k]);
			gts.append("\t" + (pair == null ? "./." : alleles.indexOf(pair[0]) + (phased[s] != null ? "|" : "/") + alleles.indexOf(pair[1])));
		}
		return row[0] + "\t" + row[1] + "\t.\t" + row[2] + "\t" + (alleles.size() > 1 ? String.join(",", alleles.subList(1, alleles.size())) : ".")
				+ "\t.\tPASS\t.\tGT" + gts + "\n";
	}

	// which allele (0 or 1 of "A/G", -1 for neither) of each heterozygous site of sample s each pair carries, between contextLength reference bases
	private static int[][] carried(List<String[]> pairs, List<String[]> rows, List<Integer> het, int s, Map<String, String> reference, int contextLength) {
		int[][] carried = new int[pairs.size()][het.size()];
		for (int k = 0; k < het.size(); k++) {
			String[] row = rows.get(het.get(k)), alleles = row[s].split("/");
			String seq = reference.get(row[0]).toUpperCase();
			int pos = Integer.parseInt(row[1]);
			// pos is 1-based, so the site is seq index pos-1, and the context is cut short at
			// either end of the sequence.
			String left = seq.substring(Math.max(0, pos - 1 - contextLength), pos - 1), right = seq.substring(pos, Math.min(seq.length(), pos + contextLength));
			// Allele 0 is tried first, so a pair that MUTProcessor.holding finds in both versions
			// of the context counts as 0; -1 means it holds neither.
			for (int p = 0; p < pairs.size(); p++)
				carried[p][k] = !MUTProcessor.holding(pairs.get(p), left + alleles[0] + right).isEmpty() ? 0
						: !MUTProcessor.holding(pairs.get(p), left + alleles[1] + right).isEmpty() ? 1 : -1;
		}
		return carried;
	}

	// each sample's heterozygous sites phased by the pairs carrying alleles of neighbouring ones (contextLength bases of the reference each
	// side, at least minPairs pairs a link, at most maxDistance apart) into blocks: each block's two haplotypes (alleles in order, supporting
	// pairs) as FASTA to out, or a phased VCF
	private void blocks(List<String[]> rows, String read1, String read2, String out, String fastaFile, int contextLength, boolean export_vcf, int minPairs,
			int maxDistance) throws IOException {
		List<String[]> pairs = MUTProcessor.loadPairs(read1, read2, null);
		Map<String, String> reference = BlastResult.fasta(fastaFile);
		// rows is the caller's list and loses its header here, so the row indices below count data
		// rows only.
		String[] header = rows.remove(0);
		String[][] phased = new String[rows.size()][header.length];
		try (FileWriter fw = new FileWriter(out)) {
			for (int s = 3; s < header.length; s++) {
				List<Integer> het = new ArrayList<Integer>();
				for (int r = 0; r < rows.size(); r++)
					if (rows.get(r)[s].contains("/"))
						het.add(r);
				int[][] carried = carried(pairs, rows, het, s, reference, contextLength);
				int[] phase = new int[het.size()];
				List<Integer> block = new ArrayList<Integer>();
				// The pass with k equal to het.size() adds no site; it only closes and writes the
				// last block.
				for (int k = 0; k <= het.size(); k++) {
					boolean linked = false;
					if (k < het.size() && !block.isEmpty()) {
						// j is the open block's last site. Only pairs carrying an allele at both j
						// and k vote: cis when the allele indices match, trans otherwise.
						int j = block.get(block.size() - 1), cis = 0, trans = 0;
						String[] a = rows.get(het.get(j)), b = rows.get(het.get(k));
						for (int[] c : carried)
							if (c[j] >= 0 && c[k] >= 0) {
								cis += c[j] == c[k] ? 1 : 0;
								trans += c[j] != c[k] ? 1 : 0;
							}
						// A link needs the same chromosome, positions at most maxDistance apart,
						// and at least minPairs votes on the winning side.
						linked = a[0].equals(b[0]) && Integer.parseInt(b[1]) - Integer.parseInt(a[1]) <= maxDistance && Math.max(cis, trans) >= minPairs;
						// Ties go to cis. With phase[j] 0, cis 1 and trans 4, phase[k] is 1, which
						// puts k's second allele on haplotype 0; an unlinked k is reset to 0
						// below.
						phase[k] = cis >= trans ? phase[j] : 1 - phase[j];
					}
					// Every closed block is written, one-site blocks included.
					if (!linked && !block.isEmpty()) {
						StringBuilder[] haplotypes = { new StringBuilder(), new StringBuilder() };
						int[] reads = new int[2];
						for (int i : block) {
							String[] alleles = rows.get(het.get(i))[s].split("/");
							haplotypes[0].append(alleles[phase[i]]);
							haplotypes[1].append(alleles[1 - phase[i]]);
							phased[het.get(i)][s] = alleles[phase[i]] + "|" + alleles[1 - phase[i]];
						}
						for (int[] c : carried)
							for (int h = 0; h < 2; h++) {
								final int hh = h;
								// A pair supports haplotype h when it carries an allele somewhere
								// in the block and each allele it carries matches h; a pair
								// carrying none supports neither.
								boolean some = block.stream().anyMatch(i -> c[i] >= 0), agree = block.stream().allMatch(i -> c[i] < 0 || c[i] == (hh == 0 ? phase[i] : 1 - phase[i]));
								reads[h] += some && agree ? 1 : 0;
							}
						String name = header[s] + "_" + rows.get(het.get(block.get(0)))[0] + "_" + rows.get(het.get(block.get(0)))[1] + "-"
								+ rows.get(het.get(block.get(block.size() - 1)))[1];
						for (int h = 0; h < 2 && !export_vcf; h++)
							fw.write(BlastResult.record(name + "_" + (h + 1) + " " + reads[h], haplotypes[h].toString()));
					}
					if (!linked)
						block = new ArrayList<Integer>();
					if (k < het.size())
						block.add(k);
					// A site that opens a block takes phase 0, so its first allele leads haplotype
					// 0.
					if (!linked && k < het.size())
						phase[k] = 0;
				}
			}
			if (export_vcf) {
				fw.write("##fileformat=VCFv4.2\n#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\t" + String.join("\t", Arrays.copyOfRange(header, 3, header.length)) + "\n");
				for (int r = 0; r < rows.size(); r++)
					fw.write(vcfLine(rows.get(r), phased[r]));
			}
		}
	}

	public void constructAllHaplotypeBlocks(String read1, String read2, String genotypeFile, String destdir, String fastaFile, int contextLength,
			boolean export_vcf, int minPairs, int maxDistance) {
		try {
			blocks(genotypes(genotypeFile), read1, read2, destdir, fastaFile, contextLength, export_vcf, minPairs, maxDistance);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the same with a VCF file in place of the genotype file
	public void constructAllHaplotypeBlocksVCF(String read1, String read2, String vcfFile, String destdir, String fastaFile, int contextLength,
			boolean export_vcf, int minPairs, int maxDistance) {
		try {
			blocks(fromVcf(vcfFile), read1, read2, destdir, fastaFile, contextLength, export_vcf, minPairs, maxDistance);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}

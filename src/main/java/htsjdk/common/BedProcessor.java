/*
 * Reads the regions of one BED file and writes new files from them: the regions sorted, widened
 * toward their neighbours, their reference sequences, per-region sample FASTA files built from SNP
 * calls, or per-region haplotypes from read pairs. Every method rereads the file through regions()
 * and parses columns to integers on demand with num. An IOException's message is printed rather
 * than thrown. BED starts are 0-based and ends exclusive, so fetches from the 1-based, inclusive
 * indexed FASTA add one to the start and keep the end.
 */
package htsjdk.common;

import htsjdk.samtools.reference.FastaSequenceIndex;
import htsjdk.samtools.reference.IndexedFastaSequenceFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// a BED file: chr start(0-based) end [name ...]
public class BedProcessor {
	private String bedFile;

	public BedProcessor(String bedFile) {
		this.bedFile = bedFile;
	}

	private List<String[]> regions() throws IOException {
		return BAMRepairer.regions(bedFile);
	}

	private static void write(List<String[]> regions, String out) throws IOException {
		try (FileWriter fw = new FileWriter(out)) {
			for (String[] r : regions)
				fw.write(String.join("\t", r) + "\n");
		}
	}

	private static int num(String[] r, int column) {
		return Integer.parseInt(r[column]);
	}

	// ordered by contig name, then start
	public void sort(String out) {
		try {
			List<String[]> regions = regions();
			// Contig names compare as plain strings, so chr10 sorts before chr2; regions with
			// equal starts are not ordered by end.
			regions.sort((a, b) -> !a[0].equals(b[0]) ? a[0].compareTo(b[0]) : num(a, 1) - num(b, 1));
			write(regions, out);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// ordered by the contig order of the .fai, then start, then end
	public void fullsort(String out, String indexFile) {
		try {
			List<String> order = PileupProcessor.contigOrder(indexFile);
			List<String[]> regions = regions();
			// A contig absent from the .fai gets index -1 and so sorts ahead of every listed
			// contig.
			regions.sort((a, b) -> order.indexOf(a[0]) != order.indexOf(b[0]) ? order.indexOf(a[0]) - order.indexOf(b[0])
					: num(a, 1) != num(b, 1) ? num(a, 1) - num(b, 1) : num(a, 2) - num(b, 2));
			write(regions, out);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// each region of a sorted BED widened by size on each side, within its contig and no further than halfway to its neighbours
	public void extend_no_overlap(String fastaFile, String indexFile, String out, int size) {
		FastaSequenceIndex index = new FastaSequenceIndex(new File(indexFile));
		try (IndexedFastaSequenceFile fasta = new IndexedFastaSequenceFile(new File(fastaFile), index)) {
			List<String[]> regions = regions();
			// New coordinates are collected here and written back only after the loop, because
			// each margin depends on the neighbours' unchanged coordinates; neighbours are only
			// adjacent lines on the same contig, so the input must be sorted.
			int[] starts = new int[regions.size()], ends = new int[regions.size()];
			for (int i = 0; i < regions.size(); i++) {
				String[] r = regions.get(i);
				String[] previous = i > 0 && regions.get(i - 1)[0].equals(r[0]) ? regions.get(i - 1) : null;
				String[] next = i + 1 < regions.size() && regions.get(i + 1)[0].equals(r[0]) ? regions.get(i + 1) : null;
				// Example with size 50: a region 100-200 whose previous region ends at 60 gets
				// min(50, 40 / 2) = 20 and starts at 80; overlapping neighbours give a negative
				// gap, clamped to zero.
				int left = previous == null ? size : Math.max(0, Math.min(size, (num(r, 1) - num(previous, 2)) / 2));
				int right = next == null ? size : Math.max(0, Math.min(size, (num(next, 1) - num(r, 2)) / 2));
				starts[i] = Math.max(0, num(r, 1) - left);
				ends[i] = (int) Math.min(index.getIndexEntry(r[0]).getSize(), num(r, 2) + right);
			}
			for (int i = 0; i < regions.size(); i++) {
				regions.get(i)[1] = String.valueOf(starts[i]);
				regions.get(i)[2] = String.valueOf(ends[i]);
			}
			write(regions, out);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// each region's sequence as FASTA >chr:start-end
	public void createSequenceFasta(String fastaFile, String indexFile, String out) {
		try (IndexedFastaSequenceFile fasta = new IndexedFastaSequenceFile(new File(fastaFile), new FastaSequenceIndex(new File(indexFile)));
				FileWriter fw = new FileWriter(out)) {
			// A BED region 0 10 is fetched as bases 1..10, exactly its ten bases.
			for (String[] r : regions())
				fw.write(BlastResult.record(r[0] + ":" + r[1] + "-" + r[2], fasta.getSubsequenceAt(r[0], num(r, 1) + 1, num(r, 2)).getBaseString()));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// each region's sample sequence, one FASTA in destdir: the parent's bases with each .snp site the alt where at least altCutoff reads and
	// altPercent percent show it, the reference where at least refCutoff reads show only it, N otherwise; createIndex 1 adds a .fai
	public void createMLEBeds(String fastaFile, String snpFile, String destdir, int refCutoff, int altCutoff, int altPercent, int createIndex) {
		try {
			Map<String, String> parents = BlastResult.fasta(fastaFile);
			Map<String, Map<Integer, Character>> sites = new HashMap<String, Map<Integer, Character>>();
			List<String> lines = SAMFileInfo.lines(snpFile);
			// The first line is a header; columns used are contig, 1-based position, reference
			// base, alt base, reference reads and alt reads.
			for (String line : lines.subList(1, lines.size())) {
				String[] s = line.split("\t");
				int refReads = Integer.parseInt(s[4]), altReads = Integer.parseInt(s[5]);
				// The percentage test stays in integers: with altCutoff 3 and altPercent 30, 7
				// reference and 3 alt reads give 300 >= 300, so the alt base is used; a repeated
				// position keeps its last line.
				char base = altReads >= altCutoff && altReads * 100 >= altPercent * (refReads + altReads) ? s[3].charAt(0)
						: refReads >= refCutoff && altReads == 0 ? s[2].charAt(0) : 'N';
				sites.computeIfAbsent(s[0], k -> new HashMap<Integer, Character>()).put(Integer.parseInt(s[1]), base);
			}
			for (String[] r : regions()) {
				StringBuilder seq = new StringBuilder(parents.get(r[0]).substring(num(r, 1), num(r, 2)));
				// A site at 1-based position p goes to index p - start - 1, so for a region
				// starting at 100, position 101 replaces the first base.
				for (Map.Entry<Integer, Character> site : sites.getOrDefault(r[0], new HashMap<Integer, Character>()).entrySet())
					if (site.getKey() > num(r, 1) && site.getKey() <= num(r, 2))
						seq.setCharAt(site.getKey() - num(r, 1) - 1, site.getValue());
				String name = r[0] + "_" + r[1] + "_" + r[2];
				try (FileWriter fw = new FileWriter(new File(destdir, name + ".fa"))) {
					fw.write(BlastResult.record(name, seq.toString()));
				}
				if (createIndex == 1)
					try (FileWriter fw = new FileWriter(new File(destdir, name + ".fa.fai"))) {
						// Fields of a single-line FASTA index: name, length, offset past the
						// header line (name plus '>' and newline), bases per line and bytes per
						// line.
						fw.write(name + "\t" + seq.length() + "\t" + (name.length() + 2) + "\t" + seq.length() + "\t" + (seq.length() + 1) + "\n");
					}
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// each region's diploid haplotypes: the sequences between its contextLength reference bases before and after in the pairs (adaptor cut),
	// the two most frequent with at least minReads pairs, as FASTA to out, or as VCF of their differences from the reference
	public void buildAllHaplotypeSequences(String read1, String read2, String adaptor, String out, String fastaFile, String indexFile, int contextLength,
			boolean export_vcf, int minReads) {
		List<String[]> pairs = MUTProcessor.loadPairs(read1, read2, adaptor);
		FastaSequenceIndex index = new FastaSequenceIndex(new File(indexFile));
		try (IndexedFastaSequenceFile fasta = new IndexedFastaSequenceFile(new File(fastaFile), index); FileWriter fw = new FileWriter(out)) {
			if (export_vcf)
				fw.write("##fileformat=VCFv4.2\n#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tsample\n");
			for (String[] r : regions()) {
				int start = num(r, 1), end = num(r, 2), length = (int) index.getIndexEntry(r[0]).getSize();
				// The left context is the contextLength bases ending at the base just before the
				// region, clipped at base 1; the right context starts after the end and is clipped
				// at the contig length.
				String left = fasta.getSubsequenceAt(r[0], Math.max(1, start - contextLength + 1), start).getBaseString().toUpperCase();
				String right = fasta.getSubsequenceAt(r[0], end + 1, Math.min(length, end + contextLength)).getBaseString().toUpperCase();
				String ref = fasta.getSubsequenceAt(r[0], start + 1, end).getBaseString().toUpperCase();
				Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
				// Each pair adds at most one count: the first read in which the right context
				// follows the first occurrence of the left one gives the sequence between them,
				// and the break skips the rest.
				for (String[] pair : pairs)
					for (String read : MUTProcessor.holding(pair, left)) {
						int from = read.indexOf(left) + left.length(), to = read.indexOf(right, from);
						if (to >= 0) {
							counts.merge(read.substring(from, to), 1, Integer::sum);
							break;
						}
					}
				List<Map.Entry<String, Integer>> haplotypes = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
				haplotypes.removeIf(e -> e.getValue() < minReads);
				// The sort is stable and counts keeps first-seen order, so tied haplotypes stay in
				// the order met.
				haplotypes.sort((a, b) -> b.getValue() - a.getValue());
				haplotypes = haplotypes.subList(0, Math.min(2, haplotypes.size()));
				String name = r[0] + ":" + start + "-" + end;
				for (int h = 0; h < haplotypes.size() && !export_vcf; h++)
					fw.write(BlastResult.record(name + "_" + (h + 1) + " " + haplotypes.get(h).getValue(), haplotypes.get(h).getKey()));
				boolean sameLength = haplotypes.stream().allMatch(e -> e.getKey().length() == ref.length());
				// Haplotypes as long as the reference are compared one row per base; otherwise one
				// row spans the whole region at start + 1.
				for (int i = 0; export_vcf && i < (sameLength ? ref.length() : 1); i++) {
					String[] row = { r[0], String.valueOf(start + 1 + i), sameLength ? ref.substring(i, i + 1) : ref, null };
					String[] phased = new String[4];
					List<String> alleles = new ArrayList<String>();
					for (Map.Entry<String, Integer> e : haplotypes)
						alleles.add(sameLength ? e.getKey().substring(i, i + 1) : e.getKey());
					// The genotype is first/last of the kept alleles, so one haplotype gives a
					// homozygous call; rows matching the reference on both sides are not written.
					row[3] = alleles.isEmpty() ? "." : alleles.get(0) + "/" + alleles.get(alleles.size() - 1);
					if (!alleles.isEmpty() && !(alleles.get(0).equals(row[2]) && alleles.get(alleles.size() - 1).equals(row[2])))
						fw.write(GenotypeFileProcessor.vcfLine(row, phased));
				}
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}

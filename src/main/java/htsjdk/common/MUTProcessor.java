package htsjdk.common;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import talrerel.algorithm.AdaptorFinder;

// a .mut file: Chr Pos Ref Alt Sample Depth AltCount Context; its sites' reads are found in unaligned read pairs by their context
public class MUTProcessor {
	private List<String[]> mutations = new ArrayList<String[]>();

	// both booleans are always true: the file is loaded whole, its first line a header
	public MUTProcessor(String mutFile, boolean load, boolean header) {
		try {
			List<String> lines = SAMFileInfo.lines(mutFile);
			for (String line : lines.subList(header ? 1 : 0, lines.size()))
				mutations.add(line.split("\t"));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the read pairs, upper case, the adaptor (when given) cut from each read's 3' end
	static List<String[]> loadPairs(String read1, String read2, String adaptor) {
		AdaptorFinder finder = adaptor == null ? null : new AdaptorFinder(adaptor, 0.02, Math.min(12, adaptor.length()));
		List<String[]> pairs = new ArrayList<String[]>();
		FastQReader r1 = new FastQReader(read1), r2 = new FastQReader(read2);
		// Files are read in step and stop at the shorter one, so mates pair by position. Every
		// pair is kept in memory.
		for (FastQ a = r1.getNext(), b = r2.getNext(); a != null && b != null; a = r1.getNext(), b = r2.getNext()) {
			String[] pair = { a.seq.toUpperCase(), b.seq.toUpperCase() };
			// The value findThreePrimeEnd returns is taken as the number of bases cut from the
			// end.
			for (int i = 0; finder != null && i < 2; i++)
				pair[i] = pair[i].substring(0, pair[i].length() - finder.findThreePrimeEnd(pair[i]));
			pairs.add(pair);
		}
		r1.close();
		r2.close();
		return pairs;
	}

	// the mates of the pair, as read or reverse-complemented, that hold the pattern
	static List<String> holding(String[] pair, String pattern) {
		// Each mate is tried as read, then reverse-complemented. The break adds it at most once,
		// in the orientation holding the pattern, so the result has 0 to 2 reads and indexOf on
		// them finds the pattern.
		List<String> found = new ArrayList<String>();
		for (String read : pair)
			for (String oriented : new String[] { read, Helper.getRC(read) })
				if (oriented.contains(pattern)) {
					found.add(oriented);
					break;
				}
		return found;
	}

	// the bases of a read counted by their offset from the site at index site
	static void add(Map<Integer, int[]> counts, String read, int site) {
		// Offsets are relative to the site: read "ACGTA" with site 2 gives offsets -2..2. Each
		// array has five slots indexed by Base_Byte.
		for (int k = 0; k < read.length(); k++)
			counts.computeIfAbsent(k - site, x -> new int[5])[Helper.Base_Byte(read.charAt(k))]++;
	}

	// the base most reads show at each offset
	static String consensus(Map<Integer, int[]> counts) {
		StringBuilder sb = new StringBuilder();
		// The map must iterate offsets in order, as the TreeMaps passed here do. Every read covers
		// offset 0, so the offsets form one unbroken run around the site. A tie goes to the lower
		// slot.
		for (int[] c : counts.values()) {
			int best = 0;
			for (int b = 1; b < 5; b++)
				best = c[b] > c[best] ? b : best;
			sb.append("ACGTN".charAt(best));
		}
		return sb.toString();
	}

	// up to length reference bases on each side of the mutation, from its Context column
	static String[] context(String[] m, int length) {
		// Context must hold '[' and ']': "AACG[C>T]TTGA" with length 2 gives "CG" and "TT".
		// Shorter flanks are kept whole.
		String c = m[7], left = c.substring(0, c.indexOf('[')), right = c.substring(c.indexOf(']') + 1);
		return new String[] { left.substring(Math.max(0, left.length() - length)), right.substring(0, Math.min(length, right.length())) };
	}

	// the pairs holding the allele between the context, and the consensus of their reads around the site: {count, sequence}
	static Object[] haplotype(List<String[]> pairs, String[] context, String allele) {
		String pattern = context[0] + allele + context[1];
		Map<Integer, int[]> counts = new TreeMap<Integer, int[]>();
		int n = 0;
		for (String[] pair : pairs) {
			List<String> reads = holding(pair, pattern);
			// The site index is where the allele starts, right after the left flank.
			for (String r : reads)
				add(counts, r, r.indexOf(pattern) + context[0].length());
			// n counts pairs, not reads: two mates holding the pattern both add to the consensus
			// but count once.
			n += reads.isEmpty() ? 0 : 1;
		}
		return new Object[] { n, consensus(counts) };
	}

	private static String site(String[] m) {
		return m[0] + "_" + m[1];
	}

	// contextLength bases each side; where at least minReads pairs carry the alt, the consensus of their reads, as FASTA to out
	public void buildMLE_HaplotypeSequences(int contextLength, int minReads, String read1, String read2, String adaptor, String out) {
		List<String[]> pairs = loadPairs(read1, read2, adaptor);
		Set<String> done = new HashSet<String>();
		try (FileWriter fw = new FileWriter(out)) {
			for (String[] m : mutations) {
				// A site and alt already seen, such as in another sample, is processed once.
				if (!done.add(site(m) + m[3]))
					continue;
				Object[] h = haplotype(pairs, context(m, contextLength), m[3]);
				if ((int) h[0] >= minReads)
					fw.write(BlastResult.record(site(m) + "_" + m[3] + " " + h[0], (String) h[1]));
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// contextLength bases each side; where at least minReads pairs cover the site with any base, the consensus of their reads, as FASTA to out
	public void buildSampleSeq(int contextLength, int minReads, String read1, String read2, String out) {
		List<String[]> pairs = loadPairs(read1, read2, null);
		Set<String> done = new HashSet<String>();
		try (FileWriter fw = new FileWriter(out)) {
			for (String[] m : mutations) {
				// Keyed by site only, so a site with several alts is built once.
				if (!done.add(site(m)))
					continue;
				String[] c = context(m, contextLength);
				Map<Integer, int[]> counts = new TreeMap<Integer, int[]>();
				int n = 0;
				for (String[] pair : pairs) {
					boolean covered = false;
					// A pair counts once even if several bases match, but its reads add counts for
					// each base they match.
					for (char base : "ACGT".toCharArray())
						for (String r : holding(pair, c[0] + base + c[1])) {
							add(counts, r, r.indexOf(c[0] + base + c[1]) + c[0].length());
							covered = true;
						}
					n += covered ? 1 : 0;
				}
				if (n >= minReads)
					fw.write(BlastResult.record(site(m) + " " + n, consensus(counts)));
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the reference and mutant haplotypes of each site from the control (read1, read2) and mutant (mutant1, mutant2) pairs, contextLength bases
	// each side: sites covered by at least minReads pairs, haplotypes of at least minHaplotypeReads pairs, at most maxHaplotypes a site, as CSV
	// (site,haplotype,reads,sequence) or VCF (control and mutant genotypes) to destdir/haplotypes.csv (.vcf); siteFile restricts the sites
	// and sends them to siteOut, ONLY_Z 1 then keeping only homozygous mutant calls
	public void buildAllHaplotypeSequences(int contextLength, int minReads, String read1, String read2, String adaptor, String destdir, String mutant1,
			String mutant2, int maxHaplotypes, int minHaplotypeReads, boolean export_vcf, String siteFile, String siteOut, int ONLY_Z) {
		// Index 0 is the control set and 1 the mutant set, matching the labels and genotype
		// columns below.
		List<List<String[]>> sets = List.of(loadPairs(read1, read2, adaptor), loadPairs(mutant1, mutant2, adaptor));
		try (FileWriter fw = new FileWriter(siteFile == null ? new java.io.File(destdir, "haplotypes." + (export_vcf ? "vcf" : "csv")).getPath() : siteOut)) {
			Set<String> sites = new HashSet<String>(), done = new HashSet<String>();
			// The first two fields, split at tab, space or underscore, form the same chr_pos key
			// site() builds.
			for (String line : siteFile == null ? new ArrayList<String>() : SAMFileInfo.lines(siteFile))
				sites.add(line.split("[\\t _]")[0] + "_" + line.split("[\\t _]")[1]);
			fw.write(export_vcf ? "##fileformat=VCFv4.2\n#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tcontrol\tmutant\n" : "site,haplotype,reads,sequence\n");
			for (String[] m : mutations) {
				if (!done.add(site(m) + m[3]) || siteFile != null && !sites.contains(site(m)))
					continue;
				List<Object[]> haplotypes = new ArrayList<Object[]>();
				String[] gt = new String[2];
				int total = 0;
				for (int s = 0; s < 2; s++) {
					boolean[] has = new boolean[2];
					for (int a = 0; a < 2; a++) {
						// m[2 + a] is the ref for a = 0 and the alt for a = 1.
						Object[] h = haplotype(sets.get(s), context(m, contextLength), m[2 + a]);
						// total adds ref and alt pairs of both sets, so a pair matching both
						// alleles counts twice.
						total += (int) h[0];
						has[a] = (int) h[0] >= minHaplotypeReads;
						if (has[a])
							haplotypes.add(new Object[] { (s == 0 ? "control_" : "mutant_") + (a == 0 ? "ref" : "alt"), h[0], h[1] });
					}
					// Both alleles reaching minHaplotypeReads give 0/1, alt only 1/1, ref only
					// 0/0, neither ./.
					gt[s] = has[0] && has[1] ? "0/1" : has[1] ? "1/1" : has[0] ? "0/0" : "./.";
				}
				// ONLY_Z applies only when siteFile is given.
				if (total < minReads || siteFile != null && ONLY_Z == 1 && !gt[1].equals("1/1"))
					continue;
				// Largest pair count first. maxHaplotypes limits only the CSV; the VCF gets one
				// line per site and alt.
				haplotypes.sort((x, y) -> (int) y[1] - (int) x[1]);
				if (export_vcf)
					fw.write(m[0] + "\t" + m[1] + "\t.\t" + m[2] + "\t" + m[3] + "\t.\tPASS\t.\tGT\t" + gt[0] + "\t" + gt[1] + "\n");
				else
					for (Object[] h : haplotypes.subList(0, Math.min(maxHaplotypes, haplotypes.size())))
						fw.write(site(m) + "," + h[0] + "," + h[1] + "," + h[2] + "\n");
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// chains of the sites (of sample, 0: all) within maxDistance of the previous one, at most maxChain long, each link carried by at least minReads
	// pairs; a line a chain: its mutations, the pairs carrying two or more of its alts, and per sample of the file those pairs or (yes_no) whether
	// the sample has every mutation of the chain; zygosity 1 keeps homozygous chains (no pair shows a reference allele), 2 heterozygous ones
	private List<String> chains(int contextLength, int minReads, List<String[]> pairs, int maxDistance, int maxChain, int sample, boolean yes_no, int zygosity) {
		Set<String> samples = new TreeSet<String>(), seen = new HashSet<String>();
		Map<String, Set<String>> sampleSites = new TreeMap<String, Set<String>>();
		List<String[]> sites = new ArrayList<String[]>();
		for (String[] m : mutations) {
			samples.add(m[4]);
			sampleSites.computeIfAbsent(m[4], k -> new HashSet<String>()).add(site(m) + m[3]);
			// The sample filter picks the sites, but sampleSites collects every sample, so every
			// sample column is filled. sample is compared with m[4] as text.
			if ((sample == 0 || m[4].equals(String.valueOf(sample))) && seen.add(site(m) + m[3]))
				sites.add(m);
		}
		// Sites are sorted by chromosome name, then numeric position, so a chain grows along one
		// chromosome.
		sites.sort((a, b) -> a[0].equals(b[0]) ? Integer.parseInt(a[1]) - Integer.parseInt(b[1]) : a[0].compareTo(b[0]));
		List<Set<Integer>> alts = new ArrayList<Set<Integer>>(), refs = new ArrayList<Set<Integer>>();
		// For each pair, the indexes of sites whose alt and whose ref it holds; the work is pairs
		// times sites.
		for (String[] pair : pairs) {
			Set<Integer> alt = new HashSet<Integer>(), ref = new HashSet<Integer>();
			for (int i = 0; i < sites.size(); i++) {
				String[] c = context(sites.get(i), contextLength);
				if (!holding(pair, c[0] + sites.get(i)[3] + c[1]).isEmpty())
					alt.add(i);
				if (!holding(pair, c[0] + sites.get(i)[2] + c[1]).isEmpty())
					ref.add(i);
			}
			alts.add(alt);
			refs.add(ref);
		}
		List<String> lines = new ArrayList<String>();
		lines.add("Mutations\tReads\t" + String.join("\t", samples));
		List<Integer> chain = new ArrayList<Integer>();
		// The extra pass at i == sites.size() cannot link, so it writes out the last chain; the
		// index it then adds is never read.
		for (int i = 0; i <= sites.size(); i++) {
			int links = 0;
			// A link is a pair holding the alt of both the chain's last site and site i.
			for (Set<Integer> alt : alts)
				links += !chain.isEmpty() && alt.contains(chain.get(chain.size() - 1)) && alt.contains(i) ? 1 : 0;
			String[] last = chain.isEmpty() ? null : sites.get(chain.get(chain.size() - 1));
			// Distance is measured from the chain's last site, so a whole chain can span more than
			// maxDistance.
			boolean linked = i < sites.size() && last != null && chain.size() < maxChain && last[0].equals(sites.get(i)[0])
					&& Integer.parseInt(sites.get(i)[1]) - Integer.parseInt(last[1]) <= maxDistance && links >= minReads;
			// Only chains of two or more sites are written.
			if (!linked && chain.size() > 1) {
				int reads = 0;
				boolean refShown = false;
				for (int p = 0; p < pairs.size(); p++) {
					// reads counts pairs holding the alt at any two chain sites, not only
					// neighbours. refShown is set by any pair showing any chain site's reference.
					reads += alts.get(p).stream().filter(chain::contains).count() >= 2 ? 1 : 0;
					refShown |= refs.get(p).stream().anyMatch(chain::contains);
				}
				StringBuilder sb = new StringBuilder();
				for (int k : chain)
					sb.append(sb.length() > 0 ? "," : "").append(sites.get(k)[0] + ":" + sites.get(k)[1] + ":" + sites.get(k)[2] + ">" + sites.get(k)[3]);
				sb.append("\t" + reads);
				for (String s : samples) {
					// A sample carries the chain only if it has every mutation of it.
					boolean carries = chain.stream().allMatch(k -> sampleSites.get(s).contains(site(sites.get(k)) + sites.get(k)[3]));
					sb.append("\t" + (yes_no ? (carries ? "yes" : "no") : carries ? reads : 0));
				}
				// Zygosity 1 drops chains where a reference was shown, 2 drops those where none
				// was; any other value keeps all.
				if (!(zygosity == 1 && refShown || zygosity == 2 && !refShown))
					lines.add(sb.toString());
			}
			if (!linked)
				chain = new ArrayList<Integer>();
			chain.add(i);
		}
		return lines;
	}

	// the chains written to <outdir>/haplotype_chains.txt
	public void buildAllHaplotypeChains2(int contextLength, int minReads, String read1, String read2, String adaptor, String outdir, int maxDistance,
			int maxChain, int sample, boolean export_yes_no, int zygosity) {
		try (FileWriter fw = new FileWriter(new java.io.File(outdir, "haplotype_chains.txt"))) {
			for (String line : chains(contextLength, minReads, loadPairs(read1, read2, adaptor), maxDistance, maxChain, sample, export_yes_no, zygosity))
				fw.write(line + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the chains with the defaults: all samples, read counts, any zygosity, links no further apart than the longest read, any length; printed
	public void buildAllHaplotypeChains3(int contextLength, int minReads, String read1, String read2) {
		List<String[]> pairs = loadPairs(read1, read2, null);
		int longest = 0;
		for (String[] pair : pairs)
			longest = Math.max(longest, Math.max(pair[0].length(), pair[1].length()));
		// Linked sites can lie no further apart than the longest mate; Integer.MAX_VALUE leaves
		// chain length unlimited.
		for (String line : chains(contextLength, minReads, pairs, longest, Integer.MAX_VALUE, 0, false, 0))
			System.out.println(line);
	}
}

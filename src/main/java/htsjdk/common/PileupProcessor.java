package htsjdk.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PileupProcessor {
	private static final String LETTERS = "ACGT";
	// the fraction of reads a second base needs for a heterozygous call where the task gives none
	private static final double HET_FRACTION = 0.2;

	interface LineJob {
		void line(Pileup p, String before, String after) throws IOException;
	}

	/**
	 * Only a name ending in ".gz", in any case, is read as gzip; any other name is read as plain
	 * text.
	 */
	static PileupReader open(String file, int samples) {
		return file.toLowerCase().endsWith(".gz") ? new PileupReader(file, samples, (byte) 1, false) : new PileupReader(file, samples, false);
	}

	// each line, its triplets counted, with the reference bases of up to 20 lines before and after it on its chromosome
	static void scan(String file, int samples, LineJob job) throws IOException {
		PileupReader reader = open(file, samples);
		try {
			// The window holds at most 41 lines: up to 20 already handled, the current one and 20
			// read ahead.
			List<Pileup> window = new ArrayList<Pileup>();
			int current = 0;
			for (Pileup p = reader.getNext();; p = reader.getNext()) {
				if (p != null)
					window.add(p);
				// A line is handled once 20 lines follow it. At end of input the rest are drained
				// with shorter after-context. Context counts lines, not positions, so a gap in
				// coverage puts bases that are not adjacent side by side.
				while (current < window.size() && (p == null || window.size() - current > 20)) {
					Pileup c = window.get(current);
					StringBuilder before = new StringBuilder(), after = new StringBuilder();
					for (int i = Math.max(0, current - 20); i < current; i++)
						if (window.get(i).chr_id.equals(c.chr_id))
							before.append(Helper.Base_String(window.get(i).ref_nt));
					for (int i = current + 1; i < window.size() && i <= current + 20; i++)
						if (window.get(i).chr_id.equals(c.chr_id))
							after.append(Helper.Base_String(window.get(i).ref_nt));
					// Counted before the job runs, because every job reads depth and counts.
					for (PileupTriplet t : c.triplets)
						t.countAll(false);
					job.line(c, before.toString(), after.toString());
					// Drops the oldest line once 20 precede the current one, which keeps current
					// at 20.
					if (++current > 20) {
						window.remove(0);
						current--;
					}
				}
				// Breaks only after the drain above; otherwise the last 20 lines would never reach
				// the job.
				if (p == null)
					break;
			}
		} finally {
			// Closed even when a job throws.
			reader.close();
		}
	}

	static File output(String destdir, String file, String extension) {
		// Drops the directory and a trailing ".pileup", ".gz" or ".pileup.gz". Example:
		// "/d/x.pileup.gz" with ".mut" gives destdir/x.mut.
		return new File(destdir, new File(file).getName().replaceAll("(\\.pileup)?(\\.gz)?$", "") + extension);
	}

	/**
	 * Each non-empty line is split on tabs. Callers take column 0 as the contig name and column 1
	 * as its length.
	 */
	static List<String[]> loadIndex(String fai) throws IOException {
		List<String[]> contigs = new ArrayList<String[]>();
		try (BufferedReader br = new BufferedReader(new FileReader(fai))) {
			for (String line = br.readLine(); line != null; line = br.readLine())
				if (!line.isEmpty())
					contigs.add(line.split("\t"));
		}
		return contigs;
	}

	// the contig names of a .fai, in its order
	static List<String> contigOrder(String indexFile) throws IOException {
		List<String> order = new ArrayList<String>();
		for (String[] c : loadIndex(indexFile))
			order.add(c[0]);
		return order;
	}

	// the letters of A, C, G, T shown by at least min reads, joined by "/"; "." when none
	static String bases(PileupTriplet t, int min) {
		StringBuilder sb = new StringBuilder();
		for (int b = 0; b < 4; b++)
			if (t.counts[b] >= min && t.counts[b] > 0)
				sb.append(sb.length() > 0 ? "/" : "").append(LETTERS.charAt(b));
		return sb.length() == 0 ? "." : sb.toString();
	}

	// a genotype call: "." below minDepth, two bases "A/G" when the second has at least hetFraction of the reads, else one
	static String call(PileupTriplet t, int minDepth, double hetFraction) {
		int first = -1, second = -1;
		// Keeps the two highest counts. On a tie the earlier letter in ACGT wins, because only a
		// strictly greater count displaces it.
		for (int b = 0; b < 4; b++)
			if (first < 0 || t.counts[b] > t.counts[first]) {
				second = first;
				first = b;
			} else if (second < 0 || t.counts[b] > t.counts[second])
				second = b;
		if (t.depth < minDepth || t.counts[first] == 0)
			return ".";
		// The share is taken of depth, not of the four counts summed. Example: depth 10, A 7, G 3
		// and hetFraction 0.2 give 3 >= 2, so "A/G". The letters always come in ACGT order. The ">
		// 0" stops a hetFraction of 0 from pairing a base that has no reads.
		if (t.counts[second] > 0 && t.counts[second] >= hetFraction * t.depth)
			return LETTERS.charAt(Math.min(first, second)) + "/" + LETTERS.charAt(Math.max(first, second));
		return String.valueOf(LETTERS.charAt(first));
	}

	// each sample's mean depth, then the number of positions; each line also handed to each when given
	static double[] meanDepths(String file, int samples, LineJob each) throws IOException {
		// The extra last slot counts positions. A line missing a sample adds 0 for it, so each
		// mean is over all positions.
		double[] sums = new double[samples + 1];
		scan(file, samples, (p, b, a) -> {
			if (each != null)
				each.line(p, b, a);
			sums[samples]++;
			for (int s = 0; s < p.triplets.size(); s++)
				sums[s] += p.triplets.get(s).depth;
		});
		for (int s = 0; s < samples; s++)
			sums[s] = sums[samples] == 0 ? 0 : sums[s] / sums[samples];
		return sums;
	}

	public void printInfo(String file, int samples, int minDepth) {
		try {
			Set<String> chromosomes = new java.util.LinkedHashSet<String>();
			// A one-element array, because a lambda can only capture effectively final locals.
			int[] deep = new int[1];
			double[] depths = meanDepths(file, samples, (p, b, a) -> {
				chromosomes.add(p.chr_id);
				// A line with fewer triplets than samples never counts as deep.
				boolean all = p.triplets.size() == samples;
				for (PileupTriplet t : p.triplets)
					all &= t.depth >= minDepth;
				if (all)
					deep[0]++;
			});
			System.out.println("Positions:" + (long) depths[samples] + "\tChromosomes:" + chromosomes.size());
			for (int s = 0; s < samples; s++)
				System.out.println(String.format("Sample %d mean depth:%.2f", s + 1, depths[s]));
			System.out.println("Positions where every sample has depth of at least " + minDepth + ":" + deep[0]);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void printGenotype(String file, int samples) {
		try {
			scan(file, samples, (p, b, a) -> {
				StringBuilder sb = new StringBuilder(p.chr_id + "\t" + p.pos + "\t" + Helper.Base_String(p.ref_nt));
				for (PileupTriplet t : p.triplets)
					sb.append("\t" + Helper.Base_String(t.getBaseOrDeletion(1)));
				System.out.println(sb);
			});
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// true when positions rise within each chromosome and the chromosomes come in the .fai's order
	public boolean isSorted(String file, String indexFile, int samples) {
		try {
			List<String> order = contigOrder(indexFile);
			PileupReader reader = open(file, samples);
			int chr = -1, pos = 0;
			boolean sorted = true;
			for (Pileup p = reader.getNext(); p != null && sorted; p = reader.getNext()) {
				// A contig missing from the .fai gets -1, which reads as unsorted after any listed
				// contig. Two equal positions in a row also read as unsorted. The loop stops at
				// the first line out of order.
				int k = order.indexOf(p.chr_id);
				sorted = k > chr || (k == chr && p.pos > pos);
				chr = k;
				pos = p.pos;
			}
			reader.close();
			return sorted;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	// <pileup>.idx: chr, pos and byte offset of the first line of each chromosome, then of one line every step positions
	public void createIndex(String file, int step) {
		// ISO-8859-1 maps each byte to one char, so line.length() + 1 is the byte length of a line
		// ended by a single "\n". The offsets hold only for files with such line ends.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
				FileWriter fw = new FileWriter(file + ".idx")) {
			long offset = 0;
			String chr = null;
			int last = 0;
			for (String line = br.readLine(); line != null; offset += line.length() + 1, line = br.readLine()) {
				String[] cols = line.split("\t", 3);
				int pos = Integer.parseInt(cols[1]);
				// There is an entry at each chromosome's first line, then at the first line at
				// least step past the last entry. Example: step 1000 and lines at 1, 500, 1001,
				// 1800, 2005 give entries at 1, 1001 and 2005.
				if (!cols[0].equals(chr) || pos - last >= step) {
					fw.write(cols[0] + "\t" + pos + "\t" + offset + "\n");
					chr = cols[0];
					last = pos;
				}
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the most likely sample sequence of chr:start..end: where depth lies in [minDepth, maxDepth] the base, deletion and insertion most reads of quality at least baseQuality show; elsewhere refSeq's base
	public String getMLESampleSequenceUsingIndex(String pileupFile, String indexFile, int minDepth, int maxDepth, int baseQuality, String chr,
			int start, int end, int minRequiredCount, String refSeq) {
		StringBuilder seq = new StringBuilder();
		int next = start;
		try {
			long offset = -1;
			for (String[] entry : loadIndex(indexFile))
				if (entry[0].equals(chr) && Integer.parseInt(entry[1]) <= start || offset < 0 && entry[0].equals(chr))
					offset = Long.parseLong(entry[2]);
			if (offset >= 0) {
				FileInputStream in = new FileInputStream(pileupFile);
				in.getChannel().position(offset);
				BufferedReader br = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
				// Assumes a sorted file: reading stops at the first line of another chromosome or
				// past end.
				for (String line = br.readLine(); line != null; line = br.readLine()) {
					// Only the first sample of each line is read.
					Pileup p = PileupReader.parse(line, 1);
					if (!p.chr_id.equals(chr) || p.pos > end)
						break;
					PileupTriplet t = p.triplets.get(0);
					// Lines before start, repeated positions and lines outside the depth range are
					// skipped. Their positions take refSeq's base when the next gap is filled.
					if (p.pos < next || t.depth < minDepth || t.depth > maxDepth)
						continue;
					// refSeq's first char is position start, so refSeq must span start..end.
					// Example: start 100, end 104 and one usable line at 102 give refSeq chars
					// 0-1, the call, then chars 3-4.
					seq.append(refSeq, next - start, p.pos - start);
					t.count(baseQuality);
					byte base = t.getBaseOrDeletion(minRequiredCount);
					// A result of -2 adds no base for the position; -1 takes refSeq's base.
					if (base != -2)
						seq.append(base == -1 ? refSeq.charAt(p.pos - start) : Helper.Base_String(base).charAt(0));
					String ins = t.getBestInsertion(minRequiredCount);
					// A bare "+" appends nothing.
					if (!ins.equals("+"))
						seq.append(ins);
					next = p.pos + 1;
				}
				br.close();
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		// Also reached after an IOException, so the tail past the last handled position is always
		// filled from refSeq.
		return seq.append(refSeq, next - start, end - start + 1).toString();
	}

	// per contig of the .fai: length, covered positions, percent covered and mean depth (all samples summed), written to the file out
	public void coverageAnalysis(String file, String indexFile, String out) {
		try (FileWriter fw = new FileWriter(out)) {
			Map<String, long[]> stats = new LinkedHashMap<String, long[]>();
			// Integer.MAX_VALUE samples means every triplet on a line is read.
			scan(file, Integer.MAX_VALUE, (p, b, a) -> {
				long[] s = stats.computeIfAbsent(p.chr_id, k -> new long[2]);
				int depth = 0;
				for (PileupTriplet t : p.triplets)
					depth += t.depth;
				// A position counts as covered when its depth summed over all samples is above 0.
				s[0] += depth > 0 ? 1 : 0;
				s[1] += depth;
			});
			fw.write("Contig\tLength\tCovered\tPercentCovered\tMeanDepth\n");
			// Percent and mean are over the .fai length, not over the lines seen. Contigs without
			// lines get zeros, and contigs missing from the .fai are not written.
			for (String[] c : loadIndex(indexFile)) {
				long length = Long.parseLong(c[1]), s[] = stats.getOrDefault(c[0], new long[2]);
				fw.write(String.format("%s\t%d\t%d\t%.2f\t%.2f\n", c[0], length, s[0], 100.0 * s[0] / length, (double) s[1] / length));
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// bins of binSize along the .fai's contigs (only chr when given): per sample the sites of depth at least minSiteDepth and the mean depth;
	// bins where no sample has minCoveredSites such sites are left out
	public void coverageBins(String file, String indexFile, String out, byte samples, int binSize, String chr, int minSiteDepth, int minCoveredSites) {
		try (FileWriter fw = new FileWriter(out)) {
			Map<String, double[]> bins = new java.util.HashMap<String, double[]>();
			scan(file, samples, (p, b, a) -> {
				// The bin of a 1-based pos is (pos - 1) / binSize. With binSize 1000, pos 1000 is
				// in bin 0 and pos 1001 in bin 1.
				double[] bin = bins.computeIfAbsent(p.chr_id + ":" + (p.pos - 1) / binSize, k -> new double[2 * samples]);
				for (int s = 0; s < p.triplets.size(); s++) {
					bin[2 * s] += p.triplets.get(s).depth >= minSiteDepth ? 1 : 0;
					bin[2 * s + 1] += p.triplets.get(s).depth;
				}
			});
			for (String[] c : loadIndex(indexFile)) {
				int length = Integer.parseInt(c[1]);
				// A contig other than a given chr runs no bins.
				for (int i = 0; (chr == null || chr.equals(c[0])) && i * binSize < length; i++) {
					double[] bin = bins.getOrDefault(c[0] + ":" + i, new double[2 * samples]);
					// Start is 0-based and end is exclusive, cut at the contig length. Length 2500
					// with binSize 1000 gives 0-1000, 1000-2000 and 2000-2500. Mean depth divides
					// by that width, 500 for the last bin.
					int end = Math.min(length, (i + 1) * binSize);
					StringBuilder sb = new StringBuilder(c[0] + "\t" + i * binSize + "\t" + end);
					boolean covered = false;
					for (int s = 0; s < samples; s++) {
						covered |= bin[2 * s] >= minCoveredSites;
						sb.append(String.format("\t%d\t%.2f", (int) bin[2 * s], bin[2 * s + 1] / (end - i * binSize)));
					}
					if (covered)
						fw.write(sb + "\n");
				}
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// each sample's mean depth and that depth divided by the mean over all samples, written to the file out
	public void estimateNormalizedDepth(String file, String out, int samples) {
		try (FileWriter fw = new FileWriter(out)) {
			double[] depths = meanDepths(file, samples, null);
			double mean = 0;
			for (int s = 0; s < samples; s++)
				mean += depths[s] / samples;
			fw.write("Sample\tMeanDepth\tNormalizedDepth\n");
			for (int s = 0; s < samples; s++)
				fw.write(String.format("%d\t%.2f\t%.4f\n", s + 1, depths[s], mean == 0 ? 0 : depths[s] / mean));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void estimateDepth(String file, int samples) {
		try {
			double[] depths = meanDepths(file, samples, null);
			for (int s = 0; s < samples; s++)
				System.out.println(String.format("Sample %d mean depth:%.2f", s + 1, depths[s]));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// BED of the runs, on the .fai's contigs, of at least minLength consecutive positions whose summed depth is at least minDepth
	public void disocoverHighCoverage(String file, String indexFile, int samples, int minDepth, int minLength, String out) {
		try (FileWriter fw = new FileWriter(out)) {
			Set<String> contigs = new HashSet<String>();
			for (String[] c : loadIndex(indexFile))
				contigs.add(c[0]);
			// Run state is kept in arrays so the lambdas can change it. runChr null means no run
			// is open.
			String[] runChr = { null };
			int[] run = new int[2];
			// Ignores its arguments. Start is written 0-based: high positions 5, 6, 7 with
			// minLength 3 give "chr\t4\t7".
			LineJob flush = (p, b, a) -> {
				if (runChr[0] != null && run[1] - run[0] + 1 >= minLength)
					fw.write(runChr[0] + "\t" + (run[0] - 1) + "\t" + run[1] + "\n");
				runChr[0] = null;
			};
			scan(file, samples, (p, b, a) -> {
				int depth = 0;
				for (PileupTriplet t : p.triplets)
					depth += t.depth;
				boolean high = depth >= minDepth && contigs.contains(p.chr_id);
				// A run ends on a low position, a chromosome change or a skipped position; a
				// position absent from the pileup breaks it.
				if (!high || !p.chr_id.equals(runChr[0]) || p.pos != run[1] + 1)
					flush.line(p, b, a);
				if (high) {
					if (runChr[0] == null) {
						runChr[0] = p.chr_id;
						run[0] = p.pos;
					}
					run[1] = p.pos;
				}
			});
			// Writes a run still open at end of input.
			flush.line(null, null, null);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	static final String MUT_HEADER = "Chr\tPos\tRef\tAlt\tSample\tDepth\tAltCount\tContext\n";

	static String mutLine(Pileup p, int alt, int sample, String before, String after) {
		PileupTriplet t = p.triplets.get(sample);
		String ref = Helper.Base_String(p.ref_nt), a = String.valueOf(LETTERS.charAt(alt));
		// The sample is written 1-based. The context is the neighbours with "[ref/alt]" between
		// them.
		return p.chr_id + "\t" + p.pos + "\t" + ref + "\t" + a + "\t" + (sample + 1) + "\t" + t.depth + "\t" + t.counts[alt] + "\t" + before + "[" + ref + "/" + a
				+ "]" + after + "\n";
	}

	// U lists the control samples; a base other than the reference, of a change p4 names (GA,CT ... or all), in tested samples with
	// depth of at least minDepth and minReads reads of it, that no control shows; in single mode in exactly one tested sample
	public void callMutation(String file, String destdir, String controlFile, boolean single, int minDepth, int minReads, String changes) {
		try (FileWriter fw = new FileWriter(output(destdir, file, ".mut"))) {
			Set<Integer> controls = new HashSet<Integer>();
			try (BufferedReader br = new BufferedReader(new FileReader(controlFile))) {
				for (String line = br.readLine(); line != null; line = br.readLine())
					if (!line.trim().isEmpty())
						controls.add(Integer.parseInt(line.trim()) - 1);
			}
			fw.write(MUT_HEADER);
			scan(file, Integer.MAX_VALUE, (p, before, after) -> {
				for (int alt = 0; alt < 4; alt++) {
					String change = Helper.Base_String(p.ref_nt) + LETTERS.charAt(alt);
					// alt is compared with ref_nt directly, so ref_nt's codes for A, C, G, T must
					// be 0 to 3 in LETTERS' order. A pair such as "GA" is found as a substring of
					// changes, so listed pairs need a separator.
					if (alt == p.ref_nt || !(changes.equalsIgnoreCase("all") || changes.toUpperCase().contains(change)))
						continue;
					List<Integer> carriers = new ArrayList<Integer>();
					boolean control = false;
					for (int s = 0; s < p.triplets.size(); s++) {
						PileupTriplet t = p.triplets.get(s);
						// Any control read of the alt rejects it, whatever the control's depth.
						if (controls.contains(s))
							control |= t.counts[alt] > 0;
						else if (t.depth >= minDepth && t.counts[alt] >= minReads)
							carriers.add(s);
					}
					if (!control && (single ? carriers.size() == 1 : carriers.size() > 0))
						for (int s : carriers)
							fw.write(mutLine(p, alt, s, before, after));
				}
			});
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// all samples against each other: depth of at least minDepth, minReads alt reads, at least minReadsPerStrand of them in each read direction,
	// the alt carried by at most maxFraction of the covered samples
	public void callMutation2(String file, String destdir, int minDepth, int minReads, double maxFraction, int minReadsPerStrand) {
		try (FileWriter fw = new FileWriter(output(destdir, file, ".mut"))) {
			fw.write(MUT_HEADER);
			scan(file, Integer.MAX_VALUE, (p, before, after) -> {
				for (int alt = 0; alt < 4; alt++) {
					if (alt == p.ref_nt)
						continue;
					List<Integer> carriers = new ArrayList<Integer>();
					int covered = 0;
					for (int s = 0; s < p.triplets.size(); s++) {
						PileupTriplet t = p.triplets.get(s);
						if (t.depth < minDepth)
							continue;
						covered++;
						// Reads in the other direction are counts minus reverse; both directions
						// need minReadsPerStrand.
						int reverse = t.reverseCounts[alt];
						if (t.counts[alt] >= minReads && reverse >= minReadsPerStrand && t.counts[alt] - reverse >= minReadsPerStrand)
							carriers.add(s);
					}
					// Example: 10 covered samples and maxFraction 0.2 allow at most 2 carriers.
					// Samples below minDepth count in neither.
					if (!carriers.isEmpty() && carriers.size() <= maxFraction * covered)
						for (int s : carriers)
							fw.write(mutLine(p, alt, s, before, after));
				}
			});
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// an alt in one sample only, with depth of at least minDepth, minReads reads and more than errorCutoff of the sample's reads;
	// mode 4 writes only the first four columns
	public void callMutationNoControl(String file, String destdir, int mode, int minDepth, double errorCutoff, int minReads) {
		try (FileWriter fw = new FileWriter(output(destdir, file, ".mut"))) {
			fw.write(mode == 4 ? "Chr\tPos\tRef\tAlt\n" : MUT_HEADER);
			scan(file, Integer.MAX_VALUE, (p, before, after) -> {
				for (int alt = 0; alt < 4; alt++) {
					int carrier = -1, showing = 0;
					for (int s = 0; s < p.triplets.size(); s++) {
						PileupTriplet t = p.triplets.get(s);
						// Counted at any depth, so a single read in a second sample rejects the
						// alt.
						showing += t.counts[alt] > 0 ? 1 : 0;
						// The share is strict: depth 20 with errorCutoff 0.1 needs at least 3
						// reads.
						if (t.depth >= minDepth && t.counts[alt] >= minReads && t.counts[alt] > errorCutoff * t.depth)
							carrier = s;
					}
					if (alt != p.ref_nt && carrier >= 0 && showing == 1) {
						String line = mutLine(p, alt, carrier, before, after);
						// Cuts the full line to its first four columns.
						fw.write(mode == 4 ? String.join("\t", java.util.Arrays.copyOf(line.split("\t"), 4)) + "\n" : line);
					}
				}
			});
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// where case and control are covered: case bases (at least minReads reads) the control lacks go to variant.snp, insertions and
	// deletions to variant.small.indel, the other covered positions to variant.non-snp
	public void callVariation(String file, String destdir, int caseSample, int controlSample, int minReads, int minCaseDepth, int minControlDepth) {
		try (FileWriter snp = new FileWriter(new File(destdir, "variant.snp")); FileWriter indel = new FileWriter(new File(destdir, "variant.small.indel"));
				FileWriter other = new FileWriter(new File(destdir, "variant.non-snp"))) {
			// caseSample and controlSample are 1-based; reading up to the larger one parses both.
			scan(file, Math.max(caseSample, controlSample), (p, before, after) -> {
				PileupTriplet c = p.triplets.get(caseSample - 1), k = p.triplets.get(controlSample - 1);
				if (c.depth < minCaseDepth || k.depth < minControlDepth)
					return;
				boolean newBase = false;
				for (int b = 0; b < 4; b++)
					newBase |= c.counts[b] >= minReads && k.counts[b] == 0;
				String ins = c.getBestInsertion(minReads);
				boolean newDeletion = c.counts[5] >= minReads && k.counts[5] == 0;
				// && binds tighter than ||: either a new deletion, or a case insertion that the
				// control's insertmap lacks.
				boolean newIndel = newDeletion || !ins.equals("+") && !k.insertmap.containsKey(ins);
				// The control's bases are listed from a single read.
				String line = p.chr_id + "\t" + p.pos + "\t" + Helper.Base_String(p.ref_nt) + "\t" + bases(c, minReads) + "\t" + bases(k, 1);
				// A new base takes precedence, so such a line goes to variant.snp even when it
				// also has an indel.
				if (newBase)
					snp.write(line + "\n");
				else if (newIndel)
					indel.write(line + "\t" + (newDeletion ? "-" : "+" + ins) + "\n");
				else
					other.write(line + "\n");
			});
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	interface CallJob {
		void line(Pileup p, String[] calls) throws IOException;
	}

	// each line's genotype calls, keeping only positions where some sample differs from the reference when variantsOnly
	static void calls(String file, int samples, int minDepth, double hetFraction, boolean variantsOnly, CallJob job) throws IOException {
		scan(file, samples, (p, before, after) -> {
			String[] calls = new String[samples];
			boolean variant = false;
			for (int s = 0; s < samples; s++) {
				// Samples past the line's triplets are not called.
				calls[s] = s < p.triplets.size() ? call(p.triplets.get(s), minDepth, hetFraction) : ".";
				// A heterozygous call that holds the reference, such as "A/G" on A, counts as
				// variant.
				variant |= !calls[s].equals(".") && !calls[s].equals(Helper.Base_String(p.ref_nt));
			}
			if (variant || !variantsOnly)
				job.line(p, calls);
		});
	}

	private static void writeGenotypes(String file, String out, int samples, int minDepth, double hetFraction, boolean variantsOnly) throws IOException {
		try (FileWriter fw = new FileWriter(out)) {
			fw.write("Chr\tPos\tRef");
			for (int s = 1; s <= samples; s++)
				fw.write("\tS" + s);
			fw.write("\n");
			calls(file, samples, minDepth, hetFraction, variantsOnly,
					(p, calls) -> fw.write(p.chr_id + "\t" + p.pos + "\t" + Helper.Base_String(p.ref_nt) + "\t" + String.join("\t", calls) + "\n"));
		}
	}

	// the genotype file <name>.geno: per sample "." below minDepth, "A/G" when the second base has hetFraction of the reads, else "A"
	public void callGenotype(String file, String destdir, int samples, int minDepth, double hetFraction, boolean create_index) {
		try {
			File out = output(destdir, file, ".geno");
			writeGenotypes(file, out.getPath(), samples, minDepth, hetFraction, false);
			if (create_index)
				new GenotypeFileProcessor().createIndex(out.getPath());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// as callGenotype, into <name>.variant, keeping the positions where some sample differs from the reference
	public void callGenotype2(String file, String destdir, int samples, int minDepth, double hetFraction, boolean b1, boolean b2) {
		try {
			writeGenotypes(file, output(destdir, file, ".variant").getPath(), samples, minDepth, hetFraction, true);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// as callGenotype2, as VCF 4.2 <name>.vcf; sampleNames a file of sample names (else S1..), source the ##source, reference the
	// ##reference and referenceIndex (its .fai) the ##contig lines, each left out when null
	public void callGenotypeVCF2(String sampleNames, String source, String reference, String referenceIndex, String file, String destdir, int samples,
			int minDepth, double hetFraction, boolean b) {
		try (FileWriter fw = new FileWriter(output(destdir, file, ".vcf"))) {
			fw.write("##fileformat=VCFv4.2\n" + (source == null ? "" : "##source=" + source + "\n") + (reference == null ? "" : "##reference=" + reference + "\n"));
			for (String[] c : referenceIndex == null ? new ArrayList<String[]>() : loadIndex(referenceIndex))
				fw.write("##contig=<ID=" + c[0] + ",length=" + c[1] + ">\n");
			fw.write("##FORMAT=<ID=GT,Number=1,Type=String,Description=\"Genotype\">\n#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT");
			List<String> names = new ArrayList<String>();
			if (sampleNames != null)
				try (BufferedReader br = new BufferedReader(new FileReader(sampleNames))) {
					for (String line = br.readLine(); line != null; line = br.readLine())
						names.add(line.trim());
				}
			for (int s = 0; s < samples; s++)
				fw.write("\t" + (s < names.size() ? names.get(s) : "S" + (s + 1)));
			fw.write("\n");
			calls(file, samples, minDepth, hetFraction, true, (p, calls) -> {
				String ref = Helper.Base_String(p.ref_nt);
				List<String> alleles = new ArrayList<String>();
				alleles.add(ref);
				StringBuilder gts = new StringBuilder();
				for (String call : calls) {
					// A homozygous call "G" becomes the pair G, G.
					String[] pair = call.equals(".") ? new String[] { ".", "." } : call.contains("/") ? call.split("/") : new String[] { call, call };
					for (String a : pair)
						if (!a.equals(".") && !alleles.contains(a))
							alleles.add(a);
					// ALT alleles are numbered in order of first appearance. Example: ref G and
					// calls "A/G", "G", "." give ALT A and GT 1/0, 0/0, ./.
					gts.append("\t" + (pair[0].equals(".") ? "./." : alleles.indexOf(pair[0]) + "/" + alleles.indexOf(pair[1])));
				}
				fw.write(p.chr_id + "\t" + p.pos + "\t.\t" + ref + "\t" + String.join(",", alleles.subList(1, alleles.size())) + "\t.\tPASS\t.\tGT" + gts + "\n");
			});
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// per sample: positions called homozygous reference, homozygous other, heterozygous and not called
	public void callGenotypeCount(String file, int samples, int minDepth) {
		try {
			long[][] counts = new long[samples][4];
			calls(file, samples, minDepth, HET_FRACTION, false, (p, calls) -> {
				for (int s = 0; s < samples; s++)
					counts[s][calls[s].equals(".") ? 3 : calls[s].contains("/") ? 2 : calls[s].equals(Helper.Base_String(p.ref_nt)) ? 0 : 1]++;
			});
			System.out.println("Sample\tHomozygousReference\tHomozygousOther\tHeterozygous\tNotCalled");
			for (int s = 0; s < samples; s++)
				System.out.println((s + 1) + "\t" + counts[s][0] + "\t" + counts[s][1] + "\t" + counts[s][2] + "\t" + counts[s][3]);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// positions where the covered samples (depth of at least minDepth) show more than one base, each counted from minReads reads;
	// kind 2 keeps those where every sample is covered and homozygous, kind 3 those where some sample is heterozygous
	private void polymorphic(String file, String destdir, int minDepth, int minReads, int kind) {
		// Kind 1 writes .polymorphic; kinds 2 and 3 write .polymorphic2 and .polymorphic3.
		try (FileWriter fw = new FileWriter(output(destdir, file, ".polymorphic" + (kind == 1 ? "" : kind)))) {
			scan(file, Integer.MAX_VALUE, (p, before, after) -> {
				Set<String> all = new TreeSet<String>();
				boolean allHomozygous = true, someHeterozygous = false;
				StringBuilder sb = new StringBuilder(p.chr_id + "\t" + p.pos + "\t" + Helper.Base_String(p.ref_nt));
				for (PileupTriplet t : p.triplets) {
					// A covered sample with no base reaching minReads also shows ".".
					String b = t.depth >= minDepth ? bases(t, minReads) : ".";
					sb.append("\t" + b);
					if (!b.equals("."))
						all.addAll(java.util.Arrays.asList(b.split("/")));
					// An uncovered sample makes allHomozygous false.
					allHomozygous &= b.length() == 1 && !b.equals(".");
					someHeterozygous |= b.length() > 1;
				}
				// Needs at least two distinct bases across all samples.
				if (all.size() > 1 && (kind == 1 || kind == 2 && allHomozygous || kind == 3 && someHeterozygous))
					fw.write(sb + "\n");
			});
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void callPolymorphicPositions(String file, String destdir, int minDepth, int minReads) {
		polymorphic(file, destdir, minDepth, minReads, 1);
	}

	public void callPolymorphicPositions2(String file, String destdir, int minDepth, int minReads) {
		polymorphic(file, destdir, minDepth, minReads, 2);
	}

	public void callPolymorphicPositions3(String file, String destdir, int minDepth, int minReads) {
		polymorphic(file, destdir, minDepth, minReads, 3);
	}
}

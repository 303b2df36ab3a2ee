package htsjdk.common;

import htsjdk.samtools.reference.FastaSequenceFile;
import htsjdk.samtools.reference.ReferenceSequence;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// a BLAST+ tabular table: qseqid sseqid pident length mismatch gapopen qstart qend sstart send evalue bitscore [qseq sseq]
public class BlastResult {
	private String file;
	private List<String[]> hits = new ArrayList<String[]>();

	public BlastResult() {
	}

	// format 6 has no comment lines; format 7's # lines are skipped
	public BlastResult(String file, byte format) {
		this.file = file;
		hits = load(file, format);
	}

	static List<String[]> load(String file, byte format) {
		List<String[]> hits = new ArrayList<String[]>();
		try {
			for (String line : SAMFileInfo.lines(file))
				if (format != 7 || !line.startsWith("#"))
					hits.add(line.split("\t"));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		return hits;
	}

	static int num(String[] hit, int column) {
		return Integer.parseInt(hit[column]);
	}

	static double identity(String[] hit) {
		return Double.parseDouble(hit[2]);
	}

	// the hits with e-value at most evalue and identity at least identity
	private List<String[]> passing(double evalue, double identity) {
		List<String[]> pass = new ArrayList<String[]>();
		for (String[] h : hits)
			if (Double.parseDouble(h[10]) <= evalue && identity(h) >= identity)
				pass.add(h);
		return pass;
	}

	static Map<String, List<String[]>> byQuery(List<String[]> hits) {
		Map<String, List<String[]>> queries = new LinkedHashMap<String, List<String[]>>();
		for (String[] h : hits)
			queries.computeIfAbsent(h[0], k -> new ArrayList<String[]>()).add(h);
		return queries;
	}

	// the sequences of a FASTA file by name
	static Map<String, String> fasta(String file) {
		Map<String, String> seqs = new LinkedHashMap<String, String>();
		FastaSequenceFile fasta = new FastaSequenceFile(new File(file), true);
		for (ReferenceSequence s = fasta.nextSequence(); s != null; s = fasta.nextSequence())
			seqs.put(s.getName(), s.getBaseString());
		fasta.close();
		return seqs;
	}

	// bases from..to (1-based, inclusive), reverse-complemented when from > to
	static String region(String seq, int from, int to) {
		return from <= to ? seq.substring(from - 1, to) : Helper.getRC(seq.substring(to - 1, from));
	}

	static String record(String name, String seq) {
		return ">" + name + "\n" + seq + "\n";
	}

	private void writeLines(List<String[]> lines, String out) throws IOException {
		try (FileWriter fw = new FileWriter(out)) {
			for (String[] h : lines)
				fw.write(String.join("\t", h) + "\n");
		}
	}

	// keeps the hits of identity at least identity, e-value at most evalue and length at least minLength in <file>.filtered
	public void filterResults(double identity, double evalue, int minLength) {
		List<String[]> kept = new ArrayList<String[]>();
		for (String[] h : passing(evalue, identity))
			if (num(h, 3) >= minLength)
				kept.add(h);
		try {
			writeLines(kept, file + ".filtered");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		System.out.println("Kept:" + kept.size() + "\tDropped:" + (hits.size() - kept.size()));
	}

	// the queries whose hits of identity at least identity fall on exactly one subject, in <file>.unique
	public void findUniqueHit(double identity) {
		List<String[]> unique = new ArrayList<String[]>();
		int queries = 0;
		for (List<String[]> q : byQuery(passing(Double.MAX_VALUE, identity)).values()) {
			Set<String> subjects = new HashSet<String>();
			for (String[] h : q)
				subjects.add(h[1]);
			if (subjects.size() == 1) {
				unique.addAll(q);
				queries++;
			}
		}
		try {
			writeLines(unique, file + ".unique");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		System.out.println("Queries with a unique hit:" + queries);
	}

	// one FASTA (out) of every queryFasta contig and the subjectFasta contigs that no hit of identity and minLength matches
	public void intersect(String out, String queryFasta, String subjectFasta, double identity, int minLength) {
		Set<String> matched = new HashSet<String>();
		for (String[] h : passing(Double.MAX_VALUE, identity))
			if (num(h, 3) >= minLength)
				matched.add(h[1]);
		int subjects = 0;
		Map<String, String> queries = fasta(queryFasta);
		try (FileWriter fw = new FileWriter(out)) {
			for (Map.Entry<String, String> e : queries.entrySet())
				fw.write(record(e.getKey(), e.getValue()));
			for (Map.Entry<String, String> e : fasta(subjectFasta).entrySet())
				if (!matched.contains(e.getKey())) {
					fw.write(record(e.getKey(), e.getValue()));
					subjects++;
				}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		System.out.println("Query contigs:" + queries.size() + "\tUnmatched subject contigs:" + subjects);
	}

	// a hit of at least minLength bases joining the query's end to the subject's start, or the subject's end to the query's start, joins them into
	// one contig in outdir/<BLAST file name>.joined.fa; a query bridging two subjects goes with both to twoSubjectsOut; the contigs left unjoined
	// go to unjoinedOut
	public void merge_quey_subject_simple(String queryFasta, String subjectFasta, String twoSubjectsOut, String unjoinedOut, String outdir, int minLength) {
		Map<String, String> queries = fasta(queryFasta), subjects = fasta(subjectFasta);
		Set<String> used = new HashSet<String>();
		try (FileWriter joined = new FileWriter(new File(outdir, new File(file).getName() + ".joined.fa")); FileWriter bridges = new FileWriter(twoSubjectsOut);
				FileWriter rest = new FileWriter(unjoinedOut)) {
			for (Map.Entry<String, List<String[]>> e : byQuery(hits).entrySet()) {
				String q = queries.get(e.getKey());
				List<String[]> joins = new ArrayList<String[]>();
				for (String[] h : e.getValue()) {
					String s = subjects.get(h[1]);
					if (q != null && s != null && num(h, 3) >= minLength && num(h, 8) < num(h, 9)
							&& (num(h, 7) == q.length() && num(h, 8) == 1 || num(h, 6) == 1 && num(h, 9) == s.length()))
						joins.add(h);
				}
				if (joins.size() == 1) {
					String[] h = joins.get(0);
					String s = subjects.get(h[1]);
					joined.write(record(h[0] + "_" + h[1], num(h, 6) == 1 ? s + q.substring(num(h, 7)) : q + s.substring(num(h, 9))));
				} else if (joins.size() > 1) {
					bridges.write(record(e.getKey(), q));
					for (String[] h : joins)
						bridges.write(record(h[1], subjects.get(h[1])));
				}
				for (String[] h : joins) {
					used.add(h[0]);
					used.add(h[1]);
				}
			}
			for (Map<String, String> contigs : List.of(queries, subjects))
				for (Map.Entry<String, String> e : contigs.entrySet())
					if (!used.contains(e.getKey()))
						rest.write(record(e.getKey(), e.getValue()));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// queries whose consecutive passing hits lie on two subjects, or on one subject further apart than the two hits are long:
	// query, the query position where the hits change, and both subjects with their positions
	public void findSplittingPoints(String out, double evalue, int identity) {
		try (FileWriter fw = new FileWriter(out)) {
			for (List<String[]> q : byQuery(passing(evalue, identity)).values()) {
				q.sort((a, b) -> num(a, 6) - num(b, 6));
				for (int i = 1; i < q.size(); i++) {
					String[] a = q.get(i - 1), b = q.get(i);
					int apart = Math.abs((num(b, 8) - num(a, 9)) - (num(b, 6) - num(a, 7)));
					if (!a[1].equals(b[1]) || apart > num(a, 3) + num(b, 3))
						fw.write(a[0] + "\t" + a[7] + "\t" + a[1] + "\t" + a[9] + "\t" + b[1] + "\t" + b[8] + "\n");
				}
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the queries (exome targets) none of whose hits pass
	public void processExomeBlastResult(double evalue, int identity) {
		Set<String> found = byQuery(passing(evalue, identity)).keySet();
		int n = 0;
		for (String q : byQuery(hits).keySet())
			if (!found.contains(q)) {
				System.out.println(q);
				n++;
			}
		System.out.println("Queries without a passing hit:" + n);
	}

	// per query, the merged intervals (1-based start, end) its passing hits cover
	private Map<String, List<int[]>> covered(double evalue, int identity) {
		Map<String, List<int[]>> covered = new LinkedHashMap<String, List<int[]>>();
		for (Map.Entry<String, List<String[]>> e : byQuery(passing(evalue, identity)).entrySet()) {
			List<int[]> spans = new ArrayList<int[]>();
			for (String[] h : e.getValue())
				spans.add(new int[] { Math.min(num(h, 6), num(h, 7)), Math.max(num(h, 6), num(h, 7)) });
			spans.sort((a, b) -> a[0] - b[0]);
			List<int[]> merged = new ArrayList<int[]>();
			for (int[] s : spans)
				if (!merged.isEmpty() && s[0] <= merged.get(merged.size() - 1)[1] + 1)
					merged.get(merged.size() - 1)[1] = Math.max(merged.get(merged.size() - 1)[1], s[1]);
				else
					merged.add(s);
			covered.put(e.getKey(), merged);
		}
		return covered;
	}

	// the covered query intervals as BED
	public void getQueryRegionsCovered(String out, double evalue, int identity) {
		try (FileWriter fw = new FileWriter(out)) {
			for (Map.Entry<String, List<int[]>> e : covered(evalue, identity).entrySet())
				for (int[] s : e.getValue())
					fw.write(e.getKey() + "\t" + (s[0] - 1) + "\t" + s[1] + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the stretches of each query of queryFasta that no passing hit covers, as FASTA >query_start_end
	public void writeQueryRegionsNotCovered(String queryFasta, double evalue, int identity, String out) {
		Map<String, List<int[]>> covered = covered(evalue, identity);
		try (FileWriter fw = new FileWriter(out)) {
			for (Map.Entry<String, String> e : fasta(queryFasta).entrySet()) {
				int from = 1;
				List<int[]> spans = new ArrayList<int[]>(covered.getOrDefault(e.getKey(), new ArrayList<int[]>()));
				spans.add(new int[] { e.getValue().length() + 1, 0 });
				for (int[] s : spans) {
					if (s[0] > from)
						fw.write(record(e.getKey() + "_" + from + "_" + (s[0] - 1), e.getValue().substring(from - 1, s[0] - 1)));
					from = Math.max(from, s[1] + 1);
				}
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// true when the aligned rows differ only by gaps inside runs of one base
	static boolean homopolymerGapsOnly(String q, String s) {
		boolean gap = false;
		for (int i = 0; i < q.length(); i++) {
			if (q.charAt(i) == s.charAt(i))
				continue;
			String row = q.charAt(i) == '-' ? s : s.charAt(i) == '-' ? q : null;
			if (row == null)
				return false;
			char c = row.charAt(i);
			if (!(i > 0 && row.charAt(i - 1) == c || i + 1 < row.length() && row.charAt(i + 1) == c))
				return false;
			gap = true;
		}
		return gap;
	}

	// where a passing alignment (its qseq and sseq after the twelve columns) differs only by a gap in a homopolymer, the query takes the subject's run
	public void fixHomoPolymere(String queryFasta, String out, double evalue, int identity) {
		Map<String, String> queries = fasta(queryFasta);
		int fixes = 0;
		for (Map.Entry<String, List<String[]>> e : byQuery(passing(evalue, identity)).entrySet()) {
			List<String[]> q = e.getValue();
			q.sort((a, b) -> num(b, 6) - num(a, 6));
			int limit = Integer.MAX_VALUE;
			for (String[] h : q)
				if (h.length > 13 && queries.containsKey(h[0]) && num(h, 7) < limit && homopolymerGapsOnly(h[12], h[13])) {
					String seq = queries.get(h[0]);
					queries.put(h[0], seq.substring(0, num(h, 6) - 1) + h[13].replace("-", "") + seq.substring(num(h, 7)));
					limit = num(h, 6);
					fixes++;
				}
		}
		try (FileWriter fw = new FileWriter(out)) {
			for (Map.Entry<String, String> e : queries.entrySet())
				fw.write(record(e.getKey(), e.getValue()));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		System.out.println("Homopolymer fixes:" + fixes);
	}

	// for each query whose passing hits fall at most once on each subject: destdir/<query>.fa with the query and those subjects
	public void findHomologSubject(String queryFasta, String subjectFasta, String destdir, double evalue, double identity) {
		Map<String, String> queries = fasta(queryFasta), subjects = fasta(subjectFasta);
		for (Map.Entry<String, List<String[]>> e : byQuery(passing(evalue, identity)).entrySet()) {
			Set<String> hitSubjects = new java.util.LinkedHashSet<String>();
			boolean unique = true;
			for (String[] h : e.getValue())
				unique &= hitSubjects.add(h[1]);
			if (!unique || !queries.containsKey(e.getKey()))
				continue;
			try (FileWriter fw = new FileWriter(new File(destdir, e.getKey() + ".fa"))) {
				fw.write(record(e.getKey(), queries.get(e.getKey())));
				for (String s : hitSubjects)
					fw.write(record(s, subjects.get(s)));
			} catch (IOException ex) {
				System.out.println(ex.getMessage());
			}
		}
	}

	// for each query with a single passing hit: the hit's subject region as FASTA >query_subject_start_end in destdir/<query>.fa
	public void findHomologRegions(String subjectFasta, String destdir, double evalue, double identity) {
		Map<String, String> subjects = fasta(subjectFasta);
		for (List<String[]> q : byQuery(passing(evalue, identity)).values()) {
			String[] h = q.get(0);
			if (q.size() == 1 && subjects.containsKey(h[1]))
				try (FileWriter fw = new FileWriter(new File(destdir, h[0] + ".fa"))) {
					fw.write(record(h[0] + "_" + h[1] + "_" + h[8] + "_" + h[9], region(subjects.get(h[1]), num(h, 8), num(h, 9))));
				} catch (IOException e) {
					System.out.println(e.getMessage());
				}
		}
	}

	// each SNP line with the bases of the named FASTA files at its position and "subject:position:base" of each homoeolog hit covering it
	private static void homoeologAlleles(String snpFile, List<String> fastaFiles, String homoeologFasta, String blastFile, String out) {
		List<Map<String, String>> sources = new ArrayList<Map<String, String>>();
		for (String f : fastaFiles)
			sources.add(fasta(f));
		Map<String, String> homoeologs = fasta(homoeologFasta);
		Map<String, List<String[]>> hits = byQuery(load(blastFile, (byte) 7));
		try (FileWriter fw = new FileWriter(out)) {
			List<String> lines = SAMFileInfo.lines(snpFile);
			fw.write(lines.get(0) + "\n");
			for (String line : lines.subList(1, lines.size())) {
				String[] snp = line.split("\t");
				int pos = Integer.parseInt(snp[1]);
				StringBuilder sb = new StringBuilder(line);
				for (Map<String, String> source : sources) {
					String seq = source.get(snp[0]);
					sb.append("\t" + (seq != null && pos <= seq.length() ? seq.charAt(pos - 1) : '.'));
				}
				for (String[] h : hits.getOrDefault(snp[0], new ArrayList<String[]>())) {
					String s = homoeologs.get(h[1]);
					if (s == null || pos < num(h, 6) || pos > num(h, 7))
						continue;
					boolean forward = num(h, 8) <= num(h, 9);
					int sPos = forward ? num(h, 8) + pos - num(h, 6) : num(h, 8) - (pos - num(h, 6));
					if (sPos >= 1 && sPos <= s.length())
						sb.append("\t" + h[1] + ":" + sPos + ":" + (forward ? region(s, sPos, sPos) : Helper.getRC(region(s, sPos, sPos))));
				}
				fw.write(sb + "\n");
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the parent's and the reference's base at each SNP, then the homoeologs' bases through the BLAST table matching reference contigs to them,
	// in outdir/<SNP file name>.homoeolog
	public void findHomeologAllele(String parentFasta, String blastFile, String referenceFasta, String homoeologFasta, String snpFile, String outdir) {
		String out = new File(outdir, new File(snpFile).getName() + ".homoeolog").getPath();
		homoeologAlleles(snpFile, List.of(parentFasta, referenceFasta), homoeologFasta, blastFile, out);
	}

	public void findHomeologAllele2(String snpFile, String homoeologFasta, String blastFile, String out) {
		homoeologAlleles(snpFile, new ArrayList<String>(), homoeologFasta, blastFile, out);
	}

	// each passing hit: query qstart qend subject sstart send and the two regions' sequences
	public void findAssemblyHomoeleogRegions(String queryFasta, String subjectFasta, String out, double evalue, double identity) {
		Map<String, String> queries = fasta(queryFasta), subjects = fasta(subjectFasta);
		try (FileWriter fw = new FileWriter(out)) {
			for (String[] h : passing(evalue, identity))
				if (queries.containsKey(h[0]) && subjects.containsKey(h[1]))
					fw.write(String.join("\t", h[0], h[6], h[7], h[1], h[8], h[9]) + "\t" + region(queries.get(h[0]), num(h, 6), num(h, 7)) + "\t"
							+ region(subjects.get(h[1]), num(h, 8), num(h, 9)) + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// two outputs of findAssemblyHomoeleogRegions joined on overlapping query regions: lines found in both (each with its partner) go to
	// bothOut, lines found in one only to oneOut; a null output is left out
	public void merge2AssemblyHomoeleogRegions(String file1, String file2, String bothOut, String oneOut) {
		try {
			List<String> a = SAMFileInfo.lines(file1), b = SAMFileInfo.lines(file2);
			StringBuilder both = new StringBuilder(), one = new StringBuilder();
			sortOut(a, b, both, one);
			sortOut(b, a, null, one);
			for (String[] o : new String[][] { { bothOut, both.toString() }, { oneOut, one.toString() } })
				if (o[0] != null)
					try (FileWriter fw = new FileWriter(o[0])) {
						fw.write(o[1]);
					}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// each line with each of its partners of overlapping query region among others to both, when given; the lines without one to one
	private static void sortOut(List<String> lines, List<String> others, StringBuilder both, StringBuilder one) {
		for (String line : lines) {
			boolean partnered = false;
			for (String other : others)
				if (overlap(line.split("\t"), other.split("\t"))) {
					partnered = true;
					if (both != null)
						both.append(line + "\n" + other + "\n");
				}
			if (!partnered)
				one.append(line + "\n");
		}
	}

	private static boolean overlap(String[] x, String[] y) {
		return x[0].equals(y[0]) && num(x, 1) <= num(y, 2) && num(y, 1) <= num(x, 2);
	}

	// each mutation of the .mut file (its Chr a query) with the subject and subject position a hit of at least identity maps it to, in
	// <mut>.blast; all also writes the mutations no hit maps, with "." for both
	public void mergeWithMutationFile(String mutFile, double identity, boolean all) {
		Map<String, List<String[]>> queries = byQuery(passing(Double.MAX_VALUE, identity));
		try (FileWriter fw = new FileWriter(mutFile + ".blast")) {
			List<String> lines = SAMFileInfo.lines(mutFile);
			fw.write(lines.get(0) + "\tSubject\tSubjectPos\n");
			for (String line : lines.subList(1, lines.size())) {
				String[] m = line.split("\t");
				int pos = Integer.parseInt(m[1]);
				String mapped = null;
				for (String[] h : queries.getOrDefault(m[0], new ArrayList<String[]>()))
					if (mapped == null && pos >= num(h, 6) && pos <= num(h, 7))
						mapped = h[1] + "\t" + (num(h, 8) <= num(h, 9) ? num(h, 8) + pos - num(h, 6) : num(h, 8) - (pos - num(h, 6)));
				if (mapped != null || all)
					fw.write(line + "\t" + (mapped == null ? ".\t." : mapped) + "\n");
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// for each hit of at least identity, the individual's sequence over the subject region from the pileup (the base most reads of its
	// first sample show, the pileup's reference base where none, N where the pileup has no line): query subject start end sequence
	public void getIndividualSequence(String pileupFile, String out, double identity) {
		List<String[]> pass = passing(Double.MAX_VALUE, identity);
		Map<String, Map<Integer, String>> bases = new HashMap<String, Map<Integer, String>>();
		for (String[] h : pass)
			bases.putIfAbsent(h[1], new HashMap<Integer, String>());
		PileupReader reader = PileupProcessor.open(pileupFile, 1);
		for (Pileup p = reader.getNext(); p != null; p = reader.getNext())
			if (bases.containsKey(p.chr_id)) {
				PileupTriplet t = p.triplets.get(0);
				t.countAll(false);
				byte b = t.getBaseOrDeletion(1);
				bases.get(p.chr_id).put(p.pos, b == -2 ? "" : Helper.Base_String(b == -1 ? p.ref_nt : b));
			}
		reader.close();
		try (FileWriter fw = new FileWriter(out)) {
			for (String[] h : pass) {
				int from = Math.min(num(h, 8), num(h, 9)), to = Math.max(num(h, 8), num(h, 9));
				StringBuilder seq = new StringBuilder();
				for (int pos = from; pos <= to; pos++)
					seq.append(bases.get(h[1]).getOrDefault(pos, "N"));
				fw.write(h[0] + "\t" + h[1] + "\t" + from + "\t" + to + "\t" + seq + "\n");
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}

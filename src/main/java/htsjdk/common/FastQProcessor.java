/*
 * Runs command-style operations over FASTQ reads: statistics, pair checks, sorting, deduplication,
 * format conversion, splitting, merging, k-mer counts, trie-based sequence tables and barcode
 * handling. Each public method opens its own FastQReader and FastQWriter instances, streams
 * records with getNext until it returns null, and closes them before printing a one-line summary
 * to standard output. The paired methods read two files in lockstep and stop at the end of the
 * shorter one. Shared helpers expand a path into FASTQ files, split names into base and extension,
 * and write sequence counts; no state is kept between calls.
 */
package htsjdk.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;

import talrerel.algorithm.Trie;
import talrerel.algorithm.TrieNode;

public class FastQProcessor {

	// the file itself, or the FASTQ files of a folder in name order
	static File[] files(String path) {
		// A path that is not a directory is used as given, whatever its name; a folder yields only
		// its .fastq.gz and .fq.gz files, sorted so their order is repeatable.
		File f = new File(path);
		if (!f.isDirectory())
			return new File[] { f };
		File[] files = f.listFiles(new FastQGZFilter());
		Arrays.sort(files);
		return files;
	}

	// a FASTQ file name split into its base and its extension (.fastq.gz, .fq, ...)
	static String[] nameParts(String name) {
		// The base length is what remains after removing a trailing .fastq or .fq with an optional
		// .gz: for "s_R1.fastq.gz" it is 4, giving "s_R1" and ".fastq.gz"; a name with no such
		// ending gets an empty extension.
		int i = name.replaceAll("\\.(fastq|fq)(\\.gz)?$", "").length();
		return new String[] { name.substring(0, i), name.substring(i) };
	}

	// "sequence<TAB>count" lines, most frequent first, those seen at least minCount times
	static void writeCounts(Map<String, Integer> counts, String out, int minCount) throws IOException {
		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		// Sorted by descending count; List.sort is stable, so equal counts keep the map's
		// iteration order.
		entries.sort((a, b) -> b.getValue() - a.getValue());
		FileWriter fw = new FileWriter(out);
		for (Map.Entry<String, Integer> e : entries)
			if (e.getValue() >= minCount)
				fw.write(e.getKey() + "\t" + e.getValue() + "\n");
		fw.close();
	}

	public void info(String path) {
		for (File f : files(path)) {
			FastQReader reader = new FastQReader(f.getPath());
			long reads = 0, bases = 0;
			// shortest starts at Integer.MAX_VALUE so the first read sets it; an empty file prints
			// 0 for it and for the mean, instead of that start value or a division by zero.
			int shortest = Integer.MAX_VALUE, longest = 0;
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext()) {
				reads++;
				bases += fq.seq.length();
				shortest = Math.min(shortest, fq.seq.length());
				longest = Math.max(longest, fq.seq.length());
			}
			reader.close();
			System.out.println(String.format("%s\tReads:%d\tBases:%d\tShortest:%d\tLongest:%d\tMean:%.2f", f.getName(), reads, bases,
					reads == 0 ? 0 : shortest, longest, reads == 0 ? 0.0 : (double) bases / reads));
		}
	}

	static long count(File f) {
		FastQReader reader = new FastQReader(f.getPath());
		long reads = 0;
		while (reader.getNext() != null)
			reads++;
		reader.close();
		return reads;
	}

	public void countReads(String path) {
		long total = 0;
		for (File f : files(path)) {
			long reads = count(f);
			total += reads;
			System.out.println(f.getName() + "\t" + reads);
		}
		System.out.println("Total\t" + total);
	}

	private static String mateId(String id) {
		// The mate key is the first whitespace-delimited token with a trailing /1 or /2 removed,
		// so "r7/1 x" and "r7/2 y" both give "r7".
		return id.split("\\s")[0].replaceAll("/[12]$", "");
	}

	// for each R1 file of the folder: its R2 file, the same number of reads and the same read ids
	public void prepare(String dir) {
		File[] r1s = new File(dir).listFiles(new FastQR1GZFilter());
		Arrays.sort(r1s);
		for (File f1 : r1s) {
			int ind = f1.getName().lastIndexOf("R1");
			// The R2 name swaps the character after the last "R1": for "s_R1_001.fastq.gz" the
			// index is 2, position 3 becomes '2', and the result is "s_R2_001.fastq.gz".
			File f2 = new File(f1.getParent(), new StringBuilder(f1.getName()).replace(ind + 1, ind + 2, "2").toString());
			String result = "OK";
			if (!f2.isFile())
				result = "R2 file not found";
			else {
				FastQReader a = new FastQReader(f1.getPath()), b = new FastQReader(f2.getPath());
				FastQ x = a.getNext(), y = b.getNext();
				// Reads are compared pair by pair; the first differing id ends the scan, and its
				// message is kept because the count check below runs only while result is still
				// OK.
				for (long n = 1; x != null && y != null; n++, x = a.getNext(), y = b.getNext())
					if (!mateId(x.id).equals(mateId(y.id))) {
						result = "Read ids differ at read " + n + ": " + x.id + " " + y.id;
						break;
					}
				// One reader still holding a record after the other has run out means the files
				// differ in length.
				if (result.equals("OK") && (x != null || y != null))
					result = "Numbers of reads differ";
				a.close();
				b.close();
			}
			System.out.println(f1.getName() + "\t" + f2.getName() + "\t" + result);
		}
	}

	// <file>.idx: each read id and the byte offset of its record
	public void createIndex(String file) {
		FastQReader reader = new FastQReader(file);
		try (FileWriter fw = new FileWriter(file + ".idx")) {
			long offset = 0;
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext()) {
				fw.write(fq.id + "\t" + offset + "\n");
				// A record's byte length is the id, sequence and quality plus 6: the '@', the '+'
				// and four newlines. This holds for records whose separator is a bare '+' and
				// whose lines end in single newlines, and it counts decompressed bytes when the
				// input is gzipped.
				offset += fq.id.length() + fq.seq.length() + fq.quality.length() + 6;
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		reader.close();
	}

	private static File writeRun(List<FastQ> run, File dir, int n) {
		// Each run is sorted by id in memory, written as plain FASTQ in the temporary folder and
		// then cleared, so the caller's list can be refilled for the next run.
		run.sort((a, b) -> a.id.compareTo(b.id));
		File f = new File(dir, "run" + n + ".fastq");
		FastQWriter w = new FastQWriter(f.getPath(), false);
		for (FastQ fq : run)
			w.write(fq);
		w.close();
		run.clear();
		return f;
	}

	// sorts srcdir/file by read id into destdir/file, holding at most maxReads reads in memory
	public void sortFastQ(String srcdir, String file, String destdir, int maxReads) {
		try {
			File tmp = java.nio.file.Files.createTempDirectory("fastqsort").toFile();
			List<File> runs = new ArrayList<File>();
			List<FastQ> run = new ArrayList<FastQ>();
			FastQReader reader = new FastQReader(new File(srcdir, file).getPath());
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext()) {
				run.add(fq);
				// A run is flushed once it reaches maxReads, so at most that many reads are held;
				// any leftover below the limit becomes the last run.
				if (run.size() >= maxReads)
					runs.add(writeRun(run, tmp, runs.size()));
			}
			reader.close();
			if (!run.isEmpty())
				runs.add(writeRun(run, tmp, runs.size()));
			// The queue holds one [next read, its reader] pair per run, ordered by read id; every
			// run file is non-empty, so each first getNext gives a record.
			PriorityQueue<Object[]> heads = new PriorityQueue<Object[]>((a, b) -> ((FastQ) a[0]).id.compareTo(((FastQ) b[0]).id));
			for (File f : runs) {
				FastQReader r = new FastQReader(f.getPath());
				heads.add(new Object[] { r.getNext(), r });
			}
			FastQWriter writer = new FastQWriter(new File(destdir, file).getPath(), false);
			while (!heads.isEmpty()) {
				// Polling the smallest id, writing it and pushing the same run's next read back in
				// gives a k-way merge; a run's reader is closed when it runs dry.
				Object[] head = heads.poll();
				writer.write((FastQ) head[0]);
				head[0] = ((FastQReader) head[1]).getNext();
				if (head[0] != null)
					heads.add(head);
				else
					((FastQReader) head[1]).close();
			}
			writer.close();
			// The run files are removed first because the temporary folder can only be deleted
			// once it is empty.
			for (File f : runs)
				f.delete();
			tmp.delete();
			System.out.println("Sorted runs merged: " + runs.size());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	static Map<String, Integer> sequenceCounts(String path) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (File f : files(path)) {
			FastQReader reader = new FastQReader(f.getPath());
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext())
				counts.merge(fq.seq, 1, Integer::sum);
			reader.close();
		}
		return counts;
	}

	// writes "sequence<TAB>count" to the file out, most frequent first, those seen at least minCount times
	public void sortAndCount(String src, String out, int minCount) {
		try {
			writeCounts(sequenceCounts(src), out, minCount);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void findRepeatReads(String file) {
		Map<String, Integer> counts = sequenceCounts(file);
		long reads = 0, repeated = 0;
		// reads sums all counts, while repeated sums only counts above 1, so a sequence seen 3
		// times adds 3 and one seen once adds nothing.
		for (int c : counts.values()) {
			reads += c;
			if (c > 1)
				repeated += c;
		}
		System.out.println("Reads:" + reads + "\tDistinct sequences:" + counts.size() + "\tReads sharing their sequence:" + repeated);
	}

	// writes to the file out the reads of src whose ids are listed in idFile
	public void getSequences(String src, String idFile, String out) {
		Set<String> ids = new HashSet<String>();
		try (BufferedReader br = new BufferedReader(new FileReader(idFile))) {
			// Id lines are trimmed and blank ones skipped; a failure reading this file returns
			// before the output is created.
			for (String line = br.readLine(); line != null; line = br.readLine())
				if (!line.trim().isEmpty())
					ids.add(line.trim());
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return;
		}
		FastQWriter writer = new FastQWriter(out, false);
		int found = 0;
		for (File f : files(src)) {
			FastQReader reader = new FastQReader(f.getPath());
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext())
				if (ids.contains(fq.id.split("\\s")[0])) {
					writer.write(fq);
					found++;
				}
			reader.close();
		}
		writer.close();
		System.out.println("Reads found:" + found);
	}

	public void fastqToFasta(String read1, String read2, String destdir, boolean ambiguous) {
		FastQReader r1 = new FastQReader(read1), r2 = new FastQReader(read2);
		long written = 0, skipped = 0;
		// Output names take the input base from nameParts plus .fasta and are written
		// uncompressed, whatever the input's extension.
		try (FileWriter w1 = new FileWriter(new File(destdir, nameParts(new File(read1).getName())[0] + ".fasta"));
				FileWriter w2 = new FileWriter(new File(destdir, nameParts(new File(read2).getName())[0] + ".fasta"))) {
			for (FastQ a = r1.getNext(), b = r2.getNext(); a != null && b != null; a = r1.getNext(), b = r2.getNext()) {
				// Without ambiguous, a pair is dropped when either mate holds N in any case, so
				// both FASTA files keep the same pairs in the same order.
				if (!ambiguous && (a.seq.toUpperCase().contains("N") || b.seq.toUpperCase().contains("N"))) {
					skipped++;
					continue;
				}
				w1.write(">" + a.id + "\n" + a.seq + "\n");
				w2.write(">" + b.id + "\n" + b.seq + "\n");
				written++;
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		r1.close();
		r2.close();
		System.out.println("Pairs written:" + written + "\tPairs with N left out:" + skipped);
	}

	// joins the files of one sample that differ only in their lane part (_L001_, ...) into destdir, lanes in order
	public void fastqFileConcat(String srcdir, String destdir) {
		Map<String, List<File>> samples = new TreeMap<String, List<File>>();
		for (File f : files(srcdir))
			samples.computeIfAbsent(f.getName().replaceAll("_L\\d{3}_", "_"), k -> new ArrayList<File>()).add(f);
		for (Map.Entry<String, List<File>> e : samples.entrySet()) {
			// The output keeps the grouped name, so it is gzip-compressed when that name ends in
			// .gz.
			FastQWriter writer = new FastQWriter(new File(destdir, e.getKey()).getPath(), false);
			for (File f : e.getValue()) {
				FastQReader reader = new FastQReader(f.getPath());
				for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext())
					writer.write(fq);
				reader.close();
			}
			writer.close();
			System.out.println(e.getKey() + "\t" + e.getValue().size() + " files");
		}
	}

	// splits an interleaved file into <name>_R1 and <name>_R2 in destdir
	public void split(String file, String destdir) {
		String[] parts = nameParts(new File(file).getName());
		FastQReader reader = new FastQReader(file);
		FastQWriter w1 = new FastQWriter(new File(destdir, parts[0] + "_R1" + parts[1]).getPath(), false);
		FastQWriter w2 = new FastQWriter(new File(destdir, parts[0] + "_R2" + parts[1]).getPath(), false);
		long pairs = 0;
		// Consecutive records form a pair, the first going to R1 and the second to R2; an odd last
		// record has no partner and is not written.
		for (FastQ a = reader.getNext(), b = reader.getNext(); a != null && b != null; a = reader.getNext(), b = reader.getNext(), pairs++) {
			w1.write(a);
			w2.write(b);
		}
		reader.close();
		w1.close();
		w2.close();
		System.out.println("Pairs:" + pairs);
	}

	// pairs whose read 1 end and read 2's reverse complement start overlap by at least minOverlap bases go merged to destdir/merged
	public void pairedReadMerger(String srcdir, String read1, String read2, String merged, String destdir, int minOverlap) {
		FastQReader r1 = new FastQReader(new File(srcdir, read1).getPath()), r2 = new FastQReader(new File(srcdir, read2).getPath());
		FastQWriter wm = new FastQWriter(new File(destdir, merged).getPath(), false);
		FastQWriter w1 = new FastQWriter(new File(destdir, read1).getPath(), false), w2 = new FastQWriter(new File(destdir, read2).getPath(), false);
		long joined = 0, pairs = 0;
		for (FastQ a = r1.getNext(), b = r2.getNext(); a != null && b != null; a = r1.getNext(), b = r2.getNext()) {
			String rc = Helper.getRC(b.seq), rq = new StringBuilder(b.quality).reverse().toString();
			int overlap = Math.min(a.seq.length(), rc.length());
			// The overlap shrinks from the shorter length until read 1 ends with that many leading
			// bases of rc, or until it falls below minOverlap. Example: for a "ACGTAC" and rc
			// "TACGG", lengths 5 and 4 fail and 3 matches "TAC", so with minOverlap 3 the merged
			// read is "ACGTACGG".
			while (overlap >= minOverlap && !a.seq.endsWith(rc.substring(0, overlap)))
				overlap--;
			// The overlap > 0 test keeps a minOverlap of 0 or below from counting the
			// always-matching empty overlap as a merge.
			if (overlap >= minOverlap && overlap > 0) {
				FastQ m = new FastQ();
				m.id = a.id;
				m.seq = a.seq + rc.substring(overlap);
				// In the overlap region read 1's quality is kept; only the part of read 2's
				// reversed quality beyond it is appended, so the quality stays as long as the
				// sequence when each mate's quality matches its bases in length.
				m.quality = a.quality + rq.substring(overlap);
				wm.write(m);
				joined++;
			} else {
				w1.write(a);
				w2.write(b);
				pairs++;
			}
		}
		r1.close();
		r2.close();
		wm.close();
		w1.close();
		w2.close();
		System.out.println("Merged:" + joined + "\tNot merged:" + pairs);
	}

	// a read's key: its first prefixLength bases (the whole read when 0 or longer)
	private static String key(FastQ fq, int prefixLength) {
		// Example: with prefixLength 20, a 150-base read keys on its first 20 bases and a 15-base
		// read keys on all 15.
		return prefixLength > 0 && prefixLength < fq.seq.length() ? fq.seq.substring(0, prefixLength) : fq.seq;
	}

	public void extractUniqueReads(String in, String out, int prefixLength) {
		Set<String> seen = new HashSet<String>();
		FastQReader reader = new FastQReader(in);
		FastQWriter writer = new FastQWriter(out, false);
		long total = 0;
		for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext(), total++)
			if (seen.add(key(fq, prefixLength)))
				writer.write(fq);
		reader.close();
		writer.close();
		System.out.println("Reads:" + total + "\tUnique:" + seen.size());
	}

	// a pair is a replicate when both mates repeat an earlier pair's
	public void extractUniqueReads(String in1, String in2, String out1, String out2, int prefixLength) {
		Set<String> seen = new HashSet<String>();
		FastQReader r1 = new FastQReader(in1), r2 = new FastQReader(in2);
		FastQWriter w1 = new FastQWriter(out1, false), w2 = new FastQWriter(out2, false);
		long total = 0;
		for (FastQ a = r1.getNext(), b = r2.getNext(); a != null && b != null; a = r1.getNext(), b = r2.getNext(), total++)
			if (seen.add(key(a, prefixLength) + "|" + key(b, prefixLength))) {
				w1.write(a);
				w2.write(b);
			}
		r1.close();
		r2.close();
		w1.close();
		w2.close();
		System.out.println("Pairs:" + total + "\tUnique:" + seen.size());
	}

	// writes the distinct read sequences without N, upper case, one a line, to the file out
	public void processFastQ(String src, String out) {
		// A LinkedHashSet keeps first-seen order while dropping repeats; sequences are upper-cased
		// before the N test and the insert, so "acgt" and "ACGT" become one entry.
		Set<String> seqs = new java.util.LinkedHashSet<String>();
		for (File f : files(src)) {
			FastQReader reader = new FastQReader(f.getPath());
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext())
				if (!fq.seq.toUpperCase().contains("N"))
					seqs.add(fq.seq.toUpperCase());
			reader.close();
		}
		try (FileWriter fw = new FileWriter(out)) {
			for (String s : seqs)
				fw.write(s + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		System.out.println("Distinct sequences:" + seqs.size());
	}

	// files each sequence in a trie; writes each distinct one, sorted, with the number filed under it
	private static void writeTrie(List<String> seqs, String out) throws IOException {
		// The root node holds character 0; every sequence is inserted with value 1, and the
		// TreeSet gives the distinct keys in sorted order.
		Trie<Integer> trie = new Trie<Integer>(new TrieNode<Integer>(Character.valueOf((char) 0)));
		Set<String> keys = new java.util.TreeSet<String>();
		for (String s : seqs) {
			trie.insertSeq(s, 1);
			keys.add(s);
		}
		FileWriter fw = new FileWriter(out);
		for (String k : keys)
			fw.write(k + "\t" + trie.searchSeq(k).size() + "\n");
		fw.close();
	}

	// reads the sequences processFastQ wrote and writes their distinct first prefixLength bases with counts to the file out
	public void buildTrie2(String src, String out, int prefixLength) {
		List<String> prefixes = new ArrayList<String>();
		try (BufferedReader br = new BufferedReader(new FileReader(src))) {
			for (String line = br.readLine(); line != null; line = br.readLine())
				if (line.length() >= prefixLength && !line.isEmpty())
					prefixes.add(line.substring(0, prefixLength));
			writeTrie(prefixes, out);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the reads whose first three bases spell prefix (A=0, C=1, G=2, T=3, 16x+4y+z) saved as destdir/<prefix>.trie; mode 0
	public void buildTrie(String src, String destdir, int mode, byte prefix) {
		// prefix packs three bases in base 4, with values 0 to 63 covering the 64 triplets. For
		// example, 27 is 16*1+4*2+3, which gives "CGT", and the output file is named 27.trie.
		// Matching and storing use the upper-cased sequence.
		String bases = "ACGT", start = "" + bases.charAt(prefix / 16) + bases.charAt(prefix / 4 % 4) + bases.charAt(prefix % 4);
		List<String> seqs = new ArrayList<String>();
		for (File f : files(src)) {
			FastQReader reader = new FastQReader(f.getPath());
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext())
				if (fq.seq.toUpperCase().startsWith(start))
					seqs.add(fq.seq.toUpperCase());
			reader.close();
		}
		try {
			writeTrie(seqs, new File(destdir, prefix + ".trie").getPath());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	private static Map<String, Integer> loadCounts(String file) throws IOException {
		// Only lines of exactly two tab-separated fields are loaded, in file order; a repeated key
		// keeps its last count.
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				String[] t = line.split("\t");
				if (t.length == 2)
					counts.put(t[0], Integer.parseInt(t[1]));
			}
		}
		return counts;
	}

	// writes the sequences of searchedTrie that srcTrie holds (mode 0) or lacks (mode 1), with counts of at least minCount
	public void searchTrie(String srcTrie, String searchedTrie, String out, int mode, int minCount) {
		try (FileWriter fw = new FileWriter(out)) {
			Trie<Integer> trie = new Trie<Integer>(new TrieNode<Integer>(Character.valueOf((char) 0)));
			for (Map.Entry<String, Integer> e : loadCounts(srcTrie).entrySet())
				trie.insertSeq(e.getKey(), e.getValue());
			for (Map.Entry<String, Integer> e : loadCounts(searchedTrie).entrySet())
				if ((trie.searchSeq(e.getKey()) != null) == (mode == 0) && e.getValue() >= minCount)
					fw.write(e.getKey() + "\t" + e.getValue() + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// k-mers found twice in one read at least minDistance apart, with the reads they are so found in, when in at least minPercent of the reads
	public void findLORS(String src, String out, int k, int minDistance, double minPercent) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		long reads = 0;
		for (File f : files(src)) {
			FastQReader reader = new FastQReader(f.getPath());
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext(), reads++) {
				// first records where each k-mer first starts in this read, and found collects the
				// k-mers that recur at least minDistance after that first position. Both are reset
				// for each read, so a read adds at most 1 to any k-mer's count.
				Map<String, Integer> first = new HashMap<String, Integer>();
				Set<String> found = new HashSet<String>();
				for (int i = 0; i + k <= fq.seq.length(); i++) {
					String kmer = fq.seq.substring(i, i + k);
					// putIfAbsent keeps the earliest position and returns it on later sightings:
					// for a k-mer at 2 and again at 40 with minDistance 30, 40-2=38 qualifies.
					Integer at = first.putIfAbsent(kmer, i);
					if (at != null && i - at >= minDistance)
						found.add(kmer);
				}
				for (String kmer : found)
					counts.merge(kmer, 1, Integer::sum);
			}
			reader.close();
		}
		try {
			// The percent becomes a floor on the read count, rounded up: 2.5% of 1000 reads gives
			// 25.
			writeCounts(counts, out, (int) Math.ceil(minPercent * reads / 100));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void countKmer(String src, String out, int k, int minCount) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (File f : files(src)) {
			FastQReader reader = new FastQReader(f.getPath());
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext())
				for (int i = 0; i + k <= fq.seq.length(); i++)
					counts.merge(fq.seq.substring(i, i + k), 1, Integer::sum);
			reader.close();
		}
		try {
			writeCounts(counts, out, minCount);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// 10x linked reads: the first length bases of read 1 (barcode and spacer) cut and added to both mates' ids
	public void trim(String read1, String read2, String destdir, int length) {
		FastQReader r1 = new FastQReader(read1), r2 = new FastQReader(read2);
		FastQWriter w1 = new FastQWriter(new File(destdir, new File(read1).getName()).getPath(), false);
		FastQWriter w2 = new FastQWriter(new File(destdir, new File(read2).getName()).getPath(), false);
		long pairs = 0;
		for (FastQ a = r1.getNext(), b = r2.getNext(); a != null && b != null; a = r1.getNext(), b = r2.getNext(), pairs++) {
			// cut is capped at the read's length, so a read shorter than length gives all its
			// bases to the barcode and is left empty.
			int cut = Math.min(length, a.seq.length());
			String barcode = a.seq.substring(0, cut);
			a.seq = a.seq.substring(cut);
			a.quality = a.quality.substring(cut);
			a.id += " BX:Z:" + barcode;
			// Both mates get the same BX:Z tag, taken from read 1 only; read 2's sequence and
			// quality are left unchanged.
			b.id += " BX:Z:" + barcode;
			w1.write(a);
			w2.write(b);
		}
		r1.close();
		r2.close();
		w1.close();
		w2.close();
		System.out.println("Pairs:" + pairs);
	}

	// splits pairs by the inline barcode before the PstI remnant TGCAG within read 1's first 10 bases
	public void epiGBSDemultiplex(String read1, String read2, String destdir) {
		String ext = nameParts(new File(read1).getName())[1];
		Map<String, FastQWriter[]> writers = new TreeMap<String, FastQWriter[]>();
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		FastQReader r1 = new FastQReader(read1), r2 = new FastQReader(read2);
		for (FastQ a = r1.getNext(), b = r2.getNext(); a != null && b != null; a = r1.getNext(), b = r2.getNext()) {
			int at = a.seq.toUpperCase().indexOf("TGCAG");
			String barcode = "unknown";
			// A barcode is taken only when the first TGCAG starts at positions 1 to 9. For
			// "ACGTTGCAGAA", at is 4, the barcode is "ACGT" and read 1 keeps "AA". Other pairs go
			// unchanged under "unknown".
			if (at > 0 && at < 10) {
				barcode = a.seq.substring(0, at).toUpperCase();
				a.seq = a.seq.substring(at + 5);
				a.quality = a.quality.substring(at + 5);
			}
			// A pair of writers is opened the first time a barcode is seen, named <barcode>_R1 and
			// <barcode>_R2 with read 1's extension, and all pairs are closed after the loop.
			FastQWriter[] w = writers.computeIfAbsent(barcode, k -> new FastQWriter[] {
					new FastQWriter(new File(destdir, k + "_R1" + ext).getPath(), false), new FastQWriter(new File(destdir, k + "_R2" + ext).getPath(), false) });
			w[0].write(a);
			w[1].write(b);
			counts.merge(barcode, 1, Integer::sum);
		}
		r1.close();
		r2.close();
		for (FastQWriter[] w : writers.values()) {
			w[0].close();
			w[1].close();
		}
		// counts is a TreeMap, so the summary lists the barcodes in sorted order.
		for (Map.Entry<String, Integer> e : counts.entrySet())
			System.out.println(e.getKey() + "\t" + e.getValue());
	}
}

package htsjdk.common;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.IntStream;

public class Assembler {

	// reads, their counts by sequence, and each read filed under the blocks of its first minOverlap bases
	private List<FastQ> reads = new ArrayList<FastQ>();
	private Map<String, Integer> copies = new HashMap<String, Integer>();
	private Map<String, List<Integer>> blocks = new HashMap<String, List<Integer>>();

	private static boolean matches(String a, int from, String b, int length, int indel) {
		int mismatches = 0;
		for (int k = 0; k < length && mismatches <= indel; k++)
			if (a.charAt(from + k) != b.charAt(k))
				mismatches++;
		return mismatches <= indel;
	}

	// "id<TAB>extending id<TAB>overlap" lines for the reads whose prefix equals a suffix of read r, longest overlap first
	private String extensions(int r, int minOverlap, int maxExtensions, int indel, int minSupport) {
		String seq = reads.get(r).seq;
		int k = Math.max(1, minOverlap / (indel + 1));
		StringBuilder sb = new StringBuilder();
		int found = 0;
		for (int s = 1; s + minOverlap <= seq.length() && found < maxExtensions; s++) {
			TreeSet<Integer> candidates = new TreeSet<Integer>();
			for (int b = 0; b <= indel && s + (b + 1) * k <= seq.length(); b++) {
				List<Integer> hits = blocks.get(b + ":" + seq.substring(s + b * k, s + (b + 1) * k));
				if (hits != null)
					candidates.addAll(hits);
			}
			int overlap = seq.length() - s;
			for (int c : candidates) {
				String other = reads.get(c).seq;
				// support: the reads that carry the extending sequence
				if (c != r && found < maxExtensions && other.length() >= overlap && matches(seq, s, other, overlap, indel)
						&& copies.get(other) >= minSupport) {
					sb.append(reads.get(r).id + "\t" + reads.get(c).id + "\t" + overlap + "\n");
					found++;
				}
			}
		}
		return sb.toString();
	}

	// every read's extensions: reads whose prefix equals its suffix of at least minOverlap bases with at most indel mismatches; in threads
	public void findReadExtensions2FullLoadMT(String srcdir, String destdir, int minOverlap, int maxExtensions, int indel, int threads, int minSupport) {
		for (java.io.File f : FastQProcessor.files(srcdir)) {
			FastQReader reader = new FastQReader(f.getPath());
			for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext()) {
				fq.seq = fq.seq.toUpperCase();
				int k = Math.max(1, minOverlap / (indel + 1));
				for (int b = 0; b <= indel && (b + 1) * k <= fq.seq.length(); b++)
					blocks.computeIfAbsent(b + ":" + fq.seq.substring(b * k, (b + 1) * k), x -> new ArrayList<Integer>()).add(reads.size());
				copies.merge(fq.seq, 1, Integer::sum);
				reads.add(fq);
			}
			reader.close();
		}
		System.out.println("Reads loaded:" + reads.size());
		String[] lines = new String[reads.size()];
		ForkJoinPool pool = new ForkJoinPool(Math.max(1, threads));
		try (FileWriter fw = new FileWriter(destdir)) {
			pool.submit(() -> IntStream.range(0, lines.length).parallel()
					.forEach(r -> lines[r] = extensions(r, minOverlap, maxExtensions, indel, minSupport))).get();
			for (String l : lines)
				fw.write(l);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			pool.shutdown();
		}
	}
}

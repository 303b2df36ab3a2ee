package htsjdk.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.function.UnaryOperator;
import java.util.stream.IntStream;

import talrerel.algorithm.AdaptorFinder;

public class AdaptorTrimmer {
	static final String INDEX_ADAPTOR = "GATCGGAAGAGCACACGTCTGAACTCCAGTCAC", INDEX_ADAPTOR_END = "ATCTCGTATGCCGTCTTCTGCTTG";
	static final String UNIVERSAL_ADAPTOR = "AATGATACGGCGACCACCGAGATCTACACTCTTTCCCTACACGACGCTCTTCCGATCT";

	// up to 100000 next reads
	static List<FastQ> next(FastQReader reader) {
		List<FastQ> batch = new ArrayList<FastQ>();
		for (FastQ fq = reader.getNext(); fq != null; fq = batch.size() < 100000 ? reader.getNext() : null)
			batch.add(fq);
		return batch;
	}

	// the job applied to each read in the given threads, results in input order
	static List<FastQ> apply(List<FastQ> reads, int threads, UnaryOperator<FastQ> job) {
		FastQ[] done = new FastQ[reads.size()];
		ForkJoinPool pool = new ForkJoinPool(Math.max(1, threads));
		try {
			pool.submit(() -> IntStream.range(0, done.length).parallel().forEach(i -> done[i] = job.apply(reads.get(i)))).get();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			pool.shutdown();
		}
		return java.util.Arrays.asList(done);
	}

	// a copy of the read cut to length
	static FastQ cut(FastQ fq, int length) {
		FastQ t = new FastQ();
		t.id = fq.id;
		t.seq = fq.seq.substring(0, length);
		t.quality = fq.quality.substring(0, length);
		return t;
	}

	// trims the 3' adaptors of the assay (LT: TruSeq; read 1 the index adaptor with its barcode, read 2 the universal one's reverse complement)
	public static void findAndTrim(String in, String out, byte readPair, String barcode, boolean allow_N, boolean find_rc, String assay, int threads) {
		String adaptor = readPair == 2 ? Helper.getRC(UNIVERSAL_ADAPTOR)
				: INDEX_ADAPTOR + (barcode == null ? "NNNNNN" : barcode) + INDEX_ADAPTOR_END;
		AdaptorFinder finder = new AdaptorFinder(adaptor, 0.02, 12), finderRc = new AdaptorFinder(Helper.getRC(adaptor), 0.02, 12);
		UnaryOperator<FastQ> job = fq -> {
			if (!allow_N && fq.seq.toUpperCase().contains("N"))
				return null;
			int length = finder.findThreePrimeEnd(fq.seq);
			if (find_rc)
				length = Math.max(length, finderRc.findThreePrimeEnd(fq.seq));
			return length >= 12 ? cut(fq, fq.seq.length() - length) : fq;
		};
		long total = 0, trimmed = 0, dropped = 0;
		FastQReader reader = new FastQReader(in);
		FastQWriter writer = new FastQWriter(out, false);
		for (List<FastQ> batch = next(reader); !batch.isEmpty(); batch = next(reader)) {
			List<FastQ> done = apply(batch, threads, job);
			for (int i = 0; i < done.size(); i++, total++) {
				if (done.get(i) == null)
					dropped++;
				else {
					if (done.get(i) != batch.get(i))
						trimmed++;
					writer.write(done.get(i));
				}
			}
		}
		reader.close();
		writer.close();
		System.out.println("Total reads:" + total + "\tTrimmed:" + trimmed + "\tDropped:" + dropped);
	}

	// the first point from the read's start where one of the adaptors begins, placed by the seeds, at most one mismatch in ten bases; the read's length when none
	static int adaptorStart(String read, Map<String, List<Integer>> seeds, String adaptors) {
		int best = read.length();
		for (int j = 0; j + 6 <= read.length(); j++) {
			List<Integer> positions = seeds.get(read.substring(j, j + 6));
			if (positions == null)
				continue;
			for (int i : positions) {
				int start = adaptors.lastIndexOf('|', i) + 1, end = adaptors.indexOf('|', i);
				String adaptor = adaptors.substring(start, end < 0 ? adaptors.length() : end);
				int p = Math.max(0, j - (i - start)), a = p - (j - (i - start));
				int length = Math.min(read.length() - p, adaptor.length() - a), mismatches = 0;
				for (int k = 0; k < length; k++)
					if (read.charAt(p + k) != adaptor.charAt(a + k))
						mismatches++;
				if (mismatches <= length / 10 && p < best)
					best = p;
			}
		}
		return best;
	}

	public static void findAndTrimEasyPaired(String in1, String in2, String out1, String out2, String outSE, Map<String, List<Integer>> seeds, String adaptors) {
		trimPairs(in1, in2, out1, out2, outSE, seeds, adaptors, 1);
	}

	public static void findAndTrimEasyPairedMT(String in1, String in2, String out1, String out2, String outSE, Map<String, List<Integer>> seeds, String adaptors) {
		trimPairs(in1, in2, out1, out2, outSE, seeds, adaptors, Runtime.getRuntime().availableProcessors());
	}

	// each mate cut where an adaptor begins; a mate left shorter than 6 bases dropped, its mate then written to outSE
	static void trimPairs(String in1, String in2, String out1, String out2, String outSE, Map<String, List<Integer>> seeds, String adaptors, int threads) {
		UnaryOperator<FastQ> job = fq -> {
			FastQ t = cut(fq, adaptorStart(fq.seq.toUpperCase(), seeds, adaptors));
			return t.seq.length() < 6 ? null : t;
		};
		long[] counts = new long[3];
		FastQReader r1 = new FastQReader(in1), r2 = new FastQReader(in2);
		FastQWriter w1 = new FastQWriter(out1, false), w2 = new FastQWriter(out2, false), se = new FastQWriter(outSE, false);
		for (List<FastQ> b1 = next(r1), b2 = next(r2); !b1.isEmpty(); b1 = next(r1), b2 = next(r2)) {
			List<FastQ> d1 = apply(b1, threads, job), d2 = apply(b2, threads, job);
			for (int i = 0; i < d1.size(); i++)
				route(d1.get(i), d2.get(i), w1, w2, se, counts);
		}
		r1.close();
		r2.close();
		w1.close();
		w2.close();
		se.close();
		System.out.println("Pairs written:" + counts[0] + "\tSingle reads written:" + counts[1] + "\tPairs dropped:" + counts[2]);
	}

	// a pair whose mates are both kept (not null) to w1 and w2, a single kept mate to single; counts pairs, single reads and pairs dropped
	static void route(FastQ a, FastQ b, FastQWriter w1, FastQWriter w2, FastQWriter single, long[] counts) {
		if (a != null && b != null) {
			w1.write(a);
			w2.write(b);
			counts[0]++;
		} else if (a != null || b != null) {
			single.write(a != null ? a : b);
			counts[1]++;
		} else
			counts[2]++;
	}
}

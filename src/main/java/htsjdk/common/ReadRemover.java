/*
 * Two FASTQ read filters. Each streams reads through FastQReader and FastQWriter and prints its
 * kept and removed counts.
 */
package htsjdk.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRemover {

	// removes the pairs where either read holds the first prefixLength bases of one of the sequences in sequenceFile
	public static void removeReads(String in1, String in2, String out1, String out2, String sequenceFile, int prefixLength) {
		List<String> prefixes = new ArrayList<String>();
		try (BufferedReader br = new BufferedReader(new FileReader(sequenceFile))) {
			// Each non-blank line is one sequence, upper-cased and cut to prefixLength by
			// getPrefixDigest.
			for (String line = br.readLine(); line != null; line = br.readLine())
				if (!line.trim().isEmpty())
					prefixes.add(Helper.getPrefixDigest(line.trim().toUpperCase(), prefixLength));
		} catch (IOException e) {
			System.out.println(e.getMessage());
			// Without the sequences, no reads are read or written.
			return;
		}
		FastQReader r1 = new FastQReader(in1), r2 = new FastQReader(in2);
		FastQWriter w1 = new FastQWriter(out1, false), w2 = new FastQWriter(out2, false);
		long kept = 0, removed = 0;
		// Pairs are read in step and the loop ends with the shorter file, so any extra reads in
		// the longer one are neither kept nor counted.
		for (FastQ a = r1.getNext(), b = r2.getNext(); a != null && b != null; a = r1.getNext(), b = r2.getNext()) {
			boolean hit = false;
			// Matching ignores case and finds a prefix anywhere in either read, not only at its
			// start.
			for (String p : prefixes)
				hit |= a.seq.toUpperCase().contains(p) || b.seq.toUpperCase().contains(p);
			if (hit)
				removed++;
			else {
				w1.write(a);
				w2.write(b);
				kept++;
			}
		}
		r1.close();
		r2.close();
		w1.close();
		w2.close();
		System.out.println("Pairs kept:" + kept + "\tPairs removed:" + removed);
	}

	// removes the reads shorter than minLength
	public static void removeReadsSE(String in, String out, int minLength) {
		FastQReader reader = new FastQReader(in);
		FastQWriter writer = new FastQWriter(out, false);
		long kept = 0, removed = 0;
		for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext())
			if (fq.seq.length() < minLength)
				removed++;
			else {
				writer.write(fq);
				kept++;
			}
		reader.close();
		writer.close();
		System.out.println("Reads kept:" + kept + "\tReads removed:" + removed);
	}
}

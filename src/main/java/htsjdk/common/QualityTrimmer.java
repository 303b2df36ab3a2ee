package htsjdk.common;

public class QualityTrimmer {

	// cuts bases of Phred quality below minQuality from both ends; a read left empty is dropped
	public static void trim_both_ends(String in, String out, int minQuality) {
		FastQReader reader = new FastQReader(in);
		FastQWriter writer = new FastQWriter(out, false);
		long total = 0, trimmed = 0, dropped = 0;
		for (FastQ fq = reader.getNext(); fq != null; fq = reader.getNext(), total++) {
			int start = 0, end = fq.quality.length();
			while (start < end && fq.quality.charAt(start) - 33 < minQuality)
				start++;
			while (end > start && fq.quality.charAt(end - 1) - 33 < minQuality)
				end--;
			if (start == end) {
				dropped++;
				continue;
			}
			if (end - start < fq.seq.length())
				trimmed++;
			fq.seq = fq.seq.substring(start, end);
			fq.quality = fq.quality.substring(start, end);
			writer.write(fq);
		}
		reader.close();
		writer.close();
		System.out.println("Total reads:" + total + "\tTrimmed:" + trimmed + "\tDropped:" + dropped);
	}

	private static boolean good(FastQ fq, int minQuality) {
		long sum = 0;
		for (int i = 0; i < fq.quality.length(); i++)
			sum += fq.quality.charAt(i) - 33;
		return fq.quality.length() > 0 && sum >= (long) minQuality * fq.quality.length();
	}

	// a read is low quality when its mean Phred quality is below minQuality; a good mate of a low-quality one goes to outU
	public static void drop_low_quality_reads(String in1, String in2, String out1, String out2, String outU, int minQuality) {
		FastQReader r1 = new FastQReader(in1), r2 = new FastQReader(in2);
		FastQWriter w1 = new FastQWriter(out1, false), w2 = new FastQWriter(out2, false), wu = new FastQWriter(outU, false);
		long[] counts = new long[3];
		for (FastQ a = r1.getNext(), b = r2.getNext(); a != null && b != null; a = r1.getNext(), b = r2.getNext())
			AdaptorTrimmer.route(good(a, minQuality) ? a : null, good(b, minQuality) ? b : null, w1, w2, wu, counts);
		r1.close();
		r2.close();
		w1.close();
		w2.close();
		wu.close();
		System.out.println("Good pairs:" + counts[0] + "\tSingle good reads:" + counts[1] + "\tPairs dropped:" + counts[2]);
	}
}

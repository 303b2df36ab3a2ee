package htsjdk.common;

public class QualityTrimmer {

	public static void trim_both_ends(String in, String out, int minQuality) {
		throw new UnsupportedOperationException();
	}

	public static void drop_low_quality_reads(String in1, String in2, String out1, String out2, String outU, int minQuality) {
		throw new UnsupportedOperationException();
	}
}

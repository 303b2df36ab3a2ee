package htsjdk.common;

import java.util.List;
import java.util.Map;

public class AdaptorTrimmer {

	public static void findAndTrim(String in, String out, byte readPair, String barcode, boolean allow_N, boolean find_rc, String assay, int threads) {
		throw new UnsupportedOperationException();
	}

	public static void findAndTrimEasyPaired(String in1, String in2, String out1, String out2, String outSE, Map<String, List<Integer>> seeds, String adaptors) {
		throw new UnsupportedOperationException();
	}

	public static void findAndTrimEasyPairedMT(String in1, String in2, String out1, String out2, String outSE, Map<String, List<Integer>> seeds, String adaptors) {
		throw new UnsupportedOperationException();
	}
}

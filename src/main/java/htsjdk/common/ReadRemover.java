package htsjdk.common;

public class ReadRemover {

	public static void removeReads(String in1, String in2, String out1, String out2, String sequenceFile, int prefixLength) {
		throw new UnsupportedOperationException();
	}

	public static void removeReadsSE(String in, String out, int minLength) {
		throw new UnsupportedOperationException();
	}
}

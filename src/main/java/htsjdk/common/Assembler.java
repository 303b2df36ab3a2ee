package htsjdk.common;

public class Assembler {

	public void findReadExtensions2FullLoadMT(String srcdir, String destdir, int minOverlap, int maxExtensions, int indel, int threads, int minSupport) {
		throw new UnsupportedOperationException();
	}
}

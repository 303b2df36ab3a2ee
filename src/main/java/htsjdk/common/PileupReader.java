package htsjdk.common;

public class PileupReader {

	public PileupReader(String file, int samples, boolean b) {
		throw new UnsupportedOperationException();
	}

	public PileupReader(String file, int samples, byte compression, boolean b) {
		throw new UnsupportedOperationException();
	}

	public Pileup getNext() {
		throw new UnsupportedOperationException();
	}

	public void close() {
		throw new UnsupportedOperationException();
	}
}

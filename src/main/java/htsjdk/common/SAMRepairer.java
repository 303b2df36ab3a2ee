package htsjdk.common;

public class SAMRepairer {

	public SAMRepairer() {
	}

	public SAMRepairer(String fastaFile, String indexFile) {
		throw new UnsupportedOperationException();
	}

	public void re_align_trimmed(String in, String out, int maxMismatches) {
		throw new UnsupportedOperationException();
	}

	public void re_align_gaps(String in, String out) {
		throw new UnsupportedOperationException();
	}

	public void detectConsensusTrimmedPositions(String file) {
		throw new UnsupportedOperationException();
	}
}

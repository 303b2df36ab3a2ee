package htsjdk.common;

public class BAMRepairer {

	public void remove_duplicate_reads(String in, String out) {
		throw new UnsupportedOperationException();
	}

	public void updateMAPQ(String in, String out) {
		throw new UnsupportedOperationException();
	}

	public void filterBamMAPQ(String in, String out, int minMAPQ) {
		throw new UnsupportedOperationException();
	}

	public void filterBamForVisualization(String bamFile, String bedFile, String indexFile, int maxReads, String out) {
		throw new UnsupportedOperationException();
	}

	public boolean is_sorted(String bamFile) {
		throw new UnsupportedOperationException();
	}

	public void countReads(String bamFile, String out, String bedFile, int mode) {
		throw new UnsupportedOperationException();
	}

	public void countRNAReads(String bamFile, String indexFile, String gffFile, int mode) {
		throw new UnsupportedOperationException();
	}

	public void sortedBamToFastQ(String bamFile, String bedFile, String out) {
		throw new UnsupportedOperationException();
	}

	public void bamToFastQ(String bamFile, String read1, String read2, String unpaired, String destdir, boolean se, int longRead, boolean trim, int trimQuality) {
		throw new UnsupportedOperationException();
	}

	public void extractReadsToFastQ(String bamFile, String indexFile, String out, String chr, int start, int end) {
		throw new UnsupportedOperationException();
	}

	public void bamReadNames(String bamFile) {
		throw new UnsupportedOperationException();
	}
}

package htsjdk.common;

public class FastQProcessor {

	public void info(String path) {
		throw new UnsupportedOperationException();
	}

	public void countReads(String path) {
		throw new UnsupportedOperationException();
	}

	public void prepare(String dir) {
		throw new UnsupportedOperationException();
	}

	public void createIndex(String file) {
		throw new UnsupportedOperationException();
	}

	public void sortFastQ(String srcdir, String file, String destdir, int maxReads) {
		throw new UnsupportedOperationException();
	}

	public void sortAndCount(String src, String out, int minCount) {
		throw new UnsupportedOperationException();
	}

	public void findRepeatReads(String file) {
		throw new UnsupportedOperationException();
	}

	public void getSequences(String src, String idFile, String out) {
		throw new UnsupportedOperationException();
	}

	public void fastqToFasta(String read1, String read2, String destdir, boolean ambiguous) {
		throw new UnsupportedOperationException();
	}

	public void fastqFileConcat(String srcdir, String destdir) {
		throw new UnsupportedOperationException();
	}

	public void split(String file, String destdir) {
		throw new UnsupportedOperationException();
	}

	public void pairedReadMerger(String srcdir, String read1, String read2, String merged, String destdir, int minOverlap) {
		throw new UnsupportedOperationException();
	}

	public void extractUniqueReads(String in, String out, int prefixLength) {
		throw new UnsupportedOperationException();
	}

	public void extractUniqueReads(String in1, String in2, String out1, String out2, int prefixLength) {
		throw new UnsupportedOperationException();
	}

	public void processFastQ(String src, String out) {
		throw new UnsupportedOperationException();
	}

	public void buildTrie2(String src, String out, int prefixLength) {
		throw new UnsupportedOperationException();
	}

	public void buildTrie(String src, String destdir, int mode, byte prefix) {
		throw new UnsupportedOperationException();
	}

	public void searchTrie(String srcTrie, String searchedTrie, String out, int mode, int minCount) {
		throw new UnsupportedOperationException();
	}

	public void findLORS(String src, String out, int k, int minDistance, double minPercent) {
		throw new UnsupportedOperationException();
	}

	public void countKmer(String src, String out, int k, int minCount) {
		throw new UnsupportedOperationException();
	}

	public void trim(String read1, String read2, String destdir, int length) {
		throw new UnsupportedOperationException();
	}

	public void epiGBSDemultiplex(String read1, String read2, String destdir) {
		throw new UnsupportedOperationException();
	}
}

package htsjdk.common;

public class BedProcessor {

	public BedProcessor(String bedFile) {
		throw new UnsupportedOperationException();
	}

	public void extend_no_overlap(String fastaFile, String indexFile, String out, int size) {
		throw new UnsupportedOperationException();
	}

	public void sort(String out) {
		throw new UnsupportedOperationException();
	}

	public void fullsort(String out, String indexFile) {
		throw new UnsupportedOperationException();
	}

	public void createSequenceFasta(String fastaFile, String indexFile, String out) {
		throw new UnsupportedOperationException();
	}

	public void createMLEBeds(String fastaFile, String snpFile, String destdir, int refCutoff, int altCutoff, int altPercent, int createIndex) {
		throw new UnsupportedOperationException();
	}

	public void buildAllHaplotypeSequences(String read1, String read2, String adaptor, String destdir, String fastaFile, String indexFile, int contextLength, boolean export_vcf, int minReads) {
		throw new UnsupportedOperationException();
	}
}

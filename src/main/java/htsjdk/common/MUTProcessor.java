package htsjdk.common;

public class MUTProcessor {

	public MUTProcessor(String mutFile, boolean load, boolean header) {
		throw new UnsupportedOperationException();
	}

	public void buildMLE_HaplotypeSequences(int contextLength, int minReads, String read1, String read2, String adaptor, String destdir) {
		throw new UnsupportedOperationException();
	}

	public void buildAllHaplotypeSequences(int contextLength, int minReads, String read1, String read2, String adaptor, String destdir, String mutant1, String mutant2, int maxHaplotypes, int minHaplotypeReads, boolean export_vcf, String siteFile, String siteOut, int ONLY_Z) {
		throw new UnsupportedOperationException();
	}

	public void buildAllHaplotypeChains2(int contextLength, int minReads, String read1, String read2, String adaptor, String destdir, int maxDistance, int maxChain, int sample, boolean export_yes_no, int zygosity) {
		throw new UnsupportedOperationException();
	}

	public void buildAllHaplotypeChains3(int contextLength, int minReads, String read1, String read2) {
		throw new UnsupportedOperationException();
	}

	public void buildSampleSeq(int contextLength, int minReads, String read1, String read2, String out) {
		throw new UnsupportedOperationException();
	}
}

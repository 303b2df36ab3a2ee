package htsjdk.common;

public class PileupProcessor {

	public void printInfo(String file, int samples, int minDepth) {
		throw new UnsupportedOperationException();
	}

	public void printGenotype(String file, int samples) {
		throw new UnsupportedOperationException();
	}

	public boolean isSorted(String file, String indexFile, int samples) {
		throw new UnsupportedOperationException();
	}

	public void createIndex(String file, int step) {
		throw new UnsupportedOperationException();
	}

	public String getMLESampleSequenceUsingIndex(String pileupFile, String indexFile, int minDepth, int maxDepth, int baseQuality, String chr, int start, int end, int minRequiredCount, String refSeq) {
		throw new UnsupportedOperationException();
	}

	public void coverageAnalysis(String file, String indexFile, String out) {
		throw new UnsupportedOperationException();
	}

	public void coverageBins(String file, String indexFile, String out, byte samples, int binSize, String chr, int minSiteDepth, int minCoveredSites) {
		throw new UnsupportedOperationException();
	}

	public void estimateNormalizedDepth(String file, String out, int samples) {
		throw new UnsupportedOperationException();
	}

	public void estimateDepth(String file, int samples) {
		throw new UnsupportedOperationException();
	}

	public void disocoverHighCoverage(String file, String indexFile, int samples, int minDepth, int minLength, String out) {
		throw new UnsupportedOperationException();
	}

	public void callMutation(String file, String destdir, String controlFile, boolean single, int minDepth, int minReads, String changes) {
		throw new UnsupportedOperationException();
	}

	public void callMutation2(String file, String destdir, int minDepth, int minReads, double maxFraction, int minReadsPerStrand) {
		throw new UnsupportedOperationException();
	}

	public void callMutationNoControl(String file, String destdir, int mode, int minDepth, double errorCutoff, int minReads) {
		throw new UnsupportedOperationException();
	}

	public void callVariation(String file, String destdir, int caseSample, int controlSample, int minReads, int minCaseDepth, int minControlDepth) {
		throw new UnsupportedOperationException();
	}

	public void callGenotype(String file, String destdir, int samples, int minDepth, double hetFraction, boolean create_index) {
		throw new UnsupportedOperationException();
	}

	public void callGenotype2(String file, String destdir, int samples, int minDepth, double hetFraction, boolean b1, boolean b2) {
		throw new UnsupportedOperationException();
	}

	public void callGenotypeVCF2(String read1, String read2, String file1, String file2, String file, String destdir, int samples, int minDepth, double hetFraction, boolean b) {
		throw new UnsupportedOperationException();
	}

	public void callGenotypeCount(String file, int samples, int minDepth) {
		throw new UnsupportedOperationException();
	}

	public void callPolymorphicPositions(String file, String destdir, int minDepth, int minReads) {
		throw new UnsupportedOperationException();
	}

	public void callPolymorphicPositions2(String file, String destdir, int minDepth, int minReads) {
		throw new UnsupportedOperationException();
	}

	public void callPolymorphicPositions3(String file, String destdir, int minDepth, int minReads) {
		throw new UnsupportedOperationException();
	}
}

package htsjdk.common;

public class GenotypeFileProcessor {

	public void createIndex(String file) {
		throw new UnsupportedOperationException();
	}

	public void constructAllHaplotypeBlocks(String read1, String read2, String genotypeFile, String destdir, String fastaFile, int contextLength, boolean export_vcf, int minPairs, int maxDistance) {
		throw new UnsupportedOperationException();
	}

	public void constructAllHaplotypeBlocksVCF(String read1, String read2, String vcfFile, String destdir, String fastaFile, int contextLength, boolean export_vcf, int minPairs, int maxDistance) {
		throw new UnsupportedOperationException();
	}
}

package htsjdk.common;

public class SAMFileInfo {

	public void printInfo(String file, int minMAPQ, String ids1, String ids2, String ids3, String ids4) {
		throw new UnsupportedOperationException();
	}

	public void check_insertion_start(String file) {
		throw new UnsupportedOperationException();
	}

	public void generateMappingDistribution(String file, String indexFile, String chrPrefixFile, String out) {
		throw new UnsupportedOperationException();
	}

	public void checkContigNameOrder(String file) {
		throw new UnsupportedOperationException();
	}

	public void getMAPQZeroRecords(String file, int max) {
		throw new UnsupportedOperationException();
	}
}

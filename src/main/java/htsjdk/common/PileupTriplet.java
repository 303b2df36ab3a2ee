package htsjdk.common;

import java.util.Map;

public class PileupTriplet {

	public String varStr;
	public Map<String, Integer> insertmap;

	public void countAll(boolean b) {
		throw new UnsupportedOperationException();
	}

	public byte getBaseOrDeletion(int minRequiredCount) {
		throw new UnsupportedOperationException();
	}

	public String getBestInsertion(int minRequiredCount) {
		throw new UnsupportedOperationException();
	}
}

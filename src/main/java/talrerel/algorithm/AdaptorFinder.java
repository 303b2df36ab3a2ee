package talrerel.algorithm;

// finds where a 3' adaptor begins in a read
public class AdaptorFinder {
	private String adaptor;
	private double errorRate;
	private int minLength;

	public AdaptorFinder(String adaptor, double errorRate, int minLength) {
		this.adaptor = adaptor.toUpperCase();
		this.errorRate = errorRate;
		this.minLength = minLength;
	}

	// the number of bases at the read's 3' end that begin the adaptor (leftmost start leaving at least minLength bases); 0 when none
	public int findThreePrimeEnd(String read) {
		String seq = read.toUpperCase();
		for (int start = 0; start <= seq.length() - minLength; start++) {
			int length = Math.min(seq.length() - start, adaptor.length());
			int allowed = (int) (errorRate * length);
			int mismatches = 0;
			for (int k = 0; k < length && mismatches <= allowed; k++) {
				char r = seq.charAt(start + k), a = adaptor.charAt(k);
				if (r != a && r != 'N' && a != 'N')
					mismatches++;
			}
			if (mismatches <= allowed)
				return seq.length() - start;
		}
		return 0;
	}
}

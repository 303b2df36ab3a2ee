package talrerel.algorithm;

public class AdaptorFinder {

	public AdaptorFinder(String adaptor, double errorRate, int minLength) {
		throw new UnsupportedOperationException();
	}

	public int findThreePrimeEnd(String read) {
		throw new UnsupportedOperationException();
	}
}

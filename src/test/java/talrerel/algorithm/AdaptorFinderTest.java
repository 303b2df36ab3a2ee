package talrerel.algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdaptorFinderTest {
	private static final String INSERT = "TTGCAAGCTTAGCCATGGTA", ADAPTOR = "GATCGGAAGAGCACACGTCTNNNNNNATCTCGTATG";

	@Test
	public void findsTheAdaptorAtTheThreePrimeEnd() {
		// Twelve adaptor bases at the read end are found and eleven are not, so 12 is the shortest
		// overlap.
		AdaptorFinder finder = new AdaptorFinder(ADAPTOR, 0.02, 12);
		assertEquals(12, finder.findThreePrimeEnd(INSERT + ADAPTOR.substring(0, 12)));
		assertEquals(0, finder.findThreePrimeEnd(INSERT + ADAPTOR.substring(0, 11)));
		// the whole adaptor in the middle: everything from its start is cut
		assertEquals(ADAPTOR.length() + 5, finder.findThreePrimeEnd(INSERT + ADAPTOR + "CCCCC"));
		// the Ns of the adaptor match any base, an N of the read matches any adaptor base
		assertEquals(30, finder.findThreePrimeEnd(INSERT + "GATCGGAAGNGCACACGTCTACGTCAATCT"));
	}

	@Test
	public void allowsMismatchesUpToTheErrorRate() {
		AdaptorFinder finder = new AdaptorFinder(ADAPTOR, 0.1, 12);
		// Lower-case letters are the mismatches: two in 20 bases (0.1 × 20) pass, and three give
		// 0.
		assertEquals(20, finder.findThreePrimeEnd(INSERT + "GATCGcAAGAGCACAgGTCT"));
		assertEquals(0, finder.findThreePrimeEnd(INSERT + "GATCGcAAGAGCAgAgGTCT"));
	}
}

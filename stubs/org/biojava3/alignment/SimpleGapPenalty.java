// Stand-in for BioJava 3's SimpleGapPenalty: BioJava 5's.
package org.biojava3.alignment;

public class SimpleGapPenalty extends org.biojava.nbio.alignment.SimpleGapPenalty {
}

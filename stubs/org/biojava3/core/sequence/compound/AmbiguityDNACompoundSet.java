// Stand-in for BioJava 3's AmbiguityDNACompoundSet: BioJava 5's, whose static getDNACompoundSet() it inherits.
package org.biojava3.core.sequence.compound;

public class AmbiguityDNACompoundSet extends org.biojava.nbio.core.sequence.compound.AmbiguityDNACompoundSet {
}

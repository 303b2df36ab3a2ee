// Stand-in for BioJava 3's NucleotideCompound: only used as a type argument.
package org.biojava3.core.sequence.compound;

public class NucleotideCompound {
}

// Stand-in for BioJava 3's DNASequence (no registry serves BioJava 3): hands on to BioJava 5's DNASequence.
package org.biojava3.core.sequence;

import org.biojava.nbio.core.exceptions.CompoundNotFoundException;
import org.biojava.nbio.core.sequence.compound.DNACompoundSet;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.storage.ArrayListSequenceReader;
import org.biojava.nbio.core.sequence.template.CompoundSet;

/**
 * Builds a BioJava 5 DNASequence from text, rethrowing an unknown-compound failure as
 * IllegalArgumentException.
 */
public class DNASequence extends org.biojava.nbio.core.sequence.DNASequence {

    public DNASequence(String seq) {
        this(seq, DNACompoundSet.getDNACompoundSet());
    }

    public DNASequence(String seq, CompoundSet<NucleotideCompound> compoundSet) {
        super(reader(seq, compoundSet), compoundSet);
    }

    static ArrayListSequenceReader<NucleotideCompound> reader(String seq, CompoundSet<NucleotideCompound> compoundSet) {
        try {
            return new ArrayListSequenceReader<NucleotideCompound>(seq, compoundSet);
        } catch (CompoundNotFoundException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}

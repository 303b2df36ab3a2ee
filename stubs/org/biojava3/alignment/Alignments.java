// Stand-in for BioJava 3's Alignments: hands each call on to BioJava 5's Alignments.
package org.biojava3.alignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.biojava.nbio.alignment.template.GapPenalty;
import org.biojava.nbio.core.alignment.template.AlignedSequence;
import org.biojava.nbio.core.sequence.compound.AmbiguityDNACompoundSet;
import org.biojava3.alignment.template.Profile;
import org.biojava3.alignment.template.SequencePair;
import org.biojava3.core.sequence.DNASequence;
import org.biojava3.core.sequence.compound.NucleotideCompound;

public class Alignments {

    public enum PairwiseSequenceAlignerType { GLOBAL, GLOBAL_LINEAR_SPACE, LOCAL, LOCAL_LINEAR_SPACE }

    public enum PairwiseSequenceScorerType { GLOBAL, GLOBAL_IDENTITIES, GLOBAL_SIMILARITIES, LOCAL, LOCAL_IDENTITIES, LOCAL_SIMILARITIES, KMERS, WU_MANBER }

    public static SequencePair<DNASequence, NucleotideCompound> getPairwiseAlignment(DNASequence query, DNASequence target,
            PairwiseSequenceAlignerType type, GapPenalty gapPenalty,
            org.biojava.nbio.core.alignment.template.SubstitutionMatrix<org.biojava.nbio.core.sequence.compound.NucleotideCompound> matrix) {
        final org.biojava.nbio.core.alignment.template.SequencePair<org.biojava.nbio.core.sequence.DNASequence, org.biojava.nbio.core.sequence.compound.NucleotideCompound> pair =
                org.biojava.nbio.alignment.Alignments.getPairwiseAlignment((org.biojava.nbio.core.sequence.DNASequence) query, target,
                        org.biojava.nbio.alignment.Alignments.PairwiseSequenceAlignerType.valueOf(type.name()), gapPenalty, matrix);
        // The pair returned here forwards only these calls to BioJava 5's result; BioJava 3's own
        // SequencePair also gives the target and the aligned sequences.
        return new SequencePair<DNASequence, NucleotideCompound>() {
            public Object getQuery() { return pair.getQuery(); }
            public int getLength() { return pair.getLength(); }
            public int getNumIdenticals() { return pair.getNumIdenticals(); }
            public int getNumSimilars() { return pair.getNumSimilars(); }
            public int getIndexInQueryAt(int i) { return pair.getIndexInQueryAt(i); }
            public int getIndexInTargetAt(int i) { return pair.getIndexInTargetAt(i); }
            public String toString() { return pair.toString(); }
        };
    }

    public static double getPairwiseScore(DNASequence query, DNASequence target, PairwiseSequenceScorerType type, GapPenalty gapPenalty,
            org.biojava.nbio.core.alignment.template.SubstitutionMatrix<org.biojava.nbio.core.sequence.compound.NucleotideCompound> matrix) {
        return org.biojava.nbio.alignment.Alignments.getAllPairsScores(Arrays.<org.biojava.nbio.core.sequence.DNASequence>asList(query, target),
                org.biojava.nbio.alignment.Alignments.PairwiseSequenceScorerType.valueOf(type.name()), gapPenalty, matrix)[0];
    }

    public static Profile<DNASequence, NucleotideCompound> getMultipleSequenceAlignment(List<DNASequence> sequences, Object... settings) {
        final Object profile = org.biojava.nbio.alignment.Alignments.getMultipleSequenceAlignment(
                new ArrayList<org.biojava.nbio.core.sequence.DNASequence>(sequences), settings);
        // The profile returned here only forwards toString, whereas BioJava 3 returns a full
        // Profile with its aligned sequences.
        return new Profile<DNASequence, NucleotideCompound>() {
            public String toString() { return profile.toString(); }
        };
    }

    // the aligned rows, in the order of the sequences given, gaps as '-'
    public static List<String> getMultipleSequenceAlignment(List<String> sequences) {
        List<org.biojava.nbio.core.sequence.DNASequence> dna = new ArrayList<org.biojava.nbio.core.sequence.DNASequence>();
        for (String s : sequences) dna.add(new DNASequence(s, AmbiguityDNACompoundSet.getDNACompoundSet()));
        org.biojava.nbio.core.alignment.template.Profile<org.biojava.nbio.core.sequence.DNASequence, org.biojava.nbio.core.sequence.compound.NucleotideCompound> profile =
                org.biojava.nbio.alignment.Alignments.getMultipleSequenceAlignment(dna);
        List<String> rows = new ArrayList<String>();
        for (org.biojava.nbio.core.sequence.DNASequence s : dna)
            for (AlignedSequence<org.biojava.nbio.core.sequence.DNASequence, org.biojava.nbio.core.sequence.compound.NucleotideCompound> a : profile.getAlignedSequences())
                if (a.getOriginalSequence() == s) rows.add(a.getSequenceAsString());
        return rows;
    }
}

// Stand-in for BioJava 3's SubstitutionMatrixHelper: BioJava 5's NUC.4.4 matrix.
package org.biojava3.alignment;

import java.io.InputStreamReader;
import org.biojava.nbio.core.alignment.matrices.SimpleSubstitutionMatrix;
import org.biojava.nbio.core.sequence.compound.AmbiguityDNACompoundSet;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava3.alignment.template.SubstitutionMatrix;

public class SubstitutionMatrixHelper {

    static class NucleotideMatrix extends SimpleSubstitutionMatrix<NucleotideCompound> implements SubstitutionMatrix<NucleotideCompound> {
        NucleotideMatrix() {
            super(AmbiguityDNACompoundSet.getDNACompoundSet(),
                    new InputStreamReader(SimpleSubstitutionMatrix.class.getResourceAsStream("/matrices/nuc-4_4.txt")), "nuc-4_4");
        }
    }

    public static SubstitutionMatrix<NucleotideCompound> getNuc_mf() {
        return new NucleotideMatrix();
    }
}

// Stand-in for BioJava 3's SubstitutionMatrix: BioJava 5's.
package org.biojava3.alignment.template;

import org.biojava.nbio.core.sequence.template.Compound;

public interface SubstitutionMatrix<C extends Compound> extends org.biojava.nbio.core.alignment.template.SubstitutionMatrix<C> {
}

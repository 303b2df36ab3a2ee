// Stand-in for BioJava 3's SequencePair: the members Start calls, answered by BioJava 5's result.
package org.biojava3.alignment.template;

public interface SequencePair<S, C> {
    Object getQuery();
    int getLength();
    int getNumIdenticals();
    int getNumSimilars();
    int getIndexInQueryAt(int alignmentIndex);
    int getIndexInTargetAt(int alignmentIndex);
}

// Stand-in for BioJava 3's Profile: Start only prints it; toString() is BioJava 5's.
package org.biojava3.alignment.template;

public interface Profile<S, C> {
}

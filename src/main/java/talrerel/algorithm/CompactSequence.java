/*
 * Declares a class with no members.
 */
package talrerel.algorithm;

public class CompactSequence {
}

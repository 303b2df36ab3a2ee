/*
 * Holds one FASTQ record: the read id without its '@', the bases and the quality string.
 */
package htsjdk.common;

public class FastQ {
	public String id;
	public String seq;
	public String quality;
}

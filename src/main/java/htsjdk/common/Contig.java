package htsjdk.common;

// a target contig on a chromosome; ordered by cM, then by name
public class Contig implements Comparable<Contig> {
	public String chromName;
	public String contigName;
	public int length;
	public double cM;

	public int compareTo(Contig other) {
		int c = Double.compare(cM, other.cM);
		return c != 0 ? c : contigName.compareTo(other.contigName);
	}
}

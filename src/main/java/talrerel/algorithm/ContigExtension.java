package talrerel.algorithm;

// contig B follows contig A, overlapping it from index in A
public class ContigExtension {
	public int contigA;
	public int contigB;
	public int index;
}

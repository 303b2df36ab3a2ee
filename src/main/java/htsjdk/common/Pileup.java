package htsjdk.common;

import java.util.List;

// one pileup line: the position and one triplet per sample
public class Pileup {
	public String chr_id;
	public int pos;
	public byte ref_nt;
	public List<PileupTriplet> triplets;
}

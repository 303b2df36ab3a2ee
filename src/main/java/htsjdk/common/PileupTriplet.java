package htsjdk.common;

import java.util.HashMap;
import java.util.Map;

// one sample's columns of a pileup line: depth, bases and qualities
public class PileupTriplet {
	public int depth;
	public String varStr;
	public String qualStr;
	// reads showing A, C, G, T, N and a deletion, as countAll makes them
	public int[] counts = new int[6];
	// of those, the reads on the reverse strand (',' and lower case)
	public int[] reverseCounts = new int[6];
	// inserted bases (upper case) to the number of reads that carry them
	public Map<String, Integer> insertmap = new HashMap<String, Integer>();
	// the reference base code, for '.' and ','
	byte ref_nt;

	PileupTriplet(byte ref_nt, String depth, String varStr, String qualStr) {
		this.ref_nt = ref_nt;
		this.depth = Integer.parseInt(depth);
		this.varStr = varStr;
		this.qualStr = qualStr;
	}

	public void countAll(boolean b) {
		count(0);
	}

	// fills counts and insertmap from varStr, leaving out bases of Phred quality below minQuality
	void count(int minQuality) {
		counts = new int[6];
		reverseCounts = new int[6];
		insertmap.clear();
		if (depth == 0)
			return;
		int q = 0;
		for (int i = 0; i < varStr.length(); i++) {
			char c = varStr.charAt(i);
			if (c == '^') {
				i++;
			} else if (c == '+' || c == '-') {
				int j = i + 1;
				while (j < varStr.length() && Character.isDigit(varStr.charAt(j)))
					j++;
				int length = Integer.parseInt(varStr.substring(i + 1, j));
				if (c == '+')
					insertmap.merge(varStr.substring(j, j + length).toUpperCase(), 1, Integer::sum);
				i = j + length - 1;
			} else if (c != '$') {
				boolean good = q >= qualStr.length() || qualStr.charAt(q) - 33 >= minQuality;
				q++;
				if (!good || c == '>' || c == '<')
					continue;
				byte code = c == '.' || c == ',' ? ref_nt : Helper.Base_Byte(c);
				counts[code == -2 ? 5 : code]++;
				if (c == ',' || Character.isLowerCase(c))
					reverseCounts[code == -2 ? 5 : code]++;
			}
		}
	}

	// the base code most reads show, or -2 for a deletion, when at least minRequiredCount reads show it; otherwise -1
	public byte getBaseOrDeletion(int minRequiredCount) {
		int best = 0;
		for (int i = 1; i < counts.length; i++)
			if (counts[i] > counts[best])
				best = i;
		if (counts[best] == 0 || counts[best] < minRequiredCount)
			return -1;
		return (byte) (best == 5 ? -2 : best);
	}

	// the bases of the most frequent insertion when at least minRequiredCount reads carry it; otherwise "+"
	public String getBestInsertion(int minRequiredCount) {
		String best = "+";
		int bestCount = 0;
		for (Map.Entry<String, Integer> e : insertmap.entrySet())
			if (e.getValue() > bestCount) {
				best = e.getKey();
				bestCount = e.getValue();
			}
		return bestCount > 0 && bestCount >= minRequiredCount ? best : "+";
	}
}

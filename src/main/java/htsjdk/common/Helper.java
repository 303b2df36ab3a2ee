package htsjdk.common;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Helper {
	private static final String BASES = "ACGTN";

	// reverse complement, keeping case and N
	public static String getRC(String seq) {
		StringBuilder rc = new StringBuilder(seq.length());
		for (int i = seq.length() - 1; i >= 0; i--) {
			char c = seq.charAt(i);
			int k = "ACGTacgt".indexOf(c);
			rc.append(k < 0 ? c : "TGCAtgca".charAt(k));
		}
		return rc.toString();
	}

	// s padded with c, or cut, to len
	public static String fixLength(String s, char c, int len) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < len)
			sb.append(c);
		return sb.substring(0, len);
	}

	public static int getMaximumIndex(int[] values) {
		int max = 0;
		for (int i = 1; i < values.length; i++)
			if (values[i] > values[max])
				max = i;
		return max;
	}

	// the key a sequence is filed under: its first len bases
	public static String getPrefixDigest(String seq, int len) {
		return seq.length() > len ? seq.substring(0, len) : seq;
	}

	// a base code (0..4 = A,C,G,T,N, -2 deletion) as its letter; "." for no call
	public static String Base_String(byte code) {
		if (code == -2)
			return "-";
		if (code < 0 || code > 4)
			return ".";
		return String.valueOf(BASES.charAt(code));
	}

	// a letter as its base code: -2 for a gap, 4 for anything not ACGT
	static byte Base_Byte(char c) {
		if (c == '-' || c == '*')
			return -2;
		int k = BASES.indexOf(Character.toUpperCase(c));
		return (byte) (k < 0 ? 4 : k);
	}

	// the base codes standing in column col of aligned rows
	public static Set<Byte> getProfileColumn(List<String> rows, int col) {
		Set<Byte> codes = new TreeSet<Byte>();
		for (String row : rows)
			if (col < row.length())
				codes.add(Base_Byte(row.charAt(col)));
		return codes;
	}
}

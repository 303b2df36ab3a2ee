package htsjdk.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class GFFProcessor {

	// the attributes of a GFF3 line, key=value;...
	static Map<String, String> attributes(String column) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		for (String kv : column.split(";"))
			if (kv.contains("="))
				a.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
		return a;
	}

	public GFFProcessor(String gffFile) {
		throw new UnsupportedOperationException();
	}

	public void convertFromGB(String genbankFile) {
		throw new UnsupportedOperationException();
	}

	public void sort(String out, String indexFile) {
		throw new UnsupportedOperationException();
	}

	public void makeBedFile(String out, String type) {
		throw new UnsupportedOperationException();
	}

	public void makeGeneFile(String out, String type) {
		throw new UnsupportedOperationException();
	}

	public void makeBedPromoter(String bedOut, String bedToExtend, String out, int size) {
		throw new UnsupportedOperationException();
	}

	public void createSequenceFasta(String type, String fastaFile, String bedOut, String out, boolean single_end_read) {
		throw new UnsupportedOperationException();
	}

	public void createSequenceFasta2(String fastaFile1, String suffix1, String fastaFile2, String suffix2, String out) {
		throw new UnsupportedOperationException();
	}

	public void createSequenceFasta3(String fastaFile, String idFile, String out, int promoterSize) {
		throw new UnsupportedOperationException();
	}
}

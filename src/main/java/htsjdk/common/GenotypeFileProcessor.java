package htsjdk.common;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class GenotypeFileProcessor {

	// <file>.idx: each chromosome with the byte offset of its first line
	public void createIndex(String file) {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
				FileWriter fw = new FileWriter(file + ".idx")) {
			String chr = null, line = br.readLine();
			for (long offset = line.length() + 1; (line = br.readLine()) != null; offset += line.length() + 1) {
				String c = line.split("\t", 2)[0];
				if (!c.equals(chr))
					fw.write(c + "\t" + offset + "\n");
				chr = c;
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void constructAllHaplotypeBlocks(String read1, String read2, String genotypeFile, String destdir, String fastaFile, int contextLength, boolean export_vcf, int minPairs, int maxDistance) {
		throw new UnsupportedOperationException();
	}

	public void constructAllHaplotypeBlocksVCF(String read1, String read2, String vcfFile, String destdir, String fastaFile, int contextLength, boolean export_vcf, int minPairs, int maxDistance) {
		throw new UnsupportedOperationException();
	}
}

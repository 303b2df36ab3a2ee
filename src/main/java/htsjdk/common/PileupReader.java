/*
 * Reads samtools mpileup text, optionally gzip-compressed, one line at a time. Blank lines are
 * skipped, and each remaining line is parsed into a Pileup with at most `samples` triplets;
 * getNext returns null at the end of the file. I/O failures in opening and reading are rethrown as
 * RuntimeException.
 */
package htsjdk.common;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

// reads a samtools mpileup file with a given number of samples (triplets) per line
public class PileupReader {
	private BufferedReader reader;
	private int samples;

	public PileupReader(String file, int samples, boolean b) {
		this(file, samples, (byte) 0, b);
	}

	// compression 1: gzip
	public PileupReader(String file, int samples, byte compression, boolean b) {
		this.samples = samples;
		try {
			InputStream in = new FileInputStream(file);
			try {
				if (compression == 1)
					in = new GZIPInputStream(in, 65536);
			} catch (IOException e) {
				// Closes the raw file stream when the gzip header cannot be read, so a failed open
				// does not leave the file handle open.
				in.close();
				throw e;
			}
			reader = new BufferedReader(new InputStreamReader(in), 65536);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	// the next line, or null at the end
	public Pileup getNext() {
		try {
			String line = reader.readLine();
			while (line != null && line.isEmpty())
				line = reader.readLine();
			return line == null ? null : parse(line, samples);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	static Pileup parse(String line, int samples) {
		// The -1 limit keeps trailing empty columns, so an empty last field still counts as a
		// column.
		String[] cols = line.split("\t", -1);
		Pileup p = new Pileup();
		p.chr_id = cols[0];
		p.pos = Integer.parseInt(cols[1]);
		p.ref_nt = Helper.Base_Byte(cols[2].charAt(0));
		p.triplets = new ArrayList<PileupTriplet>();
		// Stops at `samples` or when the columns run out: with 9 columns, s=0 (5<9) and s=1 (8<9)
		// are added, and s=2 (11) stops.
		for (int s = 0; s < samples && 5 + 3 * s < cols.length; s++)
			p.triplets.add(new PileupTriplet(p.ref_nt, cols[3 + 3 * s], cols[4 + 3 * s], cols[5 + 3 * s]));
		return p;
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}

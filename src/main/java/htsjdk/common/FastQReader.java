/*
 * Reads FASTQ records one at a time from a plain or gzip file, chosen by whether the name ends in
 * .gz; getNext is called until it returns null, and then close is called.
 */
package htsjdk.common;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class FastQReader {
	private BufferedReader reader;

	// a name ending in .gz is read gzip-compressed
	public FastQReader(String path) {
		try {
			InputStream in = new FileInputStream(path);
			if (path.endsWith(".gz"))
				in = new GZIPInputStream(in, 65536);
			reader = new BufferedReader(new InputStreamReader(in), 65536);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	// the next read, or null at the end
	public FastQ getNext() {
		try {
			String id = reader.readLine();
			// Blank lines between records are skipped, so a trailing empty line does not yield a
			// record.
			while (id != null && id.isEmpty())
				id = reader.readLine();
			if (id == null)
				return null;
			FastQ fq = new FastQ();
			fq.id = id.startsWith("@") ? id.substring(1) : id;
			fq.seq = reader.readLine();
			// The '+' separator line is read and dropped without being checked.
			reader.readLine();
			fq.quality = reader.readLine();
			return fq;
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}

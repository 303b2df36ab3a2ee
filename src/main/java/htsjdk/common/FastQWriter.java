/*
 * Writes FASTQ records to a file, gzip-compressed when the path ends in .gz; close must be called
 * so the buffered text and the gzip trailer reach the disk.
 */
package htsjdk.common;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

public class FastQWriter {
	private Writer writer;

	// a name ending in .gz is written gzip-compressed
	public FastQWriter(String path, boolean append) {
		try {
			OutputStream out = new FileOutputStream(path, append);
			if (path.endsWith(".gz"))
				out = new GZIPOutputStream(out, 65536);
			writer = new BufferedWriter(new OutputStreamWriter(out), 65536);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public void write(FastQ fq) {
		try {
			// The id gets its '@' back and the separator is always a bare '+', matching what
			// FastQReader strips and drops.
			writer.write("@" + fq.id + "\n" + fq.seq + "\n+\n" + fq.quality + "\n");
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public void close() {
		try {
			writer.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}

package htsjdk.common;

import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

// files and printed lines for the tests
public class TestFiles {

	public static File write(File file, String text) throws Exception {
		// A bare name such as "x.gb" has no parent, but its absolute form always has one, so
		// mkdirs never runs on null.
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	// a .gz file is read decompressed
	public static String read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		// Only the file name decides this: a gzip file without .gz is returned as raw bytes.
		if (file.getName().endsWith(".gz"))
			in = new GZIPInputStream(in);
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			// Closing the gzip stream also closes the file stream under it.
			in.close();
		}
	}

	// reads given as "id seq" or "id seq quality" (quality all I when not given)
	public static String fastq(File file, String... reads) {
		FastQWriter w = new FastQWriter(file.getPath(), false);
		for (String r : reads) {
			// Fields are split on single spaces, so an id, sequence or quality cannot hold a
			// space.
			String[] t = r.split(" ");
			FastQ q = new FastQ();
			q.id = t[0];
			q.seq = t[1];
			q.quality = t.length > 2 ? t[2] : "I".repeat(q.seq.length());
			w.write(q);
		}
		w.close();
		return file.getPath();
	}

	// the reads of a FASTQ file as "id seq," each
	public static String reads(File file) {
		StringBuilder sb = new StringBuilder();
		FastQReader r = new FastQReader(file.getPath());
		for (FastQ q = r.getNext(); q != null; q = r.getNext())
			sb.append(q.id + " " + q.seq + ",");
		r.close();
		return sb.toString();
	}

	public static String captureOut(Runnable job) {
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			System.setOut(old);
		}
		String out = buffer.toString();
		// The captured text is echoed to the real stream so it still shows in the test log.
		old.print(out);
		return out;
	}

	// SAM lines given with spaces for tabs
	public static String samText(String... lines) {
		// Every space becomes a tab, so no SAM field written this way can contain a space.
		return String.join("\n", lines).replace(' ', '\t') + "\n";
	}

	// SAM text written as BAM (with its <bam>.bai when the header says coordinate order)
	public static File bam(File bam, String samText) throws Exception {
		File sam = write(new File(bam.getPath() + ".sam"), samText);
		SamReader reader = SamReaderFactory.makeDefault().open(sam);
		// Presorted is true, so records are added in the order read, with no re-sorting.
		SAMFileWriter writer = new SAMFileWriterFactory().setCreateIndex(true).makeBAMWriter(reader.getFileHeader(), true, bam);
		for (SAMRecord r : reader)
			writer.addAlignment(r);
		writer.close();
		reader.close();
		// The writer names the index x.bai for x.bam, and here it is moved to x.bam.bai. When no
		// index was made, renameTo just returns false.
		new File(bam.getPath().replaceAll("\\.bam$", ".bai")).renameTo(new File(bam.getPath() + ".bai"));
		return bam;
	}
}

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
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	// a .gz file is read decompressed
	public static String read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		if (file.getName().endsWith(".gz"))
			in = new GZIPInputStream(in);
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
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
		old.print(out);
		return out;
	}

	// SAM text written as BAM (with its .bai when the header says coordinate order)
	public static File bam(File bam, String samText) throws Exception {
		File sam = write(new File(bam.getPath() + ".sam"), samText);
		SamReader reader = SamReaderFactory.makeDefault().open(sam);
		SAMFileWriter writer = new SAMFileWriterFactory().setCreateIndex(true).makeBAMWriter(reader.getFileHeader(), true, bam);
		for (SAMRecord r : reader)
			writer.addAlignment(r);
		writer.close();
		reader.close();
		return bam;
	}
}

/*
 * Accepts gzipped FASTQ names, by FastQGZFilter's rule, that also contain R1 anywhere.
 */
package htsjdk.common;

import java.io.File;
import java.io.FilenameFilter;

public class FastQR1GZFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return new FastQGZFilter().accept(dir, name) && name.contains("R1");
	}
}

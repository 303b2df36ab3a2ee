/*
 * Accepts file names ending in .fastq.gz or .fq.gz, whatever the folder.
 */
package htsjdk.common;

import java.io.File;
import java.io.FilenameFilter;

public class FastQGZFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return name.endsWith(".fastq.gz") || name.endsWith(".fq.gz");
	}
}

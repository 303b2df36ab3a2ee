/*
 * Accepts, as a file name filter, only names ending in .bam.
 */
package htsjdk.common;

import java.io.File;
import java.io.FilenameFilter;

public class BAMFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return name.endsWith(".bam");
	}
}

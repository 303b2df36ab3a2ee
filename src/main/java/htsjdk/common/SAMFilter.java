/*
 * Accepts only file names ending in ".sam", case-sensitive, for directory listings.
 */
package htsjdk.common;

import java.io.File;
import java.io.FilenameFilter;

public class SAMFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return name.endsWith(".sam");
	}
}

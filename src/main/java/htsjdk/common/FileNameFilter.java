package htsjdk.common;

import java.io.File;
import java.io.FilenameFilter;

// accepts the names that hold any of the parts
public class FileNameFilter implements FilenameFilter {
	private String[] parts;

	public FileNameFilter(String[] parts) {
		this.parts = parts;
	}

	public boolean accept(File dir, String name) {
		for (String part : parts)
			if (name.contains(part.trim()))
				return true;
		return false;
	}
}

package htsjdk.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// a MAF alignment: "a" blocks of "s src start size strand srcSize text" lines
public class MAFProcessor {
	private String mafFile;
	private List<List<String[]>> blocks = new ArrayList<List<String[]>>();

	public MAFProcessor(String mafFile) {
		this.mafFile = mafFile;
	}

	public void load() {
		try {
			for (String line : SAMFileInfo.lines(mafFile)) {
				String[] t = line.split("\\s+");
				if (t[0].equals("a"))
					blocks.add(new ArrayList<String[]>());
				else if (t[0].equals("s") && !blocks.isEmpty())
					blocks.get(blocks.size() - 1).add(t);
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// each block as an aligned FASTA block_<n>.fa in destdir, rows named by their src
	public void writeAsFasta(String destdir) {
		for (int n = 0; n < blocks.size(); n++)
			try (FileWriter fw = new FileWriter(new File(destdir, "block_" + (n + 1) + ".fa"))) {
				for (String[] s : blocks.get(n))
					fw.write(BlastResult.record(s[1], s[6]));
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
		System.out.println("Blocks:" + blocks.size());
	}
}

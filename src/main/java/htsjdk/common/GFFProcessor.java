package htsjdk.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// a GFF3 file: seqid source type start end score strand phase attributes
public class GFFProcessor {
	private String gffFile;

	public GFFProcessor(String gffFile) {
		this.gffFile = gffFile;
	}

	// the attributes of a GFF3 line, key=value;...
	static Map<String, String> attributes(String column) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		// A piece without '=' is dropped. The value is everything after the first '=', and a
		// repeated key keeps its last value.
		for (String kv : column.split(";"))
			if (kv.contains("="))
				a.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
		return a;
	}

	// the feature lines (not comments) of the file
	private List<String[]> features() throws IOException {
		List<String[]> features = new ArrayList<String[]>();
		for (String line : SAMFileInfo.lines(gffFile))
			if (!line.startsWith("#") && line.split("\t").length >= 9)
				features.add(line.split("\t"));
		return features;
	}

	static String id(String[] f) {
		Map<String, String> a = attributes(f[8]);
		// null when the line has neither ID nor Name.
		return a.containsKey("ID") ? a.get("ID") : a.get("Name");
	}

	private static String gffLine(String seqid, String type, int start, int end, String strand, String attributes) {
		return seqid + "\tGenBank\t" + type + "\t" + start + "\t" + end + "\t.\t" + strand + "\t.\t" + attributes + "\n";
	}

	// a GenBank flat file's features as GFF3: complement on the minus strand, join() parts as lines of their own with a Parent
	public void convertFromGB(String genbankFile) {
		try (FileWriter fw = new FileWriter(gffFile)) {
			fw.write("##gff-version 3\n");
			String seqid = null;
			List<String[]> features = new ArrayList<String[]>();
			boolean inFeatures = false;
			for (String line : java.nio.file.Files.readAllLines(new File(genbankFile).toPath())) {
				// A feature line holds its key in characters 5-20 and its location from character
				// 21; a blank at 5 continues the last feature. Any line not starting with a space
				// ends the feature table.
				if (line.startsWith("LOCUS"))
					seqid = line.split("\\s+")[1];
				else if (line.startsWith("FEATURES"))
					inFeatures = true;
				else if (!line.startsWith(" "))
					inFeatures = false;
				else if (inFeatures && line.length() > 21 && line.charAt(5) != ' ')
					features.add(new String[] { line.substring(5, 21).trim(), line.substring(21).trim(), seqid });
				else if (inFeatures && !features.isEmpty()) {
					String[] f = features.get(features.size() - 1);
					String text = line.trim();
					// A qualifier line starts a new "\n"-separated part. Wrapped text is appended
					// with a space once a qualifier has begun, and with nothing before that, so a
					// location wrapped as "join(1..100," and "200..300)" becomes
					// "join(1..100,200..300)".
					f[1] += text.startsWith("/") ? "\n" + text : (f[1].contains("\n") ? " " : "") + text;
				}
			}
			int n = 0;
			for (String[] f : features) {
				// Source features are skipped before n is incremented, so numbering counts only
				// written features.
				if (f[0].equals("source"))
					continue;
				String[] parts = f[1].split("\n");
				StringBuilder attributes = new StringBuilder("ID=" + f[0] + "_" + (++n));
				for (int i = 1; i < parts.length; i++) {
					Matcher m = Pattern.compile("^/(gene|locus_tag|product)=\"?(.*?)\"?$").matcher(parts[i]);
					if (m.find())
						attributes.append(";" + m.group(1) + "=" + m.group(2));
				}
				String strand = parts[0].contains("complement") ? "-" : "+";
				List<int[]> spans = new ArrayList<int[]>();
				// Each "a..b" range gives one span; '>' before the end is allowed. A location with
				// no ".." yields no span, and the feature is left out.
				Matcher m = Pattern.compile("(\\d+)\\.\\.>?(\\d+)").matcher(parts[0]);
				while (m.find())
					spans.add(new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) });
				if (spans.isEmpty())
					continue;
				// The whole feature runs from the first span's start to the last span's end, which
				// relies on the spans being listed in ascending order.
				fw.write(gffLine(f[2], f[0], spans.get(0)[0], spans.get(spans.size() - 1)[1], strand, attributes.toString()));
				// Part lines are written only for locations with more than one span, each pointing
				// at the whole feature as its Parent.
				for (int i = 0; spans.size() > 1 && i < spans.size(); i++)
					fw.write(gffLine(f[2], f[0], spans.get(i)[0], spans.get(i)[1], strand, "ID=" + f[0] + "_" + n + "." + (i + 1) + ";Parent=" + f[0] + "_" + n));
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the lines ordered by the contig order of the .fai, then by start; comments first
	public void sort(String out, String indexFile) {
		try (FileWriter fw = new FileWriter(out)) {
			List<String> order = PileupProcessor.contigOrder(indexFile);
			// Every comment line is written first, wherever it appears in the file.
			for (String line : SAMFileInfo.lines(gffFile))
				if (line.startsWith("#"))
					fw.write(line + "\n");
			List<String[]> features = features();
			// indexOf is -1 for a seqid missing from the index, so such lines sort before all
			// others. The sort is stable, so lines with equal starts keep their file order.
			features.sort((a, b) -> order.indexOf(a[0]) != order.indexOf(b[0]) ? order.indexOf(a[0]) - order.indexOf(b[0])
					: Integer.parseInt(a[3]) - Integer.parseInt(b[3]));
			for (String[] f : features)
				fw.write(String.join("\t", f) + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the features of the type as BED: chr start-1 end ID strand
	public void makeBedFile(String out, String type) {
		try (FileWriter fw = new FileWriter(out)) {
			// GFF start 1 becomes BED 0; the end is unchanged.
			for (String[] f : features())
				if (f[2].equals(type))
					fw.write(f[0] + "\t" + (Integer.parseInt(f[3]) - 1) + "\t" + f[4] + "\t" + id(f) + "\t" + f[6] + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// one line a feature of the type: ID (or Name), chromosome, start, end, strand
	public void makeGeneFile(String out, String type) {
		try (FileWriter fw = new FileWriter(out)) {
			for (String[] f : features())
				if (f[2].equals(type))
					fw.write(id(f) + "\t" + f[0] + "\t" + f[3] + "\t" + f[4] + "\t" + f[6] + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// bedOut receives the genes as BED; the regions of bedToExtend (strand in their last column) become their size bases upstream
	public void makeBedPromoter(String bedOut, String bedToExtend, String out, int size) {
		makeBedFile(bedOut, "gene");
		try (FileWriter fw = new FileWriter(out)) {
			for (String line : SAMFileInfo.lines(bedToExtend)) {
				String[] r = line.split("\t");
				int start = Integer.parseInt(r[1]), end = Integer.parseInt(r[2]);
				boolean minus = r[r.length - 1].equals("-");
				// Plus strand gives [start - size, start), cut at 0; minus gives [end, end +
				// size), with no upper bound. With size 500, "1000 2000" becomes "500 1000" on
				// plus and "2000 2500" on minus. Other columns are kept.
				r[1] = String.valueOf(minus ? end : Math.max(0, start - size));
				r[2] = String.valueOf(minus ? end + size : start);
				fw.write(String.join("\t", r) + "\n");
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the feature's bases from the parent sequence, with promoter bases before its start, reverse-complemented on the minus strand
	private static String sequence(String parent, String[] f, int promoter) {
		boolean minus = f[6].equals("-");
		// A plus-strand feature 101..200 with promoter 50 gives substring(50, 200), bases 51..200.
		// On minus, the extra bases come after the end and lead after reverse-complementing. Both
		// ends are clamped to the parent.
		int start = Integer.parseInt(f[3]) - (minus ? 0 : promoter), end = Integer.parseInt(f[4]) + (minus ? promoter : 0);
		String s = parent.substring(Math.max(0, start - 1), Math.min(parent.length(), end));
		return minus ? Helper.getRC(s) : s;
	}

	// the spliced exon sequences of each feature of the type (mRNA when null), as FASTA (FASTQ reads when single_end_read) to out; BED to bedOut
	public void createSequenceFasta(String type, String fastaFile, String bedOut, String out, boolean single_end_read) {
		String t = type == null ? "mRNA" : type;
		Map<String, String> parents = BlastResult.fasta(fastaFile);
		FastQWriter fq = single_end_read ? new FastQWriter(out, false) : null;
		// fa is null for FASTQ output, and try-with-resources skips a null resource; fq is closed
		// in finally instead.
		try (FileWriter bed = new FileWriter(bedOut); FileWriter fa = single_end_read ? null : new FileWriter(out)) {
			List<String[]> features = features();
			for (String[] f : features) {
				if (!f[2].equals(t) || !parents.containsKey(f[0]))
					continue;
				StringBuilder seq = new StringBuilder();
				// Exons are joined in file order and the whole is then reverse-complemented on the
				// minus strand, so exons must be listed by ascending position. Every feature is
				// scanned for each selected one.
				for (String[] e : features)
					if (e[2].equals("exon") && id(f).equals(attributes(e[8]).get("Parent")))
						seq.append(parents.get(f[0]), Integer.parseInt(e[3]) - 1, Integer.parseInt(e[4]));
				// A feature without exons falls back to its own span.
				if (seq.length() == 0)
					seq.append(parents.get(f[0]), Integer.parseInt(f[3]) - 1, Integer.parseInt(f[4]));
				String s = f[6].equals("-") ? Helper.getRC(seq.toString()) : seq.toString();
				// The BED line gives the feature's span, not its exons.
				bed.write(f[0] + "\t" + (Integer.parseInt(f[3]) - 1) + "\t" + f[4] + "\t" + id(f) + "\t" + f[6] + "\n");
				if (fq != null) {
					FastQ read = new FastQ();
					read.id = id(f);
					read.seq = s;
					read.quality = "I".repeat(s.length());
					fq.write(read);
				} else
					fa.write(BlastResult.record(id(f), s));
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		} finally {
			if (fq != null)
				fq.close();
		}
	}

	// each gene from both parent FASTA files, named with suffix1 and suffix2 ("1" and "2" when not given), side by side
	public void createSequenceFasta2(String fastaFile1, String suffix1, String fastaFile2, String suffix2, String out) {
		Map<String, String> first = BlastResult.fasta(fastaFile1), second = BlastResult.fasta(fastaFile2);
		try (FileWriter fw = new FileWriter(out)) {
			for (String[] f : features())
				if (f[2].equals("gene") && first.containsKey(f[0]) && second.containsKey(f[0])) {
					fw.write(BlastResult.record(id(f) + (suffix1 == null ? "1" : suffix1), sequence(first.get(f[0]), f, 0)));
					fw.write(BlastResult.record(id(f) + (suffix2 == null ? "2" : suffix2), sequence(second.get(f[0]), f, 0)));
				}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the genes listed in idFile with promoterSize bases before their transcription start
	public void createSequenceFasta3(String fastaFile, String idFile, String out, int promoterSize) {
		Map<String, String> parents = BlastResult.fasta(fastaFile);
		try (FileWriter fw = new FileWriter(out)) {
			// Each whole line of idFile is one ID, compared with ID or else Name.
			Set<String> ids = new HashSet<String>(SAMFileInfo.lines(idFile));
			for (String[] f : features())
				if (f[2].equals("gene") && ids.contains(id(f)) && parents.containsKey(f[0]))
					fw.write(BlastResult.record(id(f), sequence(parents.get(f[0]), f, promoterSize)));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}

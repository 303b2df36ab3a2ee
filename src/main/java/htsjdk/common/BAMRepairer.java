/*
 * Reads, filters, counts and converts SAM/BAM records through htsjdk readers opened by
 * SAMFileInfo, with BED and GFF3 files giving the regions. Record-by-record rewrites go through
 * one predicate-driven copier, whose predicate both decides keep or drop and may edit the record
 * before it is written. Region work either streams the whole file and tests each record against
 * each region, or uses an index with one query per region. FASTQ output turns reverse-strand
 * records back to sequencing orientation and pairs mates by read name. The public methods print
 * I/O errors instead of throwing them.
 */
package htsjdk.common;

import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SAMRecordIterator;
import htsjdk.samtools.SamReader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class BAMRepairer {

	// a read as sequenced: reverse-strand records turned back
	static FastQ toFastQ(SAMRecord r) {
		FastQ fq = new FastQ();
		fq.id = r.getReadName();
		fq.seq = r.getReadString();
		fq.quality = r.getBaseQualityString();
		// The quality string is only reversed, not complemented, so each score stays with its base
		// after the sequence is reverse-complemented.
		if (r.getReadNegativeStrandFlag()) {
			fq.seq = Helper.getRC(fq.seq);
			fq.quality = new StringBuilder(fq.quality).reverse().toString();
		}
		return fq;
	}

	// BED regions: chr, start (0-based), end
	static List<String[]> regions(String bed) throws IOException {
		List<String[]> regions = new ArrayList<String[]>();
		// Columns stay strings and callers parse them, adding 1 to the 0-based BED start where a
		// 1-based position is needed.
		for (String line : SAMFileInfo.lines(bed))
			if (!line.startsWith("#") && !line.startsWith("track"))
				regions.add(line.split("\t"));
		return regions;
	}

	// the records of in that pass, written to out; returns the number left out
	private static long filter(String in, String out, Predicate<SAMRecord> keep) {
		long dropped = 0;
		try (SamReader reader = SAMFileInfo.open(in);
				SAMFileWriter writer = new SAMFileWriterFactory().makeSAMOrBAMWriter(reader.getFileHeader(), true, new File(out))) {
			for (SAMRecord r : reader)
				if (keep.test(r))
					writer.addAlignment(r);
				else
					dropped++;
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		return dropped;
	}

	// drops the records that repeat an earlier record's read name, first/second-of-pair, secondary and supplementary flags
	public void remove_duplicate_reads(String in, String out) {
		Set<String> seen = new HashSet<String>();
		// Set.add returns false for a key already present, so later copies fail the test. Example:
		// two primary first-of-pair records named r1 share a key and the second is dropped, while
		// r1's second-of-pair mate differs in the third field and is kept.
		long dropped = filter(in, out, r -> seen.add(r.getReadName() + "\t" + (r.getReadPairedFlag() && r.getFirstOfPairFlag()) + "\t"
				+ (r.getReadPairedFlag() && r.getSecondOfPairFlag()) + "\t" + r.isSecondaryAlignment() + "\t" + r.getSupplementaryAlignmentFlag()));
		System.out.println("Duplicate records removed:" + dropped);
	}

	// mapping quality 255 (unavailable) becomes 60, that of unmapped records 0
	public void updateMAPQ(String in, String out) {
		filter(in, out, r -> {
			// The record is edited before filter writes it, and true is always returned, so
			// nothing is dropped. Example: mapped MAPQ 255 becomes 60, mapped MAPQ 30 stays 30,
			// and any unmapped record gets 0.
			r.setMappingQuality(r.getReadUnmappedFlag() ? 0 : r.getMappingQuality() == 255 ? 60 : r.getMappingQuality());
			return true;
		});
	}

	public void filterBamMAPQ(String in, String out, int minMAPQ) {
		// Records below minMAPQ are left out and their count is printed.
		System.out.println("Records removed:" + filter(in, out, r -> r.getMappingQuality() >= minMAPQ));
	}

	// at most maxReads reads a BED region, through the index, written to out with its index
	public void filterBamForVisualization(String bamFile, String bedFile, String indexFile, int maxReads, String out) {
		try (SamReader reader = SAMFileInfo.open(bamFile, indexFile);
				SAMFileWriter writer = new SAMFileWriterFactory().setCreateIndex(true).makeBAMWriter(reader.getFileHeader(), false, new File(out))) {
			Set<String> written = new HashSet<String>();
			for (String[] region : regions(bedFile)) {
				// One is added to the 0-based BED start for the 1-based inclusive query; the end
				// stays. Example: "chr1 99 200" queries 100..200.
				SAMRecordIterator it = reader.queryOverlapping(region[0], Integer.parseInt(region[1]) + 1, Integer.parseInt(region[2]));
				// n counts records taken from the iterator, written or not, so a region
				// contributes at most maxReads records, and fewer when some were already written
				// for an earlier overlapping region.
				for (int n = 0; it.hasNext() && n < maxReads; n++) {
					SAMRecord r = it.next();
					// The full SAM text is the key, so a record returned by two overlapping
					// regions is written once.
					if (written.add(r.getSAMString()))
						writer.addAlignment(r);
				}
				// htsjdk allows one open iterator per reader, so each is closed before the next
				// region's query.
				it.close();
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// true when the records are in coordinate order
	public boolean is_sorted(String bamFile) {
		try (SamReader reader = SAMFileInfo.open(bamFile)) {
			int ref = 0, pos = 0;
			for (SAMRecord r : reader) {
				// Unmapped records (reference index below 0) get the largest key, so they pass
				// only after all mapped ones; positions are compared only within one reference.
				int k = r.getReferenceIndex() < 0 ? Integer.MAX_VALUE : r.getReferenceIndex();
				// Example: (0, 500) then (0, 200) returns false; (0, 500) then (1, 10) passes
				// because the reference index grew.
				if (k < ref || k == ref && r.getAlignmentStart() < pos)
					return false;
				ref = k;
				pos = r.getAlignmentStart();
			}
			return true;
		} catch (IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	// each BED region with the reads that overlap it (mode 1) or start within it (mode 2), written to out
	public void countReads(String bamFile, String out, String bedFile, int mode) {
		try (SamReader reader = SAMFileInfo.open(bamFile); FileWriter fw = new FileWriter(out)) {
			List<String[]> regions = regions(bedFile);
			long[] counts = new long[regions.size()];
			for (SAMRecord r : reader)
				for (int i = 0; i < regions.size() && !r.getReadUnmappedFlag(); i++) {
					String[] g = regions.get(i);
					int start = Integer.parseInt(g[1]) + 1, end = Integer.parseInt(g[2]);
					// Example region "chr1 99 200" (100..200): a read at 150-250 counts in both
					// modes; one at 50-120 counts only in mode 1, since mode 2 needs the start
					// inside 100..200.
					if (g[0].equals(r.getReferenceName()) && r.getAlignmentStart() <= end && (mode == 2 ? r.getAlignmentStart() >= start : r.getAlignmentEnd() >= start))
						counts[i]++;
				}
			for (int i = 0; i < regions.size(); i++)
				fw.write(regions.get(i)[0] + "\t" + regions.get(i)[1] + "\t" + regions.get(i)[2] + "\t" + counts[i] + "\n");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// each gene of the GFF3 with the reads that overlap its exons, through the index: each read once (mode 1), or of MAPQ above 0 (mode 2)
	public void countRNAReads(String bamFile, String indexFile, String gffFile, int mode) {
		try (SamReader reader = SAMFileInfo.open(bamFile, indexFile)) {
			Map<String, String> parent = new HashMap<String, String>();
			List<String[]> exons = new ArrayList<String[]>();
			Map<String, Set<String>> genes = new LinkedHashMap<String, Set<String>>();
			for (String line : SAMFileInfo.lines(gffFile)) {
				String[] f = line.split("\t");
				if (line.startsWith("#") || f.length < 9)
					continue;
				// Gene lines make entries in file order, exon lines are kept with their Parent,
				// and other features carrying ID and Parent record a child-to-parent link, such as
				// transcript to gene.
				Map<String, String> a = GFFProcessor.attributes(f[8]);
				if (f[2].equals("gene"))
					genes.put(a.get("ID"), new HashSet<String>());
				else if (f[2].equals("exon"))
					exons.add(new String[] { f[0], f[3], f[4], a.get("Parent") });
				else if (a.containsKey("ID") && a.containsKey("Parent"))
					parent.put(a.get("ID"), a.get("Parent"));
			}
			for (String[] exon : exons) {
				String gene = exon[3];
				// Climbs from the exon's parent until an ID with no link, e.g. exon's transcript
				// to its gene; a top ID that no gene line declared still gets an entry, after the
				// genes.
				while (parent.containsKey(gene))
					gene = parent.get(gene);
				Set<String> reads = genes.computeIfAbsent(gene, k -> new HashSet<String>());
				// GFF3 coordinates are 1-based inclusive like the query, so no offset is added.
				SAMRecordIterator it = reader.queryOverlapping(exon[0], Integer.parseInt(exon[1]), Integer.parseInt(exon[2]));
				while (it.hasNext()) {
					SAMRecord r = it.next();
					// Names go into a per-gene set, so a read overlapping several exons of one
					// gene counts once; any mode other than 2 keeps every record.
					if (mode != 2 || r.getMappingQuality() > 0)
						reads.add(r.getReadName());
				}
				it.close();
			}
			for (Map.Entry<String, Set<String>> e : genes.entrySet())
				System.out.println(e.getKey() + "\t" + e.getValue().size());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the primary reads of a coordinate-sorted BAM that lie in the BED regions, as FASTQ to out
	public void sortedBamToFastQ(String bamFile, String bedFile, String out) {
		FastQWriter writer = new FastQWriter(out, false);
		try (SamReader reader = SAMFileInfo.open(bamFile)) {
			List<String[]> regions = regions(bedFile);
			// With a 0-based BED start, alignmentEnd > start means the read ends at or after the
			// first base; break writes a record once even when several regions hold it.
			for (SAMRecord r : reader)
				for (String[] g : regions)
					if (!r.getReadUnmappedFlag() && !r.isSecondaryOrSupplementary() && g[0].equals(r.getReferenceName())
							&& r.getAlignmentStart() <= Integer.parseInt(g[2]) && r.getAlignmentEnd() > Integer.parseInt(g[1])) {
						writer.write(toFastQ(r));
						break;
					}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		// Closed after the try, so the writer is closed after errors too.
		writer.close();
	}

	// primary records as FASTQ into destdir: mates into read1 and read2, reads whose mate is missing into unpaired (when given); se: all into read1;
	// reads longer than longRead (when above 0) counted; trim cuts 3' bases of quality below trimQuality
	public void bamToFastQ(String bamFile, String read1, String read2, String unpaired, String destdir, boolean se, int longRead, boolean trim, int trimQuality) {
		FastQWriter w1 = new FastQWriter(new File(destdir, read1).getPath(), false);
		FastQWriter w2 = se ? null : new FastQWriter(new File(destdir, read2).getPath(), false);
		// In se mode w2 is null and wu is w1, so every read goes to read1; without se and without
		// an unpaired name, reads lacking a mate are discarded.
		FastQWriter wu = se ? w1 : unpaired == null ? null : new FastQWriter(new File(destdir, unpaired).getPath(), false);
		Map<String, FastQ[]> waiting = new LinkedHashMap<String, FastQ[]>();
		long reads = 0, longReads = 0;
		try (SamReader reader = SAMFileInfo.open(bamFile)) {
			for (SAMRecord r : reader) {
				if (r.isSecondaryOrSupplementary())
					continue;
				FastQ fq = toFastQ(r);
				int end = fq.quality.length();
				// Qualities are Phred+33. Example with trimQuality 20 and "II#": '#' scores 2 and
				// is cut, 'I' scores 40 and stops the loop, leaving length 2.
				while (trim && end > 0 && fq.quality.charAt(end - 1) - 33 < trimQuality)
					end--;
				// cut runs even without trimming, with end the full length, giving a new FastQ of
				// the whole read.
				fq = AdaptorTrimmer.cut(fq, end);
				reads++;
				longReads += longRead > 0 && fq.seq.length() > longRead ? 1 : 0;
				if (se || !r.getReadPairedFlag()) {
					if (wu != null)
						wu.write(fq);
					continue;
				}
				// Mates wait under their read name, slot 0 for first-of-pair and slot 1 otherwise;
				// once both fill, the pair is written and removed, so the map holds only unmatched
				// mates.
				FastQ[] pair = waiting.computeIfAbsent(r.getReadName(), k -> new FastQ[2]);
				pair[r.getFirstOfPairFlag() ? 0 : 1] = fq;
				if (pair[0] != null && pair[1] != null) {
					w1.write(pair[0]);
					w2.write(pair[1]);
					waiting.remove(r.getReadName());
				}
			}
			// Mates never matched are written in order of first appearance, or dropped when there
			// is no unpaired writer.
			for (FastQ[] pair : waiting.values())
				if (wu != null)
					wu.write(pair[0] != null ? pair[0] : pair[1]);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		w1.close();
		// In se mode wu is w1 and w2 is null, so only w1 is closed.
		if (!se) {
			w2.close();
			if (wu != null)
				wu.close();
		}
		System.out.println("Reads:" + reads + (longRead > 0 ? "\tLong reads:" + longReads : ""));
	}

	// the reads mapped in chr:start-end, through the index, as FASTQ to out
	public void extractReadsToFastQ(String bamFile, String indexFile, String out, String chr, int start, int end) {
		FastQWriter writer = new FastQWriter(out, false);
		try (SamReader reader = SAMFileInfo.open(bamFile, indexFile)) {
			// Start and end are 1-based inclusive; every overlapping record is written, secondary
			// and supplementary included.
			SAMRecordIterator it = reader.queryOverlapping(chr, start, end);
			while (it.hasNext())
				writer.write(toFastQ(it.next()));
			it.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		writer.close();
	}

	/**
	 * Prints each distinct read name when first seen, then the number of distinct names; the set
	 * keeps every name in memory.
	 */
	public void bamReadNames(String bamFile) {
		Set<String> names = new HashSet<String>();
		try (SamReader reader = SAMFileInfo.open(bamFile)) {
			for (SAMRecord r : reader)
				if (names.add(r.getReadName()))
					System.out.println(r.getReadName());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		System.out.println("Read names:" + names.size());
	}
}

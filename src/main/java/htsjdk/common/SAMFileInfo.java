/*
 * Reports on SAM or BAM files: record counts, reads that start with an insertion, mapped reads per
 * chromosome group, sort order, and mapping-quality-0 records. Each report reads the file once
 * through open and prints to standard output or writes a table. lines is the shared plain-text
 * reader, which the genotype and MAF readers also use. An IOException in any report is only
 * printed.
 */
package htsjdk.common;

import htsjdk.samtools.CigarElement;
import htsjdk.samtools.CigarOperator;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamInputResource;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAMFileInfo {

	// a SAM or BAM file, read with LENIENT validation
	static SamReader open(String file) {
		return SamReaderFactory.makeDefault().validationStringency(ValidationStringency.LENIENT).open(new File(file));
	}

	// a BAM file with its index
	static SamReader open(String bam, String bai) {
		return SamReaderFactory.makeDefault().validationStringency(ValidationStringency.LENIENT).open(SamInputResource.of(new File(bam)).index(new File(bai)));
	}

	/**
	 * Lines are trimmed and blank ones dropped, so callers never see empty or padded lines.
	 */
	static List<String> lines(String file) throws IOException {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			for (String line = br.readLine(); line != null; line = br.readLine())
				if (!line.trim().isEmpty())
					lines.add(line.trim());
		}
		return lines;
	}

	// counts of the records; each of idFiles that is given names reads whose records are counted on a line of their own
	public void printInfo(String file, int minMAPQ, String ids1, String ids2, String ids3, String ids4) {
		try (SamReader reader = open(file)) {
			String[] idFiles = { ids1, ids2, ids3, ids4 };
			List<Set<String>> ids = new ArrayList<Set<String>>();
			// An id file that is not given becomes an empty set, so its count stays 0 and it is
			// not printed.
			for (String f : idFiles)
				ids.add(f == null ? new HashSet<String>() : new HashSet<String>(lines(f)));
			// n holds records, mapped, unmapped, paired, properly paired, duplicates, secondary or
			// supplementary, and MAPQ at least minMAPQ, then one count per id file.
			long[] n = new long[8 + idFiles.length];
			for (SAMRecord r : reader) {
				n[0]++;
				// Mapped and unmapped split the records, so they add up to n[0]; secondary and
				// supplementary records count toward every total.
				n[r.getReadUnmappedFlag() ? 2 : 1]++;
				n[3] += r.getReadPairedFlag() ? 1 : 0;
				n[4] += r.getReadPairedFlag() && r.getProperPairFlag() ? 1 : 0;
				n[5] += r.getDuplicateReadFlag() ? 1 : 0;
				n[6] += r.isSecondaryOrSupplementary() ? 1 : 0;
				n[7] += r.getMappingQuality() >= minMAPQ ? 1 : 0;
				for (int i = 0; i < idFiles.length; i++)
					n[8 + i] += ids.get(i).contains(r.getReadName()) ? 1 : 0;
			}
			System.out.println("Records:" + n[0] + "\nMapped:" + n[1] + "\nUnmapped:" + n[2] + "\nPaired:" + n[3] + "\nProperly paired:" + n[4]
					+ "\nDuplicates:" + n[5] + "\nSecondary or supplementary:" + n[6] + "\nMAPQ>=" + minMAPQ + ":" + n[7]);
			for (int i = 0; i < idFiles.length; i++)
				if (idFiles[i] != null)
					System.out.println("Records of the reads in " + idFiles[i] + ":" + n[8 + i]);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the reads whose alignment begins with an insertion (after any clipping)
	public void check_insertion_start(String file) {
		try (SamReader reader = open(file)) {
			int count = 0;
			for (SAMRecord r : reader)
				for (CigarElement e : r.getCigar().getCigarElements()) {
					// Only the first non-clipping element is checked, because the loop breaks
					// there either way, so a record is counted at most once.
					if (e.getOperator().isClipping())
						continue;
					if (e.getOperator() == CigarOperator.I) {
						System.out.println(r.getReadName());
						count++;
					}
					break;
				}
			System.out.println("Reads starting with an insertion:" + count);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// per chromosome (the .fai's contigs grouped by the prefix their name holds, the rest as default): mapped reads and reads per kilobase
	public void generateMappingDistribution(String file, String indexFile, String chrPrefixFile, String out) {
		try (SamReader reader = open(file); FileWriter fw = new FileWriter(out)) {
			List<String> prefixes = new ArrayList<String>();
			for (String p : lines(chrPrefixFile))
				prefixes.add(p.toLowerCase());
			Map<String, String> group = new java.util.HashMap<String, String>();
			Map<String, long[]> stats = new LinkedHashMap<String, long[]>();
			// Every prefix gets a row, in file order, even when no contig matches it, and default
			// comes last.
			for (String p : prefixes)
				stats.put(p, new long[2]);
			stats.put("default", new long[2]);
			for (String line : lines(indexFile)) {
				String[] c = line.split("\t");
				// A contig goes to the first prefix its lower-cased name contains: with prefixes
				// chr and chrun, chrUn_1 goes under chr.
				String g = "default";
				for (String p : prefixes)
					if (c[0].toLowerCase().contains(p)) {
						g = p;
						break;
					}
				group.put(c[0], g);
				// The .fai's second column is the contig length, summed per group.
				stats.get(g)[0] += Long.parseLong(c[1]);
			}
			// Reads on contigs that are not in the index are skipped.
			for (SAMRecord r : reader)
				if (!r.getReadUnmappedFlag() && group.containsKey(r.getReferenceName()))
					stats.get(group.get(r.getReferenceName()))[1]++;
			fw.write("Chromosome\tLength\tMappedReads\tReadsPerKb\n");
			// Reads per kilobase is reads*1000/length: 500 reads on 2,000,000 bases gives 0.25,
			// and a group with length 0 gives 0.00.
			for (Map.Entry<String, long[]> e : stats.entrySet())
				fw.write(String.format("%s\t%d\t%d\t%.2f\n", e.getKey(), e.getValue()[0], e.getValue()[1],
						e.getValue()[0] == 0 ? 0.0 : e.getValue()[1] * 1000.0 / e.getValue()[0]));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// the first record whose reference or position is out of the header's order, or that the file is in order
	public void checkContigNameOrder(String file) {
		try (SamReader reader = open(file)) {
			int ref = -1, pos = 0;
			for (SAMRecord r : reader) {
				// Unplaced records (index -1) are skipped. Order is by the header's reference
				// index, then by start, so equal starts pass.
				if (r.getReferenceIndex() < 0)
					continue;
				if (r.getReferenceIndex() < ref || r.getReferenceIndex() == ref && r.getAlignmentStart() < pos) {
					System.out.println("Out of order:" + r.getSAMString().trim());
					return;
				}
				ref = r.getReferenceIndex();
				pos = r.getAlignmentStart();
			}
			System.out.println("The file is in order.");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void getMAPQZeroRecords(String file, int max) {
		try (SamReader reader = open(file)) {
			int count = 0;
			// count grows for every MAPQ 0 record, but only the first max records are printed.
			for (SAMRecord r : reader)
				if (r.getMappingQuality() == 0 && count++ < max)
					System.out.print(r.getSAMString());
			System.out.println("Records with mapping quality 0:" + count);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}

/*
 * Rewrites alignment records with corrected CIGARs and start positions, and reports where soft
 * clips gather. rewrite streams each mapped record of a SAM or BAM file through a per-record
 * repair and writes it with the input's header. re_align_trimmed turns soft clips that agree with
 * the neighbouring reference into matches, and re_align_gaps slides insertions and deletions to
 * the left. Both repairs read the reference through reference(), which holds one contig's sequence
 * at a time in contig and contigSeq, so they need the two-argument constructor. merge tidies each
 * edited element list before it is set back on the record.
 */
package htsjdk.common;

import htsjdk.samtools.Cigar;
import htsjdk.samtools.CigarElement;
import htsjdk.samtools.CigarOperator;
import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.reference.FastaSequenceIndex;
import htsjdk.samtools.reference.IndexedFastaSequenceFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.UnaryOperator;

public class SAMRepairer {
	private IndexedFastaSequenceFile fasta;
	private String contig, contigSeq;

	public SAMRepairer() {
	}

	public SAMRepairer(String fastaFile, String indexFile) {
		fasta = new IndexedFastaSequenceFile(new File(fastaFile), new FastaSequenceIndex(new File(indexFile)));
	}

	// the reference bases from..to (1-based, inclusive) of chr, upper case; null outside the contig
	private String reference(String chr, int from, int to) {
		// Reloads only when the contig name changes, so input grouped by contig loads each contig
		// once.
		if (!chr.equals(contig)) {
			contig = chr;
			contigSeq = fasta.getSequence(chr).getBaseString().toUpperCase();
		}
		// Converts to a 0-based substring: from 3 to 5 gives substring(2, 5), the third to fifth
		// bases. A range reaching before base 1 or past the contig's end returns null, which
		// callers treat as no match.
		return from < 1 || to > contigSeq.length() ? null : contigSeq.substring(from - 1, to);
	}

	private static int mismatches(String a, String b) {
		int n = 0;
		// Walks a's length, so b must be at least as long; both callers pass strings of equal
		// length.
		for (int i = 0; i < a.length(); i++)
			n += a.charAt(i) == b.charAt(i) ? 0 : 1;
		return n;
	}

	// adjacent elements of one operator joined, empty ones left out
	private static Cigar merge(List<CigarElement> elements) {
		List<CigarElement> merged = new ArrayList<CigarElement>();
		for (CigarElement e : elements) {
			int last = merged.size() - 1;
			// Empty elements are skipped before the comparison with the last kept one, so their
			// neighbours join: 2M 0I 3M 1S becomes 5M 1S.
			if (e.getLength() == 0)
				continue;
			if (last >= 0 && merged.get(last).getOperator() == e.getOperator())
				merged.set(last, new CigarElement(merged.get(last).getLength() + e.getLength(), e.getOperator()));
			else
				merged.add(e);
		}
		return new Cigar(merged);
	}

	// every record of in through repair, written to out
	private void rewrite(String in, String out, UnaryOperator<SAMRecord> repair) {
		try (SamReader reader = SAMFileInfo.open(in);
				SAMFileWriter writer = new SAMFileWriterFactory().makeSAMOrBAMWriter(reader.getFileHeader(), false, new File(out))) {
			// Unmapped records pass through untouched; a read or write failure prints its message
			// and ends the copy.
			for (SAMRecord r : reader)
				writer.addAlignment(r.getReadUnmappedFlag() ? r : repair.apply(r));
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	// a soft-clipped end that matches the reference next to the alignment with at most maxMismatches becomes an alignment match
	public void re_align_trimmed(String in, String out, int maxMismatches) {
		rewrite(in, out, r -> {
			List<CigarElement> els = new ArrayList<CigarElement>(r.getCigar().getCigarElements());
			String read = r.getReadString().toUpperCase();
			CigarElement first = els.get(0), last = els.get(els.size() - 1);
			// start and end are read before any edit, so moving the start below does not change
			// the range used for the trailing clip.
			int start = r.getAlignmentStart(), end = r.getAlignmentEnd();
			// The size check leaves a record made of nothing but a soft clip as it is.
			if (last.getOperator() == CigarOperator.S && els.size() > 1) {
				// The trailing clip is compared with the bases just after the aligned end: for
				// 10M3S ending at 109 that is 110 to 112.
				String ref = reference(r.getReferenceName(), end + 1, end + last.getLength());
				if (ref != null && mismatches(read.substring(read.length() - last.getLength()), ref) <= maxMismatches)
					els.set(els.size() - 1, new CigarElement(last.getLength(), CigarOperator.M));
			}
			if (first.getOperator() == CigarOperator.S && els.size() > 1) {
				// Example: 3S10M at 100 compares the first three read bases with reference 97 to
				// 99; near the contig start the range falls below 1, reference returns null and
				// the clip stays.
				String ref = reference(r.getReferenceName(), start - first.getLength(), start - 1);
				if (ref != null && mismatches(read.substring(0, first.getLength()), ref) <= maxMismatches) {
					els.set(0, new CigarElement(first.getLength(), CigarOperator.M));
					// On success 3S10M at 100 becomes 3M10M at 97, and merge turns it into 13M.
					r.setAlignmentStart(start - first.getLength());
				}
			}
			r.setCigar(merge(els));
			return r;
		});
	}

	// each insertion and deletion moved to its leftmost equivalent place on the reference, at least one aligned base before it
	public void re_align_gaps(String in, String out) {
		rewrite(in, out, r -> {
			List<CigarElement> els = new ArrayList<CigarElement>(r.getCigar().getCigarElements());
			String read = r.getReadString().toUpperCase();
			// readPos is a 0-based index into the read and refPos a 1-based reference position,
			// both at the start of element i.
			int readPos = 0, refPos = r.getAlignmentStart();
			for (int i = 0; i < els.size(); i++) {
				CigarElement e = els.get(i);
				boolean d = e.getOperator() == CigarOperator.D;
				if ((d || e.getOperator() == CigarOperator.I) && i > 0 && els.get(i - 1).getOperator() == CigarOperator.M) {
					int length = e.getLength(), shift = 0, room = els.get(i - 1).getLength();
					// shift stops at room - 1 so at least one matched base stays before the gap.
					while (shift < room - 1) {
						// One more step left is allowed when the base before the gap equals the
						// gap's last base, taken from the reference for a deletion and from the
						// read for an insertion. Example: reference CAAAG from 1 and 3M1D1M give
						// refPos 4; positions 3 and 4, then 2 and 3, are all A, so shift reaches 2
						// and merge yields 1M1D3M.
						char before = d ? reference(r.getReferenceName(), refPos - shift - 1, refPos - shift - 1).charAt(0) : read.charAt(readPos - shift - 1);
						char lastBase = d ? reference(r.getReferenceName(), refPos - shift + length - 1, refPos - shift + length - 1).charAt(0)
								: read.charAt(readPos - shift + length - 1);
						if (before != lastBase)
							break;
						shift++;
					}
					if (shift > 0) {
						// The preceding match is split around the gap and both positions step back
						// by shift to the gap's new start; the match of length shift added after
						// the gap is visited next, since the loop re-reads els.size(), and
						// restores the offset.
						els.set(i - 1, new CigarElement(room - shift, CigarOperator.M));
						els.add(i + 1, new CigarElement(shift, CigarOperator.M));
						readPos -= shift;
						refPos -= shift;
					}
				}
				readPos += e.getOperator().consumesReadBases() ? e.getLength() : 0;
				refPos += e.getOperator().consumesReferenceBases() ? e.getLength() : 0;
			}
			r.setCigar(merge(els));
			return r;
		});
	}

	// the reference positions where the soft clips of at least two reads meet their alignments, most first
	public void detectConsensusTrimmedPositions(String file) {
		// Keys are contig, a tab and the position: leading clips count at the alignment start,
		// trailing ones at the alignment end.
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		try (SamReader reader = SAMFileInfo.open(file)) {
			for (SAMRecord r : reader) {
				List<CigarElement> els = r.getCigar().getCigarElements();
				if (r.getReadUnmappedFlag() || els.isEmpty())
					continue;
				if (els.get(0).getOperator() == CigarOperator.S)
					counts.merge(r.getReferenceName() + "\t" + r.getAlignmentStart(), 1, Integer::sum);
				if (els.get(els.size() - 1).getOperator() == CigarOperator.S)
					counts.merge(r.getReferenceName() + "\t" + r.getAlignmentEnd(), 1, Integer::sum);
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		// Counts gathered before a read error are still printed.
		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		// The sort is stable, so equal counts keep the TreeMap's text order, in which c1 100 comes
		// before c1 20.
		entries.sort((a, b) -> b.getValue() - a.getValue());
		for (Map.Entry<String, Integer> e : entries)
			if (e.getValue() >= 2)
				System.out.println(e.getKey() + "\t" + e.getValue());
	}
}

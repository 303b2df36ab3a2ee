package htsjdk.common;

public class BlastResult {

	public BlastResult() {
	}

	public BlastResult(String file, byte format) {
		throw new UnsupportedOperationException();
	}

	public void filterResults(double identity, double evalue, int minLength) {
		throw new UnsupportedOperationException();
	}

	public void findUniqueHit(double identity) {
		throw new UnsupportedOperationException();
	}

	public void intersect(String destdir, String queryFasta, String subjectFasta, double identity, int minLength) {
		throw new UnsupportedOperationException();
	}

	public void merge_quey_subject_simple(String queryFasta, String subjectFasta, String twoSubjectsOut, String unjoinedOut, String destdir, int minLength) {
		throw new UnsupportedOperationException();
	}

	public void findSplittingPoints(String out, double evalue, int identity) {
		throw new UnsupportedOperationException();
	}

	public void processExomeBlastResult(double evalue, int identity) {
		throw new UnsupportedOperationException();
	}

	public void getQueryRegionsCovered(String out, double evalue, int identity) {
		throw new UnsupportedOperationException();
	}

	public void writeQueryRegionsNotCovered(String queryFasta, double evalue, int identity, String out) {
		throw new UnsupportedOperationException();
	}

	public void fixHomoPolymere(String queryFasta, String out, double evalue, int identity) {
		throw new UnsupportedOperationException();
	}

	public void findHomologSubject(String queryFasta, String subjectFasta, String destdir, double evalue, double identity) {
		throw new UnsupportedOperationException();
	}

	public void findHomologRegions(String subjectFasta, String out, double evalue, double identity) {
		throw new UnsupportedOperationException();
	}

	public void findHomeologAllele(String parentFasta, String snpFile, String referenceFasta, String homoeologFasta, String blastFile, String out) {
		throw new UnsupportedOperationException();
	}

	public void findHomeologAllele2(String snpFile, String homoeologFasta, String blastFile, String out) {
		throw new UnsupportedOperationException();
	}

	public void findAssemblyHomoeleogRegions(String queryFasta, String subjectFasta, String out, double evalue, double identity) {
		throw new UnsupportedOperationException();
	}

	public void merge2AssemblyHomoeleogRegions(String file1, String file2, String bothOut, String oneOut) {
		throw new UnsupportedOperationException();
	}

	public void mergeWithMutationFile(String mutFile, double identity, boolean header) {
		throw new UnsupportedOperationException();
	}

	public void getIndividualSequence(String pileupFile, String out, double identity) {
		throw new UnsupportedOperationException();
	}
}

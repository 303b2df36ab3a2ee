package htsjdk.common;

public class MAFProcessor {

	public MAFProcessor(String mafFile) {
		throw new UnsupportedOperationException();
	}

	public void load() {
		throw new UnsupportedOperationException();
	}

	public void writeAsFasta(String destdir) {
		throw new UnsupportedOperationException();
	}
}

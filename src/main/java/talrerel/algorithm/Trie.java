package talrerel.algorithm;

import java.util.List;

public class Trie<T> {

	public Trie(TrieNode<T> root) {
		throw new UnsupportedOperationException();
	}

	public void insertSeq(String key, T value) {
		throw new UnsupportedOperationException();
	}

	public List<T> searchSeq(String key) {
		throw new UnsupportedOperationException();
	}
}

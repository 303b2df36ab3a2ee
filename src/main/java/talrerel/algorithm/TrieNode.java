package talrerel.algorithm;

public class TrieNode<T> {

	public TrieNode(Character c) {
		throw new UnsupportedOperationException();
	}
}

package talrerel.algorithm;

import java.util.ArrayList;
import java.util.List;

// files values under string keys; one key can hold several values
public class Trie<T> {
	private TrieNode<T> root;

	public Trie(TrieNode<T> root) {
		this.root = root;
	}

	public void insertSeq(String key, T value) {
		TrieNode<T> node = root;
		for (int i = 0; i < key.length(); i++) {
			Character c = key.charAt(i);
			TrieNode<T> child = node.children.get(c);
			if (child == null) {
				child = new TrieNode<T>(c);
				node.children.put(c, child);
			}
			node = child;
		}
		if (node.values == null)
			node.values = new ArrayList<T>();
		node.values.add(value);
	}

	// every value filed under exactly that key, or null when there is none
	public List<T> searchSeq(String key) {
		TrieNode<T> node = root;
		for (int i = 0; i < key.length() && node != null; i++)
			node = node.children.get(key.charAt(i));
		return node == null ? null : node.values;
	}
}

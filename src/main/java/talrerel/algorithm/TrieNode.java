package talrerel.algorithm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// a node of a Trie: its character, its children and the values filed at it
public class TrieNode<T> {
	Character c;
	Map<Character, TrieNode<T>> children = new HashMap<Character, TrieNode<T>>();
	List<T> values = null;

	public TrieNode(Character c) {
		this.c = c;
	}
}

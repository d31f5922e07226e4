// Stand-in for emoji2 MetadataRepo.Node (codepoint trie node).
package unnamed;

public class EmojiNode {
    public EmojiNode(int defaultChildrenSize) {
    }

    public void insert(EmojiEntry entry, int start, int end) {
    }
}

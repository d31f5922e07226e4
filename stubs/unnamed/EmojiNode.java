// Stand-in for emoji2 MetadataRepo.Node (codepoint trie node).
package unnamed;

import android.util.SparseArray;

public class EmojiNode {
    public final SparseArray<EmojiNode> children;
    public EmojiEntry data;

    public EmojiNode(int defaultChildrenSize) {
        children = new SparseArray<>(defaultChildrenSize);
    }

    public void insert(EmojiEntry entry, int start, int end) {
        data = entry;
    }
}

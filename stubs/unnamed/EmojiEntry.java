// Stand-in for emoji2 EmojiMetadata (one entry of a MetadataRepo).
package unnamed;

public class EmojiEntry {
    public final AppHelper repo;
    public final int index;
    public EmojiMetadataTable item;

    public EmojiEntry(AppHelper repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    public EmojiMetadataTable metadataItem() {
        return item;
    }
}

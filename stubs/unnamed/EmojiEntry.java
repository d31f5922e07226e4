// Stand-in for emoji2 EmojiMetadata (one entry of a MetadataRepo).
package unnamed;

public class EmojiEntry {
    public EmojiMetadataTable item;

    public EmojiEntry(AppHelper repo, int index) {
    }

    public EmojiMetadataTable metadataItem() {
        return item;
    }
}

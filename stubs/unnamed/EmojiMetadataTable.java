// Stand-in for emoji2 flatbuffer Table (MetadataList / MetadataItem).
package unnamed;

import java.nio.ByteBuffer;

public class EmojiMetadataTable {
    public int position;
    public ByteBuffer buffer;

    public int offsetOf(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}

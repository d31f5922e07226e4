package unnamed;

import java.util.ArrayList;

/** Stand-in for protobuf's ProtobufArrayList: a list with a mutable flag that copies itself to grow. */
public class GrowableList extends ArrayList implements RandomAccessList {
    public boolean isMutable = true;
    public int size;

    public RandomAccessList copyWithCapacity(int capacity) {
        GrowableList copy = new GrowableList();
        copy.ensureCapacity(capacity);
        copy.addAll(this);
        copy.size = size;
        return copy;
    }
}

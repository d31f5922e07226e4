package unnamed;

public final class ListFieldUpdater {
    // Replaces an immutable list stored at the field offset with a mutable copy of larger capacity.
    public static RandomAccessList ensureMutableList(long offset, Object obj) {
        RandomAccessList list = (RandomAccessList) UnsafeAccess.getObject(offset, obj);
        if (!((GrowableList) list).isMutable) {
            GrowableList growableList = (GrowableList) list;
            int size = growableList.size;
            // The copy's capacity is twice the current size, or 10 when the list is empty. For
            // example, 7 elements give a capacity of 14.
            list = growableList.copyWithCapacity(size == 0 ? 10 : size * 2);
            // The copy is written back, so later calls find a mutable list and skip copying.
            UnsafeAccess.putObject(obj, offset, list);
        }
        return list;
    }
}

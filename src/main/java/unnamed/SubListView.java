/*
 * Gives a read-only view of a range of a Kotlin AbstractList, mapping index i to source index
 * offset + i without copying elements. The range is checked against the source size once at
 * construction, and size is final after that.
 */
package unnamed;

import kotlin.collections.AbstractList;

import java.util.List;
import java.util.RandomAccess;

public final class SubListView extends AbstractList implements RandomAccess {
    public final AbstractList source;
    public final int offset;
    public final int size;

    public SubListView(AbstractList list, int fromIndex, int toIndex) {
        source = list;
        offset = fromIndex;
        RangeChecks.checkRange(fromIndex, toIndex, list.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        int size = this.size;
        if (index < 0 || index >= size) {
            String message = StringUtils.describeIndex(index, size, "index: ", ", size: ");
            // An index out of range goes to ErrorReporter.error; null is returned only if that
            // call returns.
            ErrorReporter.error(message);
            return null;
        }

        int realIndex = this.offset + index;
        return this.source.get(realIndex);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        RangeChecks.checkRange(fromIndex, toIndex, this.size);
        int offset = this.offset;
        AbstractList list = this.source;
        // A nested view points straight at the original source with the offsets added. A view at
        // offset 2 asked for subList(1, 3) covers source indexes 3 to 5.
        return new SubListView(list, fromIndex + offset, offset + toIndex);
    }
}

/*
 * Marker interface joining List with the RandomAccess fast positional-access tag.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface RandomAccessList extends List, RandomAccess {}

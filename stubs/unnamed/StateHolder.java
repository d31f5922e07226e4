// Stand-in for androidx.datastore DataStoreImpl (with its coordinator, storage connection and in-memory cache) as used by the .kt library roles.
package unnamed;

import kotlin.Lazy;

public class StateHolder {
    public Lazy<Object> storageConnection;
    public Lazy<Object> sourceLazy;
    public MultiRoleWrapper inMemoryCache;
    public StateHolder snapshots;

    public StateHolder store() {
        return this;
    }

    public StateHolder coordinator() {
        return this;
    }

    /**
     * Each method from here through readDataAndUpdateCache throws, where DataStoreImpl really
     * reads, writes and versions data.
     */
    public Object fetch(boolean reload, Object continuation) {
        throw new UnsupportedOperationException("fetch");
    }

    public Object runBlock(Object block, Object continuation) {
        throw new UnsupportedOperationException("runBlock");
    }

    public Object loadInt(Object continuation) {
        throw new UnsupportedOperationException("loadInt");
    }

    public Object getVersion(Object continuation) {
        throw new UnsupportedOperationException("getVersion");
    }

    public Object incrementAndGetVersion(Object continuation) {
        throw new UnsupportedOperationException("incrementAndGetVersion");
    }

    public Object writeData(Object value, boolean updateCache, Object continuation) {
        throw new UnsupportedOperationException("writeData");
    }

    public Object readDataAndUpdateCache(boolean requireLock, Object continuation) {
        throw new UnsupportedOperationException("readDataAndUpdateCache");
    }

    public void update(Object value) {
    }

    public boolean setValue(Object value, boolean notify) {
        return true;
    }
}

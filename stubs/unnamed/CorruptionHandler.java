// Stand-in for androidx.datastore CorruptionHandler (NoOpCorruptionHandler role of InvoiceUtils.kt).
package unnamed;

import androidx.datastore.core.CorruptionException;

public interface CorruptionHandler {
    Object handleCorruption(CorruptionException e);
}

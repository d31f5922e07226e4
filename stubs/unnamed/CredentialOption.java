package unnamed;

import android.os.Bundle;
import java.util.Set;

/** Stand-in for androidx.credentials' CredentialOption. */
public abstract class CredentialOption {
    /**
     * Arguments are discarded; the library stores them.
     */
    public CredentialOption(String type, Bundle requestData, Bundle candidateQueryData, boolean isSystemProviderRequired,
            boolean isAutoSelectAllowed, Set<String> allowedProviders) {
    }
}

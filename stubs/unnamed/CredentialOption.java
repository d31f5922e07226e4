package unnamed;

import android.os.Bundle;
import java.util.Set;

/** Stand-in for androidx.credentials' CredentialOption: the request fields of one credential type. */
public abstract class CredentialOption {
    public final String type;
    public final Bundle requestData;
    public final Bundle candidateQueryData;
    public final boolean isSystemProviderRequired;
    public final boolean isAutoSelectAllowed;
    public final Set<String> allowedProviders;

    public CredentialOption(String type, Bundle requestData, Bundle candidateQueryData, boolean isSystemProviderRequired,
            boolean isAutoSelectAllowed, Set<String> allowedProviders) {
        this.type = type;
        this.requestData = requestData;
        this.candidateQueryData = candidateQueryData;
        this.isSystemProviderRequired = isSystemProviderRequired;
        this.isAutoSelectAllowed = isAutoSelectAllowed;
        this.allowedProviders = allowedProviders;
    }
}

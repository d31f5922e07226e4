/*
 * Builds a credential option for Google ID token requests, passing every argument through to
 * CredentialOption.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Set;

public class GoogleIdTokenOption extends CredentialOption {

    public GoogleIdTokenOption(@NonNull String type, @NonNull Bundle requestData,
                               @NonNull Bundle candidateQueryData, boolean isSystemProviderRequired,
                               boolean isAutoSelectAllowed, @NonNull Set<String> allowedProviders) {
        super(type, requestData, candidateQueryData, isSystemProviderRequired, isAutoSelectAllowed,
                allowedProviders);
        // Rejects an empty type; a length can't be negative, so this test only catches a length of
        // zero.
        if (type.length() <= 0) {
            Checks.fail("type should not be empty");
            throw null;
        }
    }

    public GoogleIdTokenOption(@NonNull Bundle requestData, @NonNull Bundle candidateQueryData,
                               boolean isAutoSelectAllowed) {
        // Convenience form that supplies the fixed Google ID token type, requires the system
        // provider and uses the default provider set.
        this("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", requestData,
                candidateQueryData, true, isAutoSelectAllowed, ProviderSets.DEFAULT);
    }

    /**
     * Unlike the first constructor, this form does not check for an empty type.
     */
    public GoogleIdTokenOption(@NonNull String type, @NonNull Bundle requestData,
                               @NonNull Bundle candidateQueryData, boolean isSystemProviderRequired,
                               boolean isAutoSelectAllowed, @NonNull Set<String> allowedProviders, int marker) {
        super(type, requestData, candidateQueryData, isSystemProviderRequired, isAutoSelectAllowed,
                allowedProviders);
    }
}

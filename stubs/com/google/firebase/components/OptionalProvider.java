// Stand-in for com.google.firebase.components.OptionalProvider (firebase-components internals).
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class OptionalProvider {
    /** The no-op deferred handler body: ignores the provider. */
    public static void ignore(Provider provider) {
    }
}

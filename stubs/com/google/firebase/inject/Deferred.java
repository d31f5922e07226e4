// Stand-in for com.google.firebase.inject.Deferred (firebase-components): a provider that may arrive later.
package com.google.firebase.inject;

public interface Deferred<T> {
    /** Called once the provider is available. */
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}

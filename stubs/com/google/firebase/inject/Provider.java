// Stand-in for com.google.firebase.inject.Provider (firebase-components): a lazily supplied instance.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}

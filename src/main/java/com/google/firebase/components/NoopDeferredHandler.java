package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Handler whose only action is to pass the provider to OptionalProvider.ignore.
 */
public final class NoopDeferredHandler implements Deferred.DeferredHandler {
  @Override
  public final void handle(Provider provider) {
    OptionalProvider.ignore(provider);
  }
}

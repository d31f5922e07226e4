/*
 * Forwards its argument, with the stored JavaDataStorage, to a static method picked by kind: kind
 * 0 casts it to CorruptionException and calls b, any other kind casts it to Context and calls a.
 */
package unnamed;

import android.content.Context;

import androidx.datastore.core.CorruptionException;

import com.google.firebase.datastorage.JavaDataStorage;

public final class JavaDataStorageCallback implements ValueCallback {
   public final int kind;
   public final JavaDataStorage storage;

   public JavaDataStorageCallback(JavaDataStorage storage, int kind) {
      this.kind = kind;
      this.storage = storage;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.kind) {
      case 0:
         return JavaDataStorage.b(this.storage, (CorruptionException)value);
      default:
         return JavaDataStorage.a(this.storage, (Context)value);
      }
   }
}

// Stand-in for firebase-common's JavaDataStorage (internal preferences DataStore wrapper).
package com.google.firebase.datastorage;

import android.content.Context;
import androidx.datastore.core.CorruptionException;
import java.io.File;

public final class JavaDataStorage {
    public final String name;

    public JavaDataStorage(String name) {
        this.name = name;
    }

    /** The produceFile body: the preferences file for this storage's name. */
    public static Object a(JavaDataStorage storage, Context context) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + storage.name + ".preferences_pb");
    }

    /** The corruption handler body: replaces the data with empty preferences (none exist in this build). */
    public static Object b(JavaDataStorage storage, CorruptionException exception) {
        return null;
    }
}

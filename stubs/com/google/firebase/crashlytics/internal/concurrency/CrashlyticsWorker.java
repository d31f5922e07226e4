// Stand-in for Crashlytics' internal CrashlyticsWorker; Crashlytics is not part of this build.
package com.google.firebase.crashlytics.internal.concurrency;

public class CrashlyticsWorker {
    /** The no-op task body queued to drain the worker. */
    public static void c() {
    }
}

// Stand-in for datatransport's AlarmManagerSchedulerBroadcastReceiver (internal).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
    /** The no-op completion callback body used after rescheduling. */
    public static void a() {
    }
}

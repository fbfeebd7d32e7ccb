// Stand-in for Firebase Crashlytics' report sending: no crash report is sent here.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

public class SessionReportingCoordinator {
    /** Runs once a report's send task ends: answers whether it was sent. */
    public static boolean a(SessionReportingCoordinator coordinator, Task task) {
        return task.isSuccessful();
    }
}

// Stand-in for Firebase Crashlytics' breadcrumbs (analytics events kept as log lines of a crash
// report): no crash report is sent here.
package com.google.firebase.crashlytics.internal.breadcrumbs;

/** Takes one breadcrumb. */
public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}

// Stand-in for Firebase Crashlytics' breadcrumbs (analytics events kept as log lines of a crash
// report): no crash report is sent here.
package com.google.firebase.crashlytics.internal.breadcrumbs;

/** Hands its breadcrumbs to the handler registered. */
public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler);
}

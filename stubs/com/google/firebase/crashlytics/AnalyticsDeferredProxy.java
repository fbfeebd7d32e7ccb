// Stand-in for Firebase Crashlytics' link to analytics (analytics events become breadcrumbs once
// a handler is there): no analytics SDK runs here, so no breadcrumb comes from it.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;

public class AnalyticsDeferredProxy {
    public BreadcrumbHandler breadcrumbHandler;

    /** Runs once a breadcrumb handler registers: later breadcrumbs go to it. */
    public static void c(AnalyticsDeferredProxy proxy, BreadcrumbHandler handler) {
        synchronized (proxy) {
            proxy.breadcrumbHandler = handler;
        }
    }
}

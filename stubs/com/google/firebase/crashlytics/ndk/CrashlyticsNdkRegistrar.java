// Stand-in for Crashlytics' native crash reporting: its native library doesn't load on the JVM,
// so no native crash handler is built.
package com.google.firebase.crashlytics.ndk;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;

public class CrashlyticsNdkRegistrar implements ComponentRegistrar {
    /** The native crash handler of the registrar: none here. */
    public static Object a(CrashlyticsNdkRegistrar registrar, ComponentContainer container) {
        return null;
    }
}

package l0;

import kotlin.jvm.internal.Intrinsics;

/**
 * Made with a number, it is the OMID session controller's marker object, which holds only that
 * number. m is Kotlin's Intrinsics.checkNotNullParameter under the shrinker's name, which the pay
 * binder (billing, left as it is) still calls; other callers name Intrinsics themselves.
 */
public final class g_2 {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    /** Intrinsics.checkNotNullParameter. */
    public static void m(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}

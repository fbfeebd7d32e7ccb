package app.util3;

import android.content.res.Resources;
import android.text.TextUtils;

import app.util.AppLogger;
import collections.ArrayIterator;
import com.android.billingclient.api.a0;
import com.android.billingclient.api.zzaw;
import continuations.Continuation2;
import continuations.ContinuationInterceptor;
import continuations.CoroutineContext;
import functional.Function1;
import functional.Function2;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.internal.ThreadContextKt;

import kotlin.jvm.internal.Intrinsics;

import sequences.ChildViewSequence;
import sequences.SequenceIterator;
import sequences.SequenceScope;

import coroutines.CancellableCoroutine;
import coroutines.CoroutineJob;
import coroutines.CoroutineScope;
import coroutines.Dispatchers;
import coroutines.JobContext;
import coroutines.LazyStandaloneCoroutine;
import coroutines.MessageDispatcher;
import coroutines.ParentJob;
import coroutines.SettingsHost;
import coroutines.StandaloneCoroutine;
import coroutines.UndispatchedCoroutine;

import service.ContextScope;
import service.MainDispatcher;
import service.ScopedContinuation;

import intrinsics.CoroutineIntrinsics;

import helpers.Analytics;

import lang.UInt;
import lang.ULong;
import lang.Unit;

/**
 * Static helpers for coroutines, arrays, parsing, formatting and units.
 */
public class CommonUtils {

    /**
     * Both fields are written only by recordSession. A lastSessionTime of 0 means no session has
     * been recorded yet.
     */
    public static int sessionCount = 0;
    public static long lastSessionTime = 0;

    /**
     * Adds a fresh JobContext only when the context has no SettingsHost entry, so the returned
     * scope always carries a job that cancelScope can find.
     */
    public static final CoroutineScope createScope(CoroutineContext context) {
        int i = SettingsHost.KEY_ID;
        CoroutineContext newContext = (context.get(SettingsHost.Key.KEY) == null ? context.plus(new JobContext(null)) : context);
        return new ContextScope(newContext);
    }

    /**
     * Always builds a new scope from a fresh job plus MainDispatcher and never returns an existing
     * one.
     */
    public static final CoroutineScope getOrCreateScope() {
        ParentJob job = a0.a(null, 1);
        kotlinx.coroutines.a_2 dispatcher = Dispatchers.a;
        MessageDispatcher s = MainDispatcher.INSTANCE;
        return new ContextScope((CoroutineContext) CoroutineContext.a_2.a_3.d((CoroutineJob) job, s));
    }

    /**
     * A non-null function1 always wins. Otherwise null and CharSequence values are appended
     * directly, a Character as a single char, and anything else via String.valueOf.
     */
    public static final <T> void appendTo(Appendable appendable, T obj, Function1<? super T, ? extends CharSequence> function1) {
        try {
            if (function1 != null) {
                appendable.append((CharSequence) function1.invoke(obj));
            } else if (obj == null ? true : obj instanceof CharSequence) {
                appendable.append((CharSequence) obj);
            } else if (obj instanceof Character) {
                appendable.append(((Character) obj).charValue());
            } else {
                appendable.append(String.valueOf(obj));
            }
        } catch (Throwable thrown) {
            // Checked exceptions from append pass through unchanged rather than being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The runtime type is Object[], so the result may only be treated as E[] inside generic code.
     * A size of 0 gives an empty array; a negative size throws.
     */
    public static final <E> E[] newArray(int i) {
        boolean z = i >= 0;
        if (z) {
            return (E[]) new Object[i];
        }
        throw new IllegalArgumentException("capacity must be non-negative.".toString());
    }

    /**
     * Throws IllegalStateException when the scope's context has no SettingsHost entry. Otherwise
     * it cancels with a null cause.
     */
    public static void cancelScope(CoroutineScope scope, CancellationException cancellationException, int i) {
        CoroutineContext coroutineContext = scope.getCoroutineContext();
        int i2 = SettingsHost.KEY_ID;
        SettingsHost coroutineJob = (SettingsHost) coroutineContext.get(SettingsHost.Key.KEY);
        if (coroutineJob != null) {
            coroutineJob.cancel(null);
            return;
        }
        throw new IllegalStateException(Intrinsics.stringPlus("Scope cannot be cancelled because it does not have a job: ", scope).toString());
    }

    /**
     * A shorter size truncates and a longer one pads with nulls. A negative size throws
     * NegativeArraySizeException.
     */
    public static final <T> T[] copyArray(T[] tArr, int i) {
        Intrinsics.checkNotNullParameter(tArr, "<this>");
        Object[] copyOf = Arrays.copyOf(tArr, i);
        Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(this, newSize)");
        return (T[]) copyOf;
    }

    /**
     * Runs the block in a scope sharing the caller's context. The COROUTINE_SUSPENDED marker is
     * returned as is.
     */
    public static final <R> Object runSuspendBlock(Function2<? super CoroutineScope, ? super Continuation2<? super R>, ? extends Object> function2, Continuation2<? super R> continuation2) {
        ScopedContinuation scopedCoroutine = new ScopedContinuation(continuation2.getContext(), continuation2);
        Object a2 = CoroutineIntrinsics.runUninterceptedOrReturn(scopedCoroutine, scopedCoroutine, function2);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return a2;
    }

    /**
     * Returns 0 for a negative scale, or for b == 0 (that case is also logged). Double.toString
     * keeps the decimal text, so divideScaled(2, 3, 2) gives 0.67 with half-up rounding.
     */
    public static double divideScaled(double a, double b, int scale) {
        if (scale < 0) return 0;
        if (b == 0) {
            AppLogger.warn("MathUtil", "div divide by zero");
            return 0;
        } else {
            return (new BigDecimal(Double.toString(a)))
                    .divide(new BigDecimal(Double.toString(b)), scale, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
        }
    }

    /**
     * Drops sub-second parts. A negative total gives "00:00". Hours appear only when above 0 and
     * never wrap: 3,723,000 ms gives "01:02:03" and 65,000 ms gives "01:05".
     */
    public static String formatDuration(long durationMillis) {
        long totalSeconds = durationMillis / 1000;
            if (totalSeconds < 0) return "00:00";

            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds / 60) % 60;
            long seconds = totalSeconds % 60;

            StringBuilder result = new StringBuilder();

            if (hours > 0) {
                result.append(hours < 10 ? "0" : "")
                        .append(hours).append(":");
            }

            result.append(minutes < 10 ? "0" : "")
                    .append(minutes).append(":")
                    .append(seconds < 10 ? "0" : "")
                    .append(seconds);

            return result.toString();
    }

    /**
     * Uses the system display density. Adding 0.5 rounds positive values half-up: 10 dp at density
     * 2.75 gives 27.5 + 0.5, which becomes 28.
     */
    public static final int dpToPx(double d) {
        Resources system = Resources.getSystem();
        return (int) (d * system.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding as dpToPx, for whole-number dp input.
     */
    public static final int dpToPxInt(int i) {
        Resources system = Resources.getSystem();
        return (int) (((float) i) * system.getDisplayMetrics().density + 0.5f);
    }

    public static final <T> Iterator<T> arrayIterator(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return new ArrayIterator<>(array);
    }

    public static SettingsHost launchScope(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object obj) {
        CoroutineStart coroutineStart;
        // Bit 1 of the mask replaces the given context with EmptyCoroutineContext.
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            coroutineStart = CoroutineStart.DEFAULT;
        } else {
            coroutineStart = null;
        }
        CoroutineContext newContext = CoroutineContextKt.c(scope, context);
        StandaloneCoroutine coroutine;
        // A lazy start creates a coroutine that holds the block until it is started; any other
        // start creates an active one.
        if (coroutineStart.isLazy()) {
            coroutine = new LazyStandaloneCoroutine(newContext, block);
        } else {
            coroutine = new StandaloneCoroutine(newContext, true);
        }
        coroutineStart.invoke(block, coroutine, coroutine);
        return coroutine;
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public static final <E> void clearAt(E[] eArr, int i) {
        Intrinsics.checkNotNullParameter(eArr, "<this>");
        eArr[i] = null;
    }

    /**
     * Clears the half-open range [i, i2), so (arr, 2, 5) nulls indexes 2, 3 and 4. When i >= i2
     * nothing changes.
     */
    public static final <E> void clearRange(E[] eArr, int i, int i2) {
        Intrinsics.checkNotNullParameter(eArr, "<this>");
        while (i < i2) {
            clearAt(eArr, i);
            i++;
        }
    }

    /**
     * A gap over 120,000 ms restarts the count at 1. Calls at t, t+60 s and t+200 s yield 1, 2 and
     * 1; the very first call counts from 0 up to 1.
     */
    public static void recordSession() {
        long currentTime = System.currentTimeMillis();
        if (lastSessionTime != 0 && currentTime - lastSessionTime > 120000) {
            sessionCount = 1;
        } else {
            sessionCount++;
        }
        lastSessionTime = currentTime;
    }

    /**
     * Every iterator() call starts a fresh SequenceIterator that runs the block from the
     * beginning.
     */
    public static final <T> ChildViewSequence<T> buildSequence(Function2<? super SequenceScope<? super T>, ? super Continuation2<? super Unit>, ? extends Object> function2) {
        return new ChildViewSequence<T>() {
            @Override
            public Iterator<T> iterator() {
                Function2 block = function2;
                Intrinsics.checkNotNullParameter(block, "block");
                SequenceIterator it = new SequenceIterator();
                it.nextStep = zzaw.k(block, it, it);
                return it;
            }
        };
    }

    /**
     * Several error strings share a code, for example -4 for not-found and for the recycle bin. An
     * unknown non-empty string gives -1; null or empty gives fallback.
     */
    public static int errorCodeOf(String storageError, int fallback) {
        if ("file_not_found".equals(storageError) || "not_found".equals(storageError)) {
            return -4;
        } else if ("file_in_recycle_bin".equals(storageError)) {
            return -4;
        } else if ("file_space_not_enough".equals(storageError) || "task_daily_create_limit".equals(storageError)) {
            return -5;
        } else if ("daily_upload_size_exceeded".equals(storageError)) {
            return -14;
        } else if ("monthly_upload_size_exceeded".equals(storageError)) {
            return -15;
        } else if ("daily_play_times_exceeded".equals(storageError) || "PLAY_COUNT_LIMIT".equals(storageError)) {
            return -6;
        } else if ("video_media_cache_disable".equals(storageError)) {
            return -7;
        } else if ("file_already_in_recycle_bin".equals(storageError)) {
            return -8;
        } else if ("space_token_invalid".equals(storageError) || "space_token_required".equals(storageError)) {
            return -9;
        } else if ("file_moved_to_safe".equals(storageError)) {
            return -12;
        } else if ("captcha_required".equals(storageError) || "captcha_invalid".equals(storageError)) {
            return -10;
        } else if ("task_create_count_limit".equals(storageError)) {
            return -13;
        } else if (!TextUtils.isEmpty(storageError)) {
            return -1;
        } else {
            return fallback;
        }
    }

    public static final UInt parseUnsignedInt(String string, int radix) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        com.android.billingclient.api.y_2.d(radix);
        int length = string.length();
        if (length == 0) {
            return null;
        }
        // 0xFFFFFFFF / 36: no overflow below this for any radix
        int slimit = 119304647;
        int result = 0;
        int start;
        int digit;
        // A first char below '0' is accepted only when it is '+' and digits follow, so "-5" and
        // "+" both return null.
        if (Intrinsics.compare(string.charAt(0), 48) < 0) {
            start = 1;
            if (length == 1 || string.charAt(0) != '+') {
                return null;
            }
        } else {
            start = 0;
        }
        while (start < length) {
            digit = Character.digit((int) string.charAt(start), radix);
            if (digit < 0) {
                return null;
            }
            if (Analytics.compareUnsigned(result, slimit) > 0) {
                // On the first pass over the safe bound, the bound is replaced by the exact
                // 0xFFFFFFFF / radix; for radix 10 that is 429496729.
                if (slimit != 119304647) {
                    return null;
                }
                slimit = (int) (((long) -1 & 0xffffffffL) / ((long) radix & 0xffffffffL));
                if (Analytics.compareUnsigned(result, slimit) > 0) {
                    return null;
                }
            }
            result *= radix;
            digit += result;
            // A sum smaller than the product means the addition wrapped. For example, "4294967296"
            // returns null, while "4294967295" parses.
            if (Analytics.compareUnsigned(digit, result) < 0) {
                return null;
            }
            result = digit;
            start++;
        }
        return new UInt(result);
    }

    public static final ULong parseUnsignedLong(String string) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        Intrinsics.checkNotNullParameter(string, "<this>");
        // Only base 10 is parsed; the largest accepted input is "18446744073709551615".
        int radix = 10;
        com.android.billingclient.api.y_2.d(radix);
        int length = string.length();
        if (length == 0) {
            return null;
        }
        // 0xFFFFFFFFFFFFFFFF / 36: no overflow below this for any radix
        long slimit = 512409557603043100L;
        long result = 0;
        int start;
        int digit;
        if (Intrinsics.compare(string.charAt(0), 48) < 0) {
            start = 1;
            if (length == 1 || string.charAt(0) != '+') {
                return null;
            }
        } else {
            start = 0;
        }
        while (start < length) {
            digit = Character.digit((int) string.charAt(start), radix);
            if (digit < 0) {
                return null;
            }
            if (Analytics.compareUnsignedLong(result, slimit) > 0) {
                if (slimit != 512409557603043100L) {
                    return null;
                }
                if (((long) radix) < 0) {
                    slimit = Analytics.compareUnsignedLong(-1L, (long) radix) < 0 ? 0L : 1L;
                } else {
                    // Computes the exact unsigned maximum divided by radix. For 10:
                    // (Long.MAX_VALUE / 10) << 1 = 1844674407370955160, and the remainder 15 is at
                    // least 10, so 1 is added.
                    long j2 = Long.MAX_VALUE / ((long) radix) << 1;
                    slimit = j2 + (Analytics.compareUnsignedLong(((long) -1) - (((long) radix) * j2), (long) radix) >= 0 ? 1 : 0);
                }
                if (Analytics.compareUnsignedLong(result, slimit) > 0) {
                    return null;
                }
            }
            result *= (long) radix;
            // Masking adds the digit as an unsigned value.
            long j4 = result + (((long) digit) & 0xffffffffL);
            if (Analytics.compareUnsignedLong(j4, result) < 0) {
                return null;
            }
            result = j4;
            start++;
        }
        return new ULong(result);
    }

    public static final <T> Object withContextBlock(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation2<? super T>, ? extends Object> function2, Continuation2<? super T> continuation2) {
        CoroutineContext context2 = continuation2.getContext();
        CoroutineContext plus = (CoroutineContextKt.b(context) ? CoroutineContextKt.a(context2, context, false) : context2.plus(context));
        Analytics.checkContext(plus);
        Object obj;
        // An unchanged context runs the block directly in the caller's frame.
        if (plus == context2) {
            ScopedContinuation scopedCoroutine = new ScopedContinuation(plus, continuation2);
            Object a2 = CoroutineIntrinsics.runUninterceptedOrReturn(scopedCoroutine, scopedCoroutine, function2);
            obj = a2;
        } else {
            int i = ContinuationInterceptor.v1;
            ContinuationInterceptor.Key key2 = ContinuationInterceptor.Key.b;
            // With the same interceptor the block starts undispatched, and the thread context is
            // restored in finally even if the block throws.
            if (Intrinsics.areEqual(plus.get(key2), context2.get(key2))) {
                UndispatchedCoroutine undispatchedCoroutine = new UndispatchedCoroutine(plus, continuation2);
                Object c2 = ThreadContextKt.c(plus, (Object) null);
                try {
                    obj = CoroutineIntrinsics.runUninterceptedOrReturn(undispatchedCoroutine, undispatchedCoroutine, function2);
                } finally {
                    ThreadContextKt.a(plus, c2);
                }
            } else {
                // A different dispatcher needs a dispatched start; getResult may return
                // COROUTINE_SUSPENDED.
                CancellableCoroutine cancellableCoroutine = new CancellableCoroutine(plus, continuation2);
                zzaw.Q(function2, cancellableCoroutine, cancellableCoroutine, null, 4);
                obj = cancellableCoroutine.getResult();
            }
        }
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            Intrinsics.checkNotNullParameter(continuation2, "frame");
        }
        return obj;
    }

    /**
     * Returns true when a and b differ by more than 1e-6 in either direction. Within that band, or
     * with NaN, it returns false.
     */
    public static boolean nearlyEqual(float a, float b) {
        float diff = a - b;

        if ((diff < -1e-6f) || (diff > 1e-6f)) {
            return true;
        } else {
            return false;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Collects independent static helpers: coroutine scope, launch and cancellation wrappers over
 * kotlinx.coroutines, generic array helpers, and numeric formatting (scaled division, duration
 * text, dp to pixels). It also keeps a session counter in two static fields and maps storage error
 * strings to negative codes. The only internal links are clearRange calling clearAt, appendTo
 * rethrowing through sneakyThrow, and recordSession updating sessionCount and lastSessionTime
 * together.
 */
package app.util3;

import android.content.res.Resources;
import android.text.TextUtils;

import app.util.AppLogger;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.UInt;
import kotlin.ULong;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequenceScope;
import kotlin.sequences.SequencesKt;
import kotlin.text.UStringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public class CommonUtils {

    /**
     * Counts recordSession calls within a run of calls spaced at most 120,000 ms apart; a longer
     * gap resets it to 1.
     */
    public static int sessionCount = 0;
    /**
     * Epoch milliseconds of the last recordSession call. 0 means no call yet, and then the first
     * call only increments the count.
     */
    public static long lastSessionTime = 0;

    /**
     * Adds a fresh Job only when the context has none, so the returned scope always carries a job
     * that cancelScope can find.
     */
    public static final CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /**
     * Always builds a new scope from a fresh supervisor job plus the main dispatcher and never
     * returns an existing one.
     */
    public static final CoroutineScope getOrCreateScope() {
        return CoroutineScopeKt.MainScope();
    }

    /**
     * A non-null transform always wins. Otherwise null and CharSequence values are appended
     * directly, a Character as a single char, and anything else via String.valueOf.
     */
    public static final <T> void appendTo(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform) {
        try {
            if (transform != null) {
                appendable.append((CharSequence) transform.invoke(element));
            } else if (element == null ? true : element instanceof CharSequence) {
                appendable.append((CharSequence) element);
            } else if (element instanceof Character) {
                appendable.append(((Character) element).charValue());
            } else {
                appendable.append(String.valueOf(element));
            }
        } catch (Throwable thrown) {
            // Any exception from the Appendable, including a checked IOException, propagates
            // unchanged; sneakyThrow never returns, so this throw only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    public static final <E> E[] newArray(int capacity) {
        if (capacity >= 0) {
            // Returns an Object[] cast to E[]. Zero gives an empty array and a negative capacity
            // throws IllegalArgumentException. Assigning the result to a concrete array type such
            // as String[] throws ClassCastException.
            return (E[]) new Object[capacity];
        }
        throw new IllegalArgumentException("capacity must be non-negative.".toString());
    }

    /**
     * Throws IllegalStateException when the scope's context has no Job. Otherwise it cancels with a
     * null cause.
     */
    public static void cancelScope(CoroutineScope scope, CancellationException cancellationException, int mask) {
        CoroutineScopeKt.cancel(scope, null);
    }

    public static final <T> T[] copyArray(T[] array, int newSize) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // Truncates or pads with nulls and keeps the input's runtime array type, so [a, b, c] with
        // 5 gives [a, b, c, null, null]. A negative newSize makes Arrays.copyOf throw
        // NegativeArraySizeException.
        Object[] copy = Arrays.copyOf(array, newSize);
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(this, newSize)");
        return (T[]) copy;
    }

    public static final <R> Object runSuspendBlock(Function2<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> continuation) {
        // Suspends until block and every coroutine it launches finish; a failure in any of them
        // cancels the rest and is rethrown.
        return CoroutineScopeKt.coroutineScope(block, continuation);
    }

    /**
     * Divides through BigDecimal built from Double.toString, so values like 0.1 keep their printed
     * digits, and rounds half up to scale places. For example, 1 / 3 at scale 2 gives 0.33 and 2 /
     * 3 gives 0.67. A negative scale or a zero divisor returns 0, the latter after a warning. NaN
     * or infinite inputs make the BigDecimal constructor throw NumberFormatException.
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

    public static String formatDuration(long durationMillis) {
        // Integer division drops the sub-second part, so 999 ms counts as 0 s, and from -999 ms to
        // -1 ms truncates to 0 and gives "00:00".
        long totalSeconds = durationMillis / 1000;
            if (totalSeconds < 0) return "00:00";

            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds / 60) % 60;
            long seconds = totalSeconds % 60;

            StringBuilder result = new StringBuilder();

            // Hours appear only when nonzero and are padded to two digits but not capped. Minutes
            // and seconds are always two digits. For example, 3,725,000 ms is 3725 s, which is 1 h
            // 2 min 5 s and gives "01:02:05"; 65,000 ms gives "01:05".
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

    public static final int dpToPx(double dp) {
        // Scales by the system display density and adds 0.5 before truncating, which rounds
        // non-negative results to the nearest integer. For example, 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28. Negative results truncate toward zero instead.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static final int dpToPxInt(int dp) {
        // Uses the same rounding in float arithmetic; 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static final <T> Iterator<T> arrayIterator(T[] array) {
        return ArrayIteratorKt.iterator(array);
    }

    public static Job launchScope(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object marker) {
        // Bit 1 of the mask replaces the given context with EmptyCoroutineContext, bit 2 the start
        // with DEFAULT.
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        CoroutineStart coroutineStart = (mask & 2) != 0 ? CoroutineStart.DEFAULT : start;
        // Returns the launched Job. With CoroutineStart.LAZY left unmasked, the coroutine waits
        // until it is started or joined.
        return BuildersKt.launch(scope, context, coroutineStart, block);
    }

    public static final <E> void clearAt(E[] array, int index) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        array[index] = null;
    }

    /**
     * Clears the half-open range [from, to), so (arr, 2, 5) nulls indexes 2, 3 and 4. When from >= to
     * nothing changes.
     */
    public static final <E> void clearRange(E[] array, int from, int to) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        while (from < to) {
            // If to exceeds the array length, slots from from onward are cleared before clearAt
            // throws on the first out-of-range index.
            clearAt(array, from);
            from++;
        }
    }

    public static void recordSession() {
        long currentTime = System.currentTimeMillis();
        // A call more than 120,000 ms after the previous one restarts the count at 1. Otherwise,
        // including the very first call, the count goes up by one. For example, from a zero start,
        // calls at t, t + 60 s and t + 200 s give 1, 2 and 1; a gap of exactly 120,000 ms still
        // increments.
        if (lastSessionTime != 0 && currentTime - lastSessionTime > 120000) {
            sessionCount = 1;
        } else {
            sessionCount++;
        }
        lastSessionTime = currentTime;
    }

    /**
     * Every iterator() call starts a fresh iterator that runs the block from the beginning.
     */
    public static final <T> Sequence<T> buildSequence(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return SequencesKt.sequence(block);
    }

    /**
     * Compares exactly and case-sensitively, and several strings share a code: both not-found
     * strings and "file_in_recycle_bin" give -4. Any other non-empty string gives -1, while null
     * or empty returns fallback. For example, "captcha_invalid" gives -10 and "FILE_NOT_FOUND"
     * gives -1.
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
        // Returns null rather than throwing when the text is empty, has an invalid digit, or
        // exceeds the unsigned 32-bit range. A radix outside 2 to 36 throws
        // IllegalArgumentException.
        return UStringsKt.toUIntOrNull(string, radix);
    }

    public static final ULong parseUnsignedLong(String string) {
        // Parses decimal text only, returning null for invalid or out-of-range input.
        return UStringsKt.toULongOrNull(string);
    }

    public static final <T> Object withContextBlock(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        // Runs block in the caller's context merged with context, suspends until it returns, then
        // resumes in the caller's own context.
        return BuildersKt.withContext(context, block, continuation);
    }

    public static boolean nearlyEqual(float a, float b) {
        float diff = a - b;

        // Returns true when a and b differ by more than 1e-6 either way, and false within that
        // band or when either is NaN. For example, (1.0f, 1.001f) gives true and (1.0f,
        // 1.0000005f) gives false.
        if ((diff < -1e-6f) || (diff > 1e-6f)) {
            return true;
        } else {
            return false;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original Throwable propagates with no throws clause needed.
        throw (T) thrown;
    }
}

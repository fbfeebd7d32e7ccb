package app.util2;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * ROM detection by reading system properties through {@code getprop}.
 * The detected ROM name is cached; {@code Build.MANUFACTURER} is the
 * fallback when no known ROM property is found.
 */
public class RomDetector {

    /**
     * Null until the first isRom call, then fixed for the life of the process.
     */
    public static String romName;

    /** -1 = not checked yet, 1 = HarmonyOS, 0 = not HarmonyOS. */
    public static int harmonyCache = -1;

    /**
     * Checks whether the current ROM matches the given name (case-sensitive).
     * @param name ROM name to compare (e.g. "MIUI", "EMUI")
     */
    public static boolean isRom(String name) {
        String cached = romName;
        if (cached != null) {
            return cached.equals(name);
        }
        // The order matters, since the first non-empty property wins. Each check starts a getprop
        // process, so only the first call pays this cost.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
            romName = "FLYME";
        } else {
            // Upper-cased here, so callers have to pass upper-case names to match.
            romName = Build.MANUFACTURER.toUpperCase();
        }
        return romName.equals(name);
    }

    /**
     * Whether the phone runs a maker's own system (MIUI, EMUI, an OPPO or VIVO one, Smartisan or
     * Flyme) rather than a plain Android.
     */
    public static boolean isVendorRom() {
        isRom("");
        return romName.matches("MIUI|EMUI|OPPO|VIVO|SMARTISAN|FLYME");
    }

    /**
     * Reads an Android system property by executing {@code getprop}.
     * @param propName property key (e.g. "ro.miui.ui.version.name")
     * @return the first output line, or {@code null} on failure
     */
    public static String getSystemProperty(String propName) {
        BufferedReader bufferedReader = null;
        String firstLine = null;
        Process process = null;
        try {
            // For an unset property the first line is empty or null. isEmpty treats both as
            // absent.
            process = Runtime.getRuntime().exec("getprop " + propName);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            firstLine = bufferedReader.readLine();
        } catch (Exception exception) {
            // An exception after the reader exists falls through to close it and returns whatever
            // was read, possibly null.
            if (bufferedReader == null) {
                return firstLine;
            }
        } catch (Throwable th) {
            // Errors and other non-Exception throwables close the reader and are rethrown.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            throw th;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        try {
            bufferedReader.close();
        } catch (Exception ignored) {
        }
        return firstLine;
    }

    /**
     * Checks whether the current device runs HarmonyOS. Reflects
     * {@code com.huawei.system.BuildEx.getOsBrand()} and caches
     * the result.
     */
    public static boolean isHarmonyOs() {
        // -1 means unchecked. After the first call only 0 or 1 is stored.
        if (harmonyCache >= 0) {
            return harmonyCache == 1;
        }
        try {

            // If the class or method is absent, the exception is swallowed and 0 is cached, so
            // reflection is tried only once.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // The comparison is case-sensitive, and a null brand counts as not HarmonyOS.
            if ("harmony".equals(buildEx.getMethod("getOsBrand").invoke(null))) {
                harmonyCache = 1;
                return true;
            }
        } catch (Exception e) {
        }
        harmonyCache = 0;
        return false;
    }
}

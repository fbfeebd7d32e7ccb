/*
 * Supplies the current process name and a persistent device id string. getProcessName tries three
 * sources in turn: the cmdline file for the pid, the ActivityManager list of running processes,
 * then the output of ps. It caches each result per pid, null included. getUuid keeps its id in
 * MMKV under KEY_ANDROID_ID, deriving it once from an MD5 of the Android ID, or of a random UUID
 * when that is unusable. Both id paths read AppContext.context.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import cloud.welsalia.common.utils.MD5;
import app.context.AppContext;

/**
 * 设备标识工具类
 */
public final class DeviceIdentity {
    public static final Object lock = new Object();

    /**
     * Keyed by pid; a cached empty or null entry does not stop later calls from retrying the
     * lookups.
     */
    public static SparseArray<String> processNameCache = new SparseArray<>();

    /**
     * Return current process name
     *
     * @return the process name, or null if it cannot be found
     */
    public static String getProcessName() {
        final int pid = android.os.Process.myPid();
        String processName = processNameCache.get(pid);

        if (TextUtils.isEmpty(processName)) {
            BufferedReader reader = null;
            try {
                // String.trim below also drops the trailing NUL bytes of cmdline, since it removes
                // every character up to U+0020.
                reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
                processName = reader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            // Cached even when the read failed, in which case null is stored.
            processNameCache.put(pid, processName);

        }

        if (processName == null || processName.trim().equals("")) {
            Context context = AppContext.context;
            // With no app context the ActivityManager lookup is skipped, but the ps scan below
            // still runs.
            if (context == null) {
                processName = null;
            } else {
                processName = processNameCache.get(pid);
                if (!TextUtils.isEmpty(processName)) {
                    // do nothing;
                } else {
                    ActivityManager am = ((ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE));
                    List<ActivityManager.RunningAppProcessInfo> processInfoList = am
                            .getRunningAppProcesses();
                    if (processInfoList != null && !processInfoList.isEmpty()) {
                        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                            if (processInfo.pid == pid) {
                                processName = processInfo.processName;
                                break;
                            }
                        }
                    }
                    // Stores null too when no running process has this pid.
                    processNameCache.put(pid, processName);
                }
            }

            if (processName == null || processName.trim().equals("")) {
                {
                    processName = processNameCache.get(pid);
                    if (!TextUtils.isEmpty(processName)) {
                        // do nothing;
                    } else {

                        Scanner scanner = null;
                        try {
                            // Scans ps output for the first line whose PID column is the pid. The name
                            // is taken from the last occurrence of the package name to the end of
                            // that line. A position of 0 is rejected, so the name must not start
                            // the line.
                            Process process = Runtime.getRuntime().exec("ps");
                            scanner = new Scanner(process.getInputStream());
                            while (scanner.hasNextLine()) {
                                String line = scanner.nextLine();
                                String[] columns = line.trim().split("\\s+");
                                if (columns.length > 1 && columns[1].equals(pid + "")) {
                                    final String sPkgName = "com.wellenix.mobile";
                                    int packageNamePos = line.lastIndexOf(sPkgName);
                                    if (packageNamePos > 0) {
                                        processName = line.substring(packageNamePos);
                                        break;
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (scanner != null) {
                                scanner.close();
                            }
                        }
                        processNameCache.put(pid, processName);
                    }
                }
            }
        }
        // Trimmed here because the ActivityManager and ps results are stored untrimmed.
        return processName != null ? processName.trim() : processName;
    }

    public static final String getAndroidId() {
        // Requires AppContext.context. An empty or null Android ID is not treated as a cache hit,
        // so the next call asks Settings again.
        if (TextUtils.isEmpty(androidIdCache)) {
            Context context = AppContext.context;
            androidIdCache = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidIdCache != null ? androidIdCache : "";
    }

    public static String androidIdCache = "";

    public static String getUuid() {
        // Double-checked: the unlocked test skips the lock once the id is set, and the locked test
        // stops two threads from generating different ids.
        if (TextUtils.isEmpty(uuidCache)) {
            synchronized (lock) {
                if (TextUtils.isEmpty(uuidCache)) {
                    // A previously stored id wins, so the value survives restarts once written.
                    uuidCache = MmkvPrefs.getMmkv().getString(
                            "KEY_ANDROID_ID", "");
                    // A value of sixteen zeros is treated like an empty one, here and for the
                    // fresh Android ID below.
                    if (TextUtils.isEmpty(uuidCache)
                            || "0000000000000000".equals(uuidCache)) {
                        uuidCache = getAndroidId();
                        AppLogger.logger.d("OSUtil", "origin AndroidId : " + uuidCache);
                        if (!TextUtils.isEmpty(uuidCache)
                                && !"0000000000000000".equals(uuidCache)) {
                            // Stores an MD5 digest of the Android ID, so the same Android ID
                            // always yields the same id.
                            uuidCache = MD5.Companion.encode(uuidCache);
                        } else {
                            uuidCache = null;
                        }
                        if (TextUtils.isEmpty(uuidCache)) {
                            // The random fallback gives a new value each time this branch runs;
                            // only the put below makes it stable.
                            uuidCache = MD5.Companion.encode(UUID.randomUUID().toString());
                            AppLogger.logger.d("OSUtil", "sUUIDFromAndroidId, randomUUID : " + uuidCache);
                        }
                        MmkvPrefs.getMmkv().putString("KEY_ANDROID_ID", uuidCache);
                    }
                }
            }
            // Logged on every call that found the cache empty on entry.
            AppLogger.logger.d("OSUtil", "sUUIDFromAndroidId : " + uuidCache);
        }
        return uuidCache;
    }

    public static String uuidCache = "";
}

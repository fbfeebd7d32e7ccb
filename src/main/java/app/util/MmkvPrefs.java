/*
 * Entry points for key-value storage. getMmkv returns the default MMKV instance, initializing MMKV
 * from AppContext.context if needed. getPrefs returns the migrated MMKV store for a name, falling
 * back to platform SharedPreferences when that fails.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import app.context.AppContext;

public class MmkvPrefs {
    public static MMKV getMmkv() {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(AppContext.context);
        }
        return MMKV.defaultMMKV();
    }

    /**
     * MMKV DEFAULT 文件SharedPreferences实现
     */
    public static SharedPreferences getDefaultPrefs() {
        // Returns null while AppContext.context is unset and retries on the next call. Once it is
        // set, the platform file named DefaultMMKV is opened and cached.
        if (defaultPrefs == null) {
            Context context = AppContext.context;
            if (context == null) {
                return defaultPrefs;
            }
            defaultPrefs = context.getSharedPreferences("DefaultMMKV", Context.MODE_PRIVATE);
        }
        return defaultPrefs;
    }

    public static SharedPreferences defaultPrefs = null;

    /**
     * MMKV 文件实现为 SharedPreferences
     *
     * @param ctx          context
     * @param name         sharedPreferences 文件名
     * @param operatingMode 操作模式，MODE_PRIVATE
     */
    public static SharedPreferences getPrefs(Context ctx, String name, int operatingMode) {
        if (ctx == null) {
            ctx = AppContext.context;
        }

        try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(ctx);
            }

            return MmkvMigrator.getMigratedPrefs(ctx, name, operatingMode);
        } catch (Exception e) {
            return ctx.getSharedPreferences(name, operatingMode);
        }
    }
}

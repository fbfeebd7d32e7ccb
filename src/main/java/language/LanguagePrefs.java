package language;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/** Where the language that the user picks in settings is kept: "system" until one is picked. */
public final class LanguagePrefs {

    public static final String KEY_SELECT_LANGUAGE = "select_language";

    private LanguagePrefs() {
    }

    /** The app's default key-value store. */
    public static MMKV getInstance(Context context) {
        if (MMKV.getRootDir() == null) {
            // Before the Application is attached (its attachBaseContext), the base context has no
            // application context yet; its own files folder is the same.
            Context appContext = context.getApplicationContext();
            MMKV.initialize(appContext != null ? appContext : context);
        }
        return MMKV.defaultMMKV();
    }

    public static String getSelectLanguage(Context context) {
        return getInstance(context).getString(KEY_SELECT_LANGUAGE, "system");
    }
}

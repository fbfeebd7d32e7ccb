package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import language.LanguagePrefs;

/** Puts the language picked in settings into contexts, and tells the app's and the system's. */
public final class ContextWrapperUtil {

    private ContextWrapperUtil() {
    }

    /** The picked language's locale; the system's while "system" is picked. */
    public static Locale selectedLocale(Context context) {
        String code = LanguagePrefs.getSelectLanguage(context);
        if ("system".equals(code)) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Locale.forLanguageTag(code);
    }

    /** A context on the base whose resources speak the picked language. */
    public static Context wrap(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(selectedLocale(base));
        return base.createConfigurationContext(configuration);
    }

    /** Switches the context's resources to the language with this code ("system" for the system's). */
    public static void setLanguage(Context context, String code) {
        Locale locale = "system".equals(code)
                ? Resources.getSystem().getConfiguration().getLocales().get(0) : Locale.forLanguageTag(code);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The wrapped form of the context, whose configuration replaceBase applies. */
    public static Context baseOf(Context context) {
        return wrap(context);
    }

    /** Gives the target's resources the configuration of the base. */
    public static void replaceBase(Context target, Context base) {
        Resources resources = target.getResources();
        resources.updateConfiguration(base.getResources().getConfiguration(), resources.getDisplayMetrics());
    }

    /** The language tag that the context's resources speak, as "en-US". */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0).toLanguageTag();
    }
}

package language;

import java.util.Locale;

import app.locale.ContextWrapperUtil;

/** Names of the languages the app offers, each in its own language. */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /** "es" gives "Español"; "system" names the system's language. */
    public static String getDisplayName(String code) {
        if (code == null || "system".equals(code)) {
            code = ContextWrapperUtil.getSystemLanguage();
        }
        Locale locale = Locale.forLanguageTag(code);
        String name = locale.getDisplayName(locale);
        return name.isEmpty() ? code : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }
}

package cloud.welsalia.sdk.base.tools;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * Finds error names and texts: a code's name is the name of the int constant that holds it in a code
 * class, and its text is the string resource named prefix + that name in lower case.
 */
public class XbaseResPackageResolver {

    /**
     * The name of the first public static int constant of codes equal to code, or "" when none is.
     */
    public static String getNameByCode(Class<?> codes, int code) {
        for (Field field : codes.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (field.getType() != int.class || !Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers)) {
                continue;
            }
            try {
                if (field.getInt(null) == code) {
                    return field.getName();
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return "";
    }

    /**
     * The text of the string resource for code's name in codes, or "" when there is none.
     */
    public static String getStringByKey(Context context, Class<?> codes, int code, String prefix) {
        String name = getNameByCode(codes, code);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return getStringByLabel(context, name, prefix);
    }

    /**
     * The text of the string resource prefix + label in lower case, or "" without a context or such
     * a resource.
     */
    public static String getStringByLabel(Context context, String label, String prefix) {
        if (context == null || TextUtils.isEmpty(label)) {
            return "";
        }
        String name = (prefix == null ? "" : prefix) + label.toLowerCase(Locale.ROOT);
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return "";
        }
        return context.getResources().getString(id);
    }
}

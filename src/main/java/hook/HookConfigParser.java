package hook;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Reads the webUrlHook setting as UrlHookActivity writes it: "from->to;" pairs, each side
 * Uri-encoded. A pair without "->" or with an empty side is skipped.
 */
public final class HookConfigParser {

    private HookConfigParser() {
    }

    public static void parse(String config, Map<String, String> hooks) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        for (String pair : config.split(";")) {
            int arrow = pair.indexOf("->");
            if (arrow <= 0) {
                continue;
            }
            String from = Uri.decode(pair.substring(0, arrow));
            String to = Uri.decode(pair.substring(arrow + 2));
            if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                hooks.put(from, to);
            }
        }
    }
}

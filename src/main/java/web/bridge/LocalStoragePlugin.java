/*
 * Abstract resource handler whose instances all share one private SharedPreferences file, and
 * whose plugin id is a path built from its name, e.g. "demo" gives "/x-plugin-script/demo".
 */
package web.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import app.web.rewrite.AbstractWebResourceHandler;

public abstract class LocalStoragePlugin extends AbstractWebResourceHandler {
    public final SharedPreferences preferences;

    public LocalStoragePlugin(Context context, String key) {
        super(context, key);
        preferences = context.getSharedPreferences("XWebViewLocalStorage2", Context.MODE_PRIVATE);
    }

    @Override
    public String getPluginId() {
        return "/x-plugin-script/" + getPluginName();
    }
}

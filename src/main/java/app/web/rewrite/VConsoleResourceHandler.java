/*
 * Plugin named vconsole over web-extend-js.zip that offers its script pair only for position 2;
 * every other position gets null.
 */
package app.web.rewrite;

import android.content.Context;

import web.bridge.LocalStoragePlugin;
import web.bridge.ScriptLoadSpec;
import web.bridge.WebViewCore;

import java.util.Collections;
import java.util.List;

// Injects the vConsole scripts from web-extend-js.zip
public class VConsoleResourceHandler  extends LocalStoragePlugin {

    public VConsoleResourceHandler(Context context) {
        super(context, "web-extend-js.zip");
    }


    @Override
    public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore webViewCore, String url, int position) {
        List<ScriptLoadSpec> list = null;
        // A single spec listing vconsole.js before vconsole.init.js.
        if (position == 2) {
            list = Collections.singletonList(new ScriptLoadSpec(1,"web-extend-js/vconsole/vconsole.js","web-extend-js/vconsole/vconsole.init.js"));
        }
        return list;
    }

    @Override
    public String  getPluginName() {
         return  "vconsole";
    }
}

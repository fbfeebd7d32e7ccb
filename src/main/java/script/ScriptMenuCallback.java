package script;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.wellenix.browser.widget.ScriptCountPopupMenu;
import com.wellenix.web.base.XWebView;

import java.util.List;

import app.userscript.ScriptInstall;
import web.bridge.BrowserMenuItem;
import web.bridge.ResultCallback;

/**
 * Shows the user scripts that run on the current page below anchor: first their count, then each
 * script followed by the menu commands that it registered on the page.
 */
public class ScriptMenuCallback implements ResultCallback<List<ScriptInstall>> {
    public final View anchor;
    public final XWebView webView;

    public ScriptMenuCallback(View anchor, XWebView webView) {
        this.anchor = anchor;
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(List<ScriptInstall> scripts) {
        ScriptCountPopupMenu menu = new ScriptCountPopupMenu(webView);
        menu.listener = menu;
        menu.addItem("count", String.valueOf(scripts.size()), "count");
        for (ScriptInstall install : scripts) {
            menu.addItem(String.valueOf(install.script.id), install.script.title, install);
            for (BrowserMenuItem item : webView.getHistoryItems(install.getNamespace())) {
                menu.addItem(item.id, item.text, item);
            }
        }
        int[] location = {0, 0};
        anchor.getLocationInWindow(location);
        menu.show(anchor, location[0], location[1] + anchor.getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
    }
}

/*
 * Handles taps on a WebView text-selection menu by matching each item by title or id. Copy shows a
 * confirmation toast and lets the default copy go on. Search and open ask the WebView for the
 * selected text and consume the tap, and any other item is left to default handling.
 */
package webmenu;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MenuItem;

import com.wellenix.service.XToast;
import com.wellenix.web.R;
import com.wellenix.web.android.AndroidWebView;

import app.util.AppLogger;

public final class WebViewMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final AndroidWebView webView;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Bitmap poster = AndroidWebView.defaultVideoPoster;
        CharSequence title = item.getTitle();
        int itemId = item.getItemId();
        AppLogger.logger.d("XWebView.AWebView", "resolveActionMode title:" + ((Object) title) + "  itemId:" + itemId);
        // Copy is recognised by its localized title or by a fixed item id, so it is still caught
        // where the title text differs.
        if (TextUtils.equals(title, this.webView.getContext().getString(R.string.copy)) || itemId == 33620207) {
            XToast.show(this.webView.getContext(), this.webView.getContext().getString(R.string.copied_succ));
            // Not consumed, so the copy itself is still carried out
            return false;
        } else if (TextUtils.equals(title, this.webView.getContext().getString(R.string.website_search_menu_item)) || TextUtils.equals(title, "Web search") || TextUtils.equals(title, "网页搜索")) {
            // The search item also matches two fixed title literals besides the localized string,
            // and the title is passed along with the request.
            AndroidWebView androidWebView = this.webView;
            androidWebView.requestSelectedText(androidWebView, title.toString());
        } else if (TextUtils.equals(title, this.webView.getContext().getString(R.string.open)) || itemId == android.R.id.textAssist) {
            AndroidWebView androidWebView2 = this.webView;
            androidWebView2.requestSelectedText(androidWebView2, title.toString());
        } else {
            // Returning false lets the menu handle the items not matched above.
            return false;
        }
        return true;
    }

    public WebViewMenuClickListener(AndroidWebView webView) {
        this.webView = webView;
    }
}

package com.wellenix.browser.menu;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.wellenix.browser.setting.XLBrowserSettingActivity;
import com.wellenix.browser.web.XLWebView;
import com.wellenix.service.IHistory;
import com.wellenix.service.OpResult;

/** Carries out the browser menu's items on the page that the menu was opened on. */
public class MenuActionHandler implements XLBrowserMenuDialogFragment.OnMenuActionListener {
    public final FragmentManager fragmentManager;
    public final XLWebView webView;
    public final boolean starred;
    public final String fromSource;
    /** Told when the favorite item has saved or removed the page. */
    public OpResult favoriteResult = new OpResult();

    public MenuActionHandler(FragmentManager fragmentManager, XLWebView webView, boolean starred, String fromSource) {
        this.fragmentManager = fragmentManager;
        this.webView = webView;
        this.starred = starred;
        this.fromSource = fromSource;
    }

    @Override
    public void onMenuAction(int itemId) {
        if (webView == null) {
            return;
        }
        if (itemId == XLBrowserMenuDialogFragment.ITEM_FAVORITE) {
            updateFavorite(webView, !starred, favoriteResult);
        } else if (itemId == XLBrowserMenuDialogFragment.ITEM_REFRESH) {
            webView.reload();
        } else if (itemId == XLBrowserMenuDialogFragment.ITEM_SETTINGS) {
            XLBrowserSettingActivity.start(webView.getContext());
        }
    }

    /**
     * Saves the page as a favorite when star is set, else removes it from the favorites; result is
     * told when that is done.
     */
    public static void updateFavorite(XLWebView webView, boolean star, OpResult result) {
        String url = webView.getUrl();
        IHistory history = webView.getService("history");
        if (history == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(IHistory.PARAM_CATEGORY, IHistory.CATEGORY_TYPE_FAVORITE);
        params.putString(IHistory.PARAM_URL, url);
        if (star) {
            params.putString(IHistory.PARAM_TITLE, webView.getTitle());
            history.add(params, result);
        } else {
            history.delete(params, result);
        }
    }
}

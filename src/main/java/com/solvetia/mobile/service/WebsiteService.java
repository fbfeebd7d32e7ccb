/*
 * Exposes website and search features to a remote caller through the IXWebsite binder interface.
 * Callers register one IOpResult per event name with attachEvent. The pop-search and
 * search-history toggles save a preference and then push an event bundle to every registered
 * callback through fireEvent, which drops callbacks whose remote side has failed. Other methods
 * read the web config for ad-block data, report the current search engine, check or announce the
 * window limit, and open a URL from the top activity.
 */
package com.solvetia.mobile.service;

import home.website.data.UrlNavigator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.wellenix.service.IOpResult;
import com.wellenix.service.IXWebsite;
import com.wellenix.service.ServiceResults;
import com.wellenix.service.XAppLifecycle;
import com.wellenix.service.XToast;
import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.HomePageMainFragment;
import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;
import com.solvetia.mobile.main.MainActivity;

import app.browser.window.ActiveActivityHolder;
import app.browser.window.BrowserTabManager;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.download.store.TaskExtraStore2;
import app.settings.SettingsPrefs;
import app.stat.SearchReporter;
import app.util.AppLogger;

import app.context.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteService extends IXWebsite.Stub {

    /**
     * Registered callbacks keyed by event name, at most one per name; every access synchronizes on
     * the map itself.
     */
    public final Map<String, IOpResult> eventCallbacks = new ArrayMap();

    @Override // com.wellenix.service.IXWebsite
    public void attachEvent(String eventName, IOpResult callback) throws RemoteException {
        // An empty or null name is rejected with code -1 and nothing is registered.
        if (TextUtils.isEmpty(eventName)) {
            ServiceResults.sendResult(callback, -1, "Param error");
            return;
        }
        // Attaching the same name again replaces its earlier callback.
        synchronized (this.eventCallbacks) {
            this.eventCallbacks.remove(eventName);
            this.eventCallbacks.put(eventName, callback);
        }
    }

    @Override // com.wellenix.service.IXWebsite
    public void changePopSearchesState(boolean show) {
        SharedPreferences.Editor edit = SettingsPrefs.getInstance().getPreferences().edit();
        edit.putBoolean("show_pop_searches", show);
        // apply() updates the preference in memory at once and writes it to disk asynchronously,
        // so listeners can be told before the write finishes.
        edit.apply();
        Bundle bundle = new Bundle();
        // The event key only tags the bundle: fireEvent sends it to every callback whatever name
        // it was attached under, so receivers must check this value themselves.
        bundle.putString("event", "event_pop_searches");
        bundle.putBoolean("change_result", show);
        fireEvent(bundle);
    }

    @Override // com.wellenix.service.IXWebsite
    public void changeSearchHistoryState(boolean show) {
        SharedPreferences.Editor edit = SettingsPrefs.getInstance().getPreferences().edit();
        edit.putBoolean("show_search_history", show);
        edit.apply();
        Bundle bundle = new Bundle();
        bundle.putString("event", "event_search_history");
        bundle.putBoolean("change_result", show);
        fireEvent(bundle);
    }

    @Override // com.wellenix.service.IXWebsite
    public void changeWindowState(Bundle bundle, IOpResult iOpResult) {
        HomePageMainTabAdapter homePageMainTabAdapter;
        Activity topActivity = com.wellenix.service.XAppLifecycle.getInstance().topActivity();
        if (topActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) topActivity;
            HomePageMainFragment homePageMainFragment = mainActivity.getHomeFragment();
            // The post happens only when the top activity is MainActivity, its home fragment and
            // tab adapter exist, and the selected position is below the item count; otherwise the
            // call does nothing.
            if (homePageMainFragment != null && (homePageMainTabAdapter = homePageMainFragment.tabAdapter) != null && homePageMainTabAdapter.selectedPosition < homePageMainTabAdapter.getItemCount()) {
                homePageMainFragment.recyclerView.rootView.post(new androidx.activity.DeferredSteps(homePageMainFragment));
            }
        }
    }

    @Override // com.wellenix.service.IXWebsite
    public void detachEvent(String eventName, IOpResult result) throws RemoteException {
        synchronized (this.eventCallbacks) {
            this.eventCallbacks.remove(eventName);
        }
        // A null result skips the reply, which is how fireEvent detaches failed callbacks quietly.
        if (result != null) {
            ServiceResults.sendResult(result, 0, "");
        }
    }

    @Override // com.wellenix.service.IXWebsite
    public List<String> getAdBlockWhiteList() throws RemoteException {
        ConfigStore configStore = GlobalConfig.getInstance().websConfig;
        String whiteList = configStore.config == null ? "" : configStore.config.optString("adblock_white_url_list", "");
        // Splits the configured comma list, so "a.com,b.com" gives [a.com, b.com]; a missing
        // config or key gives an empty list. Copying into an ArrayList makes the result resizable,
        // unlike the fixed-size Arrays.asList view.
        return !TextUtils.isEmpty(whiteList) ? new ArrayList(Arrays.asList(whiteList.split(","))) : new ArrayList();
    }

    @Override // com.wellenix.service.IXWebsite
    public String getWebEngineInfo(Bundle bundle, IOpResult iOpResult) {
        SearchEngineInfo engineInfo = TaskExtraStore2.getSearchEngineInfo(AppContext.context);
        Bundle engineBundle = new Bundle();
        engineBundle.putString("web_url", engineInfo.getWebUrl());
        engineBundle.putString("engine_name", engineInfo.getWebName());
        engineBundle.putString("engine_icon_url", engineInfo.getIconUrl());
        // The engine data is delivered twice, as a bundle to the callback and as a JSON string
        // return value with the same three keys; a failing callback is only logged, so the JSON is
        // still returned.
        try {
            iOpResult.onResult(0, "succ", engineBundle);
        } catch (RemoteException e) {
            AppLogger.log("XWebsiteService", "getWebEngineInfo error:" + e.getMessage());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("web_url", engineInfo.getWebUrl());
            json.put("engine_name", engineInfo.getWebName());
            json.put("engine_icon_url", engineInfo.getIconUrl());
        } catch (JSONException unused) {
        }
        return json.toString();
    }

    @Override // com.wellenix.service.IXWebsite
    public String getWebEngineUrl(Bundle bundle, IOpResult iOpResult) {
        return TaskExtraStore2.getSearchEngineInfo(AppContext.context).getWebUrl();
    }

    @Override // com.wellenix.service.IXWebsite
    public String getWelleNixAdRulesUrl() throws RemoteException {
        ConfigStore configStore = GlobalConfig.getInstance().websConfig;
        // Falls back to the built-in rules URL both when the web config is absent and when it
        // lacks the wellenix_ad_rules key.
        return configStore.config == null ? "https://static.example/rules/ad-rules.txt" : configStore.config.optString("wellenix_ad_rules", "https://static.example/rules/ad-rules.txt");
    }

    @Override // com.wellenix.service.IXWebsite
    public boolean isWindowsCountLimit() {
        return BrowserTabManager.getInstance().isFull();
    }

    /**
     * Sends the bundle to every attached callback; callbacks whose remote side
     * failed are detached afterwards.
     */
    public final void fireEvent(Bundle bundle) {
        ArrayList<String> failedNames = new ArrayList<>();
        // Callbacks are invoked under the lock, but failures are only recorded here, because
        // removing entries while iterating the entry set would break the iteration.
        synchronized (this.eventCallbacks) {
            for (Map.Entry<String, IOpResult> entry : this.eventCallbacks.entrySet()) {
                IOpResult callback = entry.getValue();
                try {
                    callback.onResult(0, "", bundle);
                } catch (RemoteException unused) {
                    failedNames.add(entry.getKey());
                }
            }
        }
        // Detaching after the loop removes each failed name; passing null skips the reply to a
        // remote side already known to have failed.
        Iterator<String> it = failedNames.iterator();
        while (it.hasNext()) {
            try {
                detachEvent(it.next(), null);
            } catch (RemoteException e) {
                AppLogger.log("XWebsiteService", "fireEvent" + e.getMessage());
            }
        }
    }

    @Override // com.wellenix.service.IXWebsite
    public void showPageLimitToast() {
        int countWindows = BrowserTabManager.getInstance().countWindows();
        // The toast text is the localized limit message followed by a space and the current window
        // count.
        XToast.show(AppContext.context, AppContext.context.getString(R.string.page_count_maximum) + " " + countWindows);
    }

    @Override // com.wellenix.service.IXWebsite
    public void startBrowserWithUrl(Bundle bundle, IOpResult iOpResult) throws RemoteException {
        String url = bundle.getString("web_url", "");
        // Missing keys default to mode 16 and to empty strings for the URL, source and suffix.
        int mode = bundle.getInt("mode", 16);
        String from = bundle.getString("from", "");
        String suffix = bundle.getString("suffix", "");
        Activity topActivity = XAppLifecycle.getInstance().topActivity();
        if (topActivity == null) {
            ServiceResults.sendResult(iOpResult, -1, "not activity");
            return;
        }
        // A top activity other than MainActivity is finished, and the top activity is looked up
        // again before the URL is opened.
        if (!(topActivity instanceof MainActivity)) {
            topActivity.finish();
            topActivity = XAppLifecycle.getInstance().topActivity();
        }
        // Mode 16 opens through ActiveActivityHolder without the suffix; any other mode goes to
        // UrlNavigator with both mode and suffix.
        if (mode == 16) {
            ActiveActivityHolder.openUrl(topActivity, url, from);
        } else {
            UrlNavigator.openUrl(topActivity, mode, url, from, suffix);
        }
        // Every opened URL is reported as a search start before the caller receives code 0.
        SearchReporter.reportSearchStart(url, 0, 0, "");
        iOpResult.onResult(0, "not activity", new Bundle());
    }
}

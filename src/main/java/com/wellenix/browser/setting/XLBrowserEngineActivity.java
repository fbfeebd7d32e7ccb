/*
 * Lists the engines that WebConfig returns for the device service as checkable rows, one per entry
 * that has both an engine_name and an engine_url, and leaves at once with a toast when that list
 * is null or empty. The engines field keeps the list so onItemClick can map a tapped row back to
 * its JSON object by matching item.id against engine_url. The static getSelectedEngineName reads
 * the stored choice back. isChecked uses it to mark the current row, and the settings page calls
 * it to show the current name.
 */
package com.wellenix.browser.setting;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.wellenix.browser.R;
import com.wellenix.browser.web.widget.XLWebViewActionBar;
import com.wellenix.browser.widget.XBaseActivity;
import com.wellenix.browser.widget.XSettingView;
import com.wellenix.browser.widget.XSettingView.SettingItem;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;

import app.webbridge.WebConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.ToastHelper;

/**
 * Lists the search engines from WebConfig as setting items. Tapping one stores that engine's
 * whole JSON under "userSelectEngine2" and closes the page.
 */
public class XLBrowserEngineActivity extends XBaseActivity implements XLWebViewActionBar.OnActionBarListener, XSettingView.LongClickSettingListener {
    /**
     * Set in onCreate and read by onItemClick; stays null if onCreate never reached the
     * assignment.
     */
    public JSONArray engines;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xbrowser_setting);

        XLWebViewActionBar actionBar = findViewById(R.id.actionBar);
        actionBar.setBackIconVisible(true);
        actionBar.setNavMenuVisible(false);
        actionBar.setTitle(getString(R.string.browser_engine));
        actionBar.setOnActionBarListener(this);

        XSettingView container = findViewById(R.id.container);
        container.setOnSettingListener(this);

        //配置支持的搜索引擎列表
        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        engines = WebConfig.getSearchEngineList(device);

        // The return matters: finish() only schedules the close, so without it the loop below
        // would still run on a null or empty list.
        if (engines == null || engines.length() <= 0) {
            ToastHelper.showToast(getString(R.string.search_engine_change_fail_tip));
            finish();
            return;
        }

        for (int i = 0; i < engines.length(); i++) {
            JSONObject engine = engines.optJSONObject(i);
            // Entries that are not objects, or lack either a name or a URL, get no row, so they
            // can never be picked on this page.
            if (engine == null) continue;
            String engineName = engine.optString("engine_name");
            String engineIcon = engine.optString("engine_url");
            if (!TextUtils.isEmpty(engineName) && !TextUtils.isEmpty(engineIcon)) {
                Uri uri = Uri.parse(engineIcon);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                SettingItem engineItem = SettingItem.create(engineIcon, engineName, null, null, true, false, false, true, null, null, null);
                container.addItem(engineItem);
            }
        }
    }


    // 获取当前选中的搜索引擎名称，如果配置了，那么这里返回的是我们配置的值，
    // 如果没有配置，那么这里返回的是第一个支持的引擎信息，如果支持的引擎少于两个，那么返回 ""
    public static String getSelectedEngineName(Context context) {
        // Everything below needs the device service; without it the caller gets "".
        IDevice device = (IDevice) XLServiceProvider.getDefault(context).getService("device");

        if (device == null) return "";

        JSONArray engines = WebConfig.getSearchEngineList(device);

        // The stored value is the whole JSON text of one engine; the default "" makes the parse
        // below throw.
        String engine = device.getConfig("config.scope.default", "userSelectEngine2", "");

        if (engines == null || engines.length() < 2) {
            return "";
        }

        JSONObject userSelectEngine = null;

        // A missing or malformed value is swallowed and falls back to the first listed engine. For
        // example, with nothing stored and engines [A, B], the result is A's engine_name. The
        // stored object is not checked against the current list, so it can name an engine the list
        // no longer has.
        try {
            userSelectEngine = new JSONObject(engine);
        } catch (Throwable e) { }

        if (userSelectEngine == null) {
            if (engines.length() > 0) {
                userSelectEngine = engines.optJSONObject(0);
            }
        }

        return userSelectEngine == null ? "" : userSelectEngine.optString("engine_name", "");
    }

    @Override
    public boolean canClick(SettingItem item) {
        return false;
    }

    @Override
    public void onItemClick(SettingItem item) {
        // Guards taps that arrive when onCreate left the list null.
        if (engines == null) return;
        for (int i = 0; i < engines.length(); i++) {
            JSONObject engine = engines.optJSONObject(i);
            if (engine == null) continue;
            String engineName = engine.optString("engine_name");
            String engineUrl = engine.optString("engine_url");
            // Rows are matched by URL, not by name. If two entries share a URL, each match toasts
            // and stores in list order, so the last one is what stays saved.
            if (TextUtils.equals(engineUrl, item.id)) {
                ToastHelper.showToast(getString(R.string.search_engine_change_tip, engineName));
                IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
                if (device != null) {
                    device.setConfig("config.scope.default", "userSelectEngine2", engine.toString());
                }

                // 退出当前页面
                finish();
            }
        }
    }

    @Override
    public boolean isChecked(SettingItem item) {
        // Reads and parses the stored config once per row and compares by title, so every row
        // whose name equals the stored engine_name shows as checked.
        String currentEngineName = getSelectedEngineName(this);
        return item.title.equals(currentEngineName);
    }

    @Override
    public void onCheckedChange(SettingItem item, boolean state) {

    }

    @Override
    public boolean onItemLongClick(SettingItem item) {
        return false;
    }

    @Override
    public void onBackIconClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackTextClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackCloseClick(View view) {
        onBackPressed();
    }

    @Override
    public void onNavCloseIconClick(View view) {
        onBackPressed();
    }

    @Override
    public void onNavMenuIconClick(View view) {

    }
}

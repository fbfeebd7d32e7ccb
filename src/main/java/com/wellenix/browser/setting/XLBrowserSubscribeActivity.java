/*
 * Shows two subscription switches, each followed by a text row that explains it while the switch
 * is on. The first shows updates in the app and is kept as the string "1" or "0" under
 * show_subscribe_in_app. The second turns on content recommendation and is kept as a boolean under
 * subscribe_recommend. Every switch change writes its key and then rebuilds the whole list through
 * populateSettings, so the text rows appear or vanish with the switch. isChecked and
 * populateSettings read the same keys with the same defaults, so a switch and its text row agree.
 */
package com.wellenix.browser.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.wellenix.browser.R;
import com.wellenix.browser.web.widget.XLWebViewActionBar;
import com.wellenix.browser.widget.XBaseActivity;
import com.wellenix.browser.widget.XSettingView;
import com.wellenix.browser.widget.XSettingView.SettingItem;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;

import app.resource2.ResourceUtilsKt;

public class XLBrowserSubscribeActivity extends XBaseActivity implements XLWebViewActionBar.OnActionBarListener, XSettingView.CheckSettingListener {

    /**
     * Assigned in onCreate before populateSettings first runs; every later rebuild reuses it.
     */
    public XSettingView settingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xbrowser_setting);

        XLWebViewActionBar actionBar = findViewById(R.id.actionBar);
        actionBar.setBackIconVisible(true);
        actionBar.setNavMenuVisible(false);
        actionBar.setTitle(getString(R.string.subscribe_web_page));
        actionBar.setOnActionBarListener(this);

        settingView = findViewById(R.id.container);
        settingView.setOnSettingListener(this);
        settingView.setBackgroundResource(R.color.ui_skeleton_color);

        populateSettings();
    }

    /**
     * Only the exact string "1" counts as on, and an unset key defaults to "1", so the feature is
     * on until it is switched off. The device service is used without a null check here and in the
     * rest of this page.
     */
    public final boolean isShowInAppEnabled() {
        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        return TextUtils.equals("1", device.getConfig("config.scope.default", "show_subscribe_in_app", "1"));
    }

    @Override
    public void onCheckedChange(SettingItem item, boolean state) {
        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        if ("setting:dynamic".equals(item.id)) {
            // Written as a string so that the equality check in isShowInAppEnabled sees "1" or
            // "0".
            device.setConfig("config.scope.default", "show_subscribe_in_app", state  ? "1" : "0");
        }

        else if ("setting:dynamic_recommend".equals(item.id)) {
            device.setConfig("config.scope.default", "subscribe_recommend", state);
        }

        // Must come after the write, since the rebuild reads the new value to decide which text
        // rows to add.
        populateSettings();

    }

    @Override
    public boolean isChecked(SettingItem item) {
        if ("setting:dynamic".equals(item.id)) {
            return isShowInAppEnabled();
        } else if ("setting:dynamic_recommend".equals(item.id)) {
            IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
            // Defaults to true, the same default populateSettings uses for its text row.
            return device.getConfig("config.scope.default", "subscribe_recommend", true);
        }
        // Any other id reads as off, including the two text rows.
        return false;
    }

    @Override
    public void onItemClick(SettingItem item) {

    }

    public final void populateSettings() {
        // Clearing first lets this run after every toggle without duplicating rows.
        settingView.clearItems();
        settingView.addItem(SettingItem.ofSwitch( "setting:dynamic", "在app内展示动态"));
        if (isShowInAppEnabled()) {
            // Built in code as a full-width text row with ui_base_margin padding on all four sides
            // and gray 12sp text.
            TextView view = new TextView(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setPadding(getResources().getDimensionPixelOffset(R.dimen.ui_base_margin),
                    getResources().getDimensionPixelOffset(R.dimen.ui_base_margin) ,
                    getResources().getDimensionPixelOffset(R.dimen.ui_base_margin) ,
                    getResources().getDimensionPixelOffset(R.dimen.ui_base_margin) );
            view.setTextColor(ResourceUtilsKt.getColor(view.getContext(), R.color.ui_text_gray));
            view.setTextSize(12);
            view.setText("当您关注网站的次级页面有更新时，我们会按照更新时间为您展示，并在您点击更新内容时，为您跳转至最近更新的次级页面。\n" +
                    "\n" +
                    " 当您关注网站后，我们会为您启动网站检测功能。定期至关注站点检测当前站点与关注前网页内容的变更，然后推送给您。\n" +
                    "\n" +
                    " 当您关注的网站主站与次级页面内有多内容更新时，我们会按照更新时间展示更新内容。列表模式下聚拢至卡片内，大卡模式则为您拆分展示。");
            // Added right after its switch, so it sits directly below it in the list.
            settingView.addItem(SettingItem.ofCustomView("setting:dynamic_desc", view));
        }

        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        settingView.addItem(SettingItem.ofSwitch( "setting:dynamic_recommend", "内容推荐"));
        // Same read and default as isChecked, so the text row shows exactly when the switch is on.
        if (device.getConfig("config.scope.default", "subscribe_recommend", true)) {
            TextView view = new TextView(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setPadding(getResources().getDimensionPixelOffset(R.dimen.ui_base_margin),
                    getResources().getDimensionPixelOffset(R.dimen.ui_base_margin) ,
                    getResources().getDimensionPixelOffset(R.dimen.ui_base_margin) ,
                    getResources().getDimensionPixelOffset(R.dimen.ui_base_margin) );
            view.setTextColor(ResourceUtilsKt.getColor(view.getContext(), R.color.ui_text_gray));
            view.setTextSize(12);
            view.setText("我们会根据您的浏览历史，访问频次，关注时间等为您动态调整更新信息流排序。若您对内容排序不满意，可以通过进行反馈，我们将为您调整推荐策略。");
            settingView.addItem(SettingItem.ofCustomView("setting:dynamic_recommend_desc", view));
        }
    }

    @Override
    public void onBackIconClick(View view) {
        // All back and close controls go through onBackPressed.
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

/*
 * Builds the browser settings list in onResume rather than onCreate, so coming back from the
 * engine picker shows the newly chosen name. Taps are routed by item id to the engine picker, the
 * user-script page, the subscription page, or an in-place description update, and every tap is
 * reported. Switch changes are written to the device config under "config.scope.default".
 * isChecked reads the same keys back and falls back to WebConfig values or fixed defaults when a
 * key is unset. start() opens the page from any Context.
 */
package com.wellenix.browser.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;

import com.android.billingclient.api.BundleUtils;

import app.webbridge.WebConfig;

import app.browser.callbacks.EventReporter;

public class XLBrowserSettingActivity extends XBaseActivity implements XLWebViewActionBar.OnActionBarListener, XSettingView.CheckSettingListener {
    /**
     * Assigned in onCreate; onResume and onItemClick both rely on it being set first.
     */
    public XSettingView settingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xbrowser_setting);

        XLWebViewActionBar actionBar = findViewById(R.id.actionBar);
        actionBar.setBackIconVisible(true);
        actionBar.setNavMenuVisible(false);
        String mTitle = getString(R.string.browser_setting);

        // The title goes straight to titleText so that its typeface can be reset to
        // Typeface.DEFAULT after the text is set.
        actionBar.titleText.setText(mTitle);
        actionBar.titleText.setTypeface(Typeface.DEFAULT);
        actionBar.setOnActionBarListener(this);

        settingView = findViewById(R.id.container);
        settingView.setOnSettingListener(this);

        // Sent once per creation, not on every resume.
        EventReporter.reportSettings(this, "settings_browser_page_show");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume; clearing first keeps rows from piling up.
        settingView.clearItems();
        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        boolean showWebSniffBar = WebConfig.readConfig(device, "webs", "is_web_sniff_enable", false);
        // Returns "" when fewer than two engines are configured, which leaves the row's
        // description empty.
        String currentEngineName = XLBrowserEngineActivity.getSelectedEngineName(this);

        //搜索引擎
        settingView.addItem(SettingItem.ofTitleDescMore("setting:searchEngine", getString(R.string.browser_setting_search_engine), currentEngineName,
                null,
                false));

        //网页屏蔽广告
        settingView.addItem(SettingItem.ofSwitchWithState("setting:adblock",
                getString(R.string.browser_setting_ad),
                getString(R.string.browser_setting_ad_tip),
                false));

        // The installed user scripts, which onItemClick opens.
        settingView.addItem(SettingItem.ofTitleDescMore("setting:userscript", getString(R.string.online_script), null,
                null, false));

        // 读取网页关注开关，结果未使用
        WebConfig.readConfig(device, "download_task", "dl_subscribe_open", false).booleanValue();
    }

    @Override
    public void onItemClick(SettingItem item) {
        // Only the branch for the matching id acts; ids with no branch do nothing apart from the
        // report at the end.
        if ("setting:userscript".equals(item.id)) {
            XLBrowserUserScriptActivity.launch(this, "");
        } else if ("setting:adRule".equals(item.id)) {
            item.description = "正在更新...";
            // 替换列表中相同 key 的条目并刷新
            if (!TextUtils.isEmpty(item.id)) {
                // Stops at the first row with the same id and redraws only when such a row is
                // found.
                int size = settingView.items.size();
                for (int i = 0; i < size; i++) {
                    if (settingView.items.get(i).id.equals(item.id)) {
                        settingView.items.set(i, item);
                        settingView.refresh();
                        break;
                    }
                }
            }
        } else if ("setting:searchEngine".equals(item.id)) {
            //打开搜索引擎切换列表页
            startActivity(new Intent(this, XLBrowserEngineActivity.class));
        } else if ("setting:webFollow".equals(item.id)) {
            startActivity(new Intent(this, XLBrowserSubscribeActivity.class).addFlags(0));
        }
        // Runs for every tap, whichever branch matched, or none.
        EventReporter.reportSettings(this, "settings_browser_page_click");
    }

    @Override
    public void onCheckedChange(SettingItem item, boolean state) {
        // Without the device service a switch change is dropped and nothing is stored.
        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        if (device != null) {
            //广告屏蔽
            if ("setting:adblock".equals(item.id)) {
                // adBlock
                device.setConfig("config.scope.default", "webAdBlock2", state);
            }
            //网页调试
            if ("setting:debug".equals(item.id)) {
                // webDebug
                device.setConfig("config.scope.default", "webDebug", state);
                //网页预缓存
            } else if ("setting:cache".equals(item.id)) {
                // webPreCache
                device.setConfig("config.scope.default", "webPreCache", state);
                //网页视频嗅探
            } else if ("setting:webSniff".equals(item.id)) {
                // webSniff
                device.setConfig("config.scope.default", "webSniff", state);
            } else if ("setting:webPlay".equals(item.id)) {
                // 网页评论区在线播放
                device.setConfig("config.scope.default", "webPlay", state);

                // Turning comment-area playback on or off also sends an "android_config" event to
                // the hubble service, with is_open set to "on" or "off". With no hubble service
                // only the config is written.
                IHubble hubble = (IHubble) XLServiceProvider.getDefault(this).getService("hubble");
                if (hubble != null) {
                    Bundle bundle = BundleUtils.bundleOf(
                            "ATTRIBUTE",
                            "config_comment_online_play");
                    bundle.putString("is_open", state ? "on" : "off");
                    hubble.onEvent("android_config", bundle);
                }
                //网页菜单
            } else if ("setting:webMenu".equals(item.id)) {
                device.setConfig("config.scope.default", "webMenu", state);
            } else if ("setting:x5Core".equals(item.id)) {
                // 使用x5内核
                device.setConfig("config.scope.default", "webCoreType", state ? 1 : 0);
            } else if ("setting:saveGhostPage".equals(item.id)) {
                // 启动时保存上次网页
                device.setConfig("config.scope.default", "webSaveGhostPage", state);
            } else if ("setting:webGesture".equals(item.id)) {
                // 网页手势
                device.setConfig("config.scope.default", "webGesture", state);
            }
        }
    }

    @Override
    public boolean isChecked(SettingItem item) {
        // May be null; each branch below then returns a fixed value instead of reading config.
        // Unset keys fall back per switch: webSniff to the "webs" is_web_sniff_enable value,
        // webPlay to the same flag name in the "player" section, webCoreType to
        // WebConfig.getWebCoreType, webMenu and webGesture to true, and the rest to false.
        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        //广告屏蔽
        if ("setting:adblock".equals(item.id)) {
            // The value is parsed from its string form, and the default is the string form of
            // WebConfig's adblock default. With no device, adblock shows as on while every
            // other switch shows as off.
            return device == null ? true : Boolean.parseBoolean(device.getConfig("config.scope.default", "webAdBlock2",
                    String.valueOf(WebConfig.isAdBlockEnabled(device))));

        } else if ("setting:debug".equals(item.id)) {
            // 网页调试
            return device == null ? false : device.getConfig("config.scope.default", "webDebug", false);
        } else if ("setting:cache".equals(item.id)) {
            //使用预缓存
            return device == null ? false : device.getConfig("config.scope.default", "webPreCache", false);

        } else if ("setting:webSniff".equals(item.id)) {
            //网页视频下载栏
            return device == null ? false :
                    device.getConfig("config.scope.default", "webSniff",
                            WebConfig.readConfig(device, "webs", "is_web_sniff_enable", false))
            ;
        } else if ("setting:webPlay".equals(item.id)) {
            //评论区在线播放
            return device == null ? false : device.getConfig("config.scope.default", "webPlay",
                    WebConfig.readConfig(device, "player", "is_web_sniff_enable", false))
                    ;
        } else if ("setting:webMenu".equals(item.id)) {
            //网页菜单
            return device == null ? false : device.getConfig("config.scope.default", "webMenu", true);
        } else if ("setting:x5Core".equals(item.id)) {
            //x5内核
            return device == null ? false : device.getConfig("config.scope.default", "webCoreType",
                   WebConfig.getWebCoreType(device)) == 1;
        } else if ("setting:saveGhostPage".equals(item.id)) {
            //启动时保存上次网页
            return device == null ? false : device.getConfig("config.scope.default", "webSaveGhostPage", false);
        } else if ("setting:webGesture".equals(item.id)) {
            // Gestures count as on until the user turns them off.
            return device == null ? false : device.getConfig("config.scope.default", "webGesture", true);
        }
        // Any id not handled above reads as off, including the search engine and user script rows.
        return false;
    }

    @Override
    public void onBackIconClick(View view) {
        // Every back and close control of the action bar goes through onBackPressed, so they all
        // behave alike.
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

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity Context,
     * such as an application or service context, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, XLBrowserSettingActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }
}

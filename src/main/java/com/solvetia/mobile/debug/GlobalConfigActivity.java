/*
 * Debug screen for the global configuration, built from four setting items whose string ids drive
 * onItemClick. View passes the current config, or an empty string when it is null, to a JSON
 * viewer. Edit runs a two-step task chain: a background step serialises the config to indented
 * JSON and stores it through XLargeObject. A main-thread step then opens EditTextActivity with the
 * returned key and a result binder. Update shows a loading dialog, registers a config listener and
 * asks GlobalConfig to reload.
 */
package com.solvetia.mobile.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.dialog.LoadingDialog;
import app.ui2.ToastHelper;
import app.task4.MainThreadTaskRunner;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.browser.widget.XSettingView;
import com.wellenix.service.IOpResult;
import com.wellenix.service.XLargeObject;

public class GlobalConfigActivity extends DebugBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Delegates to the inherited start helper, passing this class.
     */
    public static void start(Context context) {
        start(context, GlobalConfigActivity.class);
    }

    @Override
    public void initView() {
        this.rootView.titleBar.centerText.setText("全局配置");
        this.rootView.settingView.clearItems();
        this.rootView.settingView.addItem(XSettingView.SettingItem.ofSwitch("setting:disable", "禁止从网络拉取全局配置"));
        this.rootView.settingView.addItem(XSettingView.SettingItem.ofTitle("setting:update", "更新全局配置"));
        this.rootView.settingView.addItem(XSettingView.SettingItem.ofTitle("setting:edit", "编辑全局配置"));
        this.rootView.settingView.addItem(XSettingView.SettingItem.ofTitle("setting:view", "查看全局配置"));
    }

    @Override
    public void onCheckedChange(XSettingView.SettingItem item, boolean isChecked) {
        item.id.equals("setting:disable");
    }

    @Override
    public boolean isChecked(XSettingView.SettingItem item) {
        item.id.equals("setting:disable");
        return false;
    }

    @Override
    public void onItemClick(XSettingView.SettingItem item) {
        if (item.id.equals("setting:view")) {
            int i = GlobalConfig.DEFAULT_TYPE;
            ConfigStore store = GlobalConfig.getInstance();
            JsonViewerActivity.start(this, "全局配置", store.config == null ? "" : store.config.toString(), false);
        } else if (item.id.equals("setting:edit")) {
            MainThreadTaskRunner.BackgroundTask getContentTask = new MainThreadTaskRunner.BackgroundTask() {
                @Override
                public void run(MainThreadTaskRunner mainThreadTaskRunner, Object lastOut) {
                    int i2 = GlobalConfig.DEFAULT_TYPE;
                    // The value returned by XLargeObject.put, not the JSON itself, becomes the
                    // next step's input and later the content extra.
                    mainThreadTaskRunner.runNext(XLargeObject.put(GlobalConfigActivity.this, DataAndContextHelpers.toIndentedJson(GlobalConfig.getInstance().config)));
                }
            };
            MainThreadTaskRunner taskRunner = MainThreadTaskRunner.of(getContentTask);
            MainThreadTaskRunner.MainThreadTask showEditorTask = new MainThreadTaskRunner.MainThreadTask() {
                @Override
                public void run(MainThreadTaskRunner mainThreadTaskRunner, Object lastOut) {
                    // lastOut is the value the background step passed to runNext, hence the String
                    // cast.
                    String content = (String) lastOut;
                    Context ctx = GlobalConfigActivity.this;
                    // The handler receives this activity through ConfigLoader and is sent to the
                    // editor as a binder inside the cb Bundle.
                    IOpResult.Stub callback = new GlobalConfigResultHandler(new ConfigLoader(GlobalConfigActivity.this));
                    int defaultValue = EditTextActivity.DEFAULT_VALUE;
                    Bundle extra = new Bundle();
                    extra.putBinder("cb", callback.asBinder());
                    // ctx is this activity, so the flag expression yields 0 and no extra flag is
                    // added.
                    ctx.startActivity(new Intent(ctx, EditTextActivity.class).addFlags(!(ctx instanceof Activity) ? 268435456 : 0).putExtra("title", "编辑全局配置").putExtra("content", content).putExtra("cb", extra));
                }
            };
            // The editor step is queued behind the content step before runNext starts the chain
            // with a null input, which the content step ignores.
            taskRunner.enqueue(showEditorTask);
            taskRunner.runNext(null);
        } else if (item.id.equals("setting:update")) {
            int i2 = GlobalConfig.DEFAULT_TYPE;
            GlobalConfig.getInstance().addListener(new GlobalConfig.ConfigListener() {
                @Override
                public void onConfigChanged(boolean succ, String version) {
                    if (!succ) {
                        int i3 = GlobalConfig.DEFAULT_TYPE;
                        GlobalConfig.getInstance().removeListener(this);
                        LoadingDialog.dismiss();
                        ToastHelper.showLongToast("全局配置已更新");
                    }
                }
            });
            // The listener is registered and the dialog shown before loadConfig is called, so the
            // dialog is already up when any result arrives.
            LoadingDialog.show(this, "更新中...");
            GlobalConfig.getInstance().loadConfig();
        }
    }

    /** How the editor's result handler reaches this screen. */
    public static final class ConfigLoader {
        public final GlobalConfigActivity outer;

        ConfigLoader(GlobalConfigActivity outer) {
            this.outer = outer;
        }
    }
}

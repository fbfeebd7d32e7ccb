/*
 * Debug screen for URL hook rules, each a key->value pair, stored in the device config under
 * webUrlHook in scope config.scope.default. initView parses the stored text into urlHooks.
 * refreshHookList shows an add row followed by one row per entry. Each add or delete writes the
 * whole map back through saveHookConfig.
 */
package com.solvetia.mobile.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;

import app.dialog3.UrlInterceptDialog;
import hook.HookConfigParser;
import app.util.BrowserLauncher;

import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.browser.widget.XSettingView;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;

import java.util.Map;

public class UrlHookActivity extends DebugBaseActivity {

    public static final int DEFAULT_POSITION = 0;

    public static void start(Context context) {
        start(context, UrlHookActivity.class);
    }
    public final Map<String, String> urlHooks = new ArrayMap<>();
    /**
     * Null when no device service exists; then nothing is loaded or saved.
     */
    public IDevice device;

    @Override
    public void initView() {
        rootView.titleBar.centerText.setText("浏览器链接拦截");
        device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        if (device != null) {
            HookConfigParser.parse(device.getConfig("config.scope.default", "webUrlHook", ""), urlHooks);
        }
        refreshHookList();
    }

    public final void saveHookConfig() {
        if (device != null) {
            String config;
            if (urlHooks == null) {
                config = "";
            } else {
                // encoded as key->value; pairs
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> entry : urlHooks.entrySet()) {
                    // Uri.encode escapes '>' and ';', so a key such as a->b is stored as a-%3Eb
                    // and cannot clash with the separators; an empty map saves an empty string.
                    builder.append(Uri.encode(entry.getKey()));
                    builder.append("->");
                    builder.append(Uri.encode(entry.getValue()));
                    builder.append(";");
                }
                config = builder.toString();
            }
            device.setConfig("config.scope.default", "webUrlHook", config);
        }
    }

    public final void refreshHookList() {
        rootView.settingView.clearItems();

        rootView.settingView.addItem(XSettingView.SettingItem.ofTitleDesc("setting:add", "点击添加", "格式：xxx->xxx，可以在外面编辑再复制进来", null));
        for (Map.Entry<String, String> entry : urlHooks.entrySet()) {
            // Row ids are setting:url plus the key's hashCode; the delete handler rebuilds the id
            // the same way, so both must change together.
            rootView.settingView.addItem(XSettingView.SettingItem.ofTitleDesc("setting:url" + entry.getKey().hashCode(), entry.getKey(), entry.getValue(), null));
        }
    }

    @Override
    public void onItemClick(XPopupMenu.MenuItem2 item) {
        if (item.id.equals("menu:delete")) {
            XSettingView.SettingItem settingItem = (XSettingView.SettingItem) item.data;
            // The removed pair is rebuilt as key->value and passed to BrowserLauncher.copy before
            // deletion.
            BrowserLauncher.copy(this, settingItem.title + "->" + urlHooks.get(settingItem.title.toString()), "");
            String url = settingItem.title.toString();
            XSettingView settingView = rootView.settingView;
            String itemId = "setting:url" + url.hashCode();
            if (!TextUtils.isEmpty(itemId)) {
                int size = settingView.items.size();
                // Removes only the first row with a matching id and refreshes in place rather than
                // rebuilding the list.
                for (int i = 0; i < size; i++) {
                    if (settingView.items.get(i).id.equals(itemId)) {
                        settingView.items.remove(i);
                        settingView.refresh();
                        break;
                    }
                }
            }
            // The map is updated and persisted whether or not a matching row was found.
            urlHooks.remove(url);
            saveHookConfig();
        }
    }

    @Override
    public void onItemClick(XSettingView.SettingItem item) {
        if (item.id.equals("setting:add")) {
            new UrlInterceptDialog(this, urlHooks, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The list is rebuilt and saved only when the dialog reports which == 1; other
                    // buttons just close it.
                    if (which == 1) {
                        refreshHookList();
                        saveHookConfig();
                    }
                }
            }).show();
        } else {
            if (item.id.startsWith("setting:url")) {
                XPopupMenu menu = new XPopupMenu();
                menu.listener = this;
                // The row is attached as menu item data so the delete handler can read its title
                // as the map key.
                menu.addItem("menu:delete", "删除", item);
                menu.show(rootView.settingView, (int) lastTouchEvent.getX(), (int) lastTouchEvent.getY(), -2, -2, Gravity.START | Gravity.TOP);
            }
        }
    }

}

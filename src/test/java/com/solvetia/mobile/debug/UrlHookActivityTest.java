package com.solvetia.mobile.debug;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.browser.widget.XSettingView;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The URL hook screen: deleting a rule drops its row and saves the rules that are left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlHookActivityTest {

    @Test
    public void deletingARuleSavesTheOthers() {
        Map<String, Object> saved = new HashMap<>();
        saved.put("webUrlHook", "a->b;c->d;");
        IDevice device = (IDevice) Proxy.newProxyInstance(IDevice.class.getClassLoader(), new Class<?>[]{IDevice.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getConfig")) {
                        return saved.containsKey((String) args[1]) ? saved.get((String) args[1]) : args[2];
                    }
                    if (method.getName().equals("setConfig")) {
                        saved.put((String) args[1], args[2]);
                    }
                    return null;
                });
        XLServiceProvider.getDefault(RuntimeEnvironment.getApplication()).putServices("device", device);

        UrlHookActivity activity = Robolectric.buildActivity(UrlHookActivity.class).create().get();
        XSettingView settingView = activity.rootView.settingView;
        // The "add" row, then one row a rule.
        assertEquals(3, settingView.adapter.getItemCount());

        XSettingView.SettingItem row = settingView.items.get(1);
        XPopupMenu.MenuItem2 delete = new XPopupMenu.MenuItem2();
        delete.id = "menu:delete";
        delete.data = row;
        delete.text = row.description;
        activity.onItemClick(delete);

        assertEquals(2, settingView.adapter.getItemCount());
        assertEquals("c->d;", saved.get("webUrlHook"));
    }
}

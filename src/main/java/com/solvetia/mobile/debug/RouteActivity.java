package com.solvetia.mobile.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.browser.widget.XSettingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog3.RouteDialog;

/**
 * Debug screen for app routes ({scheme}://{host}[/path][?param]): the saved ones are listed, a tap
 * opens one, and a long press offers to delete it. They are kept one a line in a preference.
 */
public class RouteActivity extends DebugBaseActivity {
    private static final String PREFS = "debug_routes";
    private static final String KEY = "routes";

    public static final List<String> routes = new ArrayList<>();

    public static void start(Context context) {
        start(context, RouteActivity.class);
    }

    public static void loadRoutes(Context context) {
        routes.clear();
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        for (String route : saved.split("\n")) {
            if (!route.isEmpty() && !routes.contains(route)) {
                routes.add(route);
            }
        }
    }

    public static void saveRoutes(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, String.join("\n", routes)).apply();
    }

    @Override
    public void initView() {
        rootView.titleBar.centerText.setText("路由调试");
        loadRoutes(this);
        refreshRouteList();
    }

    final void refreshRouteList() {
        rootView.settingView.clearItems();
        rootView.settingView.addItem(XSettingView.SettingItem.ofTitleDesc("setting:add", "点击添加", "格式：{scheme}://{host}[/path][?param]", null));
        for (String route : routes) {
            rootView.settingView.addItem(XSettingView.SettingItem.ofTitle("setting:route" + route.hashCode(), route));
        }
    }

    @Override
    public void onItemClick(XSettingView.SettingItem item) {
        if (item.id.equals("setting:add")) {
            new RouteDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    refreshRouteList();
                }
            }).show();
        } else if (item.id.startsWith("setting:route")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.title.toString()));
            intent.setPackage(getPackageName());
            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onItemLongClick(XSettingView.SettingItem item) {
        if (!item.id.startsWith("setting:route")) {
            return false;
        }
        XPopupMenu menu = new XPopupMenu();
        menu.listener = this;
        menu.addItem("menu:delete", "删除", item);
        menu.show(rootView.settingView, (int) lastTouchEvent.getX(), (int) lastTouchEvent.getY(), -2, -2, Gravity.START | Gravity.TOP);
        return true;
    }

    @Override
    public void onItemClick(XPopupMenu.MenuItem2 item) {
        if (item.id.equals("menu:delete")) {
            routes.remove(((XSettingView.SettingItem) item.data).title.toString());
            saveRoutes(this);
            refreshRouteList();
        }
    }
}

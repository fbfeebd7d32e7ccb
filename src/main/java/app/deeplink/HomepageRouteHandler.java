/*
 * Routes /homepage deep links to the main screen and picks a tab from the tabTag query parameter.
 * With alone=true and a tabTag of XPAN or TRANSPORT, it opens MainAloneTabActivity instead and
 * returns. For TRANSPORT it also checks the current download tasks to choose the third-level tab.
 * Every other case starts MainActivity with a bundle holding the tab, the from value and a copy of
 * all query parameters.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.download.XLDownloaderImpl;
import app.download2.DownloadTaskManager;
import app.preload.config.BundleFactory;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.downloader.download.data.TaskInfo;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.main.MainAloneTabActivity;

public class HomepageRouteHandler extends RouteHandler {

    @Override
    public boolean matches(Intent intent) {
        if (intent == null) return false;
        Uri uri = intent.getData();

        return DataAndContextHelpers.isAppDeepLink(uri) && "/homepage".equals(uri.getPath());
    }

    @Override
    public void handle(Context context, Intent intent) {
        Uri uri = intent.getData();
        String tab = "HOME";// 默认值
        Bundle bundle = BundleFactory.makeBundle("KEY_TAB", tab);
        if (uri != null) {
            String tabTag = uri.getQueryParameter("tabTag");
            String from = uri.getQueryParameter("from");
            bundle.putString("KEY_FROM", from);
            if (tabTag != null && !TextUtils.isEmpty(tabTag)) {
                // getBooleanQueryParameter treats a missing alone as false, and "false" or "0" as
                // false; any other value counts as true.
                boolean needAlone = uri.getBooleanQueryParameter("alone", false);
                if (needAlone) {
                    // This flag is set before the tab checks, so an alone request with any other
                    // tabTag still reaches MainActivity with KEY_ALONE_FRAGMENT=true.
                    bundle.putBoolean("KEY_ALONE_FRAGMENT", true);
                    if (tabTag.equals("XPAN")) {
                        tab = "XPAN";
                        bundle.putString("KEY_TAB", "XPAN");
                        MainAloneTabActivity.startAloneTab(context, bundle);
                        return;
                    }
                    if (tabTag.equals("TRANSPORT")) {
                        boolean havePan = false;
                        XLDownloaderImpl downloader = (XLDownloaderImpl) DownloadTaskManager.INSTANCE.engine;
                        // The scan stops at the first pan task, since one is enough to choose
                        // HIGH_SPEED_DOWNLOAD over NORMAL_DOWNLOAD.
                        for (TaskInfo info : downloader.getAllTasks()) {
                            if (info.isPanTask()) {
                                havePan = true;
                                break;
                            }
                        }
                        tab = "TRANSPORT";
                        bundle.putString("KEY_TAB", "TRANSPORT");
                        bundle.putString("KEY_SUB_TAB", "DOWNLOAD");
                        if (havePan) {
                            bundle.putString("KEY_THIRD_TAB", "HIGH_SPEED_DOWNLOAD");
                        } else {
                            bundle.putString("KEY_THIRD_TAB", "NORMAL_DOWNLOAD");
                        }
                        MainAloneTabActivity.startAloneTab(context, bundle);
                        return;
                    }
                }
            }
            boolean needSearch = uri.getBooleanQueryParameter("needSearch", false);

            // Each query parameter is copied as a string under its own name. extra_from_deep_link
            // is set only when the link has at least one parameter.
            for (String key : uri.getQueryParameterNames()) {
                bundle.putString(key, uri.getQueryParameter(key));
                bundle.putBoolean("extra_from_deep_link", true);
            }
            bundle.putBoolean("KEY_NEED_SEARCH", needSearch);
            // Unknown tags map to HOME, so tabTag=FOO gives KEY_TAB=HOME. With no tabTag, KEY_TAB
            // keeps whatever value it holds after the copy.
            if (tabTag != null && !TextUtils.isEmpty(tabTag)) {
                if (tabTag.equals("XPAN")) {
                    tab = "XPAN";
                } else if (tabTag.equals("TRANSPORT")) {
                    tab = "TRANSPORT";
                } else {
                    tab = "HOME";
                }
                bundle.putString("KEY_TAB", tab);
            }
        }

        // 跳转或者打开首页
        MainActivity.Companion.startMain(context, bundle);
    }
}

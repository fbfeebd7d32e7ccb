package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import com.wellenix.service.IHubble;
import com.wellenix.service.ISecure;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.xpan.bean.XFile;

import app.dialog.XLAlertDialog;

/**
 * The app's small helpers that a shrinker gathered under this name: sizes, numbers, links, and the
 * browser's page-load and click stats (sent through the "hubble" service; nothing is sent without
 * a context or that service).
 */
public final class BrowserUiHelpers {
    /** The schemes of the links that a download can start from. */
    static final String[] LINK_SCHEMES = {"http://", "https://", "ftp://", "ed2k://", "magnet:?", "thunder://"};

    private BrowserUiHelpers() {
    }

    /** Pixels of the dp value. */
    public static int dpToPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }

    /** The whole number that the text holds, 0 when it holds none. */
    public static int parseIntOrZero(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The first download link in the line, up to the next blank; empty when there is none. */
    public static String findDownloadLink(String line) {
        if (line == null) {
            return "";
        }
        String text = line.trim();
        String lower = text.toLowerCase(Locale.ROOT);
        int start = -1;
        String found = null;
        for (String scheme : LINK_SCHEMES) {
            int at = lower.indexOf(scheme);
            if (at >= 0 && (start < 0 || at < start)) {
                start = at;
                found = scheme;
            }
        }
        if (found == null) {
            return "";
        }
        int end = start;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        String link = text.substring(start, end);
        return link.length() > found.length() && !TextUtils.isEmpty(link) ? link : "";
    }

    /**
     * Asks the user for the permissions through the app's secure service; result receives 0 when
     * they are granted.
     */
    public static void requestPermissions(Context context, String[] permissions, OpResult result) {
        Bundle params = new Bundle();
        params.putStringArrayList(ISecure.PARAM_PERMISSIONS, new ArrayList<>(Arrays.asList(permissions)));
        ISecure secure = XLServiceProvider.getDefault(context).getService("secure");
        if (secure == null) {
            try {
                result.onResult(-1, "secure service not found", params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        secure.requestPermission(params, result);
    }

    /** A click in the browser's tab (window) screen, with the number of windows open. */
    public static void reportWindowClick(Context context, int windowCount, String clickId) {
        Bundle params = new Bundle();
        params.putString("ATTRIBUTE", "browser_window_click");
        params.putString("click_id", clickId);
        params.putString("window_num", String.valueOf(windowCount));
        browserEvent(context, params);
    }

    /**
     * The end of a page load: success, or the error (such as "load_timeout"), and the time since
     * it started in ms.
     */
    public static void reportPageLoadResult(Context context, String url, String error, long duration, boolean success,
                         boolean fromSearch, String startUrl) {
        Bundle params = pageParams("web_load_result", url, fromSearch, startUrl);
        params.putString("result", success ? "success" : "fail");
        params.putString("error", error);
        params.putString("duration", String.valueOf(duration));
        browserEvent(context, params);
    }

    /** The start of a page load. */
    public static void reportPageLoadStart(Context context, String url, boolean fromSearch, String startUrl) {
        browserEvent(context, pageParams("web_load_start", url, fromSearch, startUrl));
    }

    /** A click on one of the browser page's actions (refresh, ad block, search ...). */
    public static void reportPageClick(Context context, String clickId, String url) {
        Bundle params = new Bundle();
        params.putString("ATTRIBUTE", "browser_page_click");
        params.putString("click_id", clickId);
        params.putString("url", url);
        browserEvent(context, params);
    }

    /** Shows the cloud file's details (name, size, type, last change) in an alert. */
    public static void showCloudFileDetails(Context context, XFile file) {
        if (context == null || file == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(android.text.format.Formatter.formatFileSize(context, file.getSize()));
        if (!TextUtils.isEmpty(file.getMimeType())) {
            text.append('\n').append(file.getMimeType());
        }
        if (!TextUtils.isEmpty(file.getModifyTime())) {
            text.append('\n').append(file.getModifyTime());
        }
        XLAlertDialog dialog = new XLAlertDialog(context);
        dialog.setTitle(file.getName());
        dialog.setContentText(text);
        dialog.show();
    }

    /**
     * Shows a cloud file in its folder: the drive's folder page (XPanFileBrowserActivity, named here
     * so that this class builds without it) opens parentId with fileId highlighted.
     */
    public static void showFileInFolder(Context context, String fileId, String parentId) {
        Intent intent = new Intent().setClassName(context, "com.solvetia.mobile.xpan.XPanFileBrowserActivity");
        intent.putExtra("FOLDER_ID", parentId);
        intent.putExtra("FILE_ID", fileId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static Bundle pageParams(String attribute, String url, boolean fromSearch, String startUrl) {
        Bundle params = new Bundle();
        params.putString("ATTRIBUTE", attribute);
        params.putString("url", url);
        params.putString("from", fromSearch ? "search" : "browser");
        params.putString("start_url", startUrl);
        return params;
    }

    static void browserEvent(Context context, Bundle params) {
        if (context == null) {
            return;
        }
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(context).getService("hubble");
        if (hubble != null) {
            hubble.onEvent("android_browser", params);
        }
    }
}

/*
 * Routes a request to open a URL into one of two web view screens, then applies per-page window
 * settings there. The outer activity is only a trampoline. It reads the mode and URL from the
 * intent that XLWebViewBaseActivity.buildIntent builds, forwards that same intent to
 * XLWebViewActivityImpl or to its full-window variant XLWebViewActivityImpl2, and finishes. The
 * Impl turns URL query options and openMode bits into bar, background and speed-limit settings
 * through applyBarFlags. It stores the last full screen and background values so that onResume can
 * apply them again. Pages can change the same settings at run time through setBarFlag.
 */
package com.wellenix.browser.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import web.bridge.WebViewCore;

import com.wellenix.browser.R;
import com.wellenix.browser.web.widget.XLWebViewActionBar;
import com.wellenix.browser.widget.XBaseActivity;
import com.wellenix.service.IDownload;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.uikit.widget.StatusBarCompat;
import com.wellenix.uikit.widget.TintCompat;

import browser.web.PerformanceTracker;

import app.resource2.NotchScreenUtil;
import app.resource2.ResourceUtilsKt;

public final class XLWebViewActivity extends XBaseActivity {

    /**
     * Opens url with mode 0 and an empty source, so only the URL's query options decide how the
     * screen looks.
     */
    public static void startWithUrl(Context context, String url) {
        startWithMode(context, 0, url, "");
    }

    /** Opens url in the web view screen, as startWithUrl does. */
    public static void start(Context context, String url) {
        startWithUrl(context, url);
    }

    /**
     * buildIntent adds FLAG_ACTIVITY_NEW_TASK when context is not an Activity, so this can be
     * called from a non-activity context; no result callback is attached.
     */
    public static void startWithMode(Context context, int mode, String url, String from) {
        Intent intent = XLWebViewBaseActivity.buildIntent(context, XLWebViewActivity.class, mode, url, from, null);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int mode = intent.getIntExtra("param.mode", 0);
        String urlString = intent.getStringExtra("param.url");
        // An empty or missing extra gives a null uri, which skips the query check below.
        Uri uri = TextUtils.isEmpty(urlString) ? null : Uri.parse(urlString);

        try {
            // Bit 2 of the mode, or windowTransparentMode=true in the query, selects the
            // full-window variant. The isOpaque guard is needed because Uri.getQueryParameter
            // throws on opaque URIs such as about:blank.
            if ((mode & 2) != 0 || uri != null && !uri.isOpaque() && Boolean.parseBoolean(uri.getQueryParameter("windowTransparentMode"))) {
                // The same intent is reused with only its target class changed, so every extra,
                // including the result binder, reaches the implementation activity.
                startActivity(getIntent().setClass(this, XLWebViewActivityImpl2.class));
                // A zero transition hides the switch between the trampoline and the real screen.
                overridePendingTransition(0, 0);
            } else {
                startActivity(getIntent().setClass(this, XLWebViewActivityImpl.class));
            }
        } catch (Throwable t) {
            // A failed launch is only logged; finish still runs, so the caller sees this screen
            // close without anything opening.
            t.printStackTrace();
        }

        finish();
    }

    /**
     * Same screen as XLWebViewActivityImpl, with the window's width and height set to MATCH_PARENT
     * after the layout is in place; the trampoline picks it for the transparent mode.
     */
    public static class XLWebViewActivityImpl2 extends XLWebViewActivityImpl {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
    }

    public static class XLWebViewActivityImpl extends XLWebViewBaseActivity implements XLWebViewActionBar.OnActionBarListener {

        public StatusBarCompat statusBar;
        public XLWebViewActionBar actionBar;
        /**
         * backgroundFlags and barFlags hold the last values passed with mask 8 and mask 4;
         * onResume applies each one again when it is non-zero.
         */
        public int backgroundFlags;
        public int barFlags;
        public View rootView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // These views must be found before applyUriBarFlags runs, because applyBarFlags skips
            // the status bar and the action bar while they are null.
            setContentView(R.layout.activity_xwebview);
            rootView = findViewById(R.id.rootLayout);
            statusBar = findViewById(R.id.statusBar);
            actionBar = findViewById(R.id.actionBar);
            actionBar.setOnActionBarListener(this);

            actionBar.setBackIconVisible(true);
            actionBar.setNavMenuVisible(false);
            applyUriBarFlags();
            applySpeedLimitFromUri();

        }

        @Override
        public void onNewIntent(Intent intent) {
            // super replaces the intent and re-parses uri, url and openMode, so the flags and the
            // speed limit below come from the new URL. Only the options the new URL sets are
            // changed; bars hidden by an earlier intent stay hidden.
            super.onNewIntent(intent);
            applyUriBarFlags();
            applySpeedLimitFromUri();
            if (webView != null) {
                // The existing web view is reused, so the new URL must be loaded here; onStart
                // loads a URL only when it first creates the web view.
                webView.loadUrl(getUrl());
            }
            PerformanceTracker.reportLoadStart(this,getUrl());
        }

        @Override
        public void onResume() {
            super.onResume();
            // re-apply the last full screen and background settings
            if (barFlags != 0) {
                // Repeating the stored values restores full screen and background when the screen
                // returns. It also reaches the web view, which is first attached in onStart, after
                // the call from onCreate could paint only rootView.
                applyBarFlags(4, barFlags);
            }
            if (backgroundFlags != 0) {
                applyBarFlags(8, backgroundFlags);
            }
        }

        /**
         * The limit is on only when the query has smartSpeedLimitMode=true; every other case,
         * including an opaque uri, turns it off.
         */
        public final void applySpeedLimitFromUri() {
            boolean enabled = false;
            if (uri != null && !uri.isOpaque()) {
                enabled = Boolean.parseBoolean(uri.getQueryParameter("smartSpeedLimitMode"));
            }
            setSpeedLimit(enabled);
        }

        public final void setSpeedLimit(boolean enabled) {
            // Looks up the download service by name and does nothing when the service is absent;
            // the mode is sent as 1 for on and 0 for off.
            XLServiceProvider provider = XLServiceProvider.getDefault(this);
            IDownload downloadService = (IDownload) provider.getService("download");
            if (downloadService != null) {
                Bundle args = new Bundle();
                args.putInt("mode", enabled ? 1 : 0);
                downloadService.setSpeedLimit(args,new OpResult());
            }
        }

        public final void applyUriBarFlags() {
            // Bit 1 of openMode hides the status bar, the action bar and the system bars at once,
            // and skips every query option below, including the background.
            if ((openMode & 1) != 0) {
                applyBarFlags(7, 2);
            } else if (uri != null && !uri.isOpaque()) {

                // bar visibility
                if (Boolean.parseBoolean(uri.getQueryParameter("noActionBar"))) {
                    applyBarFlags(2, 2);
                }
                if (Boolean.parseBoolean(uri.getQueryParameter("noStatusBar"))) {
                    applyBarFlags(1, 2);
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("noWindowBar")) &&
                    Boolean.parseBoolean(uri.getQueryParameter("noWindowBar"))
                ) {
                    applyBarFlags(7, 2);
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("statusBarLightMode"))) {
                    // Example: statusBarLightMode=false gives applyBarFlags(1, 0x20). The low
                    // nibble is 0, so only the status bar text style changes and its visibility is
                    // left as it was.
                    applyBarFlags(1, Boolean.parseBoolean(uri.getQueryParameter("statusBarLightMode")) ? 0x10 : 0x20);
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("windowTransparentMode"))) {
                    // An explicit windowTransparentMode wins: true gives a transparent background
                    // and false gives white. Without it, openMode bit 2 still gives a transparent
                    // background.
                    applyBarFlags(8, Boolean.parseBoolean(uri.getQueryParameter("windowTransparentMode")) ? 0x4000 : 0x1000);
                }else if((openMode & 2) != 0){
                    applyBarFlags(8, 0x4000);
                }
            }
        }

        /*
         * mask: 1 status bar, 2 action bar, 4 full screen, 8 window background.
         * value: 0xf visibility (2 = hide), 0xf0 status bar style (0x10 light, 0x20 dark),
         * 0xf00 back-close button (0x100 = visible), 0x1000 white, 0x2000 black, 0x4000 transparent background.
         */
        public final void applyBarFlags(int mask, int value) {

            // status bar visibility
            if (statusBar != null && (mask & 1) != 0) {

                // status bar light mode
                if ((value & 0xf0) != 0) {
                    // Any style bit picks between the two: 0x10 asks for dark status bar text, and
                    // 0x20 or any other style value clears it.
                    if ((value & 0x10) != 0) {
                        NotchScreenUtil.setDarkStatusBarText(XLWebViewActivityImpl.this);
                    } else {
                        NotchScreenUtil.clearDarkStatusBarText(XLWebViewActivityImpl.this);
                    }
                }

                // A zero low nibble leaves visibility unchanged; otherwise bit 2 hides the bar and
                // any other value shows it. Example: applyBarFlags(7, 2) hides the status bar and
                // the action bar, turns on full screen and stores 2 in barFlags.
                if ((value & 0xf) != 0) {
                    statusBar.setVisibility(
                        (value & 2) != 0 ? View.GONE : View.VISIBLE);
                    if (statusBar.getVisibility() == View.GONE) {
                        // A hidden bar gets a transparent system status bar color; a shown bar
                        // gets back the themed color.
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    } else {
                        getWindow().setStatusBarColor(ResourceUtilsKt.getColor(this, R.color.ui_status_bar_color));
                    }
                }
            }

            // action bar visibility
            if (actionBar != null && (mask & 2) != 0) {
                if ((value & 0xf) != 0) {
                    actionBar.setVisibility(
                        (value & 2) != 0 ? View.GONE : View.VISIBLE);
                }

                if ((value & 0xf00) != 0) {
                    // The back-close button is visible only when that nibble is exactly 0x100; for
                    // example, 0x200 hides it.
                    actionBar.setBackCloseVisible(((value & 0xf00) == 0x100));
                }
            }

            // window background
            if ((mask & 8) != 0) {

                // Stored even while neither view exists, so that onResume can apply it later.
                backgroundFlags = value;
                if (webView != null) {
                    Context ctx = webView.getContext();
                    int backgroundWhite = ResourceUtilsKt.getColor(ctx, R.color.ui_base_white);
                    int backgroundBlack = ResourceUtilsKt.getColor(ctx, R.color.ui_pure_black);
                    int backgroundTransparent = ResourceUtilsKt.getColor(ctx, R.color.ui_transparent);
                    // Transparent wins over white, and white wins over black; a value with none of
                    // these bits leaves the color unchanged. Example: 0x5000 paints transparent.
                    if ((value & 0x4000) != 0) {
                        webView.setBackgroundColor(backgroundTransparent);
                    } else if ((value & 0x1000) != 0) {
                        webView.setBackgroundColor(backgroundWhite);
                    } else if ((value & 0x2000) != 0) {
                        webView.setBackgroundColor(backgroundBlack);
                    }
                }

                if (rootView != null) {
                    Context ctx = rootView.getContext();
                    int backgroundWhite = ResourceUtilsKt.getColor(ctx, R.color.ui_base_white);
                    int backgroundBlack = ResourceUtilsKt.getColor(ctx, R.color.ui_pure_black);
                    int backgroundTransparent = ResourceUtilsKt.getColor(ctx, R.color.ui_transparent);
                    if ((value & 0x4000) != 0) {
                        rootView.setBackgroundColor(backgroundTransparent);
                    } else if ((value & 0x1000) != 0) {
                        rootView.setBackgroundColor(backgroundWhite);
                    } else if ((value & 0x2000) != 0) {
                        rootView.setBackgroundColor(backgroundBlack);
                    }
                }
            }

            // full screen
            if ((mask & 4) != 0) {

                // Stored before the check below, so a value whose low nibble is 0 is remembered
                // but changes nothing.
                barFlags = value;
                if ((value & 0xf) != 0) {
                    Window wnd = getWindow();
                    // Bit 2 adds FLAG_FULLSCREEN and the hide-bar visibility bits; any other
                    // non-zero nibble removes both.
                    if ((value & 2) != 0) {
                        wnd.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        wnd.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    Window barWindow = getWindow();
                    TintCompat.BarHide barHide = (value & 2) != 0
                        ? TintCompat.BarHide.FLAG_HIDE_BAR
                        : TintCompat.BarHide.FLAG_SHOW_BAR;
                    int uiFlags = barWindow.getDecorView().getSystemUiVisibility();
                    switch (barHide) {
                        case FLAG_HIDE_BAR:
                            uiFlags |= 0x206;
                            break;
                        case FLAG_HIDE_STATUS_BAR:
                            uiFlags |= 0x404;
                            break;
                        case FLAG_HIDE_NAVIGATION_BAR:
                            uiFlags |= 0x202;
                            break;
                        case FLAG_SHOW_BAR:
                            uiFlags &= ~0x206;
                            break;
                        default:
                            break;
                    }
                    barWindow.getDecorView().setSystemUiVisibility(uiFlags | 0x1000);

                }
            }
        }

        @Override
        public void onDestroy() {
            // The limit is turned off here and in finish, so it does not outlive the screen
            // whichever way the screen ends.
            setSpeedLimit(false);
            super.onDestroy();
        }

        @NonNull
        @Override
        public ViewGroup getContentContainer() {
            // The base class adds the web view to this container; if the layout lacks it, the base
            // onStart finishes the activity.
            return findViewById(R.id.refreshLayout);
        }

        @Override
        public void finish() {
            setSpeedLimit(false);
            super.finish();
        }

        /*** ---------------------------------- ***/

        /*** WebViewHost ***/

        @Override
        public void onReceivedTitle(WebViewCore webView, String title) {
            // Sends the title to the action bar instead of the activity title that the base class
            // sets.
            if (actionBar != null) actionBar.setTitle(title);
        }

        @Override
        public void setBarFlag(WebViewCore webView, int flags, int type) {
            // The page's flags and type pass straight through as the mask and value of
            // applyBarFlags, using the same encoding.
            applyBarFlags(flags, type);
        }

        /*** action bar callback ***/

        @Override
        public void onBackIconClick(View v) {
            // Goes through onBackPressed, so it steps back in the web view's history before
            // closing the screen.
            onBackPressed();
        }

        @Override
        public void onBackTextClick(View v) {

        }

        @Override
        public void onBackCloseClick(View v) {
            // finish also turns off the speed limit and sends any pending result.
            finish();
        }

        @Override
        public void onNavCloseIconClick(View v) {
            finish();
        }

        @Override
        public void onNavMenuIconClick(View v) {

        }

        @Override
        public boolean onOpenNewPage(WebViewCore webView, int newMode, String newUrl, String fromUrl, String featureName) {
            // The new page opens in a new XLWebViewActivity with featureName as its source;
            // returning true marks the request as handled, where the base class returns false.
            XLWebViewActivity.startWithMode(this, newMode, newUrl, featureName);
            return true;
        }

        @Override
        public void onUpdateVisitedHistory(WebViewCore webView, String url, boolean isReload) {

        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {

        }

        @Override
        public boolean onReceivedStatus(String url, int type, boolean result) {
            return false;
        }
    }
}

/*
 * Runs the search screen. It has a title bar with an edit box, a recycler list headed by a
 * ghost-mode tip and a history-word view, and a web view that is built only after the enter
 * transition completes. Each intent sets the keyword and entry source, and these decide the report
 * id, how back behaves and where a query is opened. A submitted query is mapped from its source to
 * a report position, dispatched or navigated, and saved as a record on a write thread. A
 * main-looper handler orders the delayed steps: keyboard display, soft-input changes and revealing
 * the web view. SearchWebViewClient reports page completion back through the shared fields
 * mPageType, mPageLoaded and sCurrentSearchText.
 */
package com.solvetia.mobile.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.AppApiHelpers;
import com.wellenix.browser.web.XLWebView;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloader.search.ui.search.KeyboardChangeMonitor;
import com.wellenix.service.IDevice;
import com.wellenix.service.IShortcut;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XToast;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.search.website.DownloadTabWebsiteActivity;
import com.solvetia.mobile.search.widget.SearchFrequentView;
import com.solvetia.mobile.search.widget.SearchTitleBar;
import com.solvetia.mobile.search.widget.XRecyclerView;

import app.browser.window.ConfigUtils;
import app.bookmark.SearchHintProvider;
import app.bookmark.SearchRecordDbHelper;
import app.gate2.CacheFileHelper;
import home.website.data.UrlNavigator;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import browser.host.WebViewHost;
import insets.WindowInsetsListener;

import app.stat.SearchReporter;
import app.resource2.ResourceUtilsKt;
import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import app.task4.ViewUtils;
import app.util2.UrlUtils;
import app.util3.CommonUtils;
import searchword.SearchWordType;
import app.search.SearchEditorActionListener;
import app.search.SearchInputWatcher;
import app.search.SearchMaskTouchListener;
import app.search.SearchSuffixDialog;
import app.search.SearchTouchListener;
import app.search.QuickOperationToggler;
import app.search.FrequentItemClickListener;

/**
 * onClick dispatches on view id for the title bar buttons and the quick-operation tip views.
 */
public class SearchOperateActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SearchOperateActivity";
    /**
     * Set by SearchWebViewClient.onPageFinished from the finished page URL. It is compared with
     * the typed text to decide whether the loaded page is current, and onPause passes it to the
     * page. Being static, it outlives this activity instance.
     */
    public static String sCurrentSearchText;
    /**
     * Static copy of the intent's "from" extra, read by onBackPressed and used to build mSearchId.
     * It is null when the extra is absent, which gives the id "search_page/null".
     */
    public static String entrySource = "";
    public KeyboardChangeMonitor mKeyboardMonitor;
    public SearchFrequentView mFrequentView;
    /**
     * Becomes true after the first page finishes while in SEARCH_RESULT. loadSearchResults uses it
     * to tell a first load from a later one, and nothing here sets it back to false.
     */
    public volatile boolean mPageLoaded = false;
    public String mKeyword = "";
    public XLWebView mWeb;
    public SearchTitleBar mTitleBar;
    public XRecyclerView mRecyclerView;
    public ConstraintLayout mRootView;
    public View mGhostView;
    /**
     * Stays -1 until the first updateGhostTipsVisibility call measures the tip. After that it is
     * the full height the show/hide animation runs between.
     */
    public int mGhostViewHeight = -1;
    public TextView mTvFristTip;
    public TextView mTvSecondTip;
    public TextView mTvThirdTip;
    public TextView mTvGhostTip;
    public WebViewHost mWebViewClient;

    public PopupWindow popupWindow;

    public String mShortcutListenerId;

    /**
     * NONE until onCreate switches it to SEARCH_HISTORY. loadSearchResults moves it to
     * SEARCH_RESULT, which gates the follow-up in SearchWebViewClient.onPageFinished and the label
     * from getPageTypeString.
     */
    public PageType mPageType = PageType.NONE;
    /**
     * Main-looper handler for delayed UI steps, keyed by the WHAT_ constants at the end of the
     * class. cancelAllUiMsg removes the keyboard messages, and onDestroy clears the whole queue.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Persists across WHAT_LOAD_TIMEOUT messages, so each message reveals one more character
        // of the fixed string.
        int test = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted with zero delay, so the keyboard is requested on a later loop pass rather
                // than inside the callback that posted it.
                case WHAT_SHOW_KEYBOARD:
                    mTitleBar.showKeyboard();
                    break;
                case WHAT_CANCEL_WINDOW_ANIMATION:
                    if (getWindow() != null) {
                        // Arrives 1000 ms after the keyboard request. It replaces the whole soft
                        // input mode with adjust-pan alone, which drops the visible/hidden state
                        // chosen in onEnterAnimationComplete.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                    break;
                case WHAT_SHOW_WEBVIEW:
                    if (mWeb != null) {
                        // Shows the web view only while the edit box has text, so a page that
                        // finishes after the user cleared the query stays hidden.
                        mWeb.setVisibility(mTitleBar.getEditTextContent().isEmpty() ? View.GONE : View.VISIBLE);
                        AppLogger.INSTANCE.d(TAG, "handleMessage, WHAT_SHOW_WEBVIEW, visible : " + (mWeb.getVisibility() == View.VISIBLE));
                    }
                    break;
                case WHAT_LOAD_TIMEOUT:
                    if (mTitleBar != null) {
                        // Shows the first test characters of the four-character string. Messages
                        // one to three re-post every 250 ms. On the fourth message test is 4, the
                        // whole string is shown, and WHAT_CANCEL_LOAD_TIMEOUT is posted after 500
                        // ms instead.
                        mTitleBar.setSearchText("\u4e0b\u8f7d\u79d8\u7c4d".substring(0, ++test));
                        if (test < 4) {
                            sendEmptyMessageDelayed(WHAT_LOAD_TIMEOUT, 250);
                        }else{
                            sendEmptyMessageDelayed(WHAT_CANCEL_LOAD_TIMEOUT, 500);

                        }
                    }
                    break;
            }
        }
    };
    /**
     * Built in handleIntent as "search_page/" plus the entry source. It is passed to
     * SearchFrequentView, and reportAndOpenSearch checks it for the embed_browser suffix.
     */
    public String mSearchId;

    /**
     * Syncs the ghost tip's label and selected state with the stored ghost mode; onClick calls it
     * right after toggling the mode.
     */
    public final void updateGhostModeButton() {
        boolean isGhostMode = ConfigUtils.isGhostMode(this);
        mTvGhostTip.setText(getString(isGhostMode ? R.string.exit_ghost : R.string.open_ghost));
        mTvGhostTip.setSelected(isGhostMode);
    }


    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. On RESULT_OK from the website list it reopens the keyboard at
     * once and relaxes the soft input mode a second later, the same sequence used after the enter
     * animation.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), // 用于启动 Activity 并获取结果的契约
            new ActivityResultCallback<ActivityResult>() { // 回调接口，用于处理返回的结果
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // 处理结果
                        mHandler.sendEmptyMessageDelayed(WHAT_SHOW_KEYBOARD, 0);
                        mHandler.sendEmptyMessageDelayed(WHAT_CANCEL_WINDOW_ANIMATION, 1000);

                        searchFocusEnabled = false;
                    }
                }
            }
    );

    /**
     * Removes only the keyboard and soft-input messages, then hides the keyboard, so a queued
     * WHAT_SHOW_KEYBOARD cannot reopen it after a search or navigation. Other message codes stay
     * queued.
     */
    public final void cancelAllUiMsg() {
        if (mHandler.hasMessages(WHAT_SHOW_KEYBOARD)) {
            mHandler.removeMessages(WHAT_SHOW_KEYBOARD);
        }
        if (mHandler.hasMessages(WHAT_CANCEL_WINDOW_ANIMATION)) {
            mHandler.removeMessages(WHAT_CANCEL_WINDOW_ANIMATION);
        }
        mTitleBar.hideKeyboard();
    }

    /**
     * Only SEARCH_RESULT reports as search_result; NONE and SEARCH_HISTORY both report as
     * search_prepare.
     */
    public final String getPageTypeString() {
        switch (mPageType) {
            case SEARCH_RESULT:
                return "search_result";
            default:
                return "search_prepare";
        }

    }

    // 处理意图
    public final void handleIntent(Intent intent) {
        // Called from onCreate and again from onNewIntent. A null intent leaves keyword, source
        // and views untouched.
        if (intent == null) {
            return;
        }
        // A missing extra yields null here. TextUtils.isEmpty guards mKeyword both below and in
        // onEnterAnimationComplete.
        mKeyword = intent.getStringExtra("keyword");
        entrySource = intent.getStringExtra("from");

        mSearchId = "search_page/" + entrySource;

        AppLogger.INSTANCE.d(TAG, "handleIntent keyword:" + mKeyword + ", from:" + entrySource);

        if (!TextUtils.isEmpty(mKeyword)) {
            mTitleBar.setSearchText(mKeyword);
            // When opened from the embedded browser, the prefilled text is selected so that typing
            // replaces it.
            if ("embed_browser".equals(entrySource)) {
                mTitleBar.editText.selectAll();
            }
        }
        // Not animated: the ghost tip snaps to the current mode, and its header is inflated on the
        // first call only.
        updateGhostTipsVisibility(false);

        // 初始化热词视图
        if (mFrequentView != null) {
            // On a repeated intent the old header is removed before the new one is added, so the
            // list never holds two frequent views.
            mRecyclerView.removeHeader(mFrequentView);
        }
        mFrequentView = new SearchFrequentView(this, mSearchId);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFrequentView.setLayoutParams(params);
        mFrequentView.setFrequentClickListener(new FrequentItemClickListener(this));
        mFrequentView.setType(1);
        mRecyclerView.addHeaderView(mFrequentView);
        refreshFrequentWords();

        // 初始化键盘高度监听
        if (mKeyboardMonitor != null) {
            // The previous monitor is disposed before being replaced, just as the frequent header
            // is swapped above.
            mKeyboardMonitor.dispose();
        }
        KeyboardChangeMonitor monitor = new KeyboardChangeMonitor(this, mRootView);
        mKeyboardMonitor = monitor;
        monitor.keyboardListener = new QuickOperationToggler(this);
        // Keyboard changes are watched either through a decor-view insets listener or through a
        // transparent popup anchored on the root view. The popup path shows nothing while the
        // anchor has no window token, that is, before it is attached.
        if (monitor.useWindowInsets) {
            ((Activity) monitor.context).getWindow().getDecorView().setOnApplyWindowInsetsListener(new WindowInsetsListener(monitor));
        } else if (!monitor.isShowing() && monitor.anchorView.getWindowToken() != null) {
            // 不使用 WindowInsets 时显示透明弹窗
            monitor.setBackgroundDrawable(new ColorDrawable(0));
            // A fully transparent background at gravity 0 and offset 0,0 keeps the popup from
            // drawing anything visible.
            monitor.showAtLocation(monitor.anchorView, 0, 0, 0);
            // The monitor's anchor popup passes through the same three checks and is shown the
            // same way.
            KeyboardChangeMonitor.AnchorPopup anchorPopup = monitor.getAnchorPopup();
            if (!anchorPopup.useWindowInsets && !anchorPopup.isShowing() && anchorPopup.anchorView.getWindowToken() != null) {
                anchorPopup.setBackgroundDrawable(new ColorDrawable(0));
                anchorPopup.showAtLocation(anchorPopup.anchorView, 0, 0, 0);
            }
        }

    }

    /**
     * Inflates the ghost tip header lazily, then either snaps its visibility or animates its
     * height over 200 ms. With ghost mode on, the height grows from 0 to the measured height; with
     * it off, it shrinks back to 0. For example, a measured 120 px header runs 0 to 120 when ghost
     * mode is enabled.
     */
    public final void updateGhostTipsVisibility(boolean animated) {
        boolean isGhostMode = ConfigUtils.isGhostMode(this);
        if (mGhostView == null) {
            View root = LayoutInflater.from(this).inflate(R.layout.search_ghost_tips_layout, mRecyclerView, false);
            mGhostView = root.findViewById(R.id.ghost_view);
            mRecyclerView.addHeaderView(root);

            // 手动测量视图的大小
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mGhostView.measure(widthSpec, heightSpec);
            // Unspecified specs let the view report its wanted size before layout; this height is
            // stored once and reused by every later animation.
            mGhostViewHeight = mGhostView.getMeasuredHeight();
        }
        if (animated) {
            final int startHeight = isGhostMode ? 0 : mGhostViewHeight;
            final int endHeight = isGhostMode ? mGhostViewHeight : 0;
            ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = mGhostView.getLayoutParams();
                    // Each frame writes the animated value into the layout height and requests
                    // layout on both the tip and the list, so the rows below move with it.
                    layoutParams.height = animatedValue;
                    mGhostView.requestLayout();
                    mRecyclerView.requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When hiding, the view ends GONE and its height is restored to the measured
                    // value, so a later non-animated show displays it at full height.
                    if (!isGhostMode) {
                        mGhostView.setVisibility(View.GONE);
                        mGhostView.getLayoutParams().height = mGhostViewHeight;
                        mGhostView.requestLayout();
                        mRecyclerView.requestLayout();
                    }
                    // The tip button is disabled in onAnimationStart and re-enabled here, so it
                    // cannot be toggled again in the middle of an animation.
                    mTvGhostTip.setEnabled(true);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // When showing, the view has to be VISIBLE before its height starts growing
                    // from 0.
                    if (isGhostMode) {
                        mGhostView.setVisibility(View.VISIBLE);
                        AppLogger.INSTANCE.d(TAG, " mGhostViewHeight : " + mGhostView.getVisibility());
                    }
                    mTvGhostTip.setEnabled(false);
                }
            });
            animator.setDuration(200);
            animator.start();
        } else {
            // Only visibility changes here; the height keeps whatever value it last had.
            mGhostView.setVisibility(isGhostMode ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Reloads the frequent view's history; it does nothing before handleIntent has created that
     * header.
     */
    public final void refreshFrequentWords() {
        if (mFrequentView != null) {
            AppLogger.INSTANCE.d(TAG, "refresh refreshFrequentWord");
            mFrequentView.loadHistory();
        }
    }


    // 执行搜索操作
    public void performSearch(String source, String keyword, int searchState) {
        // 搜索内容为空时不处理
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // From the search button, searchState 1 means the hint word was used because the box was
        // empty. In that case the box keeps showing its hint instead of the word.
        if (searchState != 1) {
            mTitleBar.setSearchText(keyword);
        }

        // Clears pending keyboard messages and hides the keyboard before the page is left.
        cancelAllUiMsg();

        int urlType = SearchWordType.getType(keyword);
        // A word classified as type 1 goes straight to SearchWordType.openUrl, with no report and
        // no history save. Every other type goes through reportAndOpenSearch.
        if (urlType == 1) {
            SearchWordType.INSTANCE.openUrl(keyword);
        } else {
            // 如果搜索类型为复制
            if ("search_page_copy".equals(source)) {
                if (SearchWordType.getType(keyword) == 3) {
                    reportAndOpenSearch(source, keyword, searchState);
                    return;
                }
                reportAndOpenSearch(source, keyword, searchState);

            } else {
                reportAndOpenSearch(source, keyword, searchState);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the last finished search text to the page's onPageCloseFunc. JSONObject.quote
        // wraps and escapes it, so quotes and backslashes in the text stay inside the script's
        // string literal.
        if (mWeb != null && !TextUtils.isEmpty(sCurrentSearchText)) {
            String currentSearchText = JSONObject.quote(sCurrentSearchText);
            String script = "javascript:window.onPageCloseFunc(" + currentSearchText + ")";
            mWeb.loadUrl(script);
        }
    }

    /**
     * 加载搜索结果
     *
     * @param keyword keyword
     */
    public void loadSearchResults(String keyword) {
        // Does nothing until onEnterAnimationComplete has built the web view.
        if (mWeb == null) {
            return;
        }
        // 设置网页状态
        if (mPageType != PageType.SEARCH_RESULT) {
            // Switching to SEARCH_RESULT is what lets SearchWebViewClient.onPageFinished mark the
            // page loaded and follow up.
            mPageType = PageType.SEARCH_RESULT;
        }
        // 如果没有向网页加载任何URL
        if (!mPageLoaded) {
            // 如果搜索关键字为空，加载空字符串；否则，加载编码后的搜索关键字
            if (keyword.isEmpty()) {
                mWeb.loadUrl("");
            } else {
                mWeb.loadUrl("" + UrlUtils.percentEncode(keyword));
            }
        } else {// 如果已经向网页加载过URL
            // 如果当前页面的搜索词与搜索关键字不一致，隐藏网页
            if (!keyword.equals(sCurrentSearchText)) {
                mWeb.setVisibility(View.GONE);
            }
            // 如果搜索关键字为空，加载空字符串；否则，加载编码后的搜索关键字
            if (keyword.isEmpty()) {
                mWeb.loadUrl("");
            } else {
                mWeb.loadUrl("" + UrlUtils.percentEncode(keyword));
            }
        }
        // Whatever the branches above did, the view ends visible for a non-empty keyword and gone
        // for an empty one. WHAT_SHOW_WEBVIEW later checks the edit box again.
        mWeb.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // 上报并打开搜索结果
    public void reportAndOpenSearch(final String source, final String keyword, final int searchState) {
        // 按来源确定上报位置

        String position;
        // Maps source and searchState to a report position. For example, keyin_search gives
        // search_direct_search with state 1 and search_word_direct_search otherwise. Literal-first
        // equals means a null or unknown source falls through to search_enter.
        if ("search_page_copy".equals(source)) {
            // 搜索复制的来源
            position = "search_copy";
        } else if ("search_page_history".equals(source)) {
            // 搜索历史记录的来源
            position = "search_his";
        } else if ("keyin_search".equals(source)) {
            // 键盘输入搜索的来源
            if (searchState == 1) {
                position = "search_direct_search";
            } else {
                position = "search_word_direct_search";
            }
        } else if ("keyin".equals(source)) {
            // 键盘输入的来源
            if (searchState == 1) {
                position = "search_direct_keyin";
            }else {
                position = "search_word_direct_keyin";
            }
        } else {
            // 默认的来源
            position = "search_enter";
        }

        // 尝试调用 CacheFileHelper 类的 dispatchUri 方法，并将结果赋给 result 变量。
        boolean result = CacheFileHelper.Companion.dispatchUri(this, keyword);
        // dispatchUri may handle the keyword itself. Only when it returns false is the word opened
        // through UrlNavigator, with mode 0 for an embedded-browser entry and 4 for any other.
        if (!result) {
            // 如果搜索活动类型为嵌入浏览器活动名称
            if (mSearchId != null && mSearchId.endsWith("embed_browser")) {
                // 在嵌入浏览器中开始搜索
                UrlNavigator.openUrl(this, 0, keyword, position, SearchSuffixDialog.loadDefaultSuffix());
            } else {
                UrlNavigator.openUrl(this, 4, keyword, position, SearchSuffixDialog.loadDefaultSuffix());
            }
        }
        // 在后台保存搜索词
        Runnable saveWord = new Runnable() {
            @Override
            public void run() {
                // Runs on the write executor, so the record is saved off the main thread whether
                // or not dispatchUri handled the word.
                SearchRecordDbHelper.getInstance().insertKeyword(keyword, false);
            }
        };
        // 将saveWord提交到线程池执行
        XLThreadPool.ReadWriteExecutors.writeExecutor.execute(saveWord);
    }

    @Override
    public void onBackPressed() {
        // Entries from dynamic_tab or hometab clear the box and finish through the shared-element
        // transition. Any other source, including null, simply finishes.
        if (!"dynamic_tab".equals(entrySource) && !"hometab".equals(entrySource)) {
            finish();
        } else {
            mTitleBar.setSearchText("");
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running instance reapplies keyword and source and rebuilds the
        // per-intent headers and monitor.
        handleIntent(intent);
        AppLogger.INSTANCE.d(TAG, "onNewIntent");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Autofill exclusion for the whole view tree exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 禁止搜索界面的自动填充功能
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        // 设置布局
        setContentView(R.layout.search_operate_activity_layout);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.externalWatcher = new SearchInputWatcher(this);
        mTitleBar.setOnEditorActionListener(new SearchEditorActionListener(this));
        // A non-empty provider hint replaces the layout hint; onResume and the ghost toggle set it
        // again later.
        String outSideHint = SearchHintProvider.Holder.INSTANCE.getSearchHint();
        if (!TextUtils.isEmpty(outSideHint)) {
            mTitleBar.setEditHint(outSideHint);
        }
        // 为遮罩层注册触摸监听器
        findViewById(R.id.search_mask).setOnTouchListener(new SearchMaskTouchListener(this));
        // 为标题栏上的按钮注册点击监听器
        mTitleBar.backButton.setOnClickListener(this);
        mTitleBar.searchButton.setOnClickListener(this);
        mTitleBar.editText.setOnClickListener(this);

        mRootView = findViewById(R.id.search_root_view);

        mRecyclerView = findViewById(R.id.search_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list shows only headers and adapter rows: the refresh header and footer,
        // pull-to-refresh and load-more are all turned off.
        mRecyclerView.setAddRefreshHeaderAndFooter(false);
        SearchAdapter adapter = new SearchAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // handleIntent uses mTitleBar, mRecyclerView and mRootView, so it must run after all three
        // are bound.
        handleIntent(getIntent());
        // mWeb is still null at this point because the web view is built only in
        // onEnterAnimationComplete; the page simply starts in history mode.
        if (mPageType != PageType.SEARCH_HISTORY) {
            if (mWeb != null) {
                mWeb.setVisibility(View.GONE);
            }
            mPageType = PageType.SEARCH_HISTORY;
        }

        AppLogger.INSTANCE.d(TAG, "onCreate");
        // 注册快捷方式事件
        IShortcut shc = (IShortcut) XLServiceProvider.getDefault(this).getService("shortcut");
        if (shc != null) {
            // toString() gives a per-instance id, which lets onDestroy detach exactly this
            // listener.
            mShortcutListenerId = toString();
            shc.attachEvent(mShortcutListenerId, new OpResult(true) {
                @Override
                public void onResult2(int code, String msg, Bundle extras) {
                    super.onResult2(code, msg, extras);
                    // Missing keys default to empty strings, so only an install event from the
                    // float scene whose id names XLBrowserActivity closes the page, with no exit
                    // animation.
                    if (extras.getString("event", "").equals("eventInstall")) {
                        if (extras.getString("scene", "").equals("float")) {
                            String id = extras.getString("id", "");
                            if (id.contains("XLBrowserActivity")) {
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }
                    }
                }
            });
        }

        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                // Shared elements that are no longer attached to a parent are dropped before the
                // framework ends the transition on them.
                Iterator<View> iterator = sharedElements.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getParent() == null) {
                        iterator.remove();//删除已脱离视图树的共享元素
                    }
                }
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                setEnterSharedElementCallback((SharedElementCallback) null);//只执行一次
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view, pending messages, the last keyboard monitor, the shortcut
        // listener and the popup.
        if (mWeb != null) {
            mWeb.destroy();
        }
        cancelAllUiMsg();
        mKeyboardMonitor.dispose();
        mKeyboardMonitor = null;

        mHandler.removeCallbacksAndMessages(null);
        IShortcut shc = (IShortcut) XLServiceProvider.getDefault(this).getService("shortcut");
        if (shc != null) {
            // Detaches using the same per-instance id that onCreate attached.
            shc.detachEvent(mShortcutListenerId, new OpResult());
        }
        // 关闭弹窗
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back_btn:
                // Reports the cancel tap, hides the keyboard and then follows the entry-source
                // rules in onBackPressed.
                SearchReporter.reportSearchTopClick(getPageTypeString(), "cancel");
                mTitleBar.hideKeyboard();
                searchFocusEnabled = false;
                onBackPressed();
                break;
            case R.id.search_really_edit:
                SearchReporter.reportSearchTopClick(getPageTypeString(), "bar");
                break;
            case R.id.go_to_search_btn: {
                String editTextContent = mTitleBar.getEditTextContent();
                int reportType = 0;
                // When the box is empty, the hint word is searched instead with searchState 1. If
                // the hint is empty too, a toast asks for input.
                if (TextUtils.isEmpty(editTextContent)) {
                    reportType = 1;
                    // 如果输入框内容为空，使用提示搜索词
                    editTextContent = SearchHintProvider.Holder.INSTANCE.getSearchHint();
                }
                if (!TextUtils.isEmpty(editTextContent)) {
                    AppApiHelpers.trackSearch(editTextContent);
                    performSearch("keyin_search", editTextContent, reportType);
                    // 记录搜索动作
                    CommonUtils.recordSession();
                } else {
                    XToast.show(this, this.getString(R.string.search_input_empty_toast));
                }
                break;
            }
            case R.id.tv_first_tip: {
                int[] selection = mTitleBar.getEditTextSelection();
                int start = selection[0];
                int end = selection[1];
                String content = mTitleBar.getEditTextContent();
                // Replaces the selection with the tip text; for example, "abc" with selection 1..2
                // becomes "a" + tip + "c". A start at or past the end, such as a cursor at the end
                // of the text, appends the tip instead.
                if (start < content.length() && end <= content.length()) {
                    mTitleBar.setSearchText(content.substring(0, start) + mTvFristTip.getText() + content.substring(end));
                } else {
                    mTitleBar.setSearchText(content + mTvFristTip.getText());
                }
                SearchReporter.reportQuickOperationEntryClick("quick_string", "" + mTvFristTip.getText());
                break;
            }

            case R.id.tv_second_tip: {
                int[] selection = mTitleBar.getEditTextSelection();
                int start = selection[0];
                int end = selection[1];
                String content = mTitleBar.getEditTextContent();
                // Same insertion rule as the first tip.
                if (start < content.length() && end <= content.length()) {
                    mTitleBar.setSearchText(content.substring(0, start) + mTvSecondTip.getText() + content.substring(end));
                } else {
                    mTitleBar.setSearchText(content + mTvSecondTip.getText());
                }
                SearchReporter.reportQuickOperationEntryClick("quick_string", "" + mTvSecondTip.getText());

                break;
            }

            case R.id.tv_third_tip: {
                int[] selection = mTitleBar.getEditTextSelection();
                int start = selection[0];
                int end = selection[1];
                String content = mTitleBar.getEditTextContent();
                // Same insertion rule as the first tip.
                if (start < content.length() && end <= content.length()) {
                    mTitleBar.setSearchText(content.substring(0, start) + mTvThirdTip.getText() + content.substring(end));
                } else {
                    mTitleBar.setSearchText(content + mTvThirdTip.getText());
                }
                SearchReporter.reportQuickOperationEntryClick("quick_string", "" + mTvThirdTip.getText());

                break;
            }
            case R.id.tv_ghost_tip: {
                IDevice ds = (IDevice) XLServiceProvider.getDefault(this).getService("device");
                // The firstGhostMode flag is cleared on the first toggle, while it still reads its
                // default true.
                if (ds != null && ds.getConfig("config.scope.default", "firstGhostMode", Boolean.TRUE)) {
                    ds.setConfig("config.scope.default", "firstGhostMode", Boolean.FALSE);
                }
                // Flips the stored mode, then refreshes the button, the hint and the animated tip.
                // The report reads the new mode.
                boolean currentIsNormal = !ConfigUtils.isGhostMode(this);
                ConfigUtils.setGhostMode(this, currentIsNormal);
                updateGhostModeButton();
                mTitleBar.setEditHint(SearchHintProvider.Holder.INSTANCE.getSearchHint());
                updateGhostTipsVisibility(true);
                SearchReporter.reportQuickOperationEntryClick(ConfigUtils.isGhostMode(this) ? "inprivate_open" : "inprivate_close","");
                break;
            }
            case R.id.tv_history_tip:
                cancelAllUiMsg();
                // Keyboard messages are cancelled first so the keyboard does not open over the
                // website list; the launcher reopens it on RESULT_OK.
                DownloadTabWebsiteActivity.start(this, 1, "search_page/quick_operation", activityResultLauncher);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page returns to the foreground it reloads list data, the ghost tip and the
        // history, and reapplies the provider hint.
        mRecyclerView.setEmptyView(null);
        SearchAdapter.loadData(new MainThreadTaskRunner.MainThreadTask() {

            @Override
            public void execute(MainThreadTaskRunner taskRunner, Object data) {
                List webs = (List) data;

            }
        });
        updateGhostTipsVisibility(false);
        refreshFrequentWords();
        String outSideHint = SearchHintProvider.Holder.INSTANCE.getSearchHint();
        AppLogger.INSTANCE.d("SearchWordRepository", "onResume  " + outSideHint);
        mTitleBar.setEditHint(outSideHint);
    }


    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Built once, on the first completed enter transition; later calls only reset the soft
        // input mode.
        if (mWeb == null) {
            mWeb = new XLWebView(this, null);
            mWebViewClient = new SearchWebViewClient(this);
            mWeb.attachBrowser(mWebViewClient);
            mWeb.setProgressVisible(false);
            mWeb.setBackgroundColor(ResourceUtilsKt.getColor(this, R.color.ui_bg_activity));
            mWeb.setVisibility(View.GONE);
            mWeb.setOnTouchListener(new SearchTouchListener(this));
            mWeb.setPageStartTime(System.currentTimeMillis());
            // Height 0 with the top tied to the title bar's bottom and the bottom to the parent
            // makes the view fill the space below the title bar.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToBottom = mTitleBar.getId();
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            ViewUtils.removeFromParent(mWeb);
            // Inserted at child index 2 of the root, which fixes its drawing order among the other
            // children.
            mRootView.addView(mWeb, 2, layoutParams);
            mWeb.loadUrl("");
            String content = mTitleBar.getEditTextContent();
            // Text already in the box, such as an intent keyword, is searched right away.
            if (!TextUtils.isEmpty(content)) {
                loadSearchResults(content);
            }
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_KEYBOARD, 0);
            mHandler.sendEmptyMessageDelayed(WHAT_CANCEL_WINDOW_ANIMATION, 1000);
        }
        // Without an intent keyword the keyboard opens with the window; a prefilled keyword keeps
        // it hidden. Adjust-pan applies in both cases.
        int keyboardMode = TextUtils.isEmpty(mKeyword) ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setSoftInputMode(keyboardMode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public enum PageType {
        NONE,
        SEARCH_HISTORY,
        SEARCH_RESULT,
    }

    /**
     * Starts true; it is cleared on RESULT_OK from the website list and on the back button.
     */
    public boolean searchFocusEnabled = true;

    static final int WHAT_SHOW_KEYBOARD = 1;
    static final int WHAT_CANCEL_WINDOW_ANIMATION = 2;
    static final int WHAT_SHOW_WEBVIEW = 3;
    static final int WHAT_LOAD_TIMEOUT = 4;
    /**
     * handleMessage has no case for this code, so posting it only ends the WHAT_LOAD_TIMEOUT
     * chain.
     */
    static final int WHAT_CANCEL_LOAD_TIMEOUT = 5;

    /**
     * Only delegates to the superclass; focus changes get no extra handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

/*
 * Runs the search page: a title bar for input, a list whose headers stack a content-copy card, a
 * clipboard card, a ghost-mode tip, frequent words, hot words and a manage view, and a web view
 * that loads a suggestion page for the typed text. onViewCreated builds these views, reads the
 * arguments and registers listeners with the shortcut, website and private-mode services.
 * onDestroyView and onDestroy detach those listeners. A main-looper handler defers showing the
 * keyboard, changing the soft-input mode, toggling the web view and loading suggestions. Searches
 * from the button, the cards and the hint pass through searchKeyword or performSearch into
 * startSearch, which opens the result and records the keyword.
 */
package com.solvetia.mobile.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.SharedElementCallback
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.context.AppContext
import home.website.data.UrlNavigator
import app.browser.window.ConfigUtils
import app.bookmark.SearchRecordDbHelper
import app.config3.GlobalConfig
import app.search.SearchMaskTouchListener
import java.net.URLEncoder
import com.android.billingclient.api.AppApiHelpers
import com.wellenix.browser.web.XLWebView
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.service.IDevice
import com.wellenix.service.IShortcut
import com.wellenix.service.OpResult
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XToast
import com.wellenix.service.XWebsite
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseFragment
import com.solvetia.mobile.databinding.FragmentSearchOperateBinding
import com.solvetia.mobile.homepage.website.SearchEngineInfo
import com.solvetia.mobile.search.data.WordInfo
import com.solvetia.mobile.search.utils.SearchClipBoardHelper
import com.solvetia.mobile.search.website.DownloadTabWebsiteActivity
import com.solvetia.mobile.search.widget.ClipboardLayoutView
import com.solvetia.mobile.search.widget.ManageSearchView
import com.solvetia.mobile.search.widget.SearchContentCopyLayoutView
import com.solvetia.mobile.search.widget.SearchFrequentView
import com.solvetia.mobile.search.widget.SearchTitleBar
import com.solvetia.mobile.search.widget.XRecyclerView
import app.util2.MainHandler
import app.util2.UrlUtils
import app.gate2.CacheFileHelper
import app.download.store.TaskExtraStore2 as SearchEngineInfoHelper
import app.search.listeners.PopularSearchView as HotWordView
import app.util3.CommonUtils
import app.support.InstallTracker as AppPrefs
import app.stat.SearchReporter
import app.search.FragmentEditorActionListener
import com.solvetia.mobile.search.widget.FrequentClickListener
import searchhelper.GhostViewUpdateListener
import app.search.SearchSuffixDialog as SearchExtras
import app.search.SearchWebViewClient
import app.search.SearchInputWatcher2 as TitleBarTextListener
import app.bookmark.SearchHintWord as HotWordItem
import app.bookmark.SearchHintProvider as SearchHintManager
import app.settings.SettingsPrefs as SearchSettings
import app.task4.MainThreadTaskRunner
import app.resource2.getColor
import app.resource2.setViewVisibility
import url.UrlUtils as UrlTypeUtils
import app.util.AppLogger
import app.util.BrowserLauncher
import browser.host.WebViewHost as WebPageListener

/**
 * 搜索操作页 Fragment
 *
 * 这是搜索功能的主界面，负责显示搜索输入框、搜索建议列表、
 * 剪贴板内容、内容复制建议等多种搜索相关视图。
 *
 * 核心功能：
 * - 显示并管理多种搜索输入方式（键盘、剪贴板粘贴、历史记录等）
 * - 协调 XRecyclerView 中各子视图的删除、动态插入逻辑
 * - 通过 handler 异步处理弹出键盘、联想词加载等延迟操作
 * - 维护是否隐身模式状态并在切换时更新 ghost view 显示
 */
open class SearchOperateFragment : BaseFragment(),
        View.OnClickListener,
        ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * Lives in the companion object, so every instance shares one value. onViewCreated and
     * setSearchArguments overwrite it, and startSearch, logBackPressed and the hot-word click read
     * it, so the instance that last set it decides the behaviour of all of them.
     */
    companion object {
        @JvmField
        var sourceFrom = ""
    }

    val logTag = "SearchOperateFragment"

    // eventKey: 注册 IShortcut 事件时使用的 key，onDestroy 时用于 detachEvent
    var eventKey: String? = null

    var titleBar: SearchTitleBar? = null
    var recyclerView: XRecyclerView? = null
    var adapter: SearchAdapter? = null
    var frequentView: SearchFrequentView? = null
    var hotWordView: HotWordView? = null
    var ghostView: View? = null
    /**
     * Stays -1 until updateGhostTipView measures the ghost view. It is then the animation endpoint
     * and the height restored after a hide animation.
     */
    var ghostViewHeight = -1
    var contentCopyView: SearchContentCopyLayoutView? = null
    var manageSearchView: ManageSearchView? = null
    var clipboardView: ClipboardLayoutView? = null
    var rootView: ConstraintLayout? = null
    /**
     * Created once in onViewCreated and added to rootView at child index 2. onDestroy destroys it.
     */
    var webView: XLWebView? = null
    var webListener: WebPageListener? = null
    var quickTipView: TextView? = null
    var ghostTipView: TextView? = null

    // 从 arguments 传入的标题/关键词
    var title = ""
    var keyword = ""

    // 页面是否可见：onResume 设 true，onPause 设 false
    var visible = false
    /**
     * Gates onPrimaryClipChanged. setHidden(true) and onResume set it to true and reset it to
     * false when they finish. onPause also clears it.
     */
    var handlingClipboard = true
    @Volatile
    var webReady = false
    /**
     * The keyword last loaded into the suggestion page. An equal keyword skips a reload in
     * MSG_ASSOCIATE and loadAssociateKeyword, and onPause hands it to the page's close function.
     */
    var lastKeyword: String? = null

    // handler 消息类型
    val MSG_CLEAR_EDIT = 1
    val MSG_SOFT_INPUT = 2
    val MSG_CONTENT_STATE = 3
    val MSG_TYPE_TITLE = 4
    val MSG_TYPE_DONE = 5
    val MSG_ASSOCIATE = 6
    /**
     * Typed into the title bar one character per MSG_TYPE_TITLE message.
     */
    val titleText = "下载秘籍"

    /**
     * Moves from NONE to SEARCH_HISTORY in onViewCreated and to SEARCH_RESULT on the first
     * loadAssociateKeyword. The back-button report picks its label from it.
     */
    var pageType = PageType.NONE

    /**
     * Being shown re-reads the clipboard while handlingClipboard is true. Being hidden runs
     * logBackPressed and drops any exception it throws.
     */
    override fun setHidden(onlyVisible: Boolean) {
        visible = onlyVisible
        if (!onlyVisible) {
            try {
                logBackPressed()
            } catch (e: Exception) {
            }
        } else {
            handlingClipboard = true
            visible = true
            checkClipboard()
        }
         // Cleared in both branches, so later clipboard changes are ignored until the next
         // onResume or setHidden(true).
         handlingClipboard = false
    }


    /**
     * Bound to the main looper, so every branch runs on the UI thread. onDestroy drops all pending
     * messages.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        // How many characters of titleText are shown. It is incremented before the substring, so
        // the first message already shows one character.
        private var typedLength = 0

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_CLEAR_EDIT -> {
                    // Sent with delay 0, so the keyboard opens after the current setup work has
                    // returned.
                    titleBar!!.showKeyboard()
                }

                MSG_SOFT_INPUT -> {
                    // Replaces the whole soft-input mode with ADJUST_PAN alone. The STATE_VISIBLE
                    // or STATE_HIDDEN bits set in onViewCreated are therefore dropped one second
                    // later.
                    if (activity?.window != null) {
                        activity!!.window
                                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    }
                }

                // The message text decides visibility: empty hides the web view, non-empty shows
                // it. setWebViewVisible still keeps it hidden while the copy card is attached.
                MSG_CONTENT_STATE -> {
                    if (webView != null) {
                        val searchContent: String = msg.obj?.toString() ?: ""
                        val isEmpty: Boolean = searchContent.isEmpty()
                        AppLogger.d(logTag,"handleMessage, searchContent empty : "+ isEmpty)
                        setWebViewVisible(if (isEmpty) View.GONE else View.VISIBLE)
                    }
                }

                // Loads the suggestion page with the keyword URL-encoded as the fragment, so "a b"
                // becomes "#a+b" and an empty keyword loads the bare "#". Nothing loads when the
                // keyword equals lastKeyword.
                MSG_ASSOCIATE -> {
                    if(webView!=null) {
                        val keyword: String = msg.obj?.toString() ?: ""
                        if(!TextUtils.equals(lastKeyword,keyword)) {
                            if (keyword.isEmpty()) {
                                webView?.loadUrl("https://assist.search.example/search/associate#")
                            } else {
                                webView?.loadUrl("https://assist.search.example/search/associate#" +
                                        URLEncoder.encode(keyword, "UTF-8"))
                            }
                        }
                    }
                }

                // Each message shows one more character and reschedules itself after 250 ms. After
                // the last character it sends MSG_TYPE_DONE after 500 ms. For a 4-character text
                // that is four messages spread over 750 ms. If titleBar is null, the chain stops.
                MSG_TYPE_TITLE -> {
                    titleBar?.apply {
                        setSearchText(titleText.substring(0, ++typedLength))
                        if (typedLength < titleText.length)
                            sendEmptyMessageDelayed(MSG_TYPE_TITLE, 250)
                        else
                            sendEmptyMessageDelayed(MSG_TYPE_DONE, 500)
                    }
                }

            }
        }
    }

    /**
     * Registered in a field initializer, which is early enough for registerForActivityResult. On
     * RESULT_OK from the activity launched by the history tip, it reopens the keyboard and, one
     * second later, restores pan mode.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result != null && result.resultCode == Activity.RESULT_OK) {
                    handler.sendEmptyMessageDelayed(MSG_CLEAR_EDIT, 0)
                    handler.sendEmptyMessageDelayed(MSG_SOFT_INPUT, 1000)
                }
            }

    /**
     * An attached content-copy card wins over the argument and keeps the web view hidden. Any
     * value other than VISIBLE, INVISIBLE included, hides it.
     */
    fun setWebViewVisible(visible: Int) {
        if(webView!=null) {
            if(contentCopyView?.isAttachedToWindow == true) {
                setViewVisibility(webView, View.GONE)
            } else {
                if(visible == View.VISIBLE) {
                    setViewVisibility(webView, View.VISIBLE)
                } else {
                    setViewVisibility(webView, View.GONE)
                }
            }
        }
    }

    fun startSearch(from: String?, keyword: String?, searchTable: Int){
        setWebViewVisible(View.GONE)
        AppLogger.d(logTag,"startSearchWebsite")
        // Maps the source and table to an event id. For example, "keyin_search" with table 1 gives
        // "search_direct_search", which becomes "search_direct_search_search_page" after the
        // suffix. An unknown source gives "search_enter_search_page".
        var eventId2: String = when {
            "search_page_copy" == from -> {
                "search_copy"
            }
            "search_page_history" == from -> {
                "search_his"
            }
            "keyin_search" == from -> {
                if (searchTable == 1) {
                    "search_direct_search"
                } else {
                    "search_word_direct_search"
                }
            }
            "keyin" == from -> {
                if (searchTable == 1) {
                    "search_direct_keyin"
                } else {
                    "search_word_direct_keyin"
                }
            }
            else -> {
                "search_enter"
            }
        }
        eventId2 = "$eventId2"+"_search_page"
        // Returns when detached, before both the open and the history write.
        val context = context ?: return
        // When dispatchUri handles the keyword, no URL is opened, but the keyword is still written
        // to history below.
        if (!CacheFileHelper.dispatchUri(context, keyword)) {
            // Sources ending in "embed_browser" open with the fragment's context, and the rest
            // open with the activity.
            if (sourceFrom.endsWith("embed_browser") == true){
                UrlNavigator.openUrl(context, 4, keyword, eventId2, SearchExtras.loadDefaultSuffix())
            } else {
                UrlNavigator.openUrl(activity, 4, keyword, eventId2, SearchExtras.loadDefaultSuffix())
            }
        }
        // The keyword goes to the search history off the main thread, as the search activity does.
        XLThreadPool.ReadWriteExecutors.writeExecutor.execute {
            SearchRecordDbHelper.getInstance().insertKeyword(keyword, false)
        }
    }


    /**
     * Drops the pending keyboard and soft-input messages so they don't fire after the user leaves.
     * Suggestion and typing messages stay queued.
     */
    fun cancelPendingActions(){
        handler.removeMessages(MSG_CLEAR_EDIT)
        handler.removeMessages(MSG_SOFT_INPUT)
        titleBar?.cancelCompletion()
    }


    /**
     * Outside the "dynamic_tab" and "hometab" sources the page removes itself. Inside them it
     * stays and only clears the text.
     */
    override fun logBackPressed(){
        if(sourceFrom != "dynamic_tab" &&
                sourceFrom != "hometab"){
            removeFromParentFragment()
        } else {
            titleBar!!.setSearchText("")
        }
    }

    /**
     * Content equal to the helper's last copy, or empty content, changes nothing. Otherwise the
     * text is saved under "search_page_copy_text", and the clipboard card is created or updated
     * and inserted as a header once.
     */
    fun checkClipboard() {
        val content: String = BrowserLauncher.readText(activity)
        if (SearchClipBoardHelper.getInstance().isSameAsLastCopy(content)) {
            AppLogger.d(logTag,"initClipBoardLayoutView isSameToSearchPageFromClipboard")
            return
        }
        if (!TextUtils.isEmpty(content)) {
            SearchClipBoardHelper.getInstance().prefs.edit().putString("search_page_copy_text", content).apply()
            // The click listener is set only while null. onDestroyView nulls it, so a recreated
            // view gets a fresh one bound to the current views.
            if (clipboardView?.onItemClickListener == null) {
                clipboardView = clipboardView ?: ClipboardLayoutView(context!!, null, 0)
                // Type 0 searches at once and type 1 opens the keyboard for editing. Every type
                // puts the text in the title bar, shows the web view and removes the card.
                clipboardView!!.onItemClickListener = { url: String, type: Int ->
                    titleBar?.setSearchText(url)
                    if (type == 0) { // 直接搜索
                        SearchReporter.reportSearchPageClickWithCopy(frequentView!!.size,
                                hotWordCount(),
                                "clipboard_word", url, 1)
                        searchKeyword(url)
                    } else if (type == 1) { // 编辑
                        SearchReporter.reportSearchPageClickWithCopy(frequentView!!.size,
                                hotWordCount(),
                                 "clipboard_left_top", url, 1)
                        titleBar!!.showKeyboard()
                    }
                    setWebViewVisible(View.VISIBLE)
                    recyclerView?.removeHeader(clipboardView)
                }
            }
            clipboardView?.url = content

            // containsHeader keeps repeated calls from adding the card twice. If the copy card is
            // a header, the clipboard card goes at index 1, just below it, otherwise at index 0.
            if (recyclerView != null && !recyclerView!!.containsHeader(clipboardView)) {
                if (recyclerView != null &&
                        recyclerView!!.containsHeader(contentCopyView)) {
                    recyclerView?.addHeaderAt(1, clipboardView)
                } else {
                    recyclerView?.addHeaderAt(0, clipboardView)
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.go_to_search_btn -> {
                // Typed text searches with table 0. Empty text falls back to the hint with table
                // 1. With no hint either, a toast is shown.
                var go_to_search: String = titleBar!!.editTextContent
                var empty: Boolean = TextUtils.isEmpty(go_to_search)
                if (empty) {
                    go_to_search = SearchHintManager.Holder.INSTANCE.getHint()
                    empty = TextUtils.isEmpty(go_to_search)
                    if (!empty) {
                        AppApiHelpers.trackSearch(go_to_search)
                        SearchReporter.reportSearchStart(go_to_search, 0, 0, "")
                        performSearch("keyin_search", go_to_search, 1)
                        CommonUtils.recordSession()
                    } else {
                        XToast.show(activity, getString(R.string.search_input_empty_toast))
                    }
                } else {
                    AppApiHelpers.trackSearch(go_to_search)
                    SearchReporter.reportSearchStart(go_to_search, 0, 0, "")
                    performSearch("keyin_search", go_to_search, 0)
                    CommonUtils.recordSession()
                }
            }

            R.id.search_back_btn -> {
                // Reports "search_result" once suggestions have been requested and
                // "search_prepare" before that, then cancels completion and leaves.
                SearchReporter.reportSearchTopClick(if (pageType == PageType.SEARCH_RESULT)
                    "search_result"  else "search_prepare", "cancel")
                titleBar!!.cancelCompletion()
                logBackPressed()
            }

            // All three tip views insert the text of quickTipView, not the text of the view that
            // was clicked.
            R.id.tv_first_tip, R.id.tv_second_tip, R.id.tv_third_tip -> {
                run {
                    // Replaces the selected range [pos, pos2) with the tip text. For "abcd" with
                    // selection 1..3 and tip "x", the result is "axd". When the selection starts at
                    // or past the end of the text, the tip is appended instead.
                    val selIdx: IntArray = titleBar!!.editTextSelection
                    val pos: Int = selIdx[0]
                    val pos2: Int = selIdx[1]
                    val rawWord: String = titleBar!!.editTextContent
                    // The text is also appended when only the selection end lies past the text.
                    if (pos >= rawWord.length || pos2 > rawWord.length) {
                        titleBar!!.setSearchText(rawWord + quickTipView!!.text)
                    } else {
                        val before: String = rawWord.substring(0, pos)
                        val second: String = quickTipView!!.text.toString()
                        val after: String = rawWord.substring(pos2)
                        val result = before + second + after
                        titleBar!!.setSearchText(result)
                    }
                    SearchReporter.reportSearchTopClick("quick_string", "null")
                }
            }

            R.id.tv_ghost_tip -> {
                // The first click clears the firstGhostMode flag. Every click then flips ghost
                // mode and relabels the tip from the new state.
                val device: IDevice? = XLServiceProvider.getDefault(context)
                        .getService("device") as IDevice?
                if (device != null) {
                    val first: Boolean = device.getConfig("config.scope.default", "firstGhostMode", true) as Boolean
                    if (first) {
                        device.setConfig("config.scope.default", "firstGhostMode", false)
                    }
                }
                ConfigUtils.setGhostMode(getContext(), !ConfigUtils.isGhostMode(getContext()))

                val isPrivate = ConfigUtils.isGhostMode(getContext())
                ghostTipView!!.text =
                        getString(if (isPrivate) R.string.exit_ghost
                        else R.string.open_ghost)
            }

            R.id.tv_history_tip -> {
                // Pending keyboard work is cancelled before leaving. resultLauncher restores it
                // when the activity returns OK.
                cancelPendingActions()
                DownloadTabWebsiteActivity.start(activity, 1, "search_page/quick_operation", resultLauncher)
            }
        }
    }

    /**
     * Destroys the web view, drops queued handler work so no delayed message touches dead views,
     * detaches the shortcut event under the eventKey saved in onViewCreated and stops clipboard
     * callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (this.webView!=null){
            this.webView?.destroy()
        }

        handler.removeCallbacksAndMessages(null)
        val shortcutService: IShortcut? = XLServiceProvider.getDefault(activity)
                .getService("shortcut") as IShortcut?
        if (shortcutService != null) shortcutService.detachEvent(eventKey, OpResult())

        //移除监听
        SearchClipBoardHelper.getInstance().listeners.remove(this)
    }
    
    /**
     * Detaches the website event under the same toString key used to attach it and clears the
     * adapter items. It nulls the listeners on views kept in fields: those fields survive and
     * onViewCreated reuses them.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val service = XLServiceProvider.getDefault(AppContext.context)
                .getService("website") as XWebsite
        service.detachEvent(this.toString(), OpResult())

        adapter?.items?.clear()

        frequentView?. setFrequentClickListener(null)

        contentCopyView?.apply {
            onItemClickListener = null
        }

        clipboardView?.let {
            it.onItemClickListener = null
        }

        // Replaces the private-mode listener with null under the same hashCode key used to
        // register it.
        ConfigUtils.registerPrivateModeListener(getContext(), hashCode().toString(), null)


        // On the first search page shown, pop searches are turned off once, but only if
        // they are still on. The first-show flag is then cleared either way.
        if (AppPrefs.getInstance().prefs.getBoolean("firstShowSearchPage", true) && SearchSettings.getInstance().isPopSearchesEnabled()) {
            SearchSettings.getInstance().getPreferences().edit().putBoolean("show_pop_searches", false).apply()
        }
            androidx.core.app.PreferenceFlags.put(AppPrefs.getInstance().prefs, "firstShowSearchPage", false)
    }

    /**
     * Tells the suggestion page it is closing, passing lastKeyword inside a JavaScript string
     * literal.
     */
    override fun onPause() {
        super.onPause()
        handlingClipboard = false
        AppLogger.d(logTag,"onPause hashcode:"  + this.hashCode())
        if(webView != null) {
            if(!TextUtils.isEmpty(lastKeyword)) {
                // Backslashes are escaped before quotes, so a"b\ becomes a\"b\\. The other order
                // would double the backslash added for the quote.
                val escapedKeyword = lastKeyword!!.replace("\\", "\\\\").replace("\"", "\\\"")
                webView!!.loadUrl("javascript:window.onPageCloseFunc(\"" + escapedKeyword + "\")")
            }
        }
        visible = false

        if(handler != null) {
            cancelPendingActions()
        }
    }


    /**
     * Only acts while added, with a recycler and adapter in place and handlingClipboard set.
     */
    override fun onPrimaryClipChanged() {
        val log = "onPrimaryClipChanged isAdded:"+isAdded+" mIsVisible "+
                visible +"   isHandleCLipBoard:"+handlingClipboard
        AppLogger.d(logTag, log)
        if (isAdded) {
            if (recyclerView == null || recyclerView!!.adapter == null) return
            if (handlingClipboard) {
                checkClipboard()
            }
        }
    }

    /**
     * visible and handlingClipboard are set before super.onResume so clipboard callbacks during
     * resume are handled. The flag is cleared again at the end.
     */
    override fun onResume() {
        visible = true
        handlingClipboard = true
        super.onResume()

        recyclerView!!.containsHeader(null)


        // Without animation, so the tip simply matches the current ghost mode.
        updateGhostTipView(false)

        refreshFrequentWords()

        val hint: String = SearchHintManager.Holder.INSTANCE.getHint()
        AppLogger.d(logTag, "onResume  $hint")
        titleBar!!.setEditHint(hint)

        handlingClipboard = false
    }


    /**
     * Builds the whole page in order: title bar, list, arguments, listeners, web view, headers,
     * soft-input mode, then service events. Header order decides list order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleBar = view.findViewById(R.id.title_bar)
        titleBar?.setPrivateMode(ConfigUtils.isGhostMode(this.context))
        titleBar?.setOnCancelListener { logBackPressed() }
        // Both objects receive this fragment and call back into it.
        titleBar!!.externalWatcher = TitleBarTextListener(this@SearchOperateFragment)
        titleBar!!.setOnEditorActionListener(FragmentEditorActionListener(this))

        val hint: String = SearchHintManager.Holder.INSTANCE.getHint()
        if (!TextUtils.isEmpty(hint)) {
            titleBar!!.setEditHint(hint)
        }

        val maskView: View = view.findViewById(R.id.search_mask)
        maskView.setOnTouchListener(SearchMaskTouchListener(this))

        titleBar!!.searchButton.setOnClickListener(this)
        titleBar!!.backButton.setOnClickListener(this)
        titleBar!!.editText.setOnClickListener(this)


        rootView = view.findViewById(R.id.search_root_view)
        recyclerView = view.findViewById(R.id.search_recycler_view)
        recyclerView!!.setLayoutManager(LinearLayoutManager(activity))
        recyclerView!!.setAddRefreshHeaderAndFooter(false)
        adapter = SearchAdapter(activity)
        recyclerView!!.setAdapter(adapter)
        recyclerView!!.setPullRefreshEnabled(false)
        recyclerView!!.setLoadingMoreEnabled(false)
        ViewCompat.setTransitionName(titleBar!!, "search_view")

        // Read after the views exist but before any header uses the keyword or source.
        title = arguments?.getString("title", "") ?: ""
        keyword = arguments?.getString("keyword", "") ?: ""
        sourceFrom = arguments?.getString("from", "") ?: ""
        logName = "search_page/$sourceFrom"

        AppLogger.d(logTag, "handleIntent keyword:$keyword, from:$sourceFrom")

        // The keyword is shown as text unless the source is "embed_browser".
        if (!TextUtils.isEmpty(keyword) && !TextUtils.equals(sourceFrom,"embed_browser")) {
            titleBar!!.setSearchText(keyword)
            if ("embed_browser" == sourceFrom)
                titleBar!!.editText.selectAll()
        }

        // The page starts each view lifetime in the history state and hides any web view left from
        // before.
        if (PageType.SEARCH_HISTORY != pageType) {
            if (webView != null) {
                setWebViewVisible(View.GONE)
            }
            pageType = PageType.SEARCH_HISTORY
        }
        AppLogger.d(logTag, "onCreate")
        // 注册快捷方式事件监听
        val shortcutService = XLServiceProvider.getDefault(context).getService("shortcut") as IShortcut?
        if(shortcutService != null ){
            // Saved so onDestroy can detach the same event.
            eventKey = this.toString()
            shortcutService.attachEvent(eventKey, ShortcutEventResult())
        }

        // Drops shared elements that have no parent before the transition ends, then removes
        // itself so later transitions skip it.
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onSharedElementEnd(sharedElementNames: List<String>, sharedElements: MutableList<View>, sharedElementSnapshots: List<View>) {
                sharedElements.removeAll { view -> view.parent == null }
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
                // 移除该监听
                setEnterSharedElementCallback(null)
            }
        })

        // The web view and its first setup run once per fragment. A recreated view only re-parents
        // the existing web view.
        if(webView == null) {
            webView = XLWebView(activity!!, null)

            webListener = SearchWebViewClient(this)
            webView!!.attachBrowser(webListener)
            webView!!.setProgressVisible(false)
            webView!!.setBackgroundColor(getColor(context, R.color.ui_bg_activity))
            webView!!.setOnTouchListener(SearchMaskTouchListener(this))

            webView!!.setPageStartTime(System.currentTimeMillis())

            // Height 0 with top and bottom constraints stretches the view from below the title bar
            // to the parent bottom. It is inserted at child index 2.
            val lp= ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            lp.topToBottom = this@SearchOperateFragment.titleBar!!.id
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.rootView!!.addView(webView, 2, lp)

            // Loads the bare suggestion page, hidden unless the keyword starts with "http".
            webView!!.loadUrl("https://assist.search.example/search/associate#")

            if (TextUtils.isEmpty(keyword) || !keyword.startsWith("http")) {
                setWebViewVisible(View.GONE)
            }


        // Existing text that doesn't start with "http" asks for suggestions right away.
        val textContent = titleBar!!.editTextContent
        if(!TextUtils.isEmpty(textContent)) {
            if (!textContent.startsWith("http")) {
                loadAssociateKeyword(textContent)
            }
        }

        // Keyboard now, pan mode one second later, the same pair resultLauncher uses.
        handler.sendEmptyMessageDelayed(MSG_CLEAR_EDIT, 0)
        handler.sendEmptyMessageDelayed(MSG_SOFT_INPUT, 1000)
    } else if (webView!!.parent !== rootView) {
        (webView!!.parent as? ViewGroup)?.removeView(webView)
        // A web view still attached to an older root is moved to the current root at index 2.
        rootView!!.addView(webView, 2)
    }

    // Built when a keyword arrived and the card has no listener yet. The card instance is kept
    // across view recreation.
    if (!TextUtils.isEmpty(keyword) && contentCopyView?.onItemClickListener == null) {
        contentCopyView = contentCopyView ?: SearchContentCopyLayoutView(context!!, null, 0)
        // Types 0 and 2 put the URL in the title bar and remove the card: 0 searches, and 2
        // reports "edit_url" and opens the keyboard. Any other type copies the URL to the
        // clipboard, shows a toast and reports a copy event.
        contentCopyView!!.onItemClickListener = { url: String, type: Int ->
            if (type == 0 || type == 2) {
                titleBar!!.setSearchText(url)
                if (type == 2) {
                    SearchReporter.reportSearchPageClickWithCopy(frequentView!!.size,
                            hotWordCount(),
                            "edit_url", url, 1)
                    titleBar!!.showKeyboard()
                } else {
                    searchKeyword(url)
                }
                recyclerView?.removeHeader(contentCopyView)
            } else {
                SearchReporter.reportSearchPageClickWithCopy(frequentView!!.size,
                        hotWordCount(),
                        "copy_url", url, 1)
                (this.activity?.getSystemService(Context.CLIPBOARD_SERVICE)
                             as ClipboardManager?)?.setPrimaryClip(
                        ClipData.newPlainText("url", url))
                XToast.show(context!!, context!!.getString(R.string.copied_succ))
                val eventIdSuccessToast = AppApiHelpers.statEvent(
                        "browser_an_search", "search_copy_success_toast")
                eventIdSuccessToast.add("url", url)
                SearchReporter.reportEvent(eventIdSuccessToast)
            }
        }

        val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        contentCopyView!!.layoutParams = lp
        contentCopyView!!.url = keyword

        // An empty title shows only the engine name. Otherwise it is joined, so title "News" with
        // engine "X" gives "News - X", and a missing engine gives "News - ".
        if(TextUtils.isEmpty(title)){
            val engine = SearchEngineInfoHelper.getDefaultSearchEngine(context)
            contentCopyView!!.setTitle(engine?.webName ?: "")
        } else{
            val info: SearchEngineInfo? = SearchEngineInfoHelper.getDefaultSearchEngine(context)
            contentCopyView!!.setTitle(title + " - " +
            (info?.webName ?: ""))
        }

        // Added as a header, after which setWebViewVisible keeps the web view hidden until the
        // card is removed.
        setWebViewVisible(View.GONE)
        recyclerView!!.addHeader(contentCopyView)
    }

    // Runs after the copy card is added, so the clipboard card lands at index 1 below it.
    checkClipboard()

    // Forces updateGhostTipView to inflate a fresh tip header for this view's list.
    ghostView = null
    updateGhostTipView(false)

        // Unlike the hot-word and manage views, the frequent view is rebuilt on every view
        // creation.
        frequentView = SearchFrequentView(activity, sourceFrom)
        frequentView!!.setPrivateMode(ConfigUtils.isGhostMode(this.context))
        val frequentLp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        frequentView!!.layoutParams = frequentLp
        frequentView!!.setFrequentClickListener(FrequentClickListener(this))
        frequentView!!.setType(1)
        recyclerView!!.addHeader(frequentView)
        refreshFrequentWords()

        if (hotWordView == null) {
            // Created once. From "embed_browser" a click opens with type 16 and the default suffix
            // and reports 1. Otherwise it opens with type 4 and no suffix and reports 0.
            hotWordView = HotWordView(context!!, null, 0, this)
            hotWordView!!.setOnClickItemListener {
                if ("embed_browser" == sourceFrom) {
                    SearchReporter.reportSearchPageClickWithCopy(frequentView!!.size,
                            hotWordCount(),
                            "popular_tab", it, 1)
                    UrlNavigator.openUrl(context,16, it
                            ,"search_hot_word_search_page", SearchExtras.loadDefaultSuffix())
                } else {
                    SearchReporter.reportSearchPageClickWithCopy(frequentView!!.size,
                            hotWordCount(), "popular_tab", it, 0)
                    UrlNavigator.openUrl(context, 4, it,
                            "search_page_comModule_search_page", null)
                }
                SearchReporter.reportSearchStart(it, 1, 0, "popular")
            }
        }

        val hotWordLp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        hotWordView?.layoutParams = hotWordLp
        recyclerView!!.addHeader(hotWordView)

        // Fills the flow layout from the configured hot words, skipping null entries and empty
        // content.
        hotWordView?.let {
            val flowLayout = it.hotWordFlowLayout
            val hotWors = ArrayList<HotWordItem>()
            val hotwordDatas : ArrayList<WordInfo?> = ArrayList<WordInfo?>(GlobalConfig.getInstance().websConfig.hotWords)
            for (hot in hotwordDatas) {
                if (hot != null && !TextUtils.isEmpty(hot.content)) {
                    hotWors.add(HotWordItem(hot.content,
                            "recommend_word_type_website", "", 0))
                }
            }
            flowLayout.updateHotWords(hotWors)
        }


        if (manageSearchView == null) {
            manageSearchView = ManageSearchView(context!!, null, 0)
        }
        val manageLp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        manageSearchView!!.layoutParams = manageLp
        recyclerView!!.addHeader(manageSearchView)

        // The keyboard starts hidden when a keyword was passed and visible when none was. Pan mode
        // is set in both cases.
        var mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN

        if (TextUtils.isEmpty(keyword)) {
            mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        }

        if (activity?.window != null) {
            activity!!.window.setSoftInputMode(mode or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }


        // Results that arrive after the fragment lost its host are ignored.
        val opResult = object : OpResult(true) {
            override fun onResult(code: Int, msg: String?, result: Bundle?) {
                super.onResult(code, msg, result)
                if (host != null) {
                    val isPrivate = ConfigUtils.isGhostMode(context)
                    titleBar?.setPrivateMode(isPrivate)
                    frequentView?.setPrivateMode(isPrivate)
                    updateGhostTipView(false)
                }
            }
        }
        ConfigUtils.registerPrivateModeListener(this.context, hashCode().toString(), opResult)

        val service = XLServiceProvider.getDefault(AppContext.context)
                .getService("website") as XWebsite
        // 监听热搜、搜索历史开关变化
        service.attachEvent(this.toString(), object : OpResult() {
            override fun onResult(code: Int, msg: String?, result: Bundle?) {
                super.onResult(code, msg, result)
                if (result != null) {
                    val event = result.getString("event")
                    val changeResult = result.getBoolean("change_result")

                    if (TextUtils.equals(event, "event_pop_searches")) {
                            hotWordView?.setVisibility(changeResult)
                    } else if (TextUtils.equals(event, "event_search_history")) {
                            frequentView?.setShowSearchHistory(changeResult)
                    }
                }
            }
        })
    }

    /**
     * Empty keywords are ignored. Otherwise pending keyboard work is cancelled before startSearch.
     */
    fun performSearch(from: String, keyword: String, searchTable: Int) {
        if (!TextUtils.isEmpty(keyword)) {
            cancelPendingActions()
            if ("search_page_copy" == from && UrlTypeUtils.getUrlType(keyword) == 3) {
                startSearch(from, keyword, searchTable)
            } else {
                startSearch(from, keyword, searchTable)
            }
        }
    }

    /**
     * Inflates the tip header when ghostView is null and measures it to get the animation height.
     * Animated calls run 200 ms from 0 to that height when private, or from that height to 0
     * otherwise. Non-animated calls just set visibility.
     */
    fun updateGhostTipView(animate: Boolean) {
        val isPrivate = ConfigUtils.isGhostMode(activity)
        if (ghostView == null) {
            val contentView: View = LayoutInflater.from(context)
                    .inflate(R.layout.search_ghost_tips_layout, recyclerView, false)
            ghostView = contentView.findViewById(R.id.ghost_view)
            recyclerView!!.addHeader(contentView)

            // UNSPECIFIED specs give the natural height before any layout pass, so the animation
            // has an endpoint.
            val parentWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val parentHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            ghostView?.measure(parentWidthSpec, parentHeightSpec)
            ghostViewHeight = if(ghostView!=null) ghostView!!.measuredHeight else -1
        }

        if (animate) {
            var start = 0
            var end = ghostViewHeight
            if (isPrivate) {
                start = 0
                end = ghostViewHeight
            } else {
                start = ghostViewHeight
                end = 0
            }
            val hideAnimate: ValueAnimator = ValueAnimator.ofInt(start, end)
            hideAnimate.addUpdateListener(GhostViewUpdateListener(this))
            hideAnimate.addListener(GhostTipAnimatorListener(isPrivate))
            hideAnimate.setDuration(200)
            hideAnimate.start()
        } else {
            ghostView!!.visibility = if (isPrivate) View.VISIBLE else View.GONE
        }
    }

    /**
     * On API 26 and later, the whole activity decor view and its descendants are excluded from
     * autofill, not only this fragment.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity?.window?.decorView?.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        val rootView = inflater.inflate(R.layout.fragment_search_operate, container, false)
        return FragmentSearchOperateBinding.bind(rootView)
    }

    /**
     * Receives the shortcut events attached in onViewCreated. Only "eventInstall" events with
     * scene "float" reach the id check.
     */
    class ShortcutEventResult : OpResult(true) {
        override fun onResult2(code: Int, msg: String, result: Bundle) {
            super.onResult2(code, msg, result)
            if (result.getString("event", "") == "eventInstall") {
                if (result.getString("scene", "") == "float") {
                    val id: String = result.getString("id", "")
                    id.contains("XLBrowserActivity")
                }
            }
        }
    }




    /** The number of configured hot words, which the search page's click reports carry. */
    fun hotWordCount(): Int = GlobalConfig.getInstance().websConfig.hotWords.size

    /**
     * Does nothing until onViewCreated has built the frequent view.
     */
    fun refreshFrequentWords() {
        if (frequentView != null) {
             AppLogger.d(logTag,"refresh refreshFrequentWord")
            frequentView?.loadHistory()
        }
    }

    /**
     * Returns false on every path. Empty input uses the hint with table 1 unless the hint contains
     * the empty-input toast text, in which case the input stays empty and a toast is shown. The
     * start report carries the original, possibly empty, text.
     */
    fun searchKeyword(url: String): Boolean {
        if (host == null) {
            AppLogger.e(logTag, "searchKeyword host == null")
            return false
        }
        var keyword = url
        var searchTable = 0
        if (TextUtils.isEmpty(url)) {
            keyword = SearchHintManager.Holder.INSTANCE.getHint()
            val emptyToast = AppContext.context.getString(R.string.search_input_empty_toast)
            if (!keyword.contains(emptyToast)) {
                searchTable = 1
            } else {
                keyword = url
                searchTable = 0
            }
        }
        val empty: Boolean = TextUtils.isEmpty(keyword)
        if (!empty) {
            AppApiHelpers.trackSearch(keyword)
            SearchReporter.reportSearchStart(url, 0, 0, "")
            performSearch("keyin", keyword, searchTable)
        } else {
            XToast.show(activity, getString(R.string.search_input_empty_toast))
        }

        return false
    }


    /**
     * Updates the fields and the shared sourceFrom, and sets the text when the title bar exists.
     * frequentView must already be built for the report.
     */
    fun setSearchArguments(title: String?, keyword: String?, from: String?){
        this.title = title ?: ""
        this.keyword = keyword ?: ""
        sourceFrom = from ?: ""
        logName = "search_page/$sourceFrom"

        titleBar?.setSearchText(keyword)
        SearchReporter.reportSearchPageClickWithCopy(frequentView!!.size, hotWordCount(),
                "associational_word", keyword, if("embed_browser"==sourceFrom) 1 else 0)
    }

    enum class PageType {
        NONE,
        SEARCH_HISTORY,
        SEARCH_RESULT
    }

    /**
     * Without a web view, nothing happens. Otherwise the page enters SEARCH_RESULT and any queued
     * suggestion message is replaced, so quick typing loads only the latest keyword that differs
     * from lastKeyword.
     */
    fun loadAssociateKeyword(keyword: String) {
        if (webView == null) {
            return
        }
        if (pageType != PageType.SEARCH_RESULT){
            pageType = PageType.SEARCH_RESULT
        }

        if (!webReady) {
            if (!TextUtils.equals(lastKeyword,keyword)) {
                val msg = Message.obtain()
                msg.what = MSG_ASSOCIATE
                msg.obj = keyword
                handler.removeMessages(MSG_ASSOCIATE)
                handler.sendMessage(msg)
            }
        } else {
            if (!TextUtils.equals(lastKeyword,keyword)) {
                val msg = Message.obtain()
                msg.what = MSG_ASSOCIATE
                msg.obj = keyword
                handler.removeMessages(MSG_ASSOCIATE)
                handler.sendMessage(msg)
            }
        }
    }

    /**
     * Showing makes the tip visible at the start. Hiding sets it GONE at the end and restores its
     * layout height to ghostViewHeight so the next show starts from the measured size. The tip
     * button is disabled while the animation runs.
     */
    inner class GhostTipAnimatorListener(val showing: Boolean) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if(showing) {
                ghostView!!.visibility = View.VISIBLE
                AppLogger.d(logTag, " mGhostViewHeight : " + ghostView!!.visibility)
            }
            ghostTipView!!.isEnabled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!showing) {
                ghostView!!.visibility = View.GONE
                val ghostLayoutParams = ghostView!!.getLayoutParams()
                ghostLayoutParams.height = ghostViewHeight
                ghostView!!.requestLayout()
                recyclerView!!.requestLayout()
            }
            ghostTipView!!.isEnabled = true
        }
    }

}

/*
 * Hosts the main screen: a two-page ViewPager2 holding the home page and the transport (download)
 * page, switched only through a bottom tab layout, with edit-mode bars, a double-back exit and the
 * handling of links and extras that arrive by intent. onCreate builds everything in order: binding
 * and preloaded web view first, then the pager adapter and tab mediator, then flow collectors for
 * edit mode and download state, then config and browser-window listeners, and last the dispatch of
 * any incoming link. onNewIntent later reads the extras that the companion starters write, and
 * routes them to a tab switch, a search page, a dialog dismissal or a task-highlight broadcast.
 * Browser-window events from BrowserTabManager reach the home fragment only while that fragment is
 * attached. The companion's flags are static, so their values are shared by every instance of this
 * activity in the process.
 */
package com.solvetia.mobile.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import app.gate2.CacheFileHelper
import home.website.data.UrlNavigator
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ads.AdManager
import analytics.Analytics
import app.browser.window.ActiveActivityHolder
import app.browser.window.AppForegroundFlag
import app.browser.window.BrowserTabManager
import app.browser.window.ConfigUtils
import app.browser.window.MainTabCallback
import app.browser.window.SessionState
import app.browser.window.SessionWorker
import app.browser.callbacks.LiveDataObserver
import com.solvetia.mobile.R
import com.solvetia.mobile.base.DownloaderApplication
import com.solvetia.mobile.base.RepoCollectionHelper
import com.solvetia.mobile.base.view.BaseFragment
import com.solvetia.mobile.base.widget.XEditModeHolder
import com.solvetia.mobile.databinding.ActivityMainBinding
import com.solvetia.mobile.homepage.HomePageMainFragment
import com.solvetia.mobile.homepage.HomeViewModel
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment
import com.solvetia.mobile.main.tablayout.MainTabMediator
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.main.viewmodel.MainViewModel
import com.solvetia.mobile.secret.activity.PrivateFolderActivity
import com.solvetia.mobile.transport.DownloadContainerFragment
import com.solvetia.mobile.transport.download.DownloadViewModel
import com.solvetia.mobile.update.AppUpdateHelper
import com.solvetia.mobile.usercenter.UserCenterDialogFragment
import com.wellenix.browser.video.ui.VideoPlayerView
import com.wellenix.common.commonutil.UrlCodec
import com.wellenix.service.OpResult
import com.wellenix.service.XToast
import com.wellenix.uikit.permission.PermissionRequester
import com.ralvoro.ads.AdScene
import app.config3.GlobalConfig
import app.homepage.more.ConfirmDialog
import app.download.dir.DownloadDirs
import app.floatwindow.ChangeObserver
import app.download.store.TaskExtraStore2 as HomePageController
import app.host.KeyHandler
import app.util.AppLogger
import app.main.ClipboardIdleHandler
import app.main.MainActivityDelayedTask
import app.main.MainTabPermissionDenied
import app.main.MainTabPermissionGranted
import app.main.MainTabSelectListener
import app.main.NotificationPermissionDeniedListener
import app.main.NotificationPermissionGrantedListener
import app.resource2.NotchScreenUtil
import app.resource2.getString as getString2
import app.cloud.stats.BrowserStats
import app.storage.Page
import app.support.InstallTracker
import app.util2.MainHandler
import java.io.UnsupportedEncodingException
import java.util.LinkedList
import kotlinx.coroutines.launch

private const val TAG = "MainActivity"

/**
 * 第一个页面，首页
 */
class MainActivity : Hilt_MainActivity(), MainTabCallback, BrowserTabManager.WindowEventListener {

    /**
     * Bound in onCreate to editModeViewModel and the two edit bars, so those bars follow the view
     * model's edit state.
     */
    private val editModeHolder = XEditModeHolder()
    val editModeViewModel by viewModels<EditModeViewModel>()

    /**
     * Each registered KeyHandler receives every key-down event in list order. Their results are
     * ignored, so none of them can stop the event from reaching super.onKeyDown.
     */
    @JvmField val pageCallbacks: MutableList<KeyHandler> = ArrayList()

    @JvmField
    var tabMediator: MainTabMediator? = null
    val homeViewModel by viewModels<HomeViewModel>()
    val downloadViewModel by viewModels<DownloadViewModel>()
    val mainViewModel by viewModels<MainViewModel>()

    lateinit var homePageFragment: HomePageMainFragment
    var userCenterFragment: UserCenterDialogFragment? = null
    lateinit var binding: ActivityMainBinding
    var lastSelectedIndex = 0

    /**
     * 记录退出的时间戳
     */
    var lastBackPressTime: Long = 0

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id. With the ids from
     * getItemId, position 0 is found as "f1000" and position 1 as "f1001". The result is null when
     * the pager has no adapter yet or when that page has not been added.
     */
    val currentFragment: BaseFragment?
        //前台展示的 Fragment
        get() {
            val position = binding.viewPage.currentItem
            val itemId: Long? = binding.viewPage.adapter?.getItemId(position)
            val fragment = supportFragmentManager.findFragmentByTag("f$itemId")
            return if (fragment is BaseFragment) {
                fragment
            } else {
                null
            }
        }

    /**
     * The page fragment is returned only while it has a host. Window callbacks can arrive when it
     * is detached, and they are then dropped through the null result.
     */
    val homeFragment: HomePageMainFragment?
        get() {
            if (homePageFragment.host != null) {
                return homePageFragment
            }
            return null
        }

    override fun switchToHome() {
        switchTab("HOME", null)
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        // The bundle is emptied before super.onCreate, so the framework restores no saved
        // fragments from it and the adapter creates its pages fresh.
        savedInstanceState?.apply {
            putParcelable("android:support:fragments", null)
            clear()
        }
        super.onCreate(savedInstanceState)
        AppForegroundFlag.isBackground = false
        NotchScreenUtil.setTransparentStatusBar(this)
        NotchScreenUtil.clearDarkStatusBarText(this)
        ActiveActivityHolder.setCurrentActivity(this)

        val pending: LinkedList<String> = SessionState.pendingTasks
        SessionWorker(this).start()

        // Creates the helper that clears the records on exit.
        RepoCollectionHelper.instance

        binding =
            ActivityMainBinding.inflate(layoutInflater)

        // Warm up the search page in the prepared web view
        var keyword: String? = "a"
        if (!TextUtils.isEmpty("a")) {
            try {
                val bytes = "a".toByteArray(Charsets.UTF_8)
                keyword = if (bytes.isEmpty()) {
                    ""
                } else {
                    // Encode the keyword byte by byte
                    val builder = StringBuilder(bytes.size)
                    // Each byte is masked to its unsigned value, 0 to 255, so UTF-8 bytes above
                    // 127 still give a non-negative index. A byte is kept as a character only if
                    // it is printable and one of ".-*_". Any other byte, such as 97 for "a", is
                    // replaced by the entry at that index in UrlCodec.PercentTable.table.
                    for (byte in bytes) {
                        val code = byte.toInt() and 0xff
                        if (code > 32 && code < 127 && ".-*_".indexOf(code.toChar()) != -1) {
                            builder.append(code.toChar())
                        } else {
                            builder.append(UrlCodec.PercentTable.table[code])
                        }
                    }
                    builder.toString()
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                keyword = null
            }
        }
        // The string template writes a null keyword as the text "null", so the catch branch above
        // still yields a URL.
        binding.prepareWebview.loadUrl("https://browser-m.portal.example/search/associate#$keyword")

        setContentView(binding.root)
        // 复用 savedInstanceState 中恢复的 Fragment
        homePageFragment = (savedInstanceState?.let {
            supportFragmentManager.getFragment(it, "homePageMainFragment")
        } as? HomePageMainFragment)?.also {
            AppLogger.d(TAG, " onCreate used cache homePageMainFragment")
        } ?: HomePageMainFragment().also {
            AppLogger.log(TAG, "onCreate new homePageMainFragment")
        }

        PrivateFolderActivity.closeJump = false

        //状态栏沉浸
        val statusHeight = NotchScreenUtil.getStatusBarHeight(this)
        // The status-bar view takes the real status-bar height only when one is reported. A height
        // of 0 leaves the layout height unchanged.
        if (statusHeight > 0) {
            val lp = binding.statusBar.layoutParams
            lp.height = statusHeight
            binding.statusBar.layoutParams = lp
        }
        // With swiping turned off, the page changes only through the tab mediator or switchTab. An
        // offscreen limit of 1 keeps the other page of the two alive.
        binding.viewPage.isUserInputEnabled = false
        binding.viewPage.offscreenPageLimit = 1
        binding.viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                AppLogger.d(TAG, "createFragment,position:${position} ")
                // Position 1 gets a new DownloadContainerFragment each time it is created. Every
                // other position returns the single homePageFragment instance, so homeFragment and
                // this page are the same object.
                return if (position == 1) {
                    DownloadContainerFragment().apply {
                        arguments = Bundle().apply {
                        }
                    }
                } else {
                    homePageFragment.apply {
                    }
                }
            }

            // The ids are fixed at 1000 plus the position. containsItem accepts exactly that
            // range, 1000 until 1000 + itemCount, which is 1000 and 1001 for two pages.
            override fun getItemId(position: Int): Long {
                val id = 1000L + position
                return id
            }

            override fun containsItem(itemId: Long): Boolean {
                return itemId >= 1000L && itemId < 1000L + itemCount
            }
        }

        binding.viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AppLogger.d(TAG, "onPageSelected:${position}")
                homeViewModel.resetHistoryLoading()
                // skipNextTabAd starts true, so the first page selection after creation shows no
                // ad and clears the flag. Every later selection shows the SWITCH_BOTTOM_TAB ad.
                if (skipNextTabAd) {
                    skipNextTabAd = false
                } else {
                    AdManager.getInstance()
                        .showAd(this@MainActivity, AdScene.SWITCH_BOTTOM_TAB)
                }
            }
        })
        // Pages are not transformed; the transformer only logs
        binding.viewPage.setPageTransformer(ViewPager2.PageTransformer { page, position ->
            AppLogger.d(TAG, "transformPage")
        })
        binding.bottomTabLayout.setCallback(MainTabSelectListener(this, binding))
        // The mediator links the tab layout to the pager using the layout's tab count and
        // strategy. It takes effect only after attach().
        tabMediator = MainTabMediator(
            binding.bottomTabLayout,
            binding.viewPage,
            binding.bottomTabLayout.tabItemSize,
            binding.bottomTabLayout.getStrategy()
        )
        tabMediator?.attach()

        // Moves the tab indicator to the pager's current item without animation, so both start in
        // the same position.
        binding.bottomTabLayout.setScrollPosition(binding.viewPage.currentItem, 0f, true)
        val lifecycleScope = lifecycleScope
        editModeHolder.initEditModeHolder(
            lifecycleScope,
            this,
            editModeViewModel,
            binding.editTopBar,
            binding.editBottomBar
        )
        binding.bottomTabLayout.setTabRippleColor(null)
        // The ripple is removed on every API level, then set back to fill_4 only on API 23
        // exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            binding.bottomTabLayout.setTabRippleColor(getColorStateList(R.color.fill_4))
        }

        // Both collectors run only while the activity is at least STARTED. repeatOnLifecycle
        // cancels them on stop and restarts them on start.
        lifecycleScope.launch {
            launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    editModeViewModel.editStateObservable.collect {
                        // In edit mode the pager's bottom is constrained to the edit bottom bar,
                        // otherwise to the tab layout. Assigning layoutParams again makes the new
                        // constraint take effect.
                        val params = binding.viewPage.layoutParams as ConstraintLayout.LayoutParams
                        if (it.isEditMode) {
                            params.bottomToTop = R.id.edit_bottom_bar
                        } else {
                            params.bottomToTop = R.id.bottom_tab_layout
                        }
                        binding.viewPage.layoutParams = params
                    }
                }
            }
            launch {
                // 采集状态数据
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The badge shows the number of tasks in downloadingTaskList, and it updates
                    // on each emission of the task state.
                    downloadViewModel.taskState.collect { uiState ->
                        binding.bottomTabLayout.updateTransBadge(uiState.downloadingTaskList.size)
                    }
                }
            }
        }

        // Create the view model together with the activity
        mainViewModel
        Analytics.getInstance()
        // ClipboardIdleHandler runs when the main looper's queue goes idle. Whether it runs again
        // depends on what its queueIdle returns.
        Looper.myQueue().addIdleHandler(idleHandler)

        val isNetworkLoaded = GlobalConfig.getInstance().isNetworkLoaded
        GlobalConfig.getInstance().addListener(object : GlobalConfig.ConfigListener {
            override fun onConfigChanged(success: Boolean, type: String?) {
                // On a failed load the listener removes itself, but it still applies the page
                // limit below during this call.
                if (!success) {
                    GlobalConfig.getInstance().removeListener(this)
                }
                val tabManager = BrowserTabManager.getInstance()
                val config = GlobalConfig.getInstance().websConfig.config
                // With no web config the limit is 20. With a config but no
                // "browser_window_max_num" key, optInt also gives 20. A value of 5 in the config
                // would cap the page store at 5.
                val max =
                    if (config == null) 20 else config.optInt(
                        "browser_window_max_num",
                        20
                    )
                tabManager.pageStore.setMaxPages(max)
            }

        })

        // Reports the time from DownloaderApplication.startTime until this point in onCreate as
        // the launch duration.
        BrowserStats.reportLaunchPage(System.currentTimeMillis() - DownloaderApplication.startTime)

        val updateWindowFetcher: OpResult = object : OpResult() {
            override fun onResult(errno: Int, error: String?, data: Bundle?) {
                super.onResult(errno, error, data)
                // Any result from the private-mode listener refreshes the window tab as stretched,
                // whatever the errno.
                binding.bottomTabLayout.updateWindowTab(true)
            }
        }
        ConfigUtils.registerPrivateModeListener(this, TAG, updateWindowFetcher)

        val tabManager = BrowserTabManager.getInstance()
        // The contains check stops a second registration of this activity, which would deliver
        // every window event twice.
        if (!tabManager.listeners.contains(this)) {
            tabManager.listeners.add(this)
        }
        homeViewModel
            .emptyStateEvent.observe(this, LiveDataObserver(this))
        homeViewModel
            .selectedTabEvent.observe(this, ChangeObserver(this))
        var resultLauncher: ActivityResultLauncher<Intent>?
        resultLauncher = VideoPlayerView.sSniffPlayLauncher
        if (resultLauncher != null) {
            resultLauncher.unregister()
        }
        VideoPlayerView.sSniffPlayLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

            }
        /*尝试通知栏权限引导*/
        val sp = InstallTracker.getInstance().prefs
        // The preference defaults to true. The update check and delayed task 1 are posted only
        // after it has been set to false. While it is true, onResume asks for the notification
        // permission instead.
        val firstRequestNotification = sp.getBoolean("request_notification_permission", true)
        if (!firstRequestNotification) {
            AppUpdateHelper.getInstance().checkUpdate(this)
            MainHandler.getInstance()
                .postDelayed(MainActivityDelayedTask(this, 1), 300)
        }
        // Runs last, after the pager and the listeners exist, so a link opened from here finds the
        // screen fully set up.
        dispatchLink(intent)
    }

    /**
     * The link that LaunchActivity hands on from outside the app: CacheFileHelper sends download
     * links, .torrent files and xeagleapp links where they go; any other link or text opens in the
     * browser, as the search page does. It is taken from the intent, so a recreation doesn't open
     * it again.
     */
    private fun dispatchLink(intent: Intent?) {
        val link = intent?.getStringExtra(KEY_LINK) ?: return
        intent.removeExtra(KEY_LINK)
        if (!CacheFileHelper.dispatchUri(this, link)) {
            UrlNavigator.openUrl(this, 4, link, "outside", null)
        }
    }


    private val idleHandler: MessageQueue.IdleHandler = ClipboardIdleHandler.instance
    private var skipNextTabAd = true

    public override fun onDestroy() {
        // The background flag is set before super.onDestroy. The listener and observers registered
        // in onCreate are then removed, so nothing calls back into the destroyed activity.
        AppForegroundFlag.isBackground = true
        super.onDestroy()
        ConfigUtils.registerPrivateModeListener(this, TAG, null)

        BrowserTabManager.getInstance().listeners.remove(this)
        homeViewModel.selectedTabEvent.removeObservers(this)
        homeViewModel.emptyStateEvent.removeObservers(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        for (handler in pageCallbacks) {
            handler.onKeyEvent(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onResume() {
        super.onResume()
        /*尝试通知栏权限引导*/
        val sp = InstallTracker.getInstance().prefs
        val firstRequestNotification = sp.getBoolean("request_notification_permission", true)
        // On API 33 and above, POST_NOTIFICATIONS is requested with no rationale and no settings
        // guide. Below 33 there is no such runtime permission, so the granted path runs at once.
        if (firstRequestNotification) {
            AppLogger.d(TAG, "requestNotification")
            val requester = PermissionRequester(this)
            val grantedListener = NotificationPermissionDeniedListener.instance
            val deniedListener = NotificationPermissionGrantedListener.instance
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requester
                    .setGrantedCallback(grantedListener)
                    .setDeniedCallback(deniedListener)
                    .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                    .setRationaleMessage(getString(R.string.notification_permission_rationale))
                    .setRationaleNeeded(false)
                    .setGuideToSettings(false)
                    .startPermissionActivity()
            } else {
                grantedListener.onGranted()
            }
        }
        // Set again on each resume, so the holder points back at this activity after another
        // activity has set itself.
        ActiveActivityHolder.setCurrentActivity(this)
    }


    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        VideoPlayerView.onActivityRestore(this)
        AppLogger.d(TAG, "onRestoreInstanceState")
    }

    public override fun onPause() {
        super.onPause()
        AppLogger.d(TAG, "onPause")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        AppLogger.d(TAG, "onConfigurationChanged:${newConfig.orientation} isPause:${paused}")
        // Keep portrait while paused
        if (paused) {
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Keep portrait while paused
        if (paused) {
            // While paused, any request is turned into portrait, and it is applied only if
            // portrait is not already set. When not paused, a request equal to the current
            // orientation is skipped.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (getRequestedOrientation() != requestedOrientation) {
                super.setRequestedOrientation(requestedOrientation);
            }
        }
        AppLogger.d(
            TAG,
            "setRequestedOrientation:${requestedOrientation} getRequestedOrientation() ${getRequestedOrientation()} isPause:${paused}"
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 returns from the all-files-access screen. The download path is
        // switched to external storage only if the access is now granted.
        if (requestCode == 1000) {
            if (Environment.isExternalStorageManager()) {
                // 用户已授权管理所有文件权限
                AppLogger.d(TAG, "onActivityResult, ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION权限申请成功，并设置下载路径setExternalDownloadPath")
                DownloadDirs.setExternalDownloadPath()
            } else {
                // 用户拒绝授权
                AppLogger.d(TAG, "onActivityResult, ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION权限拒绝")
            }
        }

        // The confirm dialog appears only for request code 101 that returns result code 1001 with
        // a true "result" extra. A missing intent or a missing extra counts as false.
        if (requestCode == 101 && resultCode == 1001) {
            val result = data?.getBooleanExtra("result", false) ?: false
            if (result) {
                ConfirmDialog(this).show()
            }
        }

    }

    /** The transport tab's back button leaves edit mode through here. */
    fun cannelEditMode() = editModeViewModel.reset()

    override fun onBackPressed() {
        // Leaving edit mode uses up the back press, so neither the fragment nor the exit flow sees
        // it.
        if (editModeViewModel.isEditMode()) {
            editModeViewModel.reset()
            return
        }
        val fragment = currentFragment
        if (fragment?.isBackPressIntercepted() == true) {
            //被Fragment消费了
            fragment.logBackPressed()
        } else {
            // A first press, or a press more than 3000 ms after the last one, shows the exit toast
            // and records the time. A press within 3000 ms, for example 1200 ms later, resets the
            // time to 0, hides the toast and posts delayed task 0 after 150 ms.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                val toast = XToast.builder(this@MainActivity)
                    .id("exit_toast")
                    .title(getString2(R.string.exit_toast))
                    .duration(0)
                toast.show(null)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                lastBackPressTime = 0;
                XToast.builder(this@MainActivity)
                    .id("exit_toast")
                    .hide()

                MainHandler.getInstance().postDelayed(
                    MainActivityDelayedTask(this@MainActivity, 0), 150
                )
            }
        }
    }


    override fun onWindowAdded(pageInfo: Page, windowHost: BrowserTabManager.WindowHost) {
        homeFragment?.onWindowAdded(pageInfo, windowHost)
    }


    override fun onWindowUpdated(pageInfo: Page) {
        homeFragment?.onWindowUpdated(pageInfo)
    }

    override fun onWindowRemoved(pageInfo: Page) {
        homeFragment?.onWindowRemoved(pageInfo)

    }

    override fun onWindowRemovedAll() {
        homeFragment?.onWindowRemovedAll()
    }

    override fun onWindowCountChanged(count: Int, isStretched: Boolean) {
        // The window-count value itself is not used. Only the stretched flag reaches the tab
        // layout.
        binding.bottomTabLayout.updateWindowTab(isStretched)
    }

    override fun onWindowSelected(pageInfo: Page) {
        homeFragment?.onWindowSelected(pageInfo)
    }

    override fun isBrowserMode(): Boolean {
        return binding.bottomTabLayout.browserMode
    }

    /**
     * Returns null when the home fragment is detached or has no container fragment.
     */
    override fun getHomeController(): HomePageController? {
        val containerFragment = homeFragment?.getContainerFragment()
        return containerFragment?.controller
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clears the state after super has written it, so no fragment or view state is kept for a
        // recreation. onCreate clears the restored bundle as well.
        outState.putParcelable("android:support:fragments", null)
        outState.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        AppLogger.d(TAG, "onNewIntent")
        super.onNewIntent(intent)
        // The whole extras bundle is passed as the pending state of the target tab, so keys such
        // as KEY_SUB_TAB written by the starters reach applyPendingState.
        intent?.extras?.let {
            val to = it.getString("KEY_TAB")
            if (!to.isNullOrEmpty()) {
                switchTab(to, it)
            }
            val fragment = currentFragment
            if (it.getBoolean("KEY_NEED_SEARCH", false) && fragment is HomePagItemDefaultFragment) {
                fragment.searchBarItem?.apply {
                    (presenter as HomePageContainerFragment).showItemSearchFragment(
                        "",
                        "",
                        "home_search"
                    )
                }
            }

            if (it.getBoolean("KEY_CLOSE_DIALOG", false)) {
                val dialog = userCenterFragment?.dialog
                if (dialog != null && dialog.isShowing) {
                    userCenterFragment?.dismiss()
                }
            }

            // A task id of -1, the default when the key is absent, sends nothing. Any other id is
            // broadcast with the action "ActionBroadcastReceiver", carrying the id both as a
            // number and as its text.
            val taskId = it.getLong("HIGH_LIGHT_DL_TASK_ID", -1)
            if (taskId != -1L) {
                val intent1 = Intent("ActionBroadcastReceiver")
                    .putExtra("put_extra", 67108863)
                    .putExtra("put_task_id", taskId)
                    .putExtra("put_task_name", taskId.toString())
                sendBroadcast(intent1)
            }
        }
        // Runs after the extras are handled, so a link in a new intent is handled after any tab
        // switch it carries.
        dispatchLink(intent)
    }


    /**
     * 初始化下载tab
     */
    fun initTransportTab() {
        switchTab("TRANSPORT", null)
        // permissionRequested is static and starts true, so the storage permission is requested
        // only on the first call in the process.
        if (permissionRequested) {
            permissionRequested = false
            PermissionRequester.requestStoragePermission(
                this@MainActivity,
                MainTabPermissionGranted(),
                MainTabPermissionDenied()
            )
        }
        downloadViewModel.refresh()
        // The transport page uses the main background color behind the status bar, with dark
        // status-bar text.
        binding.statusBar.setBackgroundColor(ContextCompat.getColor(this, R.color.background_main))
        NotchScreenUtil.setDarkStatusBarText(this)
    }

    fun switchTab(where: String, state: Bundle?) {
        // "HOME" maps to 0, "TRANSPORT" to 1, and any other name to 2.
        val index = when (where) {
            "HOME" -> 0
            "TRANSPORT" -> 1
            else -> 2
        }
        // The page changes without smooth scrolling, and only when the page differs. The adapter
        // is then told that item changed.
        if (binding.viewPage.currentItem != index) {
            binding.viewPage.setCurrentItem(index, false)
            binding.viewPage.adapter?.notifyItemChanged(index, 0)
        }
        val current = currentFragment

        // The pending state goes to whichever fragment is shown after the switch. Nothing happens
        // if currentFragment is null.
        current?.applyPendingState(state)
    }


    val isTransportTabSelected: Boolean
        get() {
            // Reports the transport tab as selected only outside browser mode, since the same tab
            // position can be shown while the bottom layout is in browser mode.
            return !binding.bottomTabLayout.browserMode && binding.bottomTabLayout.getSelectedTabPosition() == MainTabEnum.TabTrans.position
        }

    fun showUserCenterDialog() {
        // The "from" value follows the pager page: 0 is "Search", 1 is "Download" and anything
        // else is "XPan".
        val from = when (binding.viewPage.currentItem) {
            0 -> "Search"
            1 -> "Download"
            else -> "XPan"
        }
        // 检查Dialog是否正在显示，如果是则不再显示
        if (userCenterFragment?.dialog?.isShowing == true) {
            return
        }
        userCenterFragment = UserCenterDialogFragment().apply {
            setFrom(from)
        }
        userCenterFragment?.show(supportFragmentManager, "UserCenterFragment")
    }

    fun setBottomBarVisible(visible: Boolean) {
        binding.deleteLl.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        /** The link from outside that LaunchActivity hands on. */
        const val KEY_LINK = "KEY_LINK"
        @JvmField
        var permissionRequested = true
        @JvmField
        var restoredFlag = false
        @JvmField
        var isBrowserMode = false
        /**
         * The caller's bundle is changed in place, since KEY_FROM is put into it.
         * FLAG_ACTIVITY_NEW_TASK is added because Android requires it to start an activity from a
         * context that is not an Activity.
         */
        fun startMain(context: Context, bundle: Bundle) {
            val intent = Intent(context, MainActivity::class.java)
            bundle.putString("KEY_FROM", "main")
            intent.putExtras(bundle)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startTransportTab(context: Context, subTab: String?, highLightTaskId: String?) {
            val bundle = Bundle()
            bundle.putString("KEY_TAB", "TRANSPORT")
            // The sub-tab and the task id go into the extras as given, and null values are stored
            // as null entries.
            bundle.putString("KEY_SUB_TAB", subTab)
            bundle.putString("HIGH_LIGHT_X_TASK_ID", highLightTaskId)
            startMain(context, bundle)
        }

        fun startTransportTaskHighlight(
            context: Context,
            tab: String?,
            subTab: String?,
            highLightTaskId: Long
        ) {
            val bundle = Bundle()
            bundle.putString("KEY_TAB", "TRANSPORT")
            // Here the tab argument fills KEY_SUB_TAB and the subTab argument fills KEY_THIRD_TAB.
            // The task id is the long that onNewIntent reads to send the highlight broadcast.
            bundle.putString("KEY_SUB_TAB", tab)
            bundle.putString("KEY_THIRD_TAB", subTab)
            bundle.putLong("HIGH_LIGHT_DL_TASK_ID", highLightTaskId)
            startMain(context, bundle)
        }

        fun startXpanTab(context: Context, bundle: Bundle) {
            // KEY_TAB is written before putAll, so a KEY_TAB already in the caller's bundle, such
            // as "HOME", overwrites "XPAN".
            val xpanBundle = Bundle()
            xpanBundle.putString("KEY_TAB", "XPAN")
            xpanBundle.putAll(bundle)
            startMain(context, xpanBundle)
        }
    }


}

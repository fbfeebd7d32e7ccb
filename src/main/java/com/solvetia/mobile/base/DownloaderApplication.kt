/*
 * Sets up the application differently depending on which process it runs in. attachBaseContext
 * runs first, wraps the base context and decides isMainProcess by comparing the process name with
 * one fixed name. onCreate then reads that flag. In the main process it runs a batch of startup
 * tasks through StartupManager and waits on them, then installs the player factory and creates two
 * notification channels. Other processes fill AppContext by hand, give WebView a per-process data
 * directory and listen for language events. Only the ":p0" process among them also starts
 * XAppLifecycle and Firebase. Every process registers the activity lifecycle observer and forces
 * light mode.
 */
package com.solvetia.mobile.base

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate

import com.google.firebase.FirebaseApp
import com.rousetime.android_startup.StartupManager
import com.rousetime.android_startup.model.LoggerLevel
import com.wellenix.common.utils.R
import com.wellenix.service.IDevice
import com.wellenix.service.XAppLifecycle
import com.wellenix.service.XLServiceProvider
import com.solvetia.mobile.base.startup.AccountStartup
import com.solvetia.mobile.base.startup.AdBlockStartup
import com.solvetia.mobile.base.startup.AdjustStartup
import com.solvetia.mobile.base.startup.DownloadLibStartup
import com.solvetia.mobile.base.startup.FirebaseStartup
import com.solvetia.mobile.base.startup.GlobalConfigStartup
import com.solvetia.mobile.base.startup.HubbleStartup
import com.solvetia.mobile.base.startup.LogStartup
import com.solvetia.mobile.base.startup.RepoStartup
import com.solvetia.mobile.base.startup.XAppStartup
import com.solvetia.mobile.base.startup.XLServiceStartup
import com.solvetia.mobile.base.startup.XPlayerStartup
import com.solvetia.mobile.base.utils.AppStatusChgObserver

import dagger.hilt.android.HiltAndroidApp

import app.player.PlayerRegistry
import app.util.AppLogger
import app.util.DeviceIdentity
import app.util.NotificationChannels
import app.theme.ThemedContextHolder
import app.di.LanguageChangeListener

import app.AppHolder
import app.context.AppContext
import app.locale.ContextWrapperUtil

import b4.CostTimeModel
import b4.StartupConfig
import y3.StartupListener

@HiltAndroidApp
class DownloaderApplication : Hilt_DownloaderApplication() {

    /**
     * Process-wide state. INSTANCE is only assigned in onCreate.
     */
    companion object {
        /**
         * 进程启动时间
         */
        var startTime: Long = 0
        /**
         * 是否主进程
         */
        var isMainProcess = false
        /**
         * lateinit, so calling getInstance before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: DownloaderApplication

        @JvmStatic
        fun getInstance(): DownloaderApplication {
            return INSTANCE
        }
    }

    /**
     * Holds the startup tasks added in onCreate; it is only built in the main process.
     */
    private var startupBuilder: StartupManager.Builder = StartupManager.Builder()

     /**
      * Runs before onCreate, which is why isMainProcess is settled here and not later.
      */
     override fun attachBaseContext(base: Context) {
        super.attachBaseContext(ContextWrapperUtil.wrap(base))
         val processName: String = DeviceIdentity.getProcessName()
        // This is an exact match, so any sub-process such as "com.wellenix.mobile:p0" counts as
        // non-main.
        isMainProcess = "com.wellenix.mobile" == processName
    }

    /**
     * Runs the same ContextWrapperUtil wrapping used in attachBaseContext, swaps the base context,
     * then refreshes ThemedContextHolder.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ContextWrapperUtil.wrap(this)
        ContextWrapperUtil.replaceBase(
            this,
            ContextWrapperUtil.baseOf(this)
        )
        ThemedContextHolder.refresh()
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        AppHolder.app = this
        if (isMainProcess) {
            startTime = System.currentTimeMillis()
            // The only listener work on completion is a debug log line.
            val config = StartupConfig(
                LoggerLevel.NONE,
                10000L,
                object :
                        StartupListener {
                        override fun onCompleted(
                            totalMainThreadCost: Long,
                            costTimesModels: List<CostTimeModel>
                        ) {
                            AppLogger.d("DownloaderApplication", "Startup onCompleted")
                        }
                    },
                false,
                null)

            // The tasks are added in this order. start() is followed by await() before the code
            // below runs, so the player factory and channels are set up only after the batch is
            // waited on.
            startupBuilder.apply {
                addStartup(XAppStartup()) //app基础初始化
                addStartup(AccountStartup()) //用户账户相关
                addStartup(LogStartup())//日志模块启动
                addStartup(DownloadLibStartup()) //下载库启动
                addStartup(XLServiceStartup()) //XL service 初始化
                addStartup(XPlayerStartup()) //初始化player
                addStartup(HubbleStartup())
                addStartup(GlobalConfigStartup()) //加载appconfig
                addStartup(FirebaseStartup()) //初始化Firebase
                addStartup(AdjustStartup()) //初始化adjust
                addStartup(RepoStartup()) //仓库
                addStartup(AdBlockStartup()) //广告拦截器
                setConfig(config)
            }.build(this).let {
                it.start().await()
            }
            PlayerRegistry.player = DefaultPlayerFactory()

            // Creates two channels, each with an id and a localized name and description.
            val context = AppContext.context
            NotificationChannels.createChannel("xl_main_app_default",
                context.getString(R.string.notification_default),
                context.getString(R.string.notification_default_desc))
            NotificationChannels.createChannel("xl_main_app_download_result",
                context.getString(R.string.notification_download),
                context.getString(R.string.notification_download_desc))

        } else {
            // Non-main processes skip the startup batch, so AppContext gets fixed debug, version,
            // channel and source values here.
            AppContext.setContext(getInstance())
            AppContext.setDebug(false)
            AppContext.setVersionCode(10403)
            AppContext.setVersionName("1.04.03")
            AppContext.setChannel("")
            AppContext.setSourceId(0)
            // setDataDirectorySuffix exists from API 28. Separate processes that use WebView need
            // distinct data directories, so the suffix is the process name and is skipped when the
            // name matches the package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = Application.getProcessName()
                if (!TextUtils.isEmpty(processName) && processName != packageName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
            // The cast throws ClassCastException if the "device" service is not an IDevice.
            val devicemgr = XLServiceProvider.getDefault(this).getService("device") as IDevice
            devicemgr.attachEvent("language", LanguageChangeListener(this));
            //p0 进程中初始化相关服务
            if ("com.wellenix.mobile:p0" == DeviceIdentity.getProcessName()) {
                XAppLifecycle.getInstance().init(getInstance(), false, 1)
                FirebaseApp.initializeApp(getInstance())
            }
        }
        // Runs in every process, main or not.
        registerActivityLifecycleCallbacks(AppStatusChgObserver.getInstance().callback)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * Android only calls onTerminate in emulated environments, so this unregister does not run on
     * real devices.
     */
    override fun onTerminate() {
        unregisterActivityLifecycleCallbacks(AppStatusChgObserver.getInstance().callback)
        super.onTerminate()
    }

}

/*
 * Registers this app's service objects with XService under fixed string keys, sets up
 * XAppLifecycle with the application singleton, and adds a task-creation service to
 * XLServiceProvider's default instance, all in one startup step. It declares XAppStartup as its
 * only dependency. It asks for create to be called on the main thread and returns false from
 * waitOnMainThread.
 */
package com.solvetia.mobile.base.startup

import android.content.Context
import com.wellenix.service.XAppLifecycle
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XService
import com.solvetia.mobile.base.DownloaderApplication
import com.solvetia.mobile.service.AccountService
import com.solvetia.mobile.service.BillingBinder
import com.solvetia.mobile.service.DeviceService
import com.solvetia.mobile.service.DispatchService
import com.solvetia.mobile.service.DownloadService
import com.solvetia.mobile.service.HistoryService
import com.solvetia.mobile.service.HubbleService
import com.solvetia.mobile.service.LifecycleBinder
import com.solvetia.mobile.service.SecureBinder
import com.solvetia.mobile.service.WebsiteService
import com.solvetia.mobile.service.XLNotificationService
import app.download4.CreateTaskServiceImpl

class XLServiceStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        // Each instance is added under the string key beside it, so a renamed key changes the name
        // it is registered under.
        XService.addService("notification", XLNotificationService())
        XService.addService("lifecycle", LifecycleBinder())
        XService.addService("device", DeviceService())
        XService.addService("dispatch", DispatchService())
        XService.addService("history", HistoryService())
        XService.addService("download", DownloadService())
        XService.addService("pay", BillingBinder())
        XService.addService("account", AccountService())
        XService.addService("hubble", HubbleService())
        XService.addService("website", WebsiteService())
        XService.addService("secure", SecureBinder())

        // Takes the application from DownloaderApplication.getInstance() rather than the context
        // passed in.
        XAppLifecycle.getInstance().init(DownloaderApplication.getInstance(), true, 4)

        XLServiceProvider.getDefault(context).putServices("create_task", CreateTaskServiceImpl())


        // The step works only through these side effects and produces no result object.
        return null
    }

    /**
     * The dependency is named by its fully qualified class name, not by a class reference.
     */
    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}

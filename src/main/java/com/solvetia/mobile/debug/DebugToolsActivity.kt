/*
 * A debug screen that fills a setting list with switch and title items and handles all of them
 * through one listener keyed by item id strings. Three switches read and write boolean entries in
 * the default scope of the "device" service. Two more switches show or dismiss floating monitor
 * panels kept in each panel class's current field. Title items open other debug screens, dialogs
 * or the system developer settings, and a long press on reset deletes the preference and mmkv
 * storage directories before finishing and exiting the app. The ids passed to addItem must match
 * the strings in the listener's when branches, or the item does nothing.
 */
package com.solvetia.mobile.debug

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings

import com.wellenix.browser.web.XLWebViewActivity
import com.wellenix.browser.widget.XSettingView
import com.wellenix.downloadlib.android.XLUtil
import com.wellenix.service.IDevice
import com.wellenix.service.XAppLifecycle
import com.wellenix.service.XLServiceProvider

import dagger.hilt.android.AndroidEntryPoint

import java.io.File

import org.apache.commons.io.FileUtils

import app.config3.GlobalConfig
import app.dialog3.EventLogPanel
import app.dialog3.PeerIdDialog
import app.dialog3.ProcessMonitorPanel
import app.dialog3.ProxyDialog
import app.util.AppLogger

/**
 * 开发调试相关选项
 */
@AndroidEntryPoint
class DebugToolsActivity : Hilt_DebugToolsActivity() {
    /**
     * Items appear in the order they are added. Switch states come from the listener's isChecked.
     * The peer id, the global config summary and the ADB text are read once, when the list is
     * built.
     */
    override fun initView() {
        binding().titleBar.centerText.text = "开发调试"
        binding().settingView.apply {
            setOnSettingListener(settingListener)

            addItem(
                XSettingView.SettingItem.ofSwitchDesc(
                    "setting:webDebug",
                    "浏览器调试",
                    "可通过chrome的页面调试工具(chrome://inspect/#devices)进行调试"
                )
            )
            addItem(XSettingView.SettingItem.ofSwitchDesc("setting:webDebugConsole", "浏览器页面调试工具", "在页面内增加VConsole调试工具"))
            addItem(XSettingView.SettingItem.ofSwitchDesc("setting:disableSecure", "禁用浏览器安全拦截", "关闭浏览器的URL安全拦截"))
            // Opens the web view screen with an empty URL.
            addItem(XSettingView.SettingItem.ofTitleDesc("setting:bridgeDebug", "浏览器接口测试", "对XLBridge的接口进行测试用，需要打开浏览器调试开关", null))
            addItem(
                XSettingView.SettingItem.ofTitleDesc(
                    "setting:webUrlHook",
                    "浏览器链接拦截",
                    "对浏览器加载的URL进行替换，如：https://a/home/ -> https://dev-a/home/\n（只针对新浏览器内核生效，只对使用loadUrl()方法进行替换）",
                    null
                )
            )
            addItem(
                XSettingView.SettingItem.ofSwitchDesc(
                    "setting:hubbleDebug",
                    "统计日志监视器",
                    "显示统计日志监视器，点击统计项可展开，长按统计项复制"
                )
            )
            addItem(
                XSettingView.SettingItem.ofSwitchDesc(
                    "setting:processDebug",
                    "进程信息监视器",
                    "显示当前进程CPU和内存使用情况"
                )
            )
            addItem(XSettingView.SettingItem.ofTitleDesc("setting:routeDebug", "路由调试", "测试路由页面", null))
            addItem(
                XSettingView.SettingItem.ofTitleDesc(
                    "setting:peerid",
                    "PeerId",
                    XLUtil.getPeerid(this@DebugToolsActivity),
                    "点击修改"
                )
            )
            addItem(
                XSettingView.SettingItem.ofTitleDesc(
                    "setting:config",
                    "全局配置",
                    GlobalConfig.getInstance().summary,
                    ""
                )
            )
            // The description asks for a long press because reset is handled in onItemLongClick,
            // not in onItemClick.
            addItem(XSettingView.SettingItem.ofTitleDesc("setting:reset", "重置所有配置", "重置mmkv和spf，长按确认", null))
            // Shows "Adb调试：true" or "Adb调试：false" from the ADB_ENABLED value. The default is 0
            // when the value is absent, so a missing setting reads false.
            addItem(
                XSettingView.SettingItem.ofTitleDesc(
                    "setting:devMode",
                    "开发者选项",
                    "系统开发者选项",
                    "Adb调试：" + (Settings.Secure.getInt(
                        contentResolver,
                        Settings.Global.ADB_ENABLED,
                        0
                    ) > 0)
                )
            )
        }
    }

    private val settingListener = object : XSettingView.LongClickSettingListener {
        override fun onItemClick(item: XSettingView.SettingItem?) {
            // Ids with no branch here, the switch items among them, ignore plain clicks.
            when (item?.id) {
                "setting:bridgeDebug" -> {
                    XLWebViewActivity.startWithUrl(this@DebugToolsActivity, "")
                }

                "setting:peerid" -> PeerIdDialog(this@DebugToolsActivity).show()
                "setting:webUrlHook" -> UrlHookActivity.start(this@DebugToolsActivity)
                "setting:routeDebug" -> RouteActivity.start(this@DebugToolsActivity)

                "setting:config" -> GlobalConfigActivity.start(this@DebugToolsActivity)
                "setting:devMode" -> {
                    // Three launches are tried in turn: the standard developer settings action,
                    // then an explicit settings component, then a string action. Each later one
                    // runs only if the one before it threw. All start from the application
                    // context, which needs FLAG_ACTIVITY_NEW_TASK, and the last failure is only
                    // printed.
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        application.startActivity(intent)
                    } catch (e: Exception) {
                        try {
                            val intent2 = Intent(Intent.ACTION_VIEW)
                            intent2.component = ComponentName(
                                "com.android.settings",
                                "com.android.settings.DevelopmentSettings"
                            )
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            application.startActivity(intent2)
                        } catch (e: Exception) {
                            try {
                                val intent = Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS")
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                application.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        override fun onCheckedChange(item: XSettingView.SettingItem?, isChecked: Boolean) {
            // Switch items write the new state straight into device config. If the service is
            // absent, the cast yields null and the change is dropped.
            when (item?.id) {
                "setting:webDebug" -> {
                    (XLServiceProvider.getDefault(this@DebugToolsActivity).getService("device") as IDevice?)
                        ?.setConfig("config.scope.default", "webDebug", isChecked)
                }

                "setting:webDebugConsole" -> {
                    (XLServiceProvider.getDefault(this@DebugToolsActivity).getService("device") as IDevice?)
                        ?.setConfig("config.scope.default", "webDebugTool", isChecked)
                }

                "setting:disableSecure" -> {
                    (XLServiceProvider.getDefault(this@DebugToolsActivity).getService("device") as IDevice?)
                        ?.setConfig("config.scope.default", "webDisableSecure", isChecked)
                }

                "setting:hubbleDebug" -> {
                    if (isChecked) {
                        // A new panel is built when none exists or the stored one is not showing.
                        // Switching off dismisses the panel but leaves current set, so the next
                        // switch-on finds it hidden and replaces it. Because current lives on the
                        // panel class and not on this activity, the check also covers a panel
                        // shown from an earlier instance of this screen.
                        if (EventLogPanel.current == null || EventLogPanel.current?.isShowing == false) {
                            EventLogPanel.current = EventLogPanel(this@DebugToolsActivity)
                            EventLogPanel.current!!.show()
                        }
                    } else if (EventLogPanel.current != null && EventLogPanel.current?.isShowing == true) {
                        EventLogPanel.current!!.dismiss()
                    }

                }

                "setting:processDebug" -> {
                    if (isChecked) {
                        // The process monitor follows the same show and dismiss rules as the event
                        // log panel.
                        if (ProcessMonitorPanel.current == null || ProcessMonitorPanel.current?.isShowing == false) {
                            ProcessMonitorPanel.current = ProcessMonitorPanel(this@DebugToolsActivity)
                            ProcessMonitorPanel.current!!.show()
                        }
                    } else if (ProcessMonitorPanel.current != null && ProcessMonitorPanel.current?.isShowing == true) {
                        ProcessMonitorPanel.current!!.dismiss()
                    }

                }

                "setting:netProxy" -> {
                }
            }
        }

        override fun canClick(item: XSettingView.SettingItem?): Boolean {
            return false
        }

        // Reads back the same keys that onCheckedChange writes, with false as the default. A
        // missing service, or any id other than the three web switches, reports unchecked. Each
        // query is logged with the item id.
        override fun isChecked(item: XSettingView.SettingItem?): Boolean {
            AppLogger.d("BaseSettingActivity", "onSettingItemSwitchStateChecking:${item?.id}")
            return when (item?.id) {
                "setting:webDebug" -> {
                    val device = XLServiceProvider.getDefault(this@DebugToolsActivity).getService("device") as IDevice?
                    device != null && device.getConfig("config.scope.default", "webDebug", false)
                }
                "setting:webDebugConsole" -> {
                    val device = XLServiceProvider.getDefault(this@DebugToolsActivity).getService("device") as IDevice?
                    device != null && device.getConfig("config.scope.default", "webDebugTool", false)
                }
                "setting:disableSecure" -> {
                    val device = XLServiceProvider.getDefault(this@DebugToolsActivity).getService("device") as IDevice?
                    device != null && device.getConfig("config.scope.default", "webDisableSecure", false)
                }

                else -> false
            }
        }

        // Returns true only for ids it handles; every other long press returns false.
        override fun onItemLongClick(item: XSettingView.SettingItem?): Boolean {
            when (item?.id) {
                "setting:reset" -> {
                    // "../shared_prefs" relative to filesDir points to the shared_prefs folder
                    // beside it in the app data directory. deleteQuietly ignores a missing folder
                    // or a failed delete. The app is then finished and exited with status 0.
                    FileUtils.deleteQuietly(File(filesDir, "../shared_prefs"))
                    FileUtils.deleteQuietly(File(filesDir, "mmkv"))
                    XAppLifecycle.getInstance().finish(null)
                    XAppLifecycle.getInstance().exit(0, true)
                    return true
                }

                "setting:netProxy" -> {
                    ProxyDialog(this@DebugToolsActivity).show()
                    return true
                }

                else -> {
                    return false
                }
            }
        }
    }

    companion object {
        const val DEFAULT_value = 0
    }
}

/*
 * Base activity that wraps its base context through ContextWrapperUtil, forces the default night
 * mode off, logs each lifecycle callback and reports pause and resume to Analytics. It also sets
 * the status bar colour and text style. On API 26 only, for a translucent or floating window, it
 * resets the orientation to unspecified before super.onCreate and ignores setRequestedOrientation.
 * Both cases rest on isWindowTranslucent, which reaches the hidden ActivityInfo method by
 * reflection.
 */
package com.solvetia.mobile.base.view

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.solvetia.mobile.R
import app.util.AppLogger
import app.resource2.NotchScreenUtil
import app.resource2.getColor
import app.theme.DarkModeUtil
import app.locale.ContextWrapperUtil

open class BaseActivity : AppCompatActivity() {
    /**
     * One tag for every subclass; messages add javaClass.simpleName to tell the activities apart.
     */
    val logTag = "BaseActivity"
    /**
     * False until the first onPause; set only after the matching super call in onPause and
     * onResume.
     */
    var paused = false

    //是否是透明或者悬浮的activity
    private fun isWindowTranslucent(): Boolean {
        // Any reflection failure leaves this false, so the window counts as opaque and the API 26
        // handling is skipped.
        var isWindowTranslate = false
        try {
            val isTranslucentOrFloatingMethod =
                ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloatingMethod.isAccessible = true
            // Invoked with a null receiver as a static method, on the TypedArray of the window's
            // style attributes.
            isWindowTranslate = isTranslucentOrFloatingMethod.invoke(
                null,
                window.windowStyle
            ) as Boolean
            isTranslucentOrFloatingMethod.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isWindowTranslate
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            // Only a non-null context is wrapped; null is passed through unchanged.
            super.attachBaseContext(ContextWrapperUtil.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.d(logTag, "onCreate:${javaClass.simpleName}, this:$this")
        // Sets the process-wide default on every activity creation, not just for this activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Checks equality with O (API 26), so API 27 and later skip this block.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            // 强制设定方向为不固定，防止在8.0手机上崩溃
            AppLogger.log(logTag, "onCreate: 强制设定方向为不固定，防止在8.0手机上崩溃")
            try {
                // Changes the private field before super.onCreate, so the framework sees an
                // unspecified orientation during that call.
                val mActivityInfo = Activity::class.java.getDeclaredField("mActivityInfo")
                mActivityInfo.isAccessible = true
                (mActivityInfo[this] as ActivityInfo).screenOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                mActivityInfo.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onCreate(savedInstanceState)

        val isDark = DarkModeUtil.isDarkModeOn(this)
        val statusBarColor = getColor(this, R.color.ui_status_bar_color)
        // Light mode gets dark status bar text for contrast; both branches set the same colour.
        if (!isDark) {
            NotchScreenUtil.setDarkStatusBarText(this)
            window.statusBarColor = statusBarColor
        } else {
            NotchScreenUtil.clearDarkStatusBarText(this)
            window.statusBarColor = statusBarColor
        }
    }

    override fun onDestroy() {
        AppLogger.d(logTag, "onDestroy:${javaClass.simpleName}, this:$this")
        super.onDestroy()
    }

    override fun onStart() {
        AppLogger.d(logTag, "onStart:${javaClass.simpleName}, this:$this")
        super.onStart()
    }

    override fun onStop() {
        AppLogger.d(logTag, "onStop:${javaClass.simpleName}, this:$this")
        super.onStop()
    }

    override fun onPause() {
        AppLogger.d(logTag, "onPause:${javaClass.simpleName}, this:$this")
        super.onPause()
        // Analytics is told after the flag changes, in the same order onResume uses.
        paused = true
        Analytics.getInstance().onPauseActivity(this)
    }

    override fun onResume() {
        AppLogger.d(logTag, "onResume:${javaClass.simpleName}, this:$this")
        super.onResume()
        paused = false
        Analytics.getInstance().onResumeActivity(this)
    }

    /**
     * On API 26 with a translucent or floating window the requested orientation is dropped and
     * only logged.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        //基类统一处理8.0手机崩溃问题
        //透明或悬浮的activity，屏幕方向禁用setRequestedOrientation方法
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            AppLogger.log(logTag, "setRequestedOrientation: 在8.0手机上，透明或悬浮activity，禁用此方法")
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}

/*
 * Base activity that applies subclass-chosen display settings and recreates itself when the night
 * mode it started in no longer fits. onCreate reads the font scale and the force flags (grayscale,
 * dark, light) before super.onCreate, then records the night bits of uiMode. getResources keeps
 * the font scale in the configuration. onConfigurationChanged compares later configurations
 * against the recorded bits, using nightModeChecker or the device service's appNightEnable
 * setting. Recreation waits for the resumed state, and an ItemStore created in onCreate is
 * cancelled and cleared in onDestroy.
 */
package com.wellenix.uikit.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Resources
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.wellenix.service.IDevice
import com.wellenix.service.XLServiceProvider
import kotlinx.coroutines.cancel
import app.util.AppLogger
import app.state.ItemStore
import theme.NightModeChecker
import app.util3.CommonUtils
import app.locale.ContextWrapperUtil

open class UIBaseActivity : AppCompatActivity() {

    /**
     * Night bits of uiMode captured once in onCreate. They are never updated afterwards, because a
     * relaunch builds a new instance that records its own value.
     */
    private var nightMode = 0
    /**
     * While this stays null, onConfigurationChanged never triggers a relaunch.
     */
    @JvmField
    var nightModeChecker: NightModeChecker? = null
    /**
     * Created in onCreate. onDestroy skips it if it is still null.
     */
    private var pendingObservers: ItemStore? = null
    /**
     * Font scale enforced by getResources. It stays 1 until onCreate reads getFontScaleSetting, so
     * earlier resource access uses 1.
     */
    private var fontScale = 1f

    /**
     * Read once in onCreate, so later changes do not reach the running instance.
     */
    open fun getFontScaleSetting(): Float {
        return 1f
    }

    open fun isForceDarkTheme(): Boolean {
        return false
    }

    open fun isForceLightTheme(): Boolean {
        return false
    }

    open fun isForceGrayscale(): Boolean {
        return false
    }

    /**
     * If the activity is resumed it recreates immediately. Otherwise it registers an observer that
     * recreates on the next ON_RESUME and then removes itself, so it fires only once.
     */
    private fun reLaunch() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        AppLogger.d("UIBaseActivity", "reLaunch onResume")
                        recreate()
                        lifecycle.removeObserver(this)
                    }
                }
            })
            return
        }
        AppLogger.d("UIBaseActivity", "reLaunch")
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        fontScale = getFontScaleSetting()

        // Runs before super.onCreate so the local night mode and grayscale layer are set before
        // the superclass builds the activity.
        handleForceUIMode()
        super.onCreate(savedInstanceState)
        // Masks uiMode down to its night bits. For example, 0x21 masked with 0x30 gives 0x20,
        // which is UI_MODE_NIGHT_YES.
        nightMode = resources.configuration.uiMode and UI_MODE_NIGHT_MASK
        pendingObservers = ItemStore()
    }

    @SuppressLint("RestrictedApi")
    private fun handleForceUIMode() {
        val configuration = resources.configuration
        val config = configuration.screenLayout
        if (isForceGrayscale()) {
            val paint = Paint()
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0.0f)
            paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
            window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else if (isForceDarkTheme()) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
            AppLogger.d("UIBaseActivity", "handleForceUIMode forceDarkTheme")
        } else if (isForceLightTheme()) {
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
            AppLogger.d("UIBaseActivity", "handleForceUIMode forceLightTheme")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun finish() {
        super.finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        // The state is cancelled before the items are cleared. Nothing happens if onCreate never
        // created the store.
        val store = pendingObservers
        if (store != null) {
            store.state.cancel()
            store.items.clear()
        }
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(ContextWrapperUtil.wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * Applies the chosen font scale on every access. updateConfiguration runs only when
     * CommonUtils.nearlyEqual reports a difference, so repeated calls skip it.
     */
    override fun getResources(): Resources {
        return super.getResources().also {
            val configuration = it.getConfiguration()
            if (CommonUtils.nearlyEqual(configuration.fontScale, fontScale)) {
                configuration.fontScale = fontScale
                it.updateConfiguration(configuration, null)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Any force mode skips the relaunch check entirely.
        if (!isForceGrayscale() && !isForceDarkTheme() && !isForceLightTheme()) {
            val mode = nightModeChecker
            if (mode != null) {
                // When the checker reports night mode for this activity, it relaunches only if the
                // night bits differ from the ones recorded in onCreate, for example recorded 0x10
                // and new 0x20. Otherwise the device's appNightEnable setting decides.
                if (mode.isNightModeFor(this)) {
                    val newMode = newConfig.uiMode and UI_MODE_NIGHT_MASK
                    if (nightMode != newMode) {
                        reLaunch()
                    }
                } else if ((XLServiceProvider.getDefault(this).getService("device") as IDevice?)
                        ?.getConfig("config.scope.default", "appNightEnable", false) ?: true
                ) {
                    // Without a device service the app setting counts as enabled
                    if (nightMode == UI_MODE_NIGHT_NO) {
                        // appNightEnable is true or unavailable: relaunch only if this instance
                        // started in day mode.
                        reLaunch()
                    }
                } else if (nightMode == UI_MODE_NIGHT_YES) {
                    // appNightEnable is false: relaunch only if this instance started in night
                    // mode.
                    reLaunch()
                }
            }
        }
        super.onConfigurationChanged(newConfig)
        AppLogger.d("UIBaseActivity", "onConfigurationChanged, newConfig = $newConfig")
    }
}

/*
 * Base activity that reads the font scale from the device service's config, wraps the base context
 * with ContextWrapperUtil, and in onCreate draws content under a coloured status bar whose text
 * tone follows dark mode before forcing AppCompat's default night mode off.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.wellenix.browser.R;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.uikit.activity.UIBaseActivity;

import java.lang.reflect.Method;

import app.resource2.NotchScreenUtil;
import app.resource2.ResourceUtilsKt;
import app.theme.DarkModeUtil;
import app.util.AppLogger;
import windowmode.WindowModeManager;
import app.locale.ContextWrapperUtil;

public abstract class XBaseActivity extends UIBaseActivity {
    @Override
    public float getFontScaleSetting() {
        float defaultScale = 1.f;

        // Falls back to 1.0 when the device service is absent or the stored value does not parse:
        // "1.2" gives 1.2f, while "abc" throws NumberFormatException and keeps 1.0.
        IDevice device = (IDevice) XLServiceProvider.getDefault(this).getService("device");
        if (device != null) {
            String defaultFontSizeStr = device.getConfig("config.scope.default", "settingFontSize", "1.0");

            try {
                defaultScale = Float.parseFloat(defaultFontSizeStr);
            } catch (Exception e) {
                // keep the default scale
            }
        }

        return defaultScale;
    }


    /**
     * Subclasses can override this to change the colour applied at the end of onCreate.
     */
    public int getStatusBarColor() {
        return ResourceUtilsKt.getColor(this, R.color.ui_status_bar_color);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // A null base is passed through unwrapped.
        if (newBase != null) {
            super.attachBaseContext(ContextWrapperUtil.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nightModeChecker = WindowModeManager.Holder.instance;
        Window window = getWindow();
        //让应用主题内容占用系统状态栏的空间
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Needed for the setStatusBarColor call below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 沉浸式
        try {
            // Called through reflection, so a Window without this method only logs and continues.
            Method method = Window.class.getMethod("clearExtraFlags", int.class);
            method.invoke(window, 1792);
        } catch (Exception e) {
            AppLogger.logger.i("StatusBarUtil", "addExtraFlags not found.");
        }

        // The text tone is chosen before the colour is set, and the check runs before
        // setDefaultNightMode below changes AppCompat's default.
        if (DarkModeUtil.isDarkModeOn(this)) {
            // Dark mode
            NotchScreenUtil.clearDarkStatusBarText(this);
        } else {
            // Light mode
            NotchScreenUtil.setDarkStatusBarText(this);
        }
        window.setStatusBarColor(getStatusBarColor());

        // Process-wide: AppCompat activities created after this use light mode by default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}

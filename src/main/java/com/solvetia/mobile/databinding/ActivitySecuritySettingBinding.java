/*
 * Keeps a LinearLayout root, an XSettingView, a divider and a nested
 * LayoutPrivateFolderTitleBinding, all set once by the constructor, and getRoot returns the root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wellenix.browser.widget.XSettingView;

public final class ActivitySecuritySettingBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final XSettingView setting;

    @NonNull
    public final View divider;

    /**
     * Uses LayoutPrivateFolderTitleBinding, the same nested title binding type that
     * ActivityPrivateFolderBinding holds.
     */
    @NonNull
    public final LayoutPrivateFolderTitleBinding titleLayout;

    public ActivitySecuritySettingBinding(@NonNull LinearLayout rootView, @NonNull XSettingView setting,
            @NonNull View divider, @NonNull LayoutPrivateFolderTitleBinding titleLayout) {
        this.rootView = rootView;
        this.setting = setting;
        this.divider = divider;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

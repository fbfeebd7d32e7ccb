package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 手机存储信息视图布局 Binding 类
 */
public final class PhoneStorageInfoViewBinding implements ViewBinding {

    /**
     * getRoot returns this same object.
     */
    @NonNull
    public final LinearLayout rootLayout;
    
    @NonNull
    public final TextView storageInfoText;

    /**
     * Keeps the passed views as given and does not check them.
     */
    public PhoneStorageInfoViewBinding(@NonNull LinearLayout rootLayout,
                                       @NonNull TextView storageInfoText) {
        this.rootLayout = rootLayout;
        this.storageInfoText = storageInfoText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}

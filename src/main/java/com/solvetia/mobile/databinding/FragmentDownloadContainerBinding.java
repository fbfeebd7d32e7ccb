package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.transport.download.widget.PhoneStorageInfoView;

public final class FragmentDownloadContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final PhoneStorageInfoView storageInfoView;

    /**
     * Arguments follow the field order. contentFrame is a FrameLayout, distinct from the
     * ConstraintLayout root.
     */
    public FragmentDownloadContainerBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull FrameLayout contentFrame,
        @NonNull PhoneStorageInfoView storageInfoView
    ) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.storageInfoView = storageInfoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

/*
 * Binds the fragment_download_container layout: a ConstraintLayout root holding a FrameLayout and
 * a PhoneStorageInfoView. The one-argument inflate delegates with a null parent. The
 * three-argument form inflates against the parent without attaching, adds the root when asked, and
 * calls bind. bind finds content_frame and then storage_info_view, throwing a NullPointerException
 * naming the first absent ID, and casts the root before building the binding.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;
import com.solvetia.mobile.transport.download.widget.PhoneStorageInfoView;

public final class FragmentDownloadContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final PhoneStorageInfoView storageInfoView;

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

    @NonNull
    public static FragmentDownloadContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDownloadContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view the inflated root; a given parent contributes
        // only LayoutParams.
        View root = inflater.inflate(R.layout.fragment_download_container, parent, false);
        // parent must be non-null when attachToParent is true, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDownloadContainerBinding bind(@NonNull View rootView) {
        int id;
        // If content_frame is missing, storage_info_view is not searched and only content_frame is
        // reported.
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.storage_info_view;
            PhoneStorageInfoView storageInfoView = ViewBindings.findChildViewById(rootView, id);
            if (storageInfoView == null) {
                break missingId;
            }

            return new FragmentDownloadContainerBinding((ConstraintLayout) rootView, contentFrame, storageInfoView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

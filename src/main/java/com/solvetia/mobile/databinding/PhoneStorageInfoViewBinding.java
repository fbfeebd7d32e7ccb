/*
 * Binds a storage info layout: bind looks up the single text view by ID under the given root, and
 * the constructor stores it together with the root LinearLayout. getRoot returns that root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

/**
 * 手机存储信息视图布局 Binding 类
 */
public final class PhoneStorageInfoViewBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;
    
    @NonNull
    public final TextView storageTv;

    public PhoneStorageInfoViewBinding(@NonNull LinearLayout rootLayout,
                                       @NonNull TextView storageTv) {
        this.rootLayout = rootLayout;
        this.storageTv = storageTv;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PhoneStorageInfoViewBinding bind(@NonNull View rootView) {
        int id;
        // If the text view is missing, control leaves the labeled block, and the thrown
        // NullPointerException names its resource ID.
        missingId: {
            id = R.id.storage_tv;
            TextView storageTv = ViewBindings.findChildViewById(rootView, id);
            if (storageTv == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other type throws
            // ClassCastException.
            return new PhoneStorageInfoViewBinding((LinearLayout) rootView, storageTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

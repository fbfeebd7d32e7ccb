/*
 * Keeps a LinearLayout root and two TextViews, hint and title, set by the constructor; getRoot
 * returns the root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogBottomHintBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView hint;

    @NonNull
    public final TextView title;

    /**
     * hint comes before title and both are TextViews, so swapping them still compiles.
     */
    public DialogBottomHintBinding(@NonNull LinearLayout rootView, @NonNull TextView hint, @NonNull TextView title) {
        this.rootView = rootView;
        this.hint = hint;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

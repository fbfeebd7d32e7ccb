/*
 * Holds a LinearLayout root and one TextView. There is no inflate or bind, so instances come only
 * from the constructor, and getRoot returns the root passed there.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogFeedbackSuccBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView messageText;

    public DialogFeedbackSuccBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView messageText
    ) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

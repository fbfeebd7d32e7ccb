package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * 下载页更多操作弹窗 ViewBinding。
 */
public final class DialogDlTaskMoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView titleText;

    /**
     * Argument order differs from field order: the dividers and listView come before closeIcon.
     * topDivider and bottomDivider are both View, and cancelText and titleText both TextView, so a
     * swap compiles. Keep callers aligned.
     */
    public DialogDlTaskMoreBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView cancelText,
        @NonNull LinearLayout contentLayout,
        @NonNull View topDivider,
        @NonNull View bottomDivider,
        @NonNull RecyclerView listView,
        @NonNull ImageView closeIcon,
        @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.cancelText = cancelText;
        this.contentLayout = contentLayout;
        this.closeIcon = closeIcon;
        this.listView = listView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

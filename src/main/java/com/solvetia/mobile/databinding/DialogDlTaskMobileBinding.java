package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 下载任务移动网络弹窗 ViewBinding。
 */
public final class DialogDlTaskMobileBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView titleText;

    /**
     * Three TextView arguments come in the order detail, extra, title. The compiler cannot catch a
     * swap, so callers must match this order exactly.
     */
    public DialogDlTaskMobileBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView detailText,
        @NonNull TextView extraText, // 未保存为字段
        @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.detailText = detailText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * 搜索引擎选择弹窗 ViewBinding。
 */
public final class DialogSearchEngineBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView titleText;

    /**
     * The constructor takes titleText before listView, the reverse of the field order.
     */
    public DialogSearchEngineBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView titleText,
        @NonNull RecyclerView listView
    ) {
        this.rootView = rootView;
        this.listView = listView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

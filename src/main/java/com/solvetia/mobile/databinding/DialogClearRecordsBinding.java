package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogClearRecordsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView confirm;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * cancel and confirm are both TextViews; passing them in the wrong order compiles but swaps
     * the buttons.
     */
    public DialogClearRecordsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancel, @NonNull TextView confirm, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.confirm = confirm;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

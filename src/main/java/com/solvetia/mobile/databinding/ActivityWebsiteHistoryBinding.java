package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class ActivityWebsiteHistoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout normalBar;

    @NonNull
    public final LinearLayout editBar;

    @NonNull
    public final TextView selectAllButton;

    @NonNull
    public final EditText searchInput;

    public ActivityWebsiteHistoryBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout normalBar, @NonNull LinearLayout editBar,
            @NonNull TextView selectAllButton, @NonNull EditText searchInput) {
        this.rootView = rootView;
        this.normalBar = normalBar;
        this.editBar = editBar;
        this.selectAllButton = selectAllButton;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebsiteHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_website_history, null, false));
    }

    @NonNull
    public static ActivityWebsiteHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.normal_bar;
            LinearLayout normalBar = ViewBindings.findChildViewById(rootView, id);
            if (normalBar == null) {
                break missingId;
            }

            id = R.id.edit_bar;
            LinearLayout editBar = ViewBindings.findChildViewById(rootView, id);
            if (editBar == null) {
                break missingId;
            }

            id = R.id.select_all_button;
            TextView selectAllButton = ViewBindings.findChildViewById(rootView, id);
            if (selectAllButton == null) {
                break missingId;
            }

            id = R.id.search_input;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            return new ActivityWebsiteHistoryBinding((LinearLayout) rootView, normalBar, editBar, selectAllButton, searchInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

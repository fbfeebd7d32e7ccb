package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class PopBookmarkMenuBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView openNewTabTv;

    @NonNull
    public final TextView editTv;

    @NonNull
    public final TextView selectTv;

    @NonNull
    public final TextView deleteTv;

    public PopBookmarkMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView openNewTabTv,
            @NonNull TextView editTv, @NonNull TextView selectTv, @NonNull TextView deleteTv) {
        this.rootView = rootView;
        this.openNewTabTv = openNewTabTv;
        this.editTv = editTv;
        this.selectTv = selectTv;
        this.deleteTv = deleteTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PopBookmarkMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.pop_bookmark_menu, null, false));
    }

    @NonNull
    public static PopBookmarkMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.open_new_tab_tv;
            TextView openNewTabTv = ViewBindings.findChildViewById(rootView, id);
            if (openNewTabTv == null) {
                break missingId;
            }

            id = R.id.edit_tv;
            TextView editTv = ViewBindings.findChildViewById(rootView, id);
            if (editTv == null) {
                break missingId;
            }

            id = R.id.select_tv;
            TextView selectTv = ViewBindings.findChildViewById(rootView, id);
            if (selectTv == null) {
                break missingId;
            }

            id = R.id.delete_tv;
            TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
            if (deleteTv == null) {
                break missingId;
            }

            return new PopBookmarkMenuBinding((LinearLayout) rootView, openNewTabTv, editTv, selectTv, deleteTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

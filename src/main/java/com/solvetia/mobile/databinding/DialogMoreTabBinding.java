/*
 * Binds the dialog_more_tab layout. inflate creates the tree with no parent and passes it to bind,
 * which finds btn_close, first_list and second_list in that order and throws naming the first one
 * missing. The root is cast to LinearLayout. recyclerViewTop and recyclerViewBottom are second
 * names for firstList and secondList, so the binding holds three distinct child views under five
 * fields.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

/**
 * 更多 Tab 弹窗 ViewBinding。
 */
public final class DialogMoreTabBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final RecyclerView secondList;

    /**
     * Alias of firstList; an adapter set through either field lands on the same RecyclerView.
     */
    @NonNull
    public final RecyclerView recyclerViewTop;

    /**
     * Alias of secondList; both fields hold the same RecyclerView.
     */
    @NonNull
    public final RecyclerView recyclerViewBottom;

    /**
     * btnClose comes before the two lists, though it is the second field. firstList and
     * secondList share a type, so their order matters.
     */
    public DialogMoreTabBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView btnClose,
        @NonNull RecyclerView firstList,
        @NonNull RecyclerView secondList
    ) {
        this.rootView = rootView;
        this.firstList = firstList;
        this.btnClose = btnClose;
        this.secondList = secondList;
        this.recyclerViewTop = firstList;
        this.recyclerViewBottom = secondList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMoreTabBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_more_tab, null, false));
    }

    @NonNull
    public static DialogMoreTabBinding bind(@NonNull View rootView) {
        int id;
        // Example: if first_list is missing, btn_close is found, the break leaves id at
        // first_list, and second_list is never searched, so the message names first_list alone.
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.first_list;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = R.id.second_list;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            return new DialogMoreTabBinding((LinearLayout) rootView, btnClose, firstList, secondList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_clear_records layout. inflate creates the detached tree, and bind finds the
 * cancel button, the clear button and the RecyclerView by id in that order. The first absent view
 * ends the search and becomes a NullPointerException carrying its resource name. Otherwise the
 * root, cast to LinearLayout, and the three views go to the constructor.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogClearRecordsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView clearBtn;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * cancelBtn and clearBtn are both TextViews; passing them in the wrong order compiles but swaps
     * the buttons.
     */
    public DialogClearRecordsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancelBtn, @NonNull TextView clearBtn, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.clearBtn = clearBtn;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClearRecordsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the inflated tree is detached and the root's own layout parameters
        // are not applied, so the caller attaches getRoot() to a container.
        return bind(inflater.inflate(R.layout.dialog_clear_records, null, false));
    }

    @NonNull
    public static DialogClearRecordsBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check below skips the return and lands on the error path, with id still
        // holding the failed lookup's value.
        missingId: {
            id = R.id.cancel_btn;
            TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.clear_btn;
            TextView clearBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Arguments are passed in the constructor's order, cancelBtn before clearBtn.
            return new DialogClearRecordsBinding((LinearLayout) rootView, cancelBtn, clearBtn, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_dl_task_rename layout. inflate builds the tree with no parent, and bind finds
 * six views by ID in order, throwing a NullPointerException that names the first missing one; the
 * constructor then stores them. nameEdit and nameInput end up as the same XAppCompatEditText, so
 * text set through either field shows in that one view. The root is cast to LinearLayout.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;
import com.wellenix.uikit.widget.XAppCompatEditText;

/**
 * 下载任务重命名弹窗 ViewBinding。
 */
public final class DialogDlTaskRenameBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final LinearLayout inputLayout;

    @NonNull
    public final XAppCompatEditText nameInput;

    @NonNull
    public final TextView titleText;

    /**
     * Filled from the nameInput argument; bind has no separate lookup for it.
     */
    @NonNull
    public final XAppCompatEditText nameEdit;

    /**
     * The parameter order is cancelText, confirmText, inputLayout, nameInput, hintText, titleText,
     * which differs from the field order. Four of these are TextView, so a swap among them still
     * compiles.
     */
    public DialogDlTaskRenameBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView cancelText,
        @NonNull TextView confirmText,
        @NonNull LinearLayout inputLayout,
        @NonNull XAppCompatEditText nameInput,
        @NonNull TextView hintText,
        @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.hintText = hintText;
        this.inputLayout = inputLayout;
        this.nameInput = nameInput;
        this.titleText = titleText;
        // A second reference to the same view as nameInput. Both fields are final, so the alias
        // holds for the binding's lifetime.
        this.nameEdit = nameInput;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDlTaskRenameBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_dl_task_rename, null, false));
    }

    @NonNull
    public static DialogDlTaskRenameBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id set to the view being searched. Example: if
        // name_input is absent, cancel_text, confirm_text and input_layout were found, the error
        // names name_input, and hint_text and title_text are not searched.
        missingId: {
            id = R.id.cancel_text;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.confirm_text;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.input_layout;
            LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.name_input;
            XAppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new DialogDlTaskRenameBinding((LinearLayout) rootView, cancelText, confirmText, inputLayout, nameInput, hintText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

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

    /**
     * Typed as XAppCompatEditText rather than a platform EditText, so callers must pass that
     * subclass.
     */
    @NonNull
    public final XAppCompatEditText nameInput;

    @NonNull
    public final TextView titleText;

    /**
     * Positional order is cancel, confirm, inputLayout, nameInput, hint, title. Four TextViews
     * share one type, so a misordered caller still compiles.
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
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.R;

/**
 * The private folder's password screens (set, enter, forget): three steps, the password dots,
 * the number keyboard, and the email panel with its action button.
 */
public final class ActivityPrivateSetPwdBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LayoutPrivatePwdToolbarBinding toolbar;
    @NonNull
    public final TextView stepOne;
    @NonNull
    public final TextView stepTwo;
    @NonNull
    public final View stepLine;
    @NonNull
    public final TextView stepThree;
    @NonNull
    public final TextView tvPwdTitle;
    @NonNull
    public final RecyclerView pwdInputView;
    @NonNull
    public final TextView tvPwdError;
    @NonNull
    public final LinearLayout layoutPwd;
    @NonNull
    public final RecyclerView keyboardView;
    @NonNull
    public final LinearLayout layoutEmail;
    @NonNull
    public final TextView tvEmailTitle;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvAction;

    private ActivityPrivateSetPwdBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = LayoutPrivatePwdToolbarBinding.bind(rootView.findViewById(R.id.toolbar));
        this.stepOne = rootView.findViewById(R.id.step_one);
        this.stepTwo = rootView.findViewById(R.id.step_two);
        this.stepLine = rootView.findViewById(R.id.step_line);
        this.stepThree = rootView.findViewById(R.id.step_three);
        this.tvPwdTitle = rootView.findViewById(R.id.tv_pwd_title);
        this.pwdInputView = rootView.findViewById(R.id.pwd_input_view);
        this.tvPwdError = rootView.findViewById(R.id.tv_pwd_error);
        this.layoutPwd = rootView.findViewById(R.id.layout_pwd);
        this.keyboardView = rootView.findViewById(R.id.keyboard_view);
        this.layoutEmail = rootView.findViewById(R.id.layout_email);
        this.tvEmailTitle = rootView.findViewById(R.id.tv_email_title);
        this.tvEmail = rootView.findViewById(R.id.tv_email);
        this.tvAction = rootView.findViewById(R.id.tv_action);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivateSetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return new ActivityPrivateSetPwdBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_private_set_pwd, null, false));
    }
}

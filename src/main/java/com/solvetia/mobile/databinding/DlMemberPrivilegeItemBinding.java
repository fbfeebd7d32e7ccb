package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DlMemberPrivilegeItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView actionBtn;

    @NonNull
    public final TextView privilegeDesc;

    @NonNull
    public final ImageView speedAnimationView;

    @NonNull
    public final ImageView speedIcon;

    @NonNull
    public final TextView speedTv;

    @NonNull
    public final TextView speedUnitTv;

    public DlMemberPrivilegeItemBinding(@NonNull View rootView, @NonNull TextView actionBtn,
            @NonNull TextView privilegeDesc, @NonNull ImageView speedAnimationView,
            @NonNull ImageView speedIcon, @NonNull TextView speedTv,
            @NonNull TextView speedUnitTv) {
        this.rootView = rootView;
        this.actionBtn = actionBtn;
        this.privilegeDesc = privilegeDesc;
        this.speedAnimationView = speedAnimationView;
        this.speedIcon = speedIcon;
        this.speedTv = speedTv;
        this.speedUnitTv = speedUnitTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

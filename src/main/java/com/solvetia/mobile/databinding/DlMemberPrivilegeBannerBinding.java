package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 下载页下载特权 Banner ViewBinding。
 *
 * <p>根布局是 View（不是 ViewGroup），所以 rootView 声明为 @NonNull View。</p>
 */
public final class DlMemberPrivilegeBannerBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView actionText;

    /**
     * stateWrap is an ImageView between two TextViews. It keeps its positional slot so that
     * titleText and actionText land in the right fields.
     */
    public DlMemberPrivilegeBannerBinding(
        @NonNull View rootView,
        @NonNull TextView titleText,
        @NonNull ImageView stateWrap, // 未保存为字段
        @NonNull TextView actionText
    ) {
        this.rootView    = rootView;
        this.titleText   = titleText;
        this.actionText  = actionText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

/*
 * Binds an existing view tree for the member privilege banner. There is no inflate method, so
 * callers must pass a root already inflated elsewhere. bind searches privilege_btn, privilege_icon
 * and privilege_text below that root in order and throws a NullPointerException naming the first
 * absent ID; otherwise it builds the binding without casting the root. Only the two TextViews are
 * kept.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

/**
 * 下载页下载特权 Banner ViewBinding。
 *
 * <p>根布局是 View（不是 ViewGroup），所以 rootView 声明为 @NonNull View。</p>
 */
public final class DlMemberPrivilegeBannerBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView privilegeBtn;

    @NonNull
    public final TextView privilegeText;

    /**
     * privilegeIcon is an ImageView between two TextViews. It keeps its positional slot so that
     * privilegeBtn and privilegeText land in the right fields.
     */
    public DlMemberPrivilegeBannerBinding(
        @NonNull View rootView,
        @NonNull TextView privilegeBtn,
        @NonNull ImageView privilegeIcon, // 未保存为字段
        @NonNull TextView privilegeText
    ) {
        this.rootView    = rootView;
        this.privilegeBtn   = privilegeBtn;
        this.privilegeText  = privilegeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The root is handed to the constructor uncast, so no root-type check happens in this method.
     */
    @NonNull
    public static DlMemberPrivilegeBannerBinding bind(@NonNull View rootView) {
        int id;
        // Example: with privilege_icon missing, privilege_btn is found, id holds privilege_icon at
        // the break, and privilege_text is not searched.
        missingId: {
            id = R.id.privilege_btn;
            TextView privilegeBtn = ViewBindings.findChildViewById(rootView, id);
            if (privilegeBtn == null) {
                break missingId;
            }

            id = R.id.privilege_icon;
            ImageView privilegeIcon = ViewBindings.findChildViewById(rootView, id);
            if (privilegeIcon == null) {
                break missingId;
            }

            id = R.id.privilege_text;
            TextView privilegeText = ViewBindings.findChildViewById(rootView, id);
            if (privilegeText == null) {
                break missingId;
            }

            return new DlMemberPrivilegeBannerBinding(rootView, privilegeBtn, privilegeIcon, privilegeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a title bar layout by finding its child views under the root and holding them in final
 * fields for direct access. The static bind method resolves each required child in a fixed order
 * and stops at the first one that is absent; otherwise it hands all of them to the constructor.
 * Several fields are second names for the same view: centerTv, right1Iv and right2Iv repeat
 * centerText, rightIcon1 and rightIcon2. bind also passes the root as both rootView and container,
 * and getRoot returns that root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.wellenix.uikit.imageview.RoundCornerImageView;
import com.solvetia.mobile.R;

public final class XTitleBarBinding implements ViewBinding {
    @NonNull
    public final RoundCornerImageView avatarIcon;
    @NonNull
    public final ConstraintLayout avatarLayout;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final TextView centerText;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView rightIcon1;
    @NonNull
    public final ImageView rightIcon2;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final AppCompatImageView vipIcon;

    /**
     * Same TextView as centerText; the constructor assigns both fields from one argument.
     */
    @NonNull
    public final TextView centerTv;

    @NonNull
    public final ImageView right1Iv;

    @NonNull
    public final ImageView right2Iv;

    /**
     * Takes views that bind has already found; it performs no lookups or checks of its own.
     */
    public XTitleBarBinding(@NonNull ConstraintLayout rootView2, @NonNull RoundCornerImageView avatarIcon2, @NonNull ConstraintLayout avatarLayout2, @NonNull ImageView backIcon2, @NonNull TextView centerText2, @NonNull ImageView rightIcon12, @NonNull ImageView rightIcon22, @NonNull ConstraintLayout container2, @NonNull TabLayout tabLayout2, @NonNull AppCompatImageView vipIcon2) {
        this.rootView = rootView2;
        this.avatarIcon = avatarIcon2;
        this.avatarLayout = avatarLayout2;
        this.backIcon = backIcon2;
        this.centerText = centerText2;
        this.rightIcon1 = rightIcon12;
        this.rightIcon2 = rightIcon22;
        this.container = container2;
        this.tabLayout = tabLayout2;
        this.vipIcon = vipIcon2;
        this.centerTv = centerText2;
        this.right1Iv = rightIcon12;
        this.right2Iv = rightIcon22;
    }

    @NonNull
    public static XTitleBarBinding bind(@NonNull View rootView2) {
        // id always holds the ID of the lookup just made, so when a branch fails the message below
        // names that view. For example, if back_icon is absent, id is R.id.back_icon when the
        // throw runs.
        int id = R.id.avatar_icon;
        RoundCornerImageView avatarIcon2 = (RoundCornerImageView) ViewBindings.findChildViewById(rootView2, id);
        if (avatarIcon2 != null) {
            id = R.id.avatar_layout;
            ConstraintLayout avatarLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView2, id);
            if (avatarLayout2 != null) {
                id = R.id.back_icon;
                ImageView backIcon2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                if (backIcon2 != null) {
                    id = R.id.center_tv;
                    // The centerText field is filled from the view whose ID is center_tv.
                    TextView centerText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                    if (centerText2 != null) {
                        id = R.id.right_1_iv;
                        ImageView rightIcon12 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                        if (rightIcon12 != null) {
                            id = R.id.right_2_iv;
                            ImageView rightIcon22 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
                            if (rightIcon22 != null) {
                                // The root itself serves as container, so it must be a
                                // ConstraintLayout or this cast throws ClassCastException; no
                                // child lookup or null check is made for it.
                                ConstraintLayout container2 = (ConstraintLayout) rootView2;
                                id = R.id.tablayout;
                                TabLayout tabLayout2 = (TabLayout) ViewBindings.findChildViewById(rootView2, id);
                                if (tabLayout2 != null) {
                                    id = R.id.vip_icon;
                                    AppCompatImageView vipIcon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView2, id);
                                    if (vipIcon2 != null) {
                                        // container2 is passed twice, which makes rootView and
                                        // container the same object.
                                        return new XTitleBarBinding(container2, avatarIcon2, avatarLayout2, backIcon2, centerText2, rightIcon12, rightIcon22, container2, tabLayout2, vipIcon2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the saved id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}

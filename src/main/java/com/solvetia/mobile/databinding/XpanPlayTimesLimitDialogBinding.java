/*
 * Inflates the play times limit dialog layout and binds its six required child views into final
 * fields. inflate looks each one up in a set order and throws for the first missing ID. When all
 * are found, it passes them to the constructor with the root cast to FrameLayout. The constructor
 * also fills alias fields, so title, desc, descCover and tvPlayLimitDiscount are the same objects
 * as titleText, descText, image and discountText.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class XpanPlayTimesLimitDialogBinding implements ViewBinding {
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView button;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView descCover;

    @NonNull
    public final TextView tvPlayLimitDiscount;

    /**
     * Stores each view once under its main name and again under its alias; no lookups or checks
     * happen here.
     */
    public XpanPlayTimesLimitDialogBinding(@NonNull FrameLayout rootView2, @NonNull ImageView closeIcon2, @NonNull ImageView image2, @NonNull TextView button2, @NonNull TextView descText2, @NonNull TextView discountText2, @NonNull TextView titleText2) {
        this.rootView = rootView2;
        this.closeIcon = closeIcon2;
        this.image = image2;
        this.button = button2;
        this.descText = descText2;
        this.discountText = discountText2;
        this.titleText = titleText2;
        this.title = titleText2;
        this.desc = descText2;
        this.descCover = image2;
        this.tvPlayLimitDiscount = discountText2;
    }

    @NonNull
    public static XpanPlayTimesLimitDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the root comes back detached and
        // the caller must add it to a window or container.
        View rootView2 = inflater.inflate(R.layout.xpan_play_times_limit_dialog, null, false);
        // id tracks the most recent lookup. If iv_play_limit_close and iv_play_limit_image exist
        // but tv_play_limit_button does not, id equals R.id.tv_play_limit_button when the throw is
        // reached.
        int id = R.id.iv_play_limit_close;
        ImageView closeIcon2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
        if (closeIcon2 != null) {
            id = R.id.iv_play_limit_image;
            ImageView image2 = (ImageView) ViewBindings.findChildViewById(rootView2, id);
            if (image2 != null) {
                id = R.id.tv_play_limit_button;
                TextView button2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                if (button2 != null) {
                    id = R.id.tv_play_limit_desc;
                    TextView descText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                    if (descText2 != null) {
                        id = R.id.tv_play_limit_discount;
                        TextView discountText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                        if (discountText2 != null) {
                            id = R.id.tv_play_limit_title;
                            TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                            if (titleText2 != null) {
                                // The root is cast to FrameLayout only here, after every lookup
                                // has passed, so a root of another type fails with
                                // ClassCastException.
                                return new XpanPlayTimesLimitDialogBinding((FrameLayout) rootView2, closeIcon2, image2, button2, descText2, discountText2, titleText2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}

/*
 * Holds typed references to the views of the activity_guide_download layout. inflate builds the
 * view tree from that layout with no parent and passes it to bind. bind looks up each required
 * child by id in a fixed order and hands them to the constructor. The first child that cannot be
 * found stops the lookup and becomes a NullPointerException naming its resource id, so a binding
 * is returned only when every listed view exists.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solvetia.mobile.R;

public final class ActivityGuideDownloadBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView descText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView nextBtn;

    /**
     * Stores the given views as they are, with no lookup or check, so a caller other than bind
     * must pass children of the same root that getRoot will return.
     */
    public ActivityGuideDownloadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutContent,
            @NonNull ViewPager2 viewPager, @NonNull TextView titleText, @NonNull ImageView iconImage,
            @NonNull TextView descText, @NonNull RecyclerView recyclerView, @NonNull TextView nextBtn) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.descText = descText;
        this.recyclerView = recyclerView;
        this.nextBtn = nextBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuideDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the inflated tree detached, so the caller
        // must place getRoot() into a window or container itself.
        return bind(inflater.inflate(R.layout.activity_guide_download, null, false));
    }

    @NonNull
    public static ActivityGuideDownloadBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it still names the
        // view that was missing.
        int id;
        // Any failed lookup breaks out of this labelled block, so the end of the block is passed
        // only when all views were found and the binding returned.
        missingId: {
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.next_btn;
            TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type fails
            // here with a ClassCastException.
            return new ActivityGuideDownloadBinding((LinearLayout) rootView, layoutContent, viewPager, titleText, iconImage, descText, recyclerView, nextBtn);
        }
        // getResourceName turns the int id into its full package:type/entry name for the message,
        // for example a name ending in id/view_pager when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_main layout. inflate builds the tree with no parent, and bind finds eleven
 * required descendants by id, in the order listed, before constructing the binding. A missing view
 * ends the search and raises a NullPointerException that names the resource id being looked for.
 * Two fields are aliases rather than separate views: bottomTabLayout is the same object as
 * tabLayout, and mainContainer is the same object as rootView, so a change made through either
 * name affects one view.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solvetia.mobile.R;
import com.wellenix.web.android.AndroidWebView;
import com.solvetia.mobile.base.widget.XEditBottomBar;
import com.solvetia.mobile.base.widget.XEditTopBar;
import com.solvetia.mobile.main.tablayout.DynamicMainTabLayout;

public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DynamicMainTabLayout tabLayout;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final XEditBottomBar editBottomBar;

    @NonNull
    public final XEditTopBar editTopBar;

    @NonNull
    public final View lineView;

    @NonNull
    public final ViewPager2 viewPage;

    @NonNull
    public final View statusBar;

    @NonNull
    public final LinearLayout deleteLl;

    @NonNull
    public final TextView deleteBtn;

    @NonNull
    public final DynamicMainTabLayout bottomTabLayout;

    @NonNull
    public final ConstraintLayout mainContainer;

    @NonNull
    public final AndroidWebView prepareWebview;

    /**
     * Parameter order differs from field order because prepareWebview comes right after
     * editTopBar, so positional calls must follow this signature rather than the field list.
     */
    public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull DynamicMainTabLayout tabLayout,
            @NonNull TextView tipText, @NonNull LinearLayout tabContainer, @NonNull XEditBottomBar editBottomBar,
            @NonNull XEditTopBar editTopBar, @NonNull AndroidWebView prepareWebview, @NonNull View lineView,
            @NonNull ViewPager2 viewPage, @NonNull View statusBar, @NonNull LinearLayout deleteLl, @NonNull TextView deleteBtn) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.tipText = tipText;
        this.tabContainer = tabContainer;
        this.editBottomBar = editBottomBar;
        this.editTopBar = editTopBar;
        this.lineView = lineView;
        this.viewPage = viewPage;
        this.statusBar = statusBar;
        this.deleteLl = deleteLl;
        this.deleteBtn = deleteBtn;
        // bottomTabLayout and tabLayout share one reference, which bind takes from the
        // bottom_tab_layout id.
        this.bottomTabLayout = tabLayout;
        // mainContainer is the root itself, not a child looked up by id.
        this.mainContainer = rootView;
        this.prepareWebview = prepareWebview;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving attachment to the caller, and then has bind check that
        // every required view is present.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The view stored as tabLayout comes from the bottom_tab_layout id, so both tab fields
            // end up pointing to this one view.
            id = R.id.bottom_tab_layout;
            DynamicMainTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.tab_container;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            id = R.id.edit_bottom_bar;
            XEditBottomBar editBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (editBottomBar == null) {
                break missingId;
            }

            id = R.id.edit_top_bar;
            XEditTopBar editTopBar = ViewBindings.findChildViewById(rootView, id);
            if (editTopBar == null) {
                break missingId;
            }

            id = R.id.prepare_webview;
            // findChildViewById infers its return type from the assignment, so a view with this id
            // but a different class fails with a ClassCastException rather than returning null.
            AndroidWebView prepareWebview = ViewBindings.findChildViewById(rootView, id);
            if (prepareWebview == null) {
                break missingId;
            }

            id = R.id.line_view;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.view_page;
            ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
            if (viewPage == null) {
                break missingId;
            }

            id = R.id.status_bar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.delete_ll;
            LinearLayout deleteLl = ViewBindings.findChildViewById(rootView, id);
            if (deleteLl == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, with prepareWebview sixth, and
            // the root cast requires a ConstraintLayout at the top of the layout.
            return new ActivityMainBinding((ConstraintLayout) rootView, tabLayout, tipText, tabContainer, editBottomBar, editTopBar, prepareWebview, lineView, viewPage, statusBar, deleteLl, deleteBtn);
        }
        // The id left by the last attempted lookup is the one that failed. For example, if
        // delete_ll is absent, tip_text through status_bar were all found and the message names
        // delete_ll.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

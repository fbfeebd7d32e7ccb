/*
 * Handles two clicks on the website-history screen, chosen by the integer given at construction: 0
 * toggles select-all and any other value enters edit mode. The toggle reads activity.selectAll to
 * learn the current state, updates the fragment's selection and the button label, and then flips
 * the flag. Edit mode is entered only when the fragment reports history data, and it swaps the
 * normal bar for the edit bar. A fragment or binding that was never set throws wherever it is
 * read.
 */
package app.collect;

import android.view.View;

import com.wellenix.mobile.R;
import com.solvetia.mobile.databinding.ActivityWebsiteHistoryBinding;
import com.solvetia.mobile.search.website.WebsiteHistoryActivity;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

public final class SelectAllClickListener implements View.OnClickListener {
    public final int action;
    public final WebsiteHistoryActivity activity;

    public SelectAllClickListener(WebsiteHistoryActivity websiteHistoryActivity, int i) {
        this.action = i;
        this.activity = websiteHistoryActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                WebsiteHistoryActivity activity = this.activity;
                int tabType = WebsiteHistoryActivity.TAB_TYPE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // When everything is selected, the click deselects all and restores the select-all
                // label; otherwise it sets the cancel label and selects all. The two paths order
                // their steps differently, so a missing binding throws after deselectAll has run
                // but before selectAll runs.
                if (activity.selectAll) {
                    CollectionAndHistoryFragment collectionAndHistoryFragment = activity.fragment;
                    if (collectionAndHistoryFragment == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                        throw null;
                    }
                    collectionAndHistoryFragment.deselectAll();
                    ActivityWebsiteHistoryBinding activityWebsiteHistoryBinding = activity.binding;
                    if (activityWebsiteHistoryBinding != null) {
                        activityWebsiteHistoryBinding.selectAllButton.setText(activity.getString(R.string.batch_oper_select_all));
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                } else {
                    ActivityWebsiteHistoryBinding activityWebsiteHistoryBinding = activity.binding;
                    if (activityWebsiteHistoryBinding != null) {
                        activityWebsiteHistoryBinding.selectAllButton.setText(activity.getString(R.string.batch_oper_cancle_select_all));
                        CollectionAndHistoryFragment collectionAndHistoryFragment = activity.fragment;
                        if (collectionAndHistoryFragment != null) {
                            collectionAndHistoryFragment.selectAll();
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                }
                // The flag flips only after either path completes, so a throw above leaves it
                // unchanged; for example, false becomes true after selectAll.
                activity.selectAll = !activity.selectAll;
                return;
            }
            default: {
                WebsiteHistoryActivity activity = this.activity;
                int tabType = WebsiteHistoryActivity.TAB_TYPE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                CollectionAndHistoryFragment collectionAndHistoryFragment = activity.fragment;
                if (collectionAndHistoryFragment == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                    throw null;
                } else if (collectionAndHistoryFragment.hasHistoryData) {
                    // editMode is set before enterEditMode runs, and updateEditState is called
                    // last, after the edit bar is shown and the normal bar hidden.
                    activity.editMode = true;
                    activity.enterEditMode();
                    ActivityWebsiteHistoryBinding activityWebsiteHistoryBinding = activity.binding;
                    if (activityWebsiteHistoryBinding != null) {
                        // The edit bar replaces the normal bar.
                        activityWebsiteHistoryBinding.editBar.setVisibility(View.VISIBLE);
                        ActivityWebsiteHistoryBinding currentBinding = activity.binding;
                        if (currentBinding != null) {
                            currentBinding.normalBar.setVisibility(View.GONE);
                            activity.updateEditState();
                            return;
                        }
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                } else {
                    return;
                }
            }
        }
    }
}

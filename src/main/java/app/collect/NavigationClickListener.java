/*
 * Handles three navigation clicks on the website-history screen, chosen by the integer given at
 * construction: 0 finishes the activity, 1 asks the fragment to delete its selected entries, and
 * any other value makes the activity leave edit mode. Only branch 1 needs the fragment to have
 * been set.
 */
package app.collect;

import android.app.Activity;
import android.view.View;

import com.solvetia.mobile.search.website.WebsiteHistoryActivity;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final WebsiteHistoryActivity activity;

    public NavigationClickListener(WebsiteHistoryActivity websiteHistoryActivity, int i) {
        this.action = i;
        this.activity = websiteHistoryActivity;
    }

    @Override
    public final void onClick(View view) {
        // Every value other than 0 and 1 reaches the default branch.
        switch (this.action) {
            case 0: {
                Activity activity = this.activity;
                int tabType = WebsiteHistoryActivity.TAB_TYPE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            case 1: {
                WebsiteHistoryActivity activity = this.activity;
                int tabType = WebsiteHistoryActivity.TAB_TYPE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                CollectionAndHistoryFragment collectionAndHistoryFragment = activity.fragment;
                if (collectionAndHistoryFragment != null) {
                    collectionAndHistoryFragment.deleteSelected();
                    return;
                } else {
                    // A fragment that was never set throws instead of silently skipping the
                    // delete.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                    throw null;
                }
            }
            default: {
                WebsiteHistoryActivity activity = this.activity;
                int tabType = WebsiteHistoryActivity.TAB_TYPE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.exitEditMode();
                return;
            }
        }
    }
}

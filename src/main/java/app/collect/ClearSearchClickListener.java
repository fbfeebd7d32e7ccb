package app.collect;

import android.view.View;

import app.dialog2.DeleteHistoryConfirmDialog;

import com.solvetia.mobile.databinding.ActivityWebsiteHistoryBinding;
import com.solvetia.mobile.search.website.WebsiteHistoryActivity;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

/**
 * Action 0 switches to data type 1, 1 confirms clearing history, and any other value empties the
 * search box.
 */
public final class ClearSearchClickListener implements View.OnClickListener {
    public final int action;
    public final WebsiteHistoryActivity activity;

    public ClearSearchClickListener(WebsiteHistoryActivity websiteHistoryActivity, int i) {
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
                activity.setDataType(1);
                return;
            }
            case 1: {
                WebsiteHistoryActivity activity = this.activity;
                int tabType = WebsiteHistoryActivity.TAB_TYPE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                CollectionAndHistoryFragment collectionAndHistoryFragment = activity.fragment;
                if (collectionAndHistoryFragment != null) {
                    DeleteHistoryConfirmDialog builder = new DeleteHistoryConfirmDialog(collectionAndHistoryFragment.getContext(), Boolean.TRUE);
                    // Dismissal of the dialog is dispatched back to the fragment.
                    // Confirming closes the dialog and deletes the selected entries.
                    builder.setDismissListener(v -> {
                        builder.dismiss();
                        collectionAndHistoryFragment.deleteSelected();
                    });
                    builder.show();
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                throw null;
            }
            default: {
                WebsiteHistoryActivity activity = this.activity;
                int tabType = WebsiteHistoryActivity.TAB_TYPE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityWebsiteHistoryBinding activityWebsiteHistoryBinding = activity.binding;
                if (activityWebsiteHistoryBinding != null) {
                    activityWebsiteHistoryBinding.searchInput.setText("");
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
            }
        }
    }
}

/*
 * Click listener for ZenvaDexSubTaskListActivity whose action is chosen by the type passed at
 * construction. Type 0 finishes the activity, and any other value hands the activity's task list
 * to its delegate's select method.
 */
package app.ui.listeners;

import android.view.View;

import com.solvetia.mobile.transport.zenvadex.sub.ZenvaDexSubTaskListActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ZenvaDexClickListener implements View.OnClickListener {
    // selects which click action runs
    public final int actionType;
    public final ZenvaDexSubTaskListActivity activity;

    /**
     * The type is not range-checked, so every value other than 0 leads to the select branch.
     */
    public ZenvaDexClickListener(ZenvaDexSubTaskListActivity zenvaDexSubTaskListActivity, int type) {
        this.actionType = type;
        this.activity = zenvaDexSubTaskListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                ZenvaDexSubTaskListActivity zenvaDexSubTaskListActivity = this.activity;
                int requestCode = ZenvaDexSubTaskListActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(zenvaDexSubTaskListActivity, "this$0");
                zenvaDexSubTaskListActivity.finish();
                return;
            default:
                ZenvaDexSubTaskListActivity listActivity = this.activity;
                Intrinsics.checkNotNullParameter(listActivity, "this$0");
                int listRequestCode = ZenvaDexSubTaskListActivity.REQUEST_CODE;
                // The taskList field is read at click time, so select receives whatever list the
                // activity holds at that moment.
                listActivity.getDelegate().select(listActivity.taskList);
                return;
        }
    }
}

/*
 * One View.OnClickListener class serves ten click actions for dialogs, two sub-task list
 * activities, a view, a fragment and an adapter. Each constructor fixes actionType to its own code
 * and stores its owner in target. onClick switches on that code, casts target back to the matching
 * type and runs that owner's action. Codes 3 and 8 both take a MobileConfirmDialog and are told
 * apart by the extra DefaultConstructorMarker argument, and code 9 is served by the default
 * branch.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.billingclient.api.AppApiHelpers;
import com.wellenix.mobile.R;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.transport.zenvadex.sub.ZenvaDexSubTaskListActivity;
import com.solvetia.mobile.transport.download.sub.DLSubTaskListActivity;
import com.solvetia.mobile.transport.download.widget.DLMemberPrivilegeView;
import com.solvetia.mobile.transport.trash.CloudTrashFragment;

import analytics.Analytics;
import app.cloud.stats.DownloadStats;
import app.cloud.stats.StatReporter;
import app.dialog3.EventLogPanel;
import app.dialog3.LogAppendTask;
import app.homepage.more.DialogActionRunnable;
import app.resource2.ResourceUtilsKt;
import app.usercenter.UserInfoAdapter;
import app.util2.MainHandler;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import task.dialog.ConvertConfirmDialog;
import task.dialog.DeleteConfirmDialog;
import task.dialog.MobileConfirmDialog;
import pay.PayStartParam;
import ui.filedialog.CategoryLimitDialog;

import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {
    // selects which click action runs
    public final int actionType;
    /**
     * Owner of the action, whose real type is implied by actionType; onClick casts it unchecked,
     * so each constructor must keep the pair in step.
     */
    public final Object target;

    /**
     * Code 2 is the delete confirmation dialog, whose branch also reports statistics.
     */
    public ActionClickListener(DeleteConfirmDialog deleteConfirmDialog) {
        this.actionType = 2;
        this.target = deleteConfirmDialog;
    }

    public ActionClickListener(ZenvaDexSubTaskListActivity zenvaDexSubTaskListActivity) {
        this.actionType = 0;
        this.target = zenvaDexSubTaskListActivity;
    }

    public ActionClickListener(UserInfoAdapter adapter) {
        this.actionType = 7;
        this.target = adapter;
    }

    public ActionClickListener(DLSubTaskListActivity dLSubTaskListActivity) {
        this.actionType = 4;
        this.target = dLSubTaskListActivity;
    }

    public ActionClickListener(MobileConfirmDialog mobileConfirmDialog) {
        this.actionType = 3;
        this.target = mobileConfirmDialog;
    }

    public ActionClickListener(CategoryLimitDialog categoryLimitDialog) {
        this.actionType = 9;
        this.target = categoryLimitDialog;
    }

    public ActionClickListener(ConvertConfirmDialog convertConfirmDialog) {
        this.actionType = 1;
        this.target = convertConfirmDialog;
    }

    public ActionClickListener(DLMemberPrivilegeView dLMemberPrivilegeView) {
        this.actionType = 5;
        this.target = dLMemberPrivilegeView;
    }

    public ActionClickListener(CloudTrashFragment cloudTrashFragment) {
        this.actionType = 6;
        this.target = cloudTrashFragment;
    }

    /**
     * Code 8 takes the same dialog type as code 3; the marker argument selects this overload, so
     * the delayed action runs instead of the immediate one.
     */
    public ActionClickListener(MobileConfirmDialog mobileConfirmDialog, DefaultConstructorMarker configSpec) {
        this.actionType = 8;
        this.target = mobileConfirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every branch returns right after its action, so no case falls through.
        switch (this.actionType) {
            // Code 0 calls switchMode(1, 0) on the activity's task manager, exactly as code 4 does
            // for DLSubTaskListActivity.
            case 0:
                ZenvaDexSubTaskListActivity zenvaDexSubTaskListActivity = (ZenvaDexSubTaskListActivity) this.target;
                int zenvaDexRequestCode = ZenvaDexSubTaskListActivity.REQUEST_CODE;
                // Kotlin null check on the captured owner: a null target throws here before any
                // action runs, and every branch starts with the same check.
                Intrinsics.checkNotNullParameter(zenvaDexSubTaskListActivity, "this$0");
                zenvaDexSubTaskListActivity.getTaskManager().switchMode(1, 0);
                return;
            // Code 1 dismisses the convert dialog and does nothing else.
            case 1:
                int convertType = ConvertConfirmDialog.TYPE_CONVERT;
                ConvertConfirmDialog convertConfirmDialog = (ConvertConfirmDialog) this.target;
                Intrinsics.checkNotNullParameter(convertConfirmDialog, "this$0");
                convertConfirmDialog.dismiss();
                return;
            case 2:
                int deleteType = DeleteConfirmDialog.TYPE_DELETE;
                DeleteConfirmDialog deleteConfirmDialog = (DeleteConfirmDialog) this.target;
                Intrinsics.checkNotNullParameter(deleteConfirmDialog, "this$0");
                // The listener hears about the delete before the dialog closes, and the statistics
                // below run after both.
                deleteConfirmDialog.listener.onDelete();
                deleteConfirmDialog.dismiss();
                int deleteCount = deleteConfirmDialog.count;
                // Private dialogs skip all reporting; otherwise the count read above becomes
                // delete_num in the event.
                if (!deleteConfirmDialog.isPrivate) {
                    DownloadStats downloadStats = DownloadStats.INSTANCE;
                    // The event is browser_an_dl_page with attribute1 dl_page_multi_delete_result;
                    // it goes to Analytics first, then to any StatReporter listener.
                    StatEvent addString = StatEvent.build("browser_an_dl_page").addString("attribute1", "dl_page_multi_delete_result");
                    Intrinsics.checkNotNullExpressionValue(addString, "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)");
                    StatEvent add = addString.add("delete_num", deleteCount);
                    Intrinsics.checkNotNullExpressionValue(add, "statEvent");
                    Analytics.getInstance().event(add.mEventId, add.getExtraData());
                    // With a registered listener, the event is also appended to the EventLogPanel
                    // on the main thread through MainHandler; the cast means a listener of another
                    // type throws ClassCastException.
                    StatReporter.StatListener statListener = StatReporter.listener;
                    if (statListener != null) {
                        String eventId = add.mEventId;
                        Intrinsics.checkNotNullExpressionValue(eventId, "statEvent.mEventId");
                        String rawAttribute = (String) add.getExtraData().get("attribute1");
                        // A missing attribute1 becomes an empty string, so the log task never
                        // receives null for it.
                        String attribute = rawAttribute == null ? "" : rawAttribute;
                        HashMap<String, String> extraData = add.getExtraData();
                        Intrinsics.checkNotNullExpressionValue(extraData, "statEvent.extraData");
                        EventLogPanel eventLogPanel = (EventLogPanel) statListener;
                        MainHandler.post(new LogAppendTask(eventLogPanel, eventId, attribute, extraData));
                        return;
                    }
                    return;
                }
                return;
            // Code 3 forwards the same click to the dialog's listener, which must be a
            // View.OnClickListener, then dismisses and reports "yes" through
            // reportUseMobilePopClick.
            case 3:
                int mobileType = MobileConfirmDialog.TYPE_MOBILE;
                MobileConfirmDialog mobileConfirmDialog = (MobileConfirmDialog) this.target;
                Intrinsics.checkNotNullParameter(mobileConfirmDialog, "this$0");
                ((View.OnClickListener) mobileConfirmDialog.listener).onClick(view);
                mobileConfirmDialog.dismiss();
                DownloadStats.INSTANCE.reportUseMobilePopClick("yes");
                return;
            // Code 4 is the download-list counterpart of code 0 and calls switchMode(1, 0) on its
            // task manager.
            case 4:
                DLSubTaskListActivity dLSubTaskListActivity = (DLSubTaskListActivity) this.target;
                int downloadRequestCode = DLSubTaskListActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(dLSubTaskListActivity, "this$0");
                dLSubTaskListActivity.getTaskManager().switchMode(1, 0);
                return;
            // Code 5: with a trail listener set, it reports true when the action button's text
            // equals the package_trail_btn_desc string and false otherwise; with none, the click
            // is ignored.
            case 5:
                int defaultValue = DLMemberPrivilegeView.DEFAULT_VALUE;
                DLMemberPrivilegeView dLMemberPrivilegeView = (DLMemberPrivilegeView) this.target;
                Intrinsics.checkNotNullParameter(dLMemberPrivilegeView, "this$0");
                DLMemberPrivilegeView.TrailBtnListener trailBtnListener = dLMemberPrivilegeView.trailListener;
                if (trailBtnListener != null) {
                    trailBtnListener.onTrailBtnChanged(Intrinsics.areEqual((Object) dLMemberPrivilegeView.binding.actionBtn.getText(), (Object) ResourceUtilsKt.getString(R.string.package_trail_btn_desc)));
                    return;
                }
                return;
            // Code 6 closes the host activity; a fragment not attached to one gets null from
            // getActivity, and the click does nothing.
            case 6:
                int defaultFlag = CloudTrashFragment.defaultFlag;
                CloudTrashFragment cloudTrashFragment = (CloudTrashFragment) this.target;
                Intrinsics.checkNotNullParameter(cloudTrashFragment, "this$0");
                Activity activity = cloudTrashFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            // Code 7 calls AppApiHelpers.w with the clicked view's context and a PayStartParam of
            // two fixed strings, then passes "description" to the adapter's callback when one is
            // set.
            case 7:
                UserInfoAdapter userInfoAdapter = (UserInfoAdapter) this.target;
                Intrinsics.checkNotNullParameter(userInfoAdapter, "this$0");
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                AppApiHelpers.w(context, new PayStartParam("int_an_shoulei_ggong_per_card", "personal_page_pop"));
                Function1<? super String, Unit> function1 = userInfoAdapter.callback;
                if (function1 != null) {
                    function1.invoke("description");
                    return;
                }
                return;
            // Code 8 does not act at once: a DialogActionRunnable wrapping the dialog is posted to
            // MainHandler.handler to run 170 ms later.
            case 8:
                int delayedMobileType = MobileConfirmDialog.TYPE_MOBILE;
                MobileConfirmDialog delayedDialog = (MobileConfirmDialog) this.target;
                Intrinsics.checkNotNullParameter(delayedDialog, "this$0");
                DialogActionRunnable dialogActionRunnable = new DialogActionRunnable(delayedDialog);
                MainHandler.handler.postDelayed(dialogActionRunnable, 170L);
                return;
            // Code 9 dismisses the category limit dialog; every constructor sets a code from 0 to
            // 9, so only code 9 arrives here.
            default:
                int limitValue = CategoryLimitDialog.ZERO;
                CategoryLimitDialog categoryLimitDialog = (CategoryLimitDialog) this.target;
                Intrinsics.checkNotNullParameter(categoryLimitDialog, "this$0");
                categoryLimitDialog.dismiss();
                return;
        }
    }
}

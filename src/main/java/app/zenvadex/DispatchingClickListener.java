/*
 * One View.OnClickListener class serves many screens. Each constructor stores its screen object in
 * target with a fixed kind, and onClick switches on kind, casts target back to that type and runs
 * that screen's click action. Most cases dismiss a dialog, finish an activity or forward to a
 * listener the target holds. The cloud trash case instead opens a confirmation dialog and reports
 * a stat event. Kind and target are final, so one instance always performs the same action.
 */
package app.zenvadex;

import android.app.Activity;
import android.view.View;

import com.wellenix.mobile.R;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment;
import com.solvetia.mobile.transport.download.DLTaskListDownloadingFragment;
import com.solvetia.mobile.transport.download.dialog.DLTaskMoreDialog;
import com.solvetia.mobile.transport.download.sub.DLSubTaskListActivity;
import com.solvetia.mobile.transport.download.widget.DLMemberPrivilegeBanner;
import com.solvetia.mobile.transport.trash.CloudTrashFragment;
import com.solvetia.mobile.xpan.XPanFragment;

import java.util.HashMap;

import analytics.Analytics;
import app.cloud.stats.DownloadStats;
import app.cloud.stats.StatReporter;
import app.dialog2.CommonDialog;
import app.download.ui.TaskActionRunnable;
import app.util2.MainHandler;
import app.dialog3.EventLogPanel;
import app.dialog3.LogAppendTask;
import kotlin.jvm.internal.Intrinsics;
import app.trash.ui.TrashActionClickListener;
import app.trash.ui.TrashCancelClickListener;
import app.trash.ui.TrashDismissListener;
import task.dialog.ConvertConfirmDialog;
import task.dialog.DeleteConfirmDialog;
import task.dialog.MobileConfirmDialog;
import ui.filedialog.CategoryLimitDialog;
import functional.Function1;

/**
 * One click listener shared by several screens. Each constructor fixes kind: 0 ZenvaDexFragment,
 * 1 DLTaskListDownloadingFragment, 2 DeleteConfirmDialog, 3 MobileConfirmDialog, 4
 * DLTaskMoreDialog, 5 DLSubTaskListActivity, 6 DLMemberPrivilegeBanner, 7 CloudTrashFragment, 8
 * XPanFragment, 9 CategoryLimitDialog, 10 ConvertConfirmDialog.
 */
public final class DispatchingClickListener implements View.OnClickListener {

    /**
     * Chooses the switch case in onClick. Only the constructors set it, with values 0 to 10.
     */
    public final int kind;
    /**
     * Typed as Object so one field can hold any of the screen types. The constructor chosen makes
     * its type match kind.
     */
    public final Object target;

    /**
     * Every case ignores the clicked view and acts only on target.
     */
    @Override
    public final void onClick(View view) {
        Object argument;
        switch (kind) {
            // highlightPosition is written by ZenvaDexLabelHeader.onSelected each time the header
            // title changes, so the action follows the label header shown last.
            case 0: {
                argument = target;
                ZenvaDexFragment fragment = (ZenvaDexFragment) argument;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int highlightPosition = ZenvaDexFragment.DEFAULT_INDEX;
                // Passes the string resource id stored by ZenvaDexLabelHeader, or -1 when no
                // action is shown.
                fragment.getViewModel().performLabelAction(fragment.highlightPosition);
            } break;
            case 1: {
                argument = target;
                DLTaskListDownloadingFragment fragment = (DLTaskListDownloadingFragment) argument;
                int defaultIndex = DLTaskListDownloadingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only calls the fragment's logBackPressed; nothing is closed here.
                fragment.logBackPressed();
            } break;
            case 2: {
                argument = target;
                final DeleteConfirmDialog dialog = (DeleteConfirmDialog) argument;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                int type_delete = DeleteConfirmDialog.TYPE_DELETE;
                // Dismissing is the whole action; this listener does not start any delete.
                dialog.dismiss();
            } break;
            case 3: {
                argument = target;
                final MobileConfirmDialog dialog = (MobileConfirmDialog) argument;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                int type_mobile = MobileConfirmDialog.TYPE_MOBILE;
                // The dialog closes before reportUseMobilePopClick records the answer no.
                dialog.dismiss();
                DownloadStats.INSTANCE.reportUseMobilePopClick("no");
            } break;
            case 4: {
                argument = target;
                DLTaskMoreDialog dialog = (DLTaskMoreDialog) argument;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                int defaultCode = DLTaskMoreDialog.DEFAULT_CODE;
                dialog.dismiss();
            } break;
            case 5: {
                argument = target;
                DLSubTaskListActivity activity = (DLSubTaskListActivity) argument;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int size = DLSubTaskListActivity.DEFAULT_SIZE;
                activity.finish();
            } break;
            case 6: {
                argument = target;
                DLMemberPrivilegeBanner banner = (DLMemberPrivilegeBanner) argument;
                Intrinsics.checkNotNullParameter(banner, "this$0");
                int argument4 = DLMemberPrivilegeBanner.DEFAULT_VALUE;
                DLMemberPrivilegeBanner.BannerClickListener listener = banner.listener;
                // With no banner listener set, the click does nothing.
                if (listener != null) {
                    listener.onBannerClick();
                }
            } break;
            case 7: {
                argument = target;
                CloudTrashFragment fragment = (CloudTrashFragment) argument;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int defaultFlag = CloudTrashFragment.defaultFlag;
                // In edit mode, or when the fragment has no activity, the click does nothing.
                if (!fragment.getEditModeViewModel().isEditMode()) {
                    Activity it = fragment.getActivity();
                    if (it != null) {
                        String title = it.getString(R.string.xpan_trash_files_title);
                        Intrinsics.checkNotNullExpressionValue(title, "it.getString(R.string.xpan_trash_files_title)");
                        String content = it.getString(R.string.xpan_trash_files_content);
                        Intrinsics.checkNotNullExpressionValue(content, "it.getString(R.string.xpan_trash_files_content)");
                        String cancel = it.getString(R.string.xpan_file_cancel);
                        Intrinsics.checkNotNullExpressionValue(cancel, "it.getString(R.string.xpan_file_cancel)");
                        String confirm = it.getString(R.string.xpan_file_trash_all);
                        Intrinsics.checkNotNullExpressionValue(confirm, "it.getString(R.string.xpan_file_trash_all)");
                        // The cancel and dismiss listeners are shared constants, while the confirm
                        // listener is built for this fragment with the argument 1.
                        TrashCancelClickListener _cancel = TrashCancelClickListener.CLOUD_CANCEL;
                        TrashActionClickListener _confirm = new TrashActionClickListener(fragment, 1);
                        CommonDialog dialog = new CommonDialog(it, title, content, cancel,
                                confirm, _cancel, _confirm);
                        TrashDismissListener _dismiss = TrashDismissListener.CLOUD_DISMISS;
                        dialog.setOnDismissListener(_dismiss);
                        // The stat event is sent only after the dialog is shown, so it records
                        // that the confirmation popup appeared.
                        dialog.show();

                        // build starts the event with id android_xlpan, and addString puts
                        // attribute1 into the extra data that both reports read.
                        StatEvent event = StatEvent.build("android_xlpan")
                                .addString("attribute1", "cloud_trash_delete_confirm_pop_show");
                        Analytics.getTracker().event(event.mEventId, event.getExtraData());
                        // StatReporter.listener is a static hook. When it is null, the event goes
                        // only to the Analytics tracker.
                        StatReporter.StatListener listener = StatReporter.listener;
                        if (listener != null) {
                            String eventId = event.mEventId;
                            Intrinsics.checkNotNullExpressionValue(eventId, "statEvent.mEventId");
                            String attribute = (String) event.getExtraData().get("attribute1");
                            // attribute1 was set just above, so it is present here; the empty
                            // string covers only a missing value.
                            String attr1 = attribute == null ? "" : attribute;
                            HashMap<String, String> extraData = event.getExtraData();
                            Intrinsics.checkNotNullExpressionValue(extraData, "statEvent.extraData");
                            // The set listener must be an EventLogPanel, or this cast throws
                            // ClassCastException.
                            EventLogPanel reportListener = (EventLogPanel) listener;
                            // The event id, attribute1 and the full extra data reach the panel
                            // through a LogAppendTask posted with MainHandler.
                            MainHandler.post(new LogAppendTask(reportListener, eventId, attr1, extraData));
                        }
                    }
                }
            } break;
            case 8: {
                argument = target;
                XPanFragment fragment = (XPanFragment) argument;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                boolean trackingEnabled = XPanFragment.trackingEnabled;
                Activity activity = fragment.getActivity();
                // A detached fragment has no activity, and then the click does nothing.
                if (activity != null) {
                    activity.finish();
                }
            } break;
            case 9: {
                argument = target;
                CategoryLimitDialog dialog = (CategoryLimitDialog) argument;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                int zero = CategoryLimitDialog.ZERO;
                Function1 listener = dialog.listener;
                // The listener gets the dialog's file before the dialog closes. With no listener,
                // the dialog just closes.
                if (listener != null) {
                    listener.invoke(dialog.file);
                }
                dialog.dismiss();
            } break;
            // Kind 10, and any value outside 0 to 9, lands here. This listener does not dismiss
            // the dialog; a TaskActionRunnable holding it runs 100 ms later on MainHandler's
            // handler.
            default: {
                argument = target;
                ConvertConfirmDialog dialog = (ConvertConfirmDialog) argument;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                int zero = ConvertConfirmDialog.TYPE_CONVERT;
                TaskActionRunnable runnable = new TaskActionRunnable(dialog);
                MainHandler.handler.postDelayed(runnable, 100L);
            } break;
        }
    }

    /**
     * Constructors are overloaded by target type, so the argument's static type picks kind. Their
     * order in the source does not follow the kind numbers.
     */
    public DispatchingClickListener(ZenvaDexFragment fragment) {
        kind = 0;
        target = fragment;
    }

    public DispatchingClickListener(DLTaskListDownloadingFragment fragment) {
        kind = 1;
        target = fragment;
    }

    public DispatchingClickListener(DLTaskMoreDialog dialog) {
        kind = 4;
        target = dialog;
    }

    public DispatchingClickListener(DLSubTaskListActivity activity) {
        kind = 5;
        target = activity;
    }

    public DispatchingClickListener(DLMemberPrivilegeBanner banner) {
        kind = 6;
        target = banner;
    }

    public DispatchingClickListener(CloudTrashFragment fragment) {
        kind = 7;
        target = fragment;
    }

    public DispatchingClickListener(XPanFragment fragment) {
        kind = 8;
        target = fragment;
    }

    public DispatchingClickListener(CategoryLimitDialog dialog) {
        kind = 9;
        target = dialog;
    }

    public DispatchingClickListener(ConvertConfirmDialog dialog) {
        kind = 10;
        target = dialog;
    }

    public DispatchingClickListener(DeleteConfirmDialog dialog) {
        kind = 2;
        target = dialog;
    }

    public DispatchingClickListener(MobileConfirmDialog dialog) {
        kind = 3;
        target = dialog;
    }
}

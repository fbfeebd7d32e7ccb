/*
 * Handles two more watch-history dialog actions, chosen by the mode given at construction. Mode 0
 * opens the play record's web URL in the browser, and any other mode removes the record through
 * the dialog's HomeViewModel and offers an undo popup. Each path first sets clickReported and
 * sends a watch_history_more_click event with its click id and the play source type. The open path
 * reads playRecord and binding, and the remove path reads homeViewModel and playRecord. Any of
 * these left unset raises UninitializedPropertyAccessException, and the dialog stays open.
 */
package videohistory.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.wellenix.mobile.R;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.solvetia.mobile.databinding.DialogVideoHistoryMoreBinding;
import com.solvetia.mobile.homepage.HomeViewModel;
import com.solvetia.mobile.homepage.dialog.VideoHistoryMoreDialog;
import com.solvetia.mobile.homepage.dialog.UndoRemoveCallback;
import com.solvetia.mobile.video.VideoPlayRecord;

import app.browser.window.ActiveActivityHolder;
import app.context.AppContext;
import app.popup.UndoPopup;
import app.stat.SearchReporter;
import app.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class MoreMenuWebRemoveListener implements View.OnClickListener {
    /**
     * 0 opens the web page, and every other value removes the history record.
     */
    public final int mode;
    public final VideoHistoryMoreDialog dialog;

    public MoreMenuWebRemoveListener(VideoHistoryMoreDialog moreDialog, int i) {
        this.mode = i;
        this.dialog = moreDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoHistoryMoreDialog moreDialog = this.dialog;
                Intrinsics.checkNotNullParameter(moreDialog, "this$0");
                moreDialog.clickReported = true;
                String access$getPlaySourceType = moreDialog.getPlaySourceType();
                Bundle bundle = new Bundle();
                bundle.putString("click_id", "go_to_web");
                bundle.putString("type", access$getPlaySourceType);
                bundle.putString("ATTRIBUTE", "watch_history_more_click");
                ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", bundle);
                VideoPlayRecord videoPlayRecord = moreDialog.playRecord;
                if (videoPlayRecord != null) {
                    // A null or empty URL only writes a log line and returns, without dismissing
                    // the dialog.
                    if (!TextUtils.isEmpty(videoPlayRecord.webUrl)) {
                        VideoPlayRecord videoPlayRecord2 = moreDialog.playRecord;
                        if (videoPlayRecord2 != null) {
                            // The search start is reported before binding is checked, so it is
                            // still sent if the binding turns out to be missing.
                            SearchReporter.reportSearchStart(videoPlayRecord2.webUrl, 0, 0, "");
                            DialogVideoHistoryMoreBinding dialogVideoHistoryMoreBinding = moreDialog.binding;
                            if (dialogVideoHistoryMoreBinding != null) {
                                // The context used for opening the URL comes from the binding's
                                // container view, not from the dialog directly.
                                Context context = dialogVideoHistoryMoreBinding.container.getContext();
                                VideoPlayRecord videoPlayRecord3 = moreDialog.playRecord;
                                if (videoPlayRecord3 != null) {
                                    // The URL is opened with the home_function source tag; the
                                    // dialog is dismissed only after this call returns.
                                    ActiveActivityHolder.openUrl(context, videoPlayRecord3.webUrl, "home_function");
                                    moreDialog.dismiss();
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                                throw null;
                            }
                            // Reached when the dialog's binding is null, after the search-start
                            // report has already been sent.
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                        throw null;
                    }
                    AppLogger.log("VideoHistoryMoreDialog", "jumpWebsiteTv onclick webUrl is null ");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                throw null;
            default:
                VideoHistoryMoreDialog moreDialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(moreDialog2, "this$0");
                moreDialog2.clickReported = true;
                String access$getPlaySourceType2 = moreDialog2.getPlaySourceType();
                Bundle bundle2 = new Bundle();
                bundle2.putString("click_id", "remove");
                bundle2.putString("type", access$getPlaySourceType2);
                bundle2.putString("ATTRIBUTE", "watch_history_more_click");
                ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", bundle2);
                // homeViewModel is checked before playRecord, so a missing view model raises its
                // exception even when the record is present.
                HomeViewModel homeViewModel = moreDialog2.homeViewModel;
                if (homeViewModel != null) {
                    VideoPlayRecord videoPlayRecord4 = moreDialog2.playRecord;
                    if (videoPlayRecord4 != null) {
                        // The record is removed first; the undo popup built below is the only way
                        // offered to bring it back.
                        homeViewModel.removeVideoRecord(videoPlayRecord4, true);
                        FragmentActivity activity = moreDialog2.getActivity();
                        // If the dialog is no longer attached to an activity, this throws
                        // NullPointerException, and the record has already been removed at that
                        // point.
                        Intrinsics.checkNotNull(activity);
                        UndoPopup undoPopupWindow = new UndoPopup(activity);
                        // The message text is set on the popup's binding directly, while the
                        // button text goes through setButtonText with a resource id.
                        undoPopupWindow.getBinding().messageText.setText(undoPopupWindow.getContentView().getContext().getString(R.string.item_removed));
                        undoPopupWindow.setButtonText(R.string.undo);
                        // Undo behaviour lives in UndoRemoveCallback, which receives the dialog so
                        // it can reach the same view model and record.
                        undoPopupWindow.setUndoListener(new UndoRemoveCallback(moreDialog2));
                        Activity activity2 = moreDialog2.getActivity();
                        Intrinsics.checkNotNull(activity2);
                        View decorView = activity2.getWindow().getDecorView();
                        Intrinsics.checkNotNullExpressionValue(decorView, "activity!!.window.decorView");
                        // 80 equals Gravity.BOTTOM, so the popup is anchored to the bottom of the
                        // activity's decor view, with offsets 0 and -1 passed as they stand.
                        // Because it is attached to the activity window, it is unaffected by the
                        // dialog's dismissal on the next line.
                        undoPopupWindow.showAtLocation(decorView, 80, 0, -1);
                        moreDialog2.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mHomeViewModel");
                throw null;
        }
    }
}

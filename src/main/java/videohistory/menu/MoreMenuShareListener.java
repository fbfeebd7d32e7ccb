/*
 * Handles two more actions from the watch-history dialog, chosen by the mode given at
 * construction. Mode 0 shares the play record's web URL through the system chooser, and any other
 * mode only closes the dialog. Each path first sets clickReported and sends a
 * watch_history_more_click event with its own click id and the play source type. The share path
 * needs playRecord to be set and a non-empty URL; with an empty URL it logs, shows a long toast
 * and leaves the dialog open.
 */
package videohistory.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.solvetia.mobile.homepage.dialog.VideoHistoryMoreDialog;
import com.solvetia.mobile.video.VideoPlayRecord;

import app.context.AppContext;
import app.ui2.ToastHelper;
import app.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class MoreMenuShareListener implements View.OnClickListener {
    /**
     * 0 selects sharing, and any other value selects the close action.
     */
    public final int mode;
    public final VideoHistoryMoreDialog dialog;

    public MoreMenuShareListener(VideoHistoryMoreDialog moreDialog, int i) {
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
                bundle.putString("click_id", "share_link");
                bundle.putString("type", access$getPlaySourceType);
                bundle.putString("ATTRIBUTE", "watch_history_more_click");
                ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", bundle);
                // ACTION_SEND with a text/plain type; the intent is built before the record is
                // checked, so it is simply discarded on the failure paths.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                VideoPlayRecord videoPlayRecord = moreDialog.playRecord;
                if (videoPlayRecord != null) {
                    // TextUtils.isEmpty is true for both null and "", so either value takes the
                    // toast path below.
                    if (!TextUtils.isEmpty(videoPlayRecord.webUrl)) {
                        VideoPlayRecord videoPlayRecord2 = moreDialog.playRecord;
                        if (videoPlayRecord2 != null) {
                            intent.putExtra("android.intent.extra.TEXT", videoPlayRecord2.webUrl);
                            // Wrapping the intent in a chooser makes the system show the app
                            // picker, with the given title string.
                            moreDialog.startActivity(Intent.createChooser(intent, "分享到"));
                            moreDialog.dismiss();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                        throw null;
                    }
                    // No dismiss on this path, so the user can still choose another action from
                    // the dialog.
                    AppLogger.log("VideoHistoryMoreDialog", "没有获取到链接");
                    ToastHelper.showLongToast("无效链接");
                    return;
                }
                // playRecord was never set: UninitializedPropertyAccessException is thrown before
                // any share intent is started.
                Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                throw null;
            default:
                VideoHistoryMoreDialog moreDialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(moreDialog2, "this$0");
                moreDialog2.clickReported = true;
                String access$getPlaySourceType2 = moreDialog2.getPlaySourceType();
                Bundle bundle2 = new Bundle();
                bundle2.putString("click_id", "close");
                bundle2.putString("type", access$getPlaySourceType2);
                bundle2.putString("ATTRIBUTE", "watch_history_more_click");
                ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", bundle2);
                // The close action needs no play record; it only reports the click and dismisses.
                moreDialog2.dismiss();
                return;
        }
    }
}

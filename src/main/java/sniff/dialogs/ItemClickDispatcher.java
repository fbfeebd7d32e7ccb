/*
 * Routes item taps from several list adapters to the screen that owns them, choosing the behaviour
 * by the kind fixed at construction. Each constructor pairs one kind with one target, and
 * onItemClick casts target back to that type in the matching branch, so the two final fields
 * always agree. The branches do one of four things: play or select sniffed download entries, feed
 * a four-character keypad buffer, toggle clear-records checkboxes, or run a download task's
 * more-menu option and then log a click statistic.
 */
package sniff.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import cloud.welsalia.sdk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellenix.browser.sniff.dialog.SniffDownloadCommonDialog;
import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog;
import com.wellenix.common.commonutil.FileUtils;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.service.XToast;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.secret.activity.PrivateChangePwdActivity;
import com.solvetia.mobile.secret.activity.PrivateChangePwdActivity$setKeyboardItemClickListener$1$1$1;
import com.solvetia.mobile.secret.activity.PrivateForgetPwdActivity;
import com.solvetia.mobile.secret.activity.PrivateForgetPwdActivity$setKeyboardItemClickListener$1$1$1;
import com.solvetia.mobile.setting.dialog.ClearRecordsDialog;
import com.solvetia.mobile.transport.download.TasksItemUiState;
import com.solvetia.mobile.transport.download.dialog.DLTaskMoreDialog;
import com.solvetia.mobile.transport.download.dialog.LockResultHandler;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import analytics.Analytics;
import app.cloud.stats.DownloadStats;
import app.cloud.stats.StatReporter;
import app.dialog3.EventLogPanel;
import app.dialog3.LogAppendTask;
import app.media.MediaStoreUtil;
import app.resource2.ResourceUtilsKt;
import app.util.ClickThrottle;
import app.util2.MainHandler;
import kotlin.collections.CollectionsKt;
import task.dialog.AlbumSyncCallback;
import task.dialog.ConvertConfirmDialog;
import task.dialog.DeleteConfirmDialog;
import task.dialog.LocationDialog;
import task.dialog.MoreDialogDeleteListener;
import task.dialog.RenameDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ItemClickDispatcher implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Set only by the constructors, from 0 to 5; the value 5 has no case of its own and is handled
     * by the default branch.
     */
    public final int kind;
    /**
     * The owning dialog or activity; its runtime type matches kind, and each branch casts it
     * without checking.
     */
    public final Object target;

    /**
     * n is the tapped adapter position and each branch reads its item with getItem(n). Most
     * branches ignore the tap when that item is null, but the clear-records branch still flips the
     * checkbox and refreshes its button.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int n) {
        switch (this.kind) {

            // A finished entry is played with the first of its sniffed play infos. Kotlin's
            // firstOrNull returns null for an empty list, and then nothing happens. An unfinished
            // entry instead flips its checked flag, redraws only that row and calls
            // refreshCheckState so the dialog reads the new flags.
            case 0: {
                SniffDownloadCommonDialog sniffDownloadCommonDialog = (SniffDownloadCommonDialog) this.target;
                BaseQuickAdapter commonAdapter = sniffDownloadCommonDialog.getCommonAdapter();
                SniffDownloadCommonDialog.CommonVideoInfo item = (SniffDownloadCommonDialog.CommonVideoInfo) commonAdapter.getItem(n);
                if (item != null) {
                    if (item.isCompleteDownload()) {
                        ArrayList<XLVideoPlayInfo> playInfos = item.getSniffResult().playInfos;
                        XLVideoPlayInfo playInfo = CollectionsKt.firstOrNull(playInfos);
                        if (playInfo != null) {
                            String title = item.getSniffResult().title;
                            sniffDownloadCommonDialog.playTask(playInfo, title, "common_sniff_download");
                        }
                    } else {
                        item.setChecked(!item.isChecked());
                        RecyclerView.Adapter adapter = sniffDownloadCommonDialog.getCommonAdapter();
                        adapter.notifyItemChanged(n);
                        sniffDownloadCommonDialog.refreshCheckState();
                    }
                }
                return;
            }

            case 1: {
                SniffDownloadCustomDialog sniffDownloadCustomDialog = (SniffDownloadCustomDialog) this.target;
                // The whole branch is skipped when ClickThrottle.isFastClick reports the tap on
                // this view as too quick.
                if (!ClickThrottle.isFastClick(view)) {
                    BaseQuickAdapter resolutionAdapter = sniffDownloadCustomDialog.mResolutionAdapter;
                    SniffDownloadCustomDialog.ResolutionInfo item = (SniffDownloadCustomDialog.ResolutionInfo) resolutionAdapter.getItem(n);
                    if (item != null) {
                        if (item.isCompleteDownload()) {
                            XLVideoPlayInfo playInfo = item.getXLVideoPlayInfo();
                            XLVideoWrapper sniffResult = sniffDownloadCustomDialog.mSniffResult;
                            String title = sniffResult.title;
                            sniffDownloadCustomDialog.playTask(playInfo, title, "custom_sniff_download");
                            sniffDownloadCustomDialog.trackClick("play_local", "");
                        } else {
                            // Only one row is selected at a time, so both the old and the new row
                            // are rebound against the new selectedPosition. Example: with row 2
                            // selected, tapping row 5 stores 5 and refreshes rows 2 and 5; tapping
                            // row 2 again refreshes it twice.
                            SniffDownloadCustomDialog.ResolutionAdapter adapter = sniffDownloadCustomDialog.mResolutionAdapter;
                            int previousPosition = adapter.selectedPosition;
                            adapter.selectedPosition = n;
                            adapter.notifyItemChanged(previousPosition);
                            adapter.notifyItemChanged(n);
                            sniffDownloadCustomDialog.trackClick("check", "");
                        }
                    }
                }
                return;
            }

            // Each key string from the keypad adapter either removes the last character or is
            // appended, and the display is refreshed after either. A backspace on an empty buffer
            // leaves it as is. Example: keys 1, 2, 3 build 123, a backspace gives 12, and two more
            // keys reach length four, which hands the buffer to verifyPassword.
            case 2: {
                PrivateChangePwdActivity privateChangePwdActivity = (PrivateChangePwdActivity) this.target;
                // While input is disabled the tap is dropped and the buffer stays unchanged.
                if (privateChangePwdActivity.isInputEnabled()) {
                    String key = (String) privateChangePwdActivity.getKeyboardAdapter().getItem(n);
                    if (key != null) {
                        StringBuilder builder = privateChangePwdActivity.getInputBuffer();
                        if (TextUtils.equals(key, "backspace")) {
                            if (builder.length() > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                        } else {
                            builder.append(key);
                            // A full four-digit code has been entered
                            if (builder.length() == 4) {
                                privateChangePwdActivity.verifyPassword(new PrivateChangePwdActivity$setKeyboardItemClickListener$1$1$1(privateChangePwdActivity, builder));
                            }
                        }
                        privateChangePwdActivity.refreshDisplay();
                    }
                }
                return;
            }

            // Same keypad handling as the branch above. Here the characters go into whichever
            // builder getActiveBuilder returns, so the four-character check applies to that
            // builder alone.
            case 3: {
                PrivateForgetPwdActivity privateForgetPwdActivity = (PrivateForgetPwdActivity) this.target;
                if (privateForgetPwdActivity.isInputEnabled()) {
                    String key = (String) privateForgetPwdActivity.getKeyboardAdapter().getItem(n);
                    if (key != null) {
                        StringBuilder builder = privateForgetPwdActivity.getActiveBuilder();
                        if (TextUtils.equals(key, "backspace")) {
                            if (builder.length() > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                        } else {
                            builder.append(key);
                            // A full four-digit code has been entered
                            if (builder.length() == 4) {
                                privateForgetPwdActivity.verifyPassword(new PrivateForgetPwdActivity$setKeyboardItemClickListener$1$1$1(privateForgetPwdActivity, builder));
                            }
                        }
                        privateForgetPwdActivity.refreshDisplay();
                    }
                }
                return;
            }

            case 4: {
                ClearRecordsDialog clearRecordsDialog = (ClearRecordsDialog) this.target;
                // The checkbox is looked up inside the tapped row view and flipped first. The new
                // state is then copied into the item so the model matches what is shown, and
                // updateClearButton runs even when no item is found.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                boolean checked = !checkBox.isChecked();
                checkBox.setChecked(checked);
                BaseQuickAdapter adapter = clearRecordsDialog.mClearRecordsAdapter;
                ClearRecordsDialog.ClearInfo item = (ClearRecordsDialog.ClearInfo) adapter.getItem(n);
                if (item != null) {
                    item.setChecked(checked);
                }
                clearRecordsDialog.updateClearButton();
                return;
            }

            // string2 holds the click id for the statistics sent after the switch. It stays empty,
            // so the shared event is skipped, for a missing item, an unknown option and options 5
            // and 7.
            default: {
                DLTaskMoreDialog taskMoreDialog = (DLTaskMoreDialog) this.target;
                BaseQuickAdapter adapter = taskMoreDialog.adapter;
                DLTaskMoreDialog.OptionInfo item = (DLTaskMoreDialog.OptionInfo) adapter.getItem(n);
                String string2;
                if (item == null) {
                    string2 = "";
                } else {
                    switch (item.optionType) {

                        case 1: {
                            // The rename dialog is built from the tapped row's context and shown
                            // before this menu is dismissed.
                            Context context = view.getContext();
                            TasksItemUiState tasksItemUiState = taskMoreDialog.tasksItemUiState;
                            new RenameDialog(context, tasksItemUiState, taskMoreDialog.isPrivate).show();
                            taskMoreDialog.dismiss();
                            string2 = "rename";
                            break;
                        }

                        case 2: {
                            View.OnClickListener clickListener = taskMoreDialog.clickListener;
                            // Without a click listener no confirmation appears, but the menu still
                            // closes and convert_mp4 is still logged.
                            if (clickListener != null) {
                                Context context = view.getContext();
                                new ConvertConfirmDialog(context, clickListener).show();
                            }
                            taskMoreDialog.dismiss();
                            string2 = "convert_mp4";
                            break;
                        }

                        case 3: {
                            Context context = view.getContext();
                            new LocationDialog(context, 2).show();
                            taskMoreDialog.dismiss();
                            string2 = "dl_catalog";
                            break;
                        }

                        case 4: {
                            Context context = view.getContext();
                            // The delete confirmation receives a listener built around this menu
                            // dialog, plus the dialog's isPrivate flag.
                            MoreDialogDeleteListener deleteListener = new MoreDialogDeleteListener(taskMoreDialog);
                            new DeleteConfirmDialog(context, 1, deleteListener, taskMoreDialog.isPrivate).show();
                            taskMoreDialog.dismiss();
                            string2 = "delete";
                            break;
                        }

                        case 5: {
                            // An HLS task can only be synced once it has been converted to MP4
                            if (taskMoreDialog.taskInfo.isHLS() && TextUtils.isEmpty(taskMoreDialog.taskInfo.newMp4FilePath)) {
                                // The toast uses the dialog's own context, and the menu closes
                                // without a click id, so nothing is logged for this tap.
                                XToast.show(taskMoreDialog.getContext(),
                                        ResourceUtilsKt.getString(com.wellenix.mobile.R.string.sync_video_not_supported));
                                taskMoreDialog.dismiss();
                                string2 = "";
                                break;
                            }
                            File file;
                            // An HLS task always uses its converted MP4. Otherwise the original local
                            // file is preferred, and the MP4 path is used only when that file does not exist.
                            if (!taskMoreDialog.taskInfo.isHLS() && FileUtils.isFileExist(taskMoreDialog.taskInfo.getLocalFileName())) {
                                file = new File(taskMoreDialog.taskInfo.getLocalFileName());
                            } else {
                                file = new File(taskMoreDialog.taskInfo.newMp4FilePath);
                            }
                            Context context = view.getContext();
                            String path = file.getPath();
                            TaskInfo taskInfo = taskMoreDialog.taskInfo;
                            // Saving passes the task's creation time and video size. The duration
                            // is multiplied as a long, so 90 becomes 90000 with no int overflow
                            // for large values. AlbumSyncCallback receives the item, the dialog
                            // and the position, and this branch does not dismiss the menu itself.
                            MediaStoreUtil.saveVideoToAlbum(true, context, path, taskInfo.getCreateTime(),
                                    taskInfo.getVideoWidth(), taskInfo.getVideoHeight(),
                                    1000L * taskInfo.getVideoDuration(), new AlbumSyncCallback(item, taskMoreDialog, n));
                            string2 = "";
                            break;
                        }

                        case 6: {
                            TasksItemUiState tasksItemUiState = taskMoreDialog.tasksItemUiState;
                            // Unlocking is left entirely to the row state's onUnlock callback,
                            // after which the menu closes.
                            tasksItemUiState.onUnlock.invoke();
                            taskMoreDialog.dismiss();
                            string2 = "unlock";
                            break;
                        }

                        case 7: {
                            TasksItemUiState tasksItemUiState = taskMoreDialog.tasksItemUiState;
                            // Locking passes a LockResultHandler bound to this dialog, then logs
                            // its own private-folder event with click id lock_into_private.
                            // string2 stays empty so the shared logging below does not send a
                            // second event.
                            tasksItemUiState.onLock.invoke(new LockResultHandler(taskMoreDialog));
                            StatEvent statEvent = StatEvent.build("private")
                                    .addString("attribute1", "private_folder_page_more_operation_click");
                            statEvent.add("type", "single");
                            statEvent.add("click_id", "lock_into_private");
                            statEvent.add("change_num", 1);
                            Analytics.getInstance().event(statEvent.mEventId, statEvent.getExtraData());
                            // The log listener is optional. When set, the event id, attribute1 (an
                            // empty string if absent) and the extra data are posted to it through
                            // MainHandler as a LogAppendTask.
                            StatReporter.Listener listener = StatReporter.listener;
                            if (listener != null) {
                                String eventId = statEvent.mEventId;
                                String attribute1 = (String) statEvent.getExtraData().get("attribute1");
                                String attribute = attribute1 == null ? "" : attribute1;
                                HashMap<String, String> extraData = statEvent.getExtraData();
                                MainHandler.post(new LogAppendTask((EventLogPanel) listener, eventId, attribute, extraData));
                            }
                            taskMoreDialog.dismiss();
                            string2 = "";
                            break;
                        }

                        default:
                            string2 = "";
                            break;
                    }
                }
                // Private tasks log a private-folder event with type single and change_num 1.
                // Other tasks log a download-page event carrying only attribute1 and click_id.
                if (!TextUtils.isEmpty(string2)) {
                    if (taskMoreDialog.isPrivate) {
                        StatEvent statEvent = StatEvent.build("private")
                                .addString("attribute1", "private_folder_page_more_operation_click");
                        statEvent.add("type", "single");
                        statEvent.add("click_id", string2);
                        statEvent.add("change_num", 1);
                        Analytics.getInstance().event(statEvent.mEventId, statEvent.getExtraData());
                        StatReporter.Listener listener = StatReporter.listener;
                        if (listener != null) {
                            String eventId = statEvent.mEventId;
                            String attribute1 = (String) statEvent.getExtraData().get("attribute1");
                            String attribute = attribute1 == null ? "" : attribute1;
                            HashMap<String, String> extraData = statEvent.getExtraData();
                            MainHandler.post(new LogAppendTask((EventLogPanel) listener, eventId, attribute, extraData));
                        }
                    } else {
                        DownloadStats downloadStats = DownloadStats.INSTANCE;
                        StatEvent event = StatEvent.build("browser_an_dl_page")
                                .addString("attribute1", "dl_page_more_operation_pop_click");
                        StatEvent statEvent = event.add("click_id", string2);
                        Analytics.getInstance().event(statEvent.mEventId, statEvent.getExtraData());
                        StatReporter.Listener listener = StatReporter.listener;
                        if (listener != null) {
                            String eventId = statEvent.mEventId;
                            String attribute1 = (String) statEvent.getExtraData().get("attribute1");
                            String attribute = attribute1 == null ? "" : attribute1;
                            HashMap<String, String> extraData = statEvent.getExtraData();
                            MainHandler.post(new LogAppendTask((EventLogPanel) listener, eventId, attribute, extraData));
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Each constructor fixes kind to the onItemClick branch that casts target to this parameter's
     * type.
     */
    public ItemClickDispatcher(SniffDownloadCommonDialog sniffDownloadCommonDialog) {
        this.kind = 0;
        this.target = sniffDownloadCommonDialog;
    }

    public ItemClickDispatcher(SniffDownloadCustomDialog sniffDownloadCustomDialog) {
        this.kind = 1;
        this.target = sniffDownloadCustomDialog;
    }

    public ItemClickDispatcher(PrivateChangePwdActivity privateChangePwdActivity) {
        this.kind = 2;
        this.target = privateChangePwdActivity;
    }

    public ItemClickDispatcher(PrivateForgetPwdActivity privateForgetPwdActivity) {
        this.kind = 3;
        this.target = privateForgetPwdActivity;
    }

    public ItemClickDispatcher(ClearRecordsDialog clearRecordsDialog) {
        this.kind = 4;
        this.target = clearRecordsDialog;
    }

    /**
     * Kind 5 reaches the default branch, which casts target to DLTaskMoreDialog.
     */
    public ItemClickDispatcher(DLTaskMoreDialog taskMoreDialog) {
        this.kind = 5;
        this.target = taskMoreDialog;
    }
}

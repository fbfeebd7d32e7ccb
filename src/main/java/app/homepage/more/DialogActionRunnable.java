/*
 * Runs one of ten small UI actions, chosen by the integer type that the constructor used sets.
 * Each constructor stores its argument in target, and run() casts target back to that same class,
 * so each type must stay paired with its argument class. The actions are a shake animation and an
 * entrance animation in dialogs, starting or pausing downloads after a network change, refreshing
 * a task list, swapping a task-list UI state, and launching a purchase with analytics reporting.
 * The rest forward a media callback, answer a record callback with an empty list, run a confirm
 * dialog's listener before dismissing it, and mark a file name view selected.
 */
package app.homepage.more;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import analytics.Analytics;

import kotlin.collections.CollectionsKt;

import com.android.billingclient.api.AppApiHelpers;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.mobile.R;
import com.wellenix.service.XToast;
import com.solvetia.mobile.databinding.DialogMoreTabBinding;
import com.solvetia.mobile.databinding.DialogMelvaTraBinding;
import com.solvetia.mobile.databinding.DialogXpanFileOperateBinding;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.setting.dialog.MoreTabDialog;
import com.solvetia.mobile.transport.DownloadContainerFragment;
import com.solvetia.mobile.transport.download.DLTaskListNormalFragment;
import com.solvetia.mobile.transport.download.DownloadViewModel;
import com.solvetia.mobile.video.VideoPlayRecords;

import app.download.XLDownloaderImpl;

import app.download2.DownloadTaskManager;

import app.dialog3.EventLogPanel;
import app.dialog3.LogAppendTask;


import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.settings.SettingsPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.util2.MainHandler;

import app.media.MediaStoreUtil;

import task.dialog.MobileConfirmDialog;

import pay.PayStartParam;

import app.resource2.ResourceUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import app.cloud.stats.DownloadStats;
import app.cloud.stats.StatReporter;

import app.download.ui.TaskIconUtils;
import app.download.ui.TaskListUiState;

import app.melvatra.NewSpeedAnimListener;
import app.melvatra.MelvaTraDialog;

import app.util.AppLogger;
import app.util.NetworkUtil;

public final class DialogActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 9 come only from the constructors, and 9 is
     * handled by the default branch.
     */
    public final int type;
    /**
     * Holds the object the chosen branch acts on, typed as Object and cast back in run() according
     * to type.
     */
    public final Object target;

    /**
     * Each constructor pairs one argument class with one type code, and run() relies on that
     * pairing for its casts.
     */
    public DialogActionRunnable(MelvaTraDialog melvaTraDialog) {
        this.type = 4;
        this.target = melvaTraDialog;
    }

    public DialogActionRunnable(DialogMelvaTraBinding dialogMelvaTraBinding) {
        this.type = 5;
        this.target = dialogMelvaTraBinding;
    }

    public DialogActionRunnable(DialogXpanFileOperateBinding dialogXpanFileOperateBinding) {
        this.type = 9;
        this.target = dialogXpanFileOperateBinding;
    }

    public DialogActionRunnable(MoreTabDialog moreTabDialog) {
        this.type = 0;
        this.target = moreTabDialog;
    }

    public DialogActionRunnable(DownloadContainerFragment downloadContainerFragment) {
        this.type = 1;
        this.target = downloadContainerFragment;
    }

    public DialogActionRunnable(DLTaskListNormalFragment dLTaskListNormalFragment) {
        this.type = 2;
        this.target = dLTaskListNormalFragment;
    }

    public DialogActionRunnable(MediaStoreUtil.MediaCallback mediaCallback) {
        this.type = 6;
        this.target = mediaCallback;
    }

    public DialogActionRunnable(Function1 function1) {
        this.type = 7;
        this.target = function1;
    }

    public DialogActionRunnable(MutableStateFlow mutableStateFlow) {
        this.type = 3;
        this.target = mutableStateFlow;
    }

    public DialogActionRunnable(MobileConfirmDialog mobileConfirmDialog) {
        this.type = 8;
        this.target = mobileConfirmDialog;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MoreTabDialog moreTabDialog = (MoreTabDialog) this.target;
                // This Kotlin null check on the captured receiver throws with the given name
                // instead of failing later in the branch.
                Intrinsics.checkNotNullParameter(moreTabDialog, "this$0");
                DialogMoreTabBinding dialogMoreTabBinding = moreTabDialog.mBinding;
                // mBinding is a late-initialised property, so running this before the binding
                // exists throws UninitializedPropertyAccessException; the following throw null
                // only satisfies the compiler.
                if (dialogMoreTabBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // The keyframes 30, -30, 15, -15 and 0 swing the first list sideways with
                // shrinking amplitude over 800 ms and leave it back at translationX 0.
                ObjectAnimator shake = ObjectAnimator.ofFloat(dialogMoreTabBinding.firstList, "translationX", 30.0f, -30.0f, 15.0f, -15.0f, 0.0f);
                shake.setDuration(800);
                shake.start();
                return;
            case 1:
                DownloadContainerFragment downloadContainerFragment = (DownloadContainerFragment) this.target;
                Intrinsics.checkNotNullParameter(downloadContainerFragment, "this$0");
                // When the fragment is not attached or not added, the branch only logs both flags
                // and stops before touching the view model or the context.
                if (!downloadContainerFragment.attached || !downloadContainerFragment.isAdded()) {
                    AppLogger.logTarget.debug(downloadContainerFragment.tag, "onNetworkChange, DownloadContainerFragment IllegalState, mAttach=" + downloadContainerFragment.attached + ", isAdded=" + downloadContainerFragment.isAdded());
                    return;
                }
                // With no tasks in the view model there is nothing to start or pause on either
                // network.
                if (((ArrayList) ((DownloadViewModel) downloadContainerFragment.viewModel.getValue()).getTaskList()).isEmpty()) {
                    return;
                }
                // Wi-Fi is tested first, so the mobile branch runs only when Wi-Fi is not
                // connected; if neither network holds, nothing happens.
                if (NetworkUtil.isWifiConnected()) {
                    AppLogger.logTarget.debug(downloadContainerFragment.tag, "isWifiNetwork, 自动开始下载任务");
                    List<TaskInfo> taskList = ((DownloadViewModel) downloadContainerFragment.viewModel.getValue()).getTaskList();
                    // Keeps the tasks whose getRunDownloading() is true and maps them to their
                    // ids. For example, tasks with id 5 (true) and id 7 (false) lead to
                    // startTasks([5], false, false).
                    ArrayList runningTasks = new ArrayList();
                    Iterator taskIterator = ((ArrayList) taskList).iterator();
                    while (taskIterator.hasNext()) {
                        Object next = taskIterator.next();
                        if (((TaskInfo) next).getRunDownloading()) {
                            runningTasks.add(next);
                        }
                    }
                    // collectionSizeOrDefault presizes the id list with the filtered list's size.
                    ArrayList runningTaskIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(runningTasks, 10));
                    Iterator runningIterator = runningTasks.iterator();
                    while (runningIterator.hasNext()) {
                        runningTaskIds.add(Long.valueOf(((TaskInfo) runningIterator.next()).getTaskId()));
                    }
                    TaskIconUtils.startTasks(CollectionsKt.toList(runningTaskIds), false, false);
                    return;
                }
                if (NetworkUtil.isMobileNetwork()) {
                    // This only checks that the view model is non-null; the count below reads the
                    // engine's downloading tasks, not the view model's list.
                    Objects.requireNonNull((DownloadViewModel) downloadContainerFragment.viewModel.getValue());
                    List<TaskInfo> downloadingTasks = ((XLDownloaderImpl) DownloadTaskManager.INSTANCE.engine).getDownloadingTasks();
                    Iterator<TaskInfo> downloadingIterator = downloadingTasks.iterator();
                    int activeCount = 0;
                    while (downloadingIterator.hasNext()) {
                        TaskInfo taskInfo = downloadingIterator.next();
                        // Counts the tasks whose status is 1 or 2. For example, statuses [2, 1, 3]
                        // give activeCount 2, while a count of 0 leaves every task untouched.
                        if (taskInfo.getTaskStatus() == 2 || taskInfo.getTaskStatus() == 1) {
                            activeCount++;
                        }
                    }
                    if (activeCount > 0) {
                        // When mobile network access is enabled in settings, the user only gets a
                        // toast and downloads continue. Otherwise every task is paused through the
                        // view model with argument 2.
                        if (SettingsPrefs.getInstance().isMobileNetworkAccessEnabled()) {
                            AppLogger.logTarget.debug(downloadContainerFragment.tag, "isMobileNetwork, 使用移动网络下载");
                            XToast.show(downloadContainerFragment.getContext(), ResourceUtilsKt.getString(R.string.mobile_data_downloading));
                            return;
                        }
                        AppLogger.logTarget.debug(downloadContainerFragment.tag, "isMobileNetwork, 暂停下载任务");
                        ((DownloadViewModel) downloadContainerFragment.viewModel.getValue()).pauseAllTasks(2);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                DLTaskListNormalFragment dLTaskListNormalFragment = (DLTaskListNormalFragment) this.target;
                Intrinsics.checkNotNullParameter(dLTaskListNormalFragment, "this$0");
                dLTaskListNormalFragment.getViewModel().refresh();
                return;
            case 3:
                MutableStateFlow mutableStateFlow = (MutableStateFlow) this.target;
                Intrinsics.checkNotNullParameter(mutableStateFlow, "$taskListUiState");
                Object value;
                // Retry until the state swap succeeds against a concurrent update
                do {
                    // The new state is built from the value just read, so if another writer
                    // changed the state in between, compareAndSet fails and the loop reads again.
                    // Fields not passed to copy keep the read state's values.
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, TaskListUiState.copy((TaskListUiState) value, null, null, null, null, null, null, null, false, false, null, 0, false, -1L, -1, false, 0, false, 118783)));
                return;
            case 4:
                Dialog dialog = (MelvaTraDialog) this.target;
                int i7 = MelvaTraDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Context context = dialog.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // Opens the purchase flow with a fixed PayStartParam; its two strings are reused
                // below as the referfrom and area_id values of the stat event.
                AppApiHelpers.w(context, new PayStartParam("int_an_shoulei_hytq_dl_js_trial", "dl_trial_popup"));
                DownloadStats downloadStats = DownloadStats.INSTANCE;
                // The event is always sent to Analytics; a set StatReporter listener additionally
                // receives the same event as a LogAppendTask.
                StatEvent addString = StatEvent.build("browser_an_dl_page").addString("attribute1", "android_dl_acc_trial_pop_click");
                Intrinsics.checkNotNullExpressionValue(addString, "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)");
                StatEvent add = addString.add("referfrom", "int_an_shoulei_hytq_dl_js_trial");
                StatEvent add3 = add.add("area_id", "dl_trial_popup");
                Intrinsics.checkNotNullExpressionValue(add3, "statEvent");
                Analytics.getInstance().event(add3.mEventId, add3.getExtraData());
                StatReporter.StatListener statListener = StatReporter.listener;
                if (statListener != null) {
                    String str6 = add3.mEventId;
                    Intrinsics.checkNotNullExpressionValue(str6, "statEvent.mEventId");
                    // A missing attribute1 value is replaced with an empty string before it is
                    // passed on.
                    String str7 = add3.getExtraData().get("attribute1");
                    if (str7 == null) {
                        str7 = "";
                    }
                    HashMap<String, String> extraData = add3.getExtraData();
                    Intrinsics.checkNotNullExpressionValue(extraData, "statEvent.extraData");
                    // The append is posted through MainHandler instead of being run directly
                    // inside run().
                    MainHandler.post(new LogAppendTask((EventLogPanel) statListener, str6, str7, extraData));
                    return;
                }
                return;
            case 5:
                DialogMelvaTraBinding dialogMelvaTraBinding = (DialogMelvaTraBinding) this.target;
                int i8 = MelvaTraDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(dialogMelvaTraBinding, "$this_apply");
                AnimatorSet animatorSet = new AnimatorSet();
                // Alpha runs from 0 to 1 over 133 ms while both scales run from 0.1 to 1.25 over
                // 200 ms, so leftLayout is fully opaque before it reaches the 1.25 size.
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(dialogMelvaTraBinding.leftLayout, "alpha", 0.0f, 1.0f);
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(dialogMelvaTraBinding.leftLayout, "scaleX", 0.1f, 1.25f);
                ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(dialogMelvaTraBinding.leftLayout, "scaleY", 0.1f, 1.25f);
                ofFloat2.setDuration(133L);
                ofFloat3.setDuration(200L);
                ofFloat4.setDuration(200L);
                animatorSet.playTogether(ofFloat2, ofFloat3, ofFloat4);
                // The listener receives the binding and the alpha animator. The interpolator set
                // on the AnimatorSet applies to all three child animators.
                animatorSet.addListener(new NewSpeedAnimListener(dialogMelvaTraBinding, ofFloat2));
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.start();
                return;
            case 6:
                ((MediaStoreUtil.MediaCallback) this.target).onSuccess();
                return;
            case 7:
                Function1 callback = (Function1) this.target;
                VideoPlayRecords videoPlayRecords = VideoPlayRecords.INSTANCE;
                if (callback != null) {
                    // A non-null callback always receives a fresh empty list, and pendingTask is
                    // cleared whether or not a callback was given.
                    callback.invoke(new ArrayList());
                }
                VideoPlayRecords.pendingTask = null;
                return;
            case 8:
                MobileConfirmDialog mobileConfirmDialog = (MobileConfirmDialog) this.target;
                int i9 = MobileConfirmDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(mobileConfirmDialog, "this$0");
                // The listener runs before dismiss(), while the dialog is still showing; with a
                // null listener the dialog is only dismissed.
                Function0 function0 = (Function0) mobileConfirmDialog.listener;
                if (function0 != null) {
                    function0.invoke();
                }
                mobileConfirmDialog.dismiss();
                return;
            default:
                DialogXpanFileOperateBinding dialogXpanFileOperateBinding = (DialogXpanFileOperateBinding) this.target;
                Intrinsics.checkNotNullParameter(dialogXpanFileOperateBinding, "$this_apply");
                // Marks the file name view selected and changes nothing else in the binding.
                dialogXpanFileOperateBinding.fileNameView.setSelected(true);
                return;
        }
    }
}

/*
 * One Runnable class covers several deferred UI and file tasks. Each constructor records a target
 * and a fixed kind, and run switches on kind to act on that target. The jobs are: showing or
 * hiding a sticky header from the adapter's item count, and sliding a member banner into place.
 * Others delete a task's local file, start a dialog animation or query play records. The last two
 * dismiss a mobile confirmation dialog, or run a convert dialog's listener and then dismiss it.
 */
package app.zenvadex;

import android.animation.ObjectAnimator;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.common.commonutil.FileUtils;
import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.wellenix.downloader.download.data.TaskInfo;
import com.solvetia.mobile.base.widget.StickyHeadContainer;
import com.solvetia.mobile.databinding.DialogMelvaTraBinding;
import com.solvetia.mobile.databinding.FragmentDlTaskListBinding;
import com.solvetia.mobile.databinding.FragmentZenvaDexBinding;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment;
import com.solvetia.mobile.transport.download.DLTaskListHighSpeedFragment;
import com.solvetia.mobile.transport.download.HighSpeedAnimatorListener;
import com.solvetia.mobile.video.PlayRecordManager;

import kotlin.jvm.internal.Intrinsics;
import app.melvatra.MelvaTraDialog;
import app.resource2.ViewUtils;
import task.dialog.ConvertConfirmDialog;
import task.dialog.MobileConfirmDialog;
import functional.Function0;

/**
 * One runnable shared by several screens. Each constructor fixes kind: 0 ZenvaDexFragment, 1
 * DLTaskListHighSpeedFragment, 2 TaskInfo, 3 DialogMelvaTraBinding, 4 PlayRecordManager, 5
 * MobileConfirmDialog, 6 ConvertConfirmDialog. Each case casts target to the matching type.
 */
public final class DispatchingRunnable implements Runnable {

    /**
     * Chooses the job in run. The constructor fixes it to a value from 0 to 6.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        Object argument;
        switch (kind) {
            case 0: {
                argument = target;
                ZenvaDexFragment fragment = (ZenvaDexFragment) argument;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int defaultIndex = ZenvaDexFragment.DEFAULT_INDEX;

                // Reads the fragment's binding and adapter when the runnable runs, so the header
                // follows the item count at that moment, not at posting time.
                FragmentZenvaDexBinding binding = fragment.getBinding();
                StickyHeadContainer stickyHeader = binding.stickyHeader;
                Intrinsics.checkNotNullExpressionValue(stickyHeader, "mBinding.stickHeadContainer");

                BaseRecyclerAdapter adapter = fragment.mAdapter;
                if (adapter != null) {
                    // The sticky header is shown only while the list has items
                    ViewUtils.setVisible(stickyHeader, adapter.getItemCount() > 0);
                } else {
                    // An unset mAdapter throws Kotlin's UninitializedPropertyAccessException from
                    // this call, so the throw null after it is not reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            } break;
            case 1: {
                argument = target;
                DLTaskListHighSpeedFragment fragment = (DLTaskListHighSpeedFragment) argument;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Animates the member banner's translationY from BrowserUiHelpers.dpToPx(54.0F) to 0 over 200 ms, so
                // the banner ends at its laid-out position.
                float top = BrowserUiHelpers.dpToPx(54.0F);
                float bottom = 0.0F;
                // The binding is cast to FragmentDlTaskListBinding to reach memberBanner.
                ObjectAnimator animator = ObjectAnimator.ofFloat(((FragmentDlTaskListBinding) fragment.getBinding()).memberBanner, "translationY",
                        new float[]{top, bottom});
                animator.setDuration(200L);
                // HighSpeedAnimatorListener holds the fragment and receives the animator's events
                // once start is called.
                HighSpeedAnimatorListener _anim = new HighSpeedAnimatorListener(fragment);
                animator.addListener(_anim);
                animator.start();
            }
            break;
            case 2: {
                argument = target;
                TaskInfo it = (TaskInfo) argument;
                Intrinsics.checkNotNullParameter(it, "$it");
                String localFileName = it.getLocalFileName();
                // The task's local file name is read when the runnable runs and is passed to
                // FileUtils.deleteFile.
                FileUtils.deleteFile(localFileName);
            } break;
            case 3: {
                argument = target;
                DialogMelvaTraBinding binding = (DialogMelvaTraBinding) argument;
                int mode = MelvaTraDialog.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(binding, "$this_apply");
                // Starts the animation view of the dialog binding held as target.
                binding.animationView.playAnimation();
            } break;
            case 4: {
                argument = target;
                PlayRecordManager manager = (PlayRecordManager) argument;
                PlayRecordManager instance = PlayRecordManager.INSTANCE;
                Boolean valueOf = Boolean.FALSE;
                // Queries the manager given at construction with both flags false. The result
                // callback is a MergedCallbacks wrapping that same manager.
                manager.queryRecords(valueOf, valueOf, new androidx.constraintlayout.core.state.MergedCallbacks(manager));
            } break;
            case 5: {
                argument = target;
                MobileConfirmDialog dialog = (MobileConfirmDialog) argument;
                int type_mobile = MobileConfirmDialog.TYPE_MOBILE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");

                // Dismissing is the whole action for this case.
                dialog.dismiss();
            } break;
            // Kind 6, and any value outside 0 to 5, lands here.
            default: {
                argument = target;
                ConvertConfirmDialog dialog = (ConvertConfirmDialog) argument;
                int typeConvert = ConvertConfirmDialog.TYPE_CONVERT;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Function0 listener = (Function0) dialog.listener;
                if (listener != null) {
                    // The listener runs before the dialog closes. With no listener, the dialog
                    // still closes.
                    listener.invoke();
                }

                dialog.dismiss();
            } break;
        }
    }

    /**
     * Constructors are overloaded by target type, so the argument's static type picks kind.
     */
    public DispatchingRunnable(TaskInfo taskInfo) {
        kind = 2;
        target = taskInfo;
    }

    public DispatchingRunnable(DialogMelvaTraBinding binding) {
        kind = 3;
        target = binding;
    }

    public DispatchingRunnable(ZenvaDexFragment fragment) {
        kind = 0;
        target = fragment;
    }

    public DispatchingRunnable(DLTaskListHighSpeedFragment fragment) {
        kind = 1;
        target = fragment;
    }

    public DispatchingRunnable(PlayRecordManager manager) {
        kind = 4;
        target = manager;
    }

    public DispatchingRunnable(ConvertConfirmDialog dialog) {
        kind = 6;
        target = dialog;
    }

    public DispatchingRunnable(MobileConfirmDialog dialog) {
        kind = 5;
        target = dialog;
    }
}

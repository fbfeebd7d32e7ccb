/*
 * Turns the outcome of a sub-task operation into a LoadState event on a SubTaskViewModel's
 * actionEvents, or, when built with a ConfigCacheClient, continues a Task chain. The view-model
 * constructor stores the ids set and flag that each emitted success or error state carries back.
 * The owner and ids fields are typed Object so one class can hold either pairing; each entry point
 * casts them, so onSelected and onResult work only on view-model instances and then works only on
 * ConfigCacheClient instances.
 */
package app.inject2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.solvetia.mobile.transport.download.sub.SubTaskViewModel;

import app.download.ui.LoadState;
import app.download2.DownloadTaskManager;
import app.download2.ResultCallback;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class SubTaskResultCallback implements ResultCallback, DownloadTaskManager.SelectCallback, SuccessContinuation {
    /**
     * Chosen by the view-model constructor's caller; the ConfigCacheClient constructor sets 3.
     * onResult treats every value the same way.
     */
    public final int type;
    public final Object owner;
    public final boolean flag;
    public final Object ids;

    @Override
    public void onSelected(boolean selected) {
        // Both null checks throw before anything is emitted if the view model or the ids set is
        // null.
        SubTaskViewModel subTaskViewModel = (SubTaskViewModel) owner;
        Set ids = (Set) this.ids;
        boolean flag = this.flag;
        Intrinsics.checkNotNullParameter(subTaskViewModel, "this$0");
        Intrinsics.checkNotNullParameter(ids, "$ids");
        if (selected) {
            subTaskViewModel.actionEvents.tryEmit(new LoadState.SuccessState(ids, flag));
        } else {
            // An unselected outcome is reported as an error with an empty message.
            subTaskViewModel.actionEvents.tryEmit(new LoadState.ErrorState(ids, "", flag));
        }
    }

    @Override
    public Task then(Object result) {
        // Hands the stored client, flag and container, plus the continuation's result cast to
        // Void, to ConfigCacheClient.b and returns its task.
        return ConfigCacheClient.b((ConfigCacheClient) this.owner, this.flag, (ConfigContainer) this.ids, (Void) result);
    }

    @Override
    public void onResult(int code, String message, Object data) {
        switch (this.type) {
            case 0:
                SubTaskViewModel subTaskViewModel = (SubTaskViewModel) this.owner;
                Set ids = (Set) this.ids;
                boolean flag = this.flag;
                Intrinsics.checkNotNullParameter(subTaskViewModel, "this$0");
                Intrinsics.checkNotNullParameter(ids, "$ids");
                // Code 0 means success; any other code emits an error state carrying the given
                // message.
                if (code == 0) {
                    subTaskViewModel.actionEvents.tryEmit(new LoadState.SuccessState(ids, flag));
                    return;
                } else {
                    subTaskViewModel.actionEvents.tryEmit(new LoadState.ErrorState(ids, message, flag));
                    return;
                }
            default:
                SubTaskViewModel subTaskViewModel2 = (SubTaskViewModel) this.owner;
                Set ids2 = (Set) this.ids;
                boolean flag2 = this.flag;
                Intrinsics.checkNotNullParameter(subTaskViewModel2, "this$0");
                Intrinsics.checkNotNullParameter(ids2, "$ids");
                if (code == 0) {
                    subTaskViewModel2.actionEvents.tryEmit(new LoadState.SuccessState(ids2, flag2));
                    return;
                } else {
                    subTaskViewModel2.actionEvents.tryEmit(new LoadState.ErrorState(ids2, message, flag2));
                    return;
                }
        }
    }

    public SubTaskResultCallback(SubTaskViewModel subTaskViewModel, Set set, boolean flag, int type) {
        this.type = type;
        this.owner = subTaskViewModel;
        this.ids = set;
        this.flag = flag;
    }

    public SubTaskResultCallback(ConfigCacheClient configCacheClient, boolean flag, ConfigContainer configContainer) {
        this.type = 3;
        this.owner = configCacheClient;
        this.flag = flag;
        this.ids = configContainer;
    }
}

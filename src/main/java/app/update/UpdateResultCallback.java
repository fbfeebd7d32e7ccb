/*
 * Handles the result of the in-app update flow. It logs the returned result code through the
 * stored AppUpdateHelper. On RESULT_OK it asks the update manager that the helper gives for the
 * stored activity to complete the update, while canceled and failed results are only logged. Both
 * references are set once by the constructor and read on every callback.
 */
package app.update;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.solvetia.mobile.update.AppUpdateHelper;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateResultCallback implements ActivityResultCallback {
    public final AppUpdateHelper updateHelper;
    public final AppCompatActivity activity;

    @Override
    public final void onActivityResult(Object output) {
        // Throws if the constructor was given a null helper or activity, before anything is
        // logged.
        Intrinsics.checkNotNullParameter(updateHelper, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        // The output must be an androidx ActivityResult; any other object fails this cast with a
        // ClassCastException.
        ActivityResult result = (ActivityResult) output;
        String tag = updateHelper.TAG;
        Intrinsics.checkNotNullExpressionValue(tag, "TAG");

        updateHelper.log(tag, Intrinsics.stringPlus("更新结果回调, result.resultCode: ", result.getResultCode()));

        // Any code other than RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_IN_APP_UPDATE_FAILED (1)
        // is ignored without a log line.
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                String okTag = updateHelper.TAG;
                Intrinsics.checkNotNullExpressionValue(okTag, "TAG");
                updateHelper.log(okTag, "更新结果回调, 更新成功");
                // completeUpdate is reached only for RESULT_OK, after the success line has been
                // logged.
                updateHelper.getUpdateManager(activity).completeUpdate();
                return;
            case Activity.RESULT_CANCELED:
                String canceledTag = updateHelper.TAG;
                Intrinsics.checkNotNullExpressionValue(canceledTag, "TAG");
                updateHelper.log(canceledTag, "更新结果回调, 用户已拒绝或取消更新");
                return;
            case com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                String failedTag = updateHelper.TAG;
                Intrinsics.checkNotNullExpressionValue(failedTag, "TAG");
                updateHelper.log(failedTag, "更新结果回调, 发生了一些其他错误，使得用户无法同意更新或更新无法继续进行");
                return;
        }
    }

    public UpdateResultCallback(
            AppUpdateHelper updateHelper,
            AppCompatActivity activity
    ) {
        this.updateHelper = updateHelper;
        this.activity = activity;
    }
}

package app.update;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.solvetia.mobile.update.AppUpdateHelper;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateResultCallback implements ActivityResultCallback {
    public final AppUpdateHelper updateHelper;
    public final AppCompatActivity activity;

    @Override
    public final void onActivityResult(Object obj) {
        Intrinsics.checkNotNullParameter(updateHelper, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        ActivityResult result = (ActivityResult) obj;
        AppUpdateHelper appUpdateHelper1 = updateHelper;
        String str = appUpdateHelper1.TAG;
        Intrinsics.checkNotNullExpressionValue(str, "TAG");

        updateHelper.log(str, Intrinsics.stringPlus("更新结果回调, result.resultCode: ", result.getResultCode()));

        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any code other than -1, 0 and 1 is
        // ignored without a log line.
        switch (result.getResultCode()) {
            case -1:
                String str3 = appUpdateHelper1.TAG;
                Intrinsics.checkNotNullExpressionValue(str3, "TAG");
                updateHelper.log(str3, "更新结果回调, 更新成功");
                // completeUpdate is reached only on RESULT_OK; cancel and failure just log.
                updateHelper.getUpdateManager(activity).completeUpdate();
                return;
            case 0:
                String str2 = appUpdateHelper1.TAG;
                Intrinsics.checkNotNullExpressionValue(str2, "TAG");
                updateHelper.log(str2, "更新结果回调, 用户已拒绝或取消更新");
                return;
            case 1:
                String str4 = appUpdateHelper1.TAG;
                Intrinsics.checkNotNullExpressionValue(str4, "TAG");
                updateHelper.log(str4, "更新结果回调, 发生了一些其他错误，使得用户无法同意更新或更新无法继续进行");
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

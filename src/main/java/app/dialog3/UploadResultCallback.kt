/*
 * Shows a long toast for the upload outcome: success text only when the token is Boolean true,
 * failure text for false or null, and ClassCastException for other types.
 */
package app.dialog3

import app.resource2.getString as getString2
import app.task4.MainThreadTaskRunner
import app.ui2.ToastHelper
import com.wellenix.mobile.R

internal class UploadResultCallback : MainThreadTaskRunner.MainThreadTask<Any?>() {
    override fun execute(runner: MainThreadTaskRunner?, token: Any?) {
        if (token as Boolean? == true) {
            ToastHelper.showLongToast(getString2(R.string.toast_upload_log_succ))
        } else {
            ToastHelper.showLongToast(getString2(R.string.toast_upload_log_fail))
        }
    }
}

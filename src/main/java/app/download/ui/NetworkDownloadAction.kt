/*
 * Task step that resumes a set of download tasks according to the current network state. With no
 * connection it only shows a toast. Otherwise it resumes at once when the feature gate is on,
 * Wi-Fi is connected or no activity was given, and in every other case it asks through a confirm
 * dialog first. It never calls runNext on the runner.
 */
package app.download.ui

import android.app.Activity
import android.view.View
import app.download2.DownloadTaskManager
import app.gate.FeatureGate
import app.resource2.getString as getString2
import app.task4.MainThreadTaskRunner
import app.util.NetworkUtil
import com.wellenix.mobile.R
import task.dialog.MobileConfirmDialog

class NetworkDownloadAction(private val activity: Activity?, private val taskIdSet: Set<Long>,
                            private val showToastAction: Boolean) : MainThreadTaskRunner.Task2<Any?>() {
    override fun execute(taskRunner: MainThreadTaskRunner?, arg: Any?) {
        if (NetworkUtil.isNetworkConnected()) {
            // Without an activity no dialog can be shown, so this path resumes directly. Here the
            // first resumeTasks argument follows the gate, while the dialog path below always
            // passes true; the mobile-data toast takes precedence over showToastAction.
            if (FeatureGate.isEnabled() || NetworkUtil.isWifiConnected() || activity == null) {
                DownloadTaskManager.INSTANCE.resumeTasks(FeatureGate.isEnabled(), taskIdSet, null)
                if (NetworkUtil.isMobileConnected()) {
                    showToast(getString2(R.string.mobile_data_downloading))
                } else if (showToastAction) {
                    showToast(getString2(R.string.start_download))
                }
            } else {
                MobileConfirmDialog(activity, object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        DownloadTaskManager.INSTANCE.resumeTasks(true, taskIdSet, null)
                        showToast(getString2(R.string.mobile_data_downloading))
                    }
                }).show()
            }
        } else {
            showToast(getString2(R.string.no_net_work_4_toast))
        }
    }
}

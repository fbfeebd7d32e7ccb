/*
 * Task step that requests storage permission when needPermission is set, and advances the runner
 * with runNext(null) only once permission is granted; otherwise it advances straight away. No
 * denial callback is passed, so a refusal, like a null taskRunner, leaves the chain stopped.
 */
package app.download.ui

import android.app.Activity
import app.task4.MainThreadTaskRunner
import com.wellenix.uikit.permission.PermissionRequester

class PackageTrailPermissionCallback(private val needPermission: Boolean, private val activity: Activity?) : MainThreadTaskRunner.Task2<Any?>() {
    override fun execute(taskRunner: MainThreadTaskRunner?, arg: Any?) {
        if (needPermission) {
            PermissionRequester.requestStoragePermission(activity, object: PermissionRequester.GrantedCallback {
                override fun onGranted() {
                    taskRunner?.runNext(null)
                }
            }, null)
        } else {
            taskRunner?.runNext(null)
        }
    }
}

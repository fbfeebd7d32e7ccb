/*
 * Opens the transport tab at its cloud-save page for this task whenever the toast is clicked,
 * whatever the clicked flag says.
 */
package app.alrenex

import app.resource.OfflineTask
import com.wellenix.service.XToast
import com.solvetia.mobile.main.MainActivity

class ToastClickCallback(private val dialog: ZenvaDexDialog, private val task: OfflineTask) : XToast.XToastCallbackS() {
    override fun onToastClick(clicked: Boolean) {
        MainActivity.startTransportTab(dialog.context, "CLOUD_SAVE", task.taskId)
    }
}

package task.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.dialog2.CenterBaseDialog
import app.dialog2.ClickDispatcher
import com.solvetia.mobile.databinding.DialogDlTaskRenameBinding
import com.solvetia.mobile.transport.download.TasksItemUiState
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils

/**
 * Asks a new name for a task. The confirm button is handled by ClickDispatcher, which checks the
 * name against the other tasks, renames the task and tells options (onRename); isPrivate switches
 * to the private folder's styling and report.
 */
class RenameDialog(
    context: Context,
    val options: TasksItemUiState,
    val isPrivate: Boolean
) : CenterBaseDialog(context) {

    val task: TaskInfo = options.taskInfo!!

    /** Stays true unless the rename was confirmed. */
    var isCancel = true

    override fun createBinding(): ViewBinding = DialogDlTaskRenameBinding.inflate(layoutInflater)

    override fun initViews() {
        val views = binding as DialogDlTaskRenameBinding
        views.nameEdit.setText(DownloadTaskUtils.getTaskDisplayName(task))
        showError(false, "")
        views.confirmText.setOnClickListener(ClickDispatcher(views, this))
        views.cancelText.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isPrivate) dimBackground()
    }

    /** Shows message under the name, or hides it. */
    fun showError(show: Boolean, message: String) {
        val views = binding as DialogDlTaskRenameBinding
        views.hintText.text = message
        views.hintText.visibility = if (show) View.VISIBLE else View.GONE
    }
}

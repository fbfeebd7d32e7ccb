/*
 * A bottom-sheet dialog for entering a new task, with its icon, title and reported task-type label
 * chosen by createTaskType. initViews fills in the header and keeps the confirm button enabled
 * only while the input holds text. It also posts a LinkInputRunnable to the main handler after 100
 * ms, sends confirm clicks to a ClickDispatcher and reports a show event. dismiss removes
 * dismissRunnable from the main handler before closing, so a pending post of it cannot run against
 * a closed dialog.
 */
package app.alrenex

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.viewbinding.ViewBinding
import app.cloud.stats.StatReporter
import app.dialog2.BottomBaseDialog
import app.dialog2.ClickDispatcher
import app.download4.CreateTaskCallback
import app.util2.MainHandler
import com.wellenix.mobile.R
import com.solvetia.mobile.databinding.DialogCreateTaskBinding
import com.solvetia.mobile.download.CreateTaskType

class CreateTaskDialog(
    context: Context,
    val createTaskType: CreateTaskType,
    val sense: String? ,
    val callback: CreateTaskCallback
) : BottomBaseDialog(context) {

    companion object {
        const val NO_FLAGS = 0
    }

    val dismissRunnable: Runnable = ActionRunnable(this, context)

    override fun createBinding(): ViewBinding {
        val binding = DialogCreateTaskBinding.inflate(layoutInflater)
        return binding
    }

    override fun initViews() {
        // The when has no else branch and is used as a value, so each CreateTaskType case must
        // yield a label; for example CLOUD_SAVE sets the cloud icon and title and gives cloud_save
        // as task_type.
        val typeString = when(createTaskType) {
            CreateTaskType.GENERAL_DOWNLOAD ->{
                binding3.dialogIcon.setImageResource(R.drawable.ic_general_download)
                binding3.dialogTitle.setText(R.string.create_task_general_download)
                "normal_download"
            }
            CreateTaskType.CLOUD_SAVE ->{
                binding3.dialogIcon.setImageResource(R.drawable.ic_save_to_cloud)
                binding3.dialogTitle.setText(R.string.create_task_save_to_cloud_disk)
                "cloud_save"
            }
            CreateTaskType.CLOUD_DOWNLOAD ->{
                binding3.dialogIcon.setImageResource(R.drawable.ic_cloud_download)
                binding3.dialogTitle.setText(R.string.create_task_cloud_download)
                "cloud_download"
            }
        }

        // The watcher reacts only to later edits, so the starting state is set here; a null or
        // empty input starts with confirm disabled.
        binding3.dialogConfirm.isEnabled = !binding3.createInput.text.isNullOrEmpty()
        // Deferred by 100 ms through the main handler instead of running inline during view setup.
        MainHandler.postDelayed(LinkInputRunnable(binding3,this), 100L)
        binding3.createInput.addTextChangedListener(CreateTaskTextWatcher(binding3))
        binding3.dialogConfirm.setOnClickListener(ClickDispatcher(this, binding3))

        // sense may be null and is passed to the event unchanged; page is the name of whatever
        // activity is current at report time.
        val event = StatReporter.createEvent("android_download", "xlpan_add_url_pop_show")
            .add("task_type", typeString)
            .add("page", StatReporter.currentActivityName())
            .add("sense", sense)
        StatReporter.report(event)
    }

    override fun dismiss() {
        MainHandler.removeCallbacks(dismissRunnable)
        super.dismiss()
    }

    /**
     * Casts the base binding to the type createBinding inflates, so it is valid only after
     * createBinding has run.
     */
    val binding3 get() = binding as DialogCreateTaskBinding

    /**
     * Repeats the check from initViews on every edit: confirm is enabled exactly when the text is
     * non-empty, so deleting the last character disables it.
     */
    class CreateTaskTextWatcher(private val binding: DialogCreateTaskBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.dialogConfirm.isEnabled = !s.isNullOrEmpty()
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}

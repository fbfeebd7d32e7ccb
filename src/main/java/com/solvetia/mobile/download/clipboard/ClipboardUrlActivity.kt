/*
 * Shows a bottom-sheet style screen that offers ways to create a task for a URL passed in by
 * intent. onCreate sizes the window and wires three option rows and a legend link to listeners
 * that receive this activity. It then reads the TASK_* extras to fill in the name, size, title and
 * icon. The TASK_FROM string sets both the sense and from fields, which default to clipboard.
 * Entry and exit use paired slide animations, and a pop-show statistics event is sent each time
 * onCreate runs.
 */
package com.solvetia.mobile.download.clipboard

import android.os.Bundle
import android.view.Gravity
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import app.cloud.stats.CloudDownloadStatistics
import app.util.AppLogger
import app.util2.MainHandler
import com.applovin.impl.ClickSteps
import com.applovin.impl.MoreClickSteps
import com.wellenix.uikit.utils.XLFileTypeResUtil
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogCreateTaskOptionsBinding
import com.solvetia.mobile.download.CreateTaskFrom
import com.solvetia.mobile.download.CreateTaskSense
import createtask.OptionClickListener
import dagger.hilt.android.AndroidEntryPoint
import file.restore.SizeTimeFormatter
import url.UrlUtils

@AndroidEntryPoint
class ClipboardUrlActivity : Hilt_ClipboardUrlActivity() {
    companion object {
        private const val defaultValue = 0
    }

    private lateinit var mBinding:DialogCreateTaskOptionsBinding

    /**
     * Hold the intent's URL and referrer; they stay empty until onCreate reads the extras, and
     * stay empty if those extras are absent.
     */
    private var url: String = ""
    /**
     * Default to the clipboard case and are replaced in onCreate from the TASK_FROM extra.
     */
    private var sense: CreateTaskSense = CreateTaskSense.SENSE_CLIPBOARD
    private var from: CreateTaskFrom = CreateTaskFrom.CLIPBOARD
    private var refUrl: String = ""

    /**
     * Plays the slide-out animation that mirrors the slide-in set in onCreate; it must follow
     * super.finish() to apply to this exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.xl_activity_hold, R.anim.tranlate_dialog_out)
    }

    @Override
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DialogCreateTaskOptionsBinding.inflate(layoutInflater)
        // Pins the window to the bottom at full width (-1 is MATCH_PARENT) and content height (-2
        // is WRAP_CONTENT), and dims the screen behind to 24%.
        window.attributes.apply {
            gravity = Gravity.BOTTOM
            width = -1
            height = -2
            dimAmount = 0.24f
        }

        setContentView(mBinding.rootLayout)
        overridePendingTransition(R.anim.tranlate_dialog_in, R.anim.xl_activity_hold)

        mBinding.also { binding ->
            MainHandler.handler.postDelayed({
                binding.scrollLayout.isVisible = true
            }, 800)

            // Each option row gets its icon and label, is made visible, and gets its own click
            // listener, which receives this activity.
            binding.generalDownload.also { column ->
                column.ivEndImage.setImageResource(R.drawable.ic_general_download)
                column.tvOptionName.setText(R.string.create_task_general_download)

                column.rootLayout.isVisible = true
                column.rootLayout.setOnClickListener(OptionClickListener(this, 0))
            }

            binding.cloudDownload.also { column ->
                column.ivEndImage.setImageResource(R.drawable.ic_cloud_download)
                column.tvOptionName.setText(R.string.create_task_cloud_download)

                column.rootLayout.isVisible = true
                column.rootLayout.setOnClickListener(MoreClickSteps(this))
            }

            binding.zenvaDex.also { column ->
                column.ivEndImage.setImageResource(R.drawable.ic_save_to_cloud)
                column.tvOptionName.setText(R.string.create_task_save_to_cloud_disk)

                column.rootLayout.isVisible = true
                column.rootLayout.setOnClickListener(ClickSteps(this))
            }

            // The legend link uses the same listener class as the general-download row; the index
            // 1 instead of 0 tells them apart.
            binding.dialogLegend.setOnClickListener(OptionClickListener(this, 1))

            // Absent extras fall back to an empty string, a size of 0 and the source
            // "FROM_CLIPBOARD".
            this.url = intent.getStringExtra("TASK_URL").orEmpty()
            this.refUrl = intent.getStringExtra("TASK_REF_URL").orEmpty()
            val name = intent.getStringExtra("TASK_NAME").orEmpty()
            val size = intent.getLongExtra("TASK_SIZE", 0L)
            // This local shadows the field of the same name, so the field is written through
            // this.from below.
            val from = intent.getStringExtra("TASK_FROM") ?: "FROM_CLIPBOARD"

            binding.clipboardContainer.isVisible = true
            binding.clipboardTaskName.text = name
            binding.clipboardTaskSize.text = SizeTimeFormatter.formatSize(size)

            // Browser and BT sources get the download title; any other value, including an unknown
            // one, gets the detected title.
            val title = if (from == "FROM_BROWSER" || from == "FROM_BT") {
                R.string.clipboard_link_download
            } else {
                R.string.clipboard_link_detected
            }
            binding.clipboardTitle.setText(title)

            // For example, "FROM_BT" gives SENSE_BT here and CreateTaskFrom.BT below, while
            // "FROM_HOME" or a missing extra falls back to the clipboard values.
            this.sense = when (from) {
                "FROM_BROWSER" -> CreateTaskSense.SENSE_BROWSER
                "FROM_BT" -> CreateTaskSense.SENSE_BT
                else -> CreateTaskSense.SENSE_CLIPBOARD
            }

            this.from = when (from) {
                "FROM_BROWSER" -> CreateTaskFrom.BROWSER
                "FROM_BT" -> CreateTaskFrom.BT
                else -> CreateTaskFrom.CLIPBOARD
            }

            // The URL checks come first, so a torrent or magnet link shows its own icon whatever
            // the name is; otherwise the icon follows the file type of the name.
            val icon =
                if (UrlUtils.isTorrent(url)) {
                    R.drawable.ic_dl_bt_folder
                } else if (UrlUtils.isMagnet(url)) {
                    R.drawable.ic_dl_magnet
                } else {
                    XLFileTypeResUtil.getFileIconRes(name)
                }
            binding.clipboardTaskIcon.setImageResource(icon)

            val infoString = "mUrl:$url, mRefUrl:$refUrl"
            AppLogger.target.debug("ClipboardUrlActivity", infoString)

            // Reports the pop-up as shown, with "list" as its kind and the sense label, such as
            // "browser", as its source.
            CloudDownloadStatistics.instance.reportXlpanAddTaskPopShow("list", url, this.sense.value)
        }
    }
}

/*
 * A bottom-sheet menu of task-creation options whose visible rows depend on where it was opened.
 * The origin is mapped once to a tab tag, which is both exposed as reportFrom and sent with the
 * show event. The general and cloud download rows appear only for TRANSPORT and HOME, while
 * save-to-cloud-disk always appears. Each row passes this dialog to its own click listener, which
 * can read the origin, callback and tag through the JvmField copies.
 */
package app.alrenex

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBinding
import app.cloud.stats.CloudDownloadStatistics
import app.dialog2.BottomBaseDialog
import app.download4.CreateTaskCallback
import com.applovin.impl.MoreClickSteps
import com.applovin.mediation.nativeAds.OtherClickSteps
import com.wellenix.mobile.R
import com.solvetia.mobile.databinding.DialogCreateTaskOptionsBinding
import com.solvetia.mobile.download.CreateTaskFrom

class CreateTaskOptionsDialog(
    context: Context,
    val from: CreateTaskFrom,
    val callback: CreateTaskCallback?
) : BottomBaseDialog(context) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Any origin other than the three listed gets an empty tag, and that empty string is what the
     * show event and reportFrom carry.
     */
    val tabTag: String = when(from) {
        CreateTaskFrom.TRANSPORT -> "trans_tab"
        CreateTaskFrom.HOME -> "home_tab"
        CreateTaskFrom.XPAN -> "cloud_tab"
        else -> ""
    }

    /** The origin, callback and report tag under the names the option clicks read them by. */
    @JvmField
    val createTaskFrom: CreateTaskFrom = from
    @JvmField
    val createTaskCallback: CreateTaskCallback? = callback
    @JvmField
    val reportFrom: String = tabTag

    override fun createBinding(): ViewBinding {
        return DialogCreateTaskOptionsBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // General Download
        binding8.generalDownload.apply {
            // GONE rather than INVISIBLE, so the row takes no space for other origins such as
            // XPAN.
            if (from == CreateTaskFrom.TRANSPORT || from == CreateTaskFrom.HOME) {
                ivEndImage.setImageResource(R.drawable.ic_general_download)
                tvOptionName.setText(R.string.create_task_general_download)
                rootLayout.visibility = View.VISIBLE
                // Index 0 marks this row; the legend uses the same listener class with index 1, so
                // the listener tells the two apart by index.
                rootLayout.setOnClickListener(LegendClickListener(this@CreateTaskOptionsDialog, DEFAULT_INDEX))
            } else {
                rootLayout.visibility = View.GONE
            }
        }

        // Cloud Download
        binding8.cloudDownload.apply {
            if (from == CreateTaskFrom.TRANSPORT || from == CreateTaskFrom.HOME) {
                ivEndImage.setImageResource(R.drawable.ic_cloud_download)
                tvOptionName.setText(R.string.create_task_cloud_download)
                rootLayout.visibility = View.VISIBLE
                rootLayout.setOnClickListener(OtherClickSteps(this@CreateTaskOptionsDialog))
            } else {
                rootLayout.visibility = View.GONE
            }
        }

        // Save to cloud disk
        binding8.zenvaDex.apply {
            // There is no origin check here, so this row shows for every origin, and for XPAN it
            // is the only option left visible.
            ivEndImage.setImageResource(R.drawable.ic_save_to_cloud)
            tvOptionName.setText(R.string.create_task_save_to_cloud_disk)
            rootLayout.visibility = View.VISIBLE
            rootLayout.setOnClickListener(MoreClickSteps(this@CreateTaskOptionsDialog))
        }

        // The same listener class as the general download row, told apart by index 1.
        binding8.dialogLegend.setOnClickListener(LegendClickListener(this, 1))

        // Reports the show with list, an empty second argument and the origin's tab tag.
        CloudDownloadStatistics.instance
            .reportXlpanAddTaskPopShow("list", "", tabTag)
    }

    /**
     * Valid only once createBinding has supplied a DialogCreateTaskOptionsBinding.
     */
    val binding8 get() = binding as DialogCreateTaskOptionsBinding
}

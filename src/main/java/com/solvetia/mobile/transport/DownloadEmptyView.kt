/*
 * Custom ConstraintLayout shown when a task list is empty. It inflates item_create_task_empty_view
 * into itself and binds to it in init, so the binding is ready before setEmptyType is called.
 * setEmptyType fills in the icon, title, title drawable and description for the given
 * CreateTaskType; any type other than general or cloud download gets the cloud-save art. It also
 * installs a throttled click listener that opens a CreateTaskDialog with source "user_guide". That
 * dialog's enqueue callback passes the URLs to CreateTaskManager according to the type it hands
 * back, tagged SENSE_EMPTY.
 */
package com.solvetia.mobile.transport

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.billingclient.api.setThrottledClickListener
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.ItemCreateTaskEmptyViewBinding
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import app.alrenex.CreateTaskDialog
import app.download4.CreateTaskCallback
import app.download4.CreateTaskManager

class DownloadEmptyView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lets layout XML inflate the view, using default style 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var binding: ItemCreateTaskEmptyViewBinding

    init {
        // Inflating with this as the parent makes the layout's views children of this view, which
        // bind then looks up.
        View.inflate(context, R.layout.item_create_task_empty_view, this)
        binding = ItemCreateTaskEmptyViewBinding.bind(this)
    }

    fun setEmptyType(taskType: CreateTaskType) {
        when (taskType) {
            CreateTaskType.GENERAL_DOWNLOAD -> {
                binding.legendIcon.setImageResource(R.drawable.ic_legend_general_download)
                binding.legendTitle.setText(R.string.create_task_general_download)
                binding.legendTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_general_download, 0, 0, 0)
                binding.legendDesc.setText(R.string.create_task_general_download_desc)
            }
            CreateTaskType.CLOUD_DOWNLOAD -> {
                binding.legendIcon.setImageResource(R.drawable.ic_legend_cloud_download)
                binding.legendTitle.setText(R.string.create_task_cloud_download)
                binding.legendTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cloud_download, 0, 0, 0)
                binding.legendDesc.setText(R.string.create_task_cloud_download_desc)
            }
            else -> {
                binding.legendIcon.setImageResource(R.drawable.ic_legend_cloud_save)
                binding.legendTitle.setText(R.string.create_task_save_to_cloud_disk)
                binding.legendTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_to_cloud, 0, 0, 0)
                binding.legendDesc.setText(R.string.create_task_save_to_cloud_disk_desc)
            }
        }
        // Tapping the empty view opens the create-task dialog for this type.
        binding.root.setThrottledClickListener {
            CreateTaskDialog(context, taskType, "user_guide", object : CreateTaskCallback {
                override fun enqueue(urls: List<String>, createTaskType: CreateTaskType) {
                    // The type comes back from the dialog rather than from taskType, so it can
                    // differ from the empty view's type; any other type creates nothing.
                    when (createTaskType) {
                        CreateTaskType.CLOUD_DOWNLOAD -> CreateTaskManager.createCloudDownloadTask(context, urls, CreateTaskSense.SENSE_EMPTY)
                        CreateTaskType.CLOUD_SAVE -> CreateTaskManager.createZenvaDexTask(context, urls, CreateTaskSense.SENSE_EMPTY)
                        // A general download takes only the first URL, and first() throws if the
                        // list is empty.
                        CreateTaskType.GENERAL_DOWNLOAD -> CreateTaskManager.createGeneralDownloadTasks(urls.first(), CreateTaskSense.SENSE_EMPTY)
                        else -> {
                        }
                    }
                }
            }).show()
        }
    }
}

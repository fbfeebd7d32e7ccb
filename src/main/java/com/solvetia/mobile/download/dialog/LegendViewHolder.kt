/*
 * Fills one legend page for a CreateTaskType: a large illustration, a title with a small leading
 * icon, and a description. The labels and small icons are the same ones the clipboard activity's
 * option rows use.
 */
package com.solvetia.mobile.download.dialog

import android.widget.ImageView
import android.widget.TextView
import com.wellenix.common.widget.BaseRecyclerViewHolder
import com.solvetia.mobile.R
import com.solvetia.mobile.download.CreateTaskType

class LegendViewHolder(
) : BaseRecyclerViewHolder.BindCallback<CreateTaskType>() {

    @Override
    override fun onBind(data: CreateTaskType) {
        val actionIcon: ImageView = findView(R.id.legend_icon)
        val actionTitle: TextView = findView(R.id.legend_title)
        val actionDesc: TextView = findView(R.id.legend_desc)
        when (data) {
            CreateTaskType.GENERAL_DOWNLOAD -> {
                actionIcon.setImageResource(R.drawable.ic_legend_general_download)
                actionTitle.setText(R.string.create_task_general_download)
                actionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_general_download, 0, 0, 0)
                actionDesc.setText(R.string.create_task_general_download_desc)
            }
            CreateTaskType.CLOUD_DOWNLOAD -> {
                actionIcon.setImageResource(R.drawable.ic_legend_cloud_download)
                actionTitle.setText(R.string.create_task_cloud_download)
                actionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cloud_download, 0, 0, 0)
                actionDesc.setText(R.string.create_task_cloud_download_desc)
            }
            CreateTaskType.CLOUD_SAVE -> {
                actionIcon.setImageResource(R.drawable.ic_legend_cloud_save)
                actionTitle.setText(R.string.create_task_save_to_cloud_disk)
                actionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_to_cloud, 0, 0, 0)
                actionDesc.setText(R.string.create_task_save_to_cloud_disk_desc)
            }
        }
    }
}

/*
 * Binds one task row: it casts the bound data to ZenvaDexItemUiState, looks up the row's views,
 * and sets the highlight, icon, name, size or count and local badge from the item and the
 * adapter's shared uiState. The taskState string picks the trailing control. SAVING rows, and
 * UNSAVED or FAILED rows whose ids are in reCreateList or reTryList, go to
 * ZenvaDexListAdapter.bindProgress. The edit-mode block runs last, so it overrides any visibility
 * the state branch set for the action icon and progress view.
 */
package app.zenvadex

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.wellenix.common.widget.BaseRecyclerViewHolder
import com.wellenix.mobile.R
import com.solvetia.mobile.base.widget.CircleProgressView
import com.solvetia.mobile.transport.zenvadex.ZenvaDexListAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.resource2.getColor
import app.util3.dpToPxInt
import xpan.file.FileHelper

/**
 * Keeps the adapter to read its uiState on each bind and to pass it to bindProgress.
 */
class ZenvaDexItemViewHolder(
    val adapter: ZenvaDexListAdapter
) : BaseRecyclerViewHolder.BindCallback<Any>() {

    /**
     * Any data type other than ZenvaDexItemUiState throws ClassCastException.
     */
    override fun onBind(data: Any) {

        val item = data as ZenvaDexItemUiState

        val itemRoot: ViewGroup = findView(R.id.item_root)
        val fileItemContainer: ViewGroup = findView(R.id.file_item_container)
        val fileChoice: ImageView = findView(R.id.file_choice)
        val fileIcon: ImageView = findView(R.id.file_icon_iv)
        val ivLocal: ImageView = findView(R.id.file_local_icon)
        val fileName: TextView = findView(R.id.file_name_tv)
        val fileDesc: TextView = findView(R.id.file_desc_tv)
        val fileTime: TextView = findView(R.id.file_time_tv)
        val fileSavingProgress: TextView = findView(R.id.file_save_process)
        val fileMoreAction: ImageView = findView(R.id.file_more_action_iv)

        val circleProgressView: CircleProgressView =
            findView(R.id.circle_progress_view)

        // A null uiState compares the task id against null, so the row gets the ripple background.
        if (item.taskId == adapter.uiState?.highLightTaskId) {
            itemRoot.setBackgroundResource(R.color.primary_95)
        } else  {
            itemRoot.setBackgroundResource(R.drawable.bg_ripple_fill3)
        }

        // The choice view is disabled only for UNSAVED tasks and enabled for every other state.
        fileChoice.isEnabled = item.taskState != "UNSAVED"

        val radiusS = fileIcon.resources.getDimensionPixelOffset(R.dimen.border_radius_s)
        // Files with a cover fill the icon edge to edge; others get a 2 inset on all four sides,
        // converted by dpToPxInt.
        if (FileHelper.hasCover(item.xTask.file)) {
            fileIcon.setPadding(0,0,0,0)
        } else {
            fileIcon.setPadding(2.dpToPxInt(),2.dpToPxInt(),2.dpToPxInt(),2.dpToPxInt())
        }
        // The same default drawable shows while loading and on failure. The image is
        // center-cropped before rounding, so the border_radius_s corners apply to the cropped
        // shape.
        Glide.with(fileIcon)
            .load(item.fileIcon)
            .placeholder(R.drawable.ic_dl_default)
            .error(R.drawable.ic_dl_default)
            .transform(CenterCrop(), RoundedCorners(radiusS))
            .into(fileIcon)

        fileName.text = item.fileName
        // The name colour and description visibility are reset on every bind because the FAILED
        // branch changes them, and these views may still hold another item's state.
        fileName.setTextColor(getColor(fileName.context, R.color.font_1))
        // A directory shows its count and the unit string: fileCount 12 gives 12, a space, then
        // xpan_file_count_unit. A file shows the preformatted size string.
        if (item.isDir) {
            fileDesc.text = "${item.fileCount} ${fileDesc.context.getString(R.string.xpan_file_count_unit)}"
        } else {
            fileDesc.text = item.fileSize
        }
        // FAILED rows dim the icon to 40% opacity.
        fileIcon.alpha = if (item.taskState == "FAILED") 0.4f else 1.0f
        fileDesc.visibility = View.VISIBLE
        fileTime.visibility = View.GONE

        fileSavingProgress.visibility = View.GONE
        // The local badge shows when either FileHelper check passes for the task's file.
        if (FileHelper.isLocallyAvailable(item.xTask.file) || FileHelper.hasCachedImage(ivLocal.context, item.xTask.file)) {
            ivLocal.visibility = View.VISIBLE
        } else {
            ivLocal.visibility = View.GONE
        }

        // A state outside these four matches no branch and leaves the action icon and progress
        // view as they were.
        when(item.taskState) {
            "SAVING" -> ZenvaDexListAdapter.bindProgress(
                adapter,
                fileSavingProgress,
                fileMoreAction,
                circleProgressView,
                item
            )

            "UNSAVED" -> {
                // An UNSAVED task listed in reCreateList is drawn with progress like SAVING.
                // Otherwise it offers the save-to-cloud button.
                if (adapter.uiState?.reCreateList?.contains(item.taskId) == true) {
                    ZenvaDexListAdapter.bindProgress(
                adapter,
                        fileSavingProgress,
                        fileMoreAction,
                        circleProgressView,
                        item
                    )
                } else {
                    circleProgressView.visibility = View.GONE
                    fileMoreAction.visibility = View.VISIBLE
                    fileMoreAction.setImageResource(R.drawable.btn_save_to_cloud)
                }
            }

            "FAILED" -> {
                // A FAILED task listed in reTryList shows progress. Otherwise the name is greyed,
                // the description is hidden and the retry icon is shown.
                if (adapter.uiState?.reTryList?.contains(item.taskId) == true) {
                    ZenvaDexListAdapter.bindProgress(
                adapter,
                        fileSavingProgress,
                        fileMoreAction,
                        circleProgressView,
                        item
                    )
                } else {
                    fileName.setTextColor(getColor(fileName.context, R.color.font_3))
                    fileDesc.visibility = View.GONE
                    circleProgressView.visibility = View.GONE
                    fileMoreAction.visibility = View.VISIBLE
                    fileMoreAction.setImageResource(R.drawable.ic_common_retry)
                }
            }

            "COMPLETE" -> {
                circleProgressView.visibility = View.GONE
                fileMoreAction.visibility = View.VISIBLE
                fileMoreAction.setImageResource(R.drawable.ic_xpan_file_more_action)
            }

        }

        // Edit mode moves the content right to make room for the choice view and hides both
        // trailing controls. For example, a SAVING row in edit mode shows no progress circle.
        if (adapter.uiState?.isEditMode == true) {
            val containerLayoutParams = fileItemContainer.layoutParams as ConstraintLayout.LayoutParams
            containerLayoutParams.marginStart = 48.dpToPxInt()
            fileItemContainer.layoutParams = containerLayoutParams
            fileChoice.visibility = View.VISIBLE
            fileMoreAction.visibility = View.GONE
            circleProgressView.visibility = View.GONE
            fileChoice.isSelected = adapter.uiState?.choiceIds?.contains(item.taskId) == true
        } else {
            // Outside edit mode the start margin goes back to 8, so a row last bound in edit mode
            // loses the 48 offset.
            val containerLayoutParams = fileItemContainer.layoutParams as ConstraintLayout.LayoutParams
            containerLayoutParams.marginStart = 8.dpToPxInt()
            fileItemContainer.layoutParams = containerLayoutParams
            fileChoice.visibility = View.GONE
        }

    }

}

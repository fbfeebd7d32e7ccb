/*
 * A centered confirmation for deleting count download tasks, with the count formatted into a
 * singular or plural title. When isPrivate is set, initViews restyles the background, texts and
 * buttons in the private folder theme, and onCreate dims what lies behind the dialog.
 */
package task.dialog

import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.zenvadex.DispatchingClickListener
import app.dialog2.CenterBaseDialog
import app.ui.TextColorUtils
import app.ui.listeners.ActionClickListener
import com.wellenix.mobile.R
import com.solvetia.mobile.databinding.DialogDlTaskDeleteConfirmBinding

class DeleteConfirmDialog(
    context: Context,
    @JvmField val count: Int,
    @JvmField val listener: DeleteListener,
    @JvmField val isPrivate: Boolean
) : CenterBaseDialog(context) {

    companion object {
        const val TYPE_DELETE = 0
    }

    /**
     * The callback for a confirmed delete; as a fun interface it can be given as a lambda.
     */
    fun interface DeleteListener {
        fun onDelete()
    }

    override fun createBinding(): ViewBinding =
        DialogDlTaskDeleteConfirmBinding.inflate(layoutInflater)

    override fun initViews() {
        val views = binding as DialogDlTaskDeleteConfirmBinding
        if (isPrivate) {
            views.root.setBackgroundResource(R.drawable.bg_private_folder_dialog)
            TextColorUtils.setTextColor(this, R.color.text_white, views.titleTv)
            TextColorUtils.setTextColor(this, R.color.text_secondary_dark, views.descTv)
            TextColorUtils.setTextColor(this, R.color.text_white, views.cancelBtn)
            TextColorUtils.setTextColor(this, R.color.functional_error, views.deleteBtn)
            views.cancelBtn.setBackgroundResource(R.drawable.private_folder_btn_selector)
            views.deleteBtn.setBackgroundResource(R.drawable.private_folder_btn_selector)
        }
        // A count of 0 or 1 picks delete_item_num and 2 or more picks delete_items_num. For
        // example, count 3 is formatted into the plural string.
        views.titleTv.text = String.format(
            context.getString(if (count <= 1) R.string.delete_item_num else R.string.delete_items_num),
            count
        )
        views.cancelBtn.setOnClickListener(DispatchingClickListener(this))
        views.deleteBtn.setOnClickListener(ActionClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dimming applies only to the private styling; the normal dialog keeps the default
        // background.
        if (isPrivate) dimBackground()
    }
}

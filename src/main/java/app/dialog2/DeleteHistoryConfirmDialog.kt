/*
 * Centered confirm dialog for deleting history items, 312dp wide on a rounded white background.
 * The clear button dismisses and calls dismissListener, cancel only dismisses, and neither back
 * nor outside taps close it.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import app.util3.dpToPxInt
import com.solvetia.mobile.databinding.DialogDeleteHistoryConfirmBinding
import com.wellenix.mobile.R

/**
 * clearOnly true switches the texts to the clear-all wording and hides the content line. null or
 * false keeps the default layout.
 */
class DeleteHistoryConfirmDialog(context: Context, private val clearOnly: Boolean?) : CenterBaseDialog(context) {
    @JvmField
    var dismissListener: View.OnClickListener? = null
    companion object {
        const val ID = 0
    }
    override fun createBinding(): ViewBinding {
        return DialogDeleteHistoryConfirmBinding.inflate(layoutInflater)
    }

    fun getConfirmBinding() = binding as DialogDeleteHistoryConfirmBinding

    override fun initViews() {
        getConfirmBinding().cancelBt.setOnClickListener{
            dismiss()
        }
        getConfirmBinding().clearBt.setOnClickListener {
            dismiss()
            dismissListener?.onClick(it)
        }
    }

    /**
     * Shows first so onCreate has built the binding, then sets the title, which replaces the
     * clear-history title set in onCreate. A count of 1 or 0 picks delete_item_num, while 3 picks
     * delete_items_num and is formatted in as "3".
     */
    fun showWithCount(count: Int) {
      super.show()
        val titleFormat = context.getString(if (count > 1) R.string.delete_items_num else R.string.delete_item_num)
        getConfirmBinding().titleTv.text = String.format(titleFormat, count.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lp = window?.attributes
        lp?.width = 312.dpToPxInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setBackgroundDrawableResource(R.drawable.bg_solid_white_radius16)
        window?.attributes = lp

       if (clearOnly == true) {
           getConfirmBinding().contentTv.visibility = View.GONE
           getConfirmBinding().clearBt.text = context.getString(R.string.clear)
           getConfirmBinding().titleTv.text = context.getString(R.string.clear_history)
       }

        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}

package app.popup

import android.content.Context
import android.view.LayoutInflater
import com.solvetia.mobile.databinding.PopupUndoBinding

/**
 * Tells that something was removed and offers to undo it. When it closes, undoListener learns
 * once whether its button was tapped (true) or it closed otherwise, by itself or by code (false).
 */
class UndoPopup(context: Context) : PopupBase(context) {
    val binding: PopupUndoBinding = PopupUndoBinding.inflate(LayoutInflater.from(context))
    var undoListener: ((Boolean) -> Unit)? = null
    private var undone = false

    init {
        contentView = binding.root
        binding.actionButton.setOnClickListener {
            undone = true
            dismiss()
        }
    }

    fun setButtonText(resId: Int) {
        binding.actionButton.setText(resId)
    }

    override fun dismiss() {
        val wasShowing = isShowing
        super.dismiss()
        if (wasShowing) {
            val listener = undoListener
            undoListener = null
            listener?.invoke(undone)
        }
    }
}

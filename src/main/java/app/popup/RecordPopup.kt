package app.popup

import android.content.Context
import android.view.LayoutInflater
import app.dialog2.ClickDispatcher
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.PopupUndoBinding

/**
 * Tells that a website will no longer be recorded, with a link to the never-record settings; the
 * link runs onNeverRecord first (ClickDispatcher's kind 6).
 */
class RecordPopup(context: Context, val onNeverRecord: (() -> Unit)?) : PopupBase(context) {
    val binding: PopupUndoBinding = PopupUndoBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        binding.messageText.setText(R.string.record_popup_message)
        binding.actionButton.setText(R.string.setting)
        binding.actionButton.setOnClickListener(ClickDispatcher(this, context))
    }
}

package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import com.solvetia.mobile.R
import com.solvetia.mobile.transport.download.MorePopupContent

/** The menu that a group label's more icon opens; its delete item manages the group's tasks. */
class LabelMorePopup(context: Context, content: MorePopupContent) : PopupWindow(context) {
    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dl_task_menu_window, null)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true
        contentView.findViewById<TextView>(R.id.delete_tv).setOnClickListener {
            content.onDelete()
            dismiss()
        }
    }
}

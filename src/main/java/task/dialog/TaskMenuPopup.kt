/*
 * A popup menu for a download task with a single delete entry, whose click goes through a
 * ClickDispatcher built from the caller's listener and this popup.
 */
package task.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import app.dialog2.ClickDispatcher
import com.wellenix.mobile.R

class TaskMenuPopup(context: Context, listener: View.OnClickListener) : PopupWindow(
    context
) {
    companion object {
        const val TYPE_MENU = 0
    }


    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dl_task_menu_window, null)
        // The transparent background, together with focusable and outside-touchable, lets an
        // outside touch or the back key dismiss the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true
        // delete_tv
        contentView.findViewById<TextView>(R.id.delete_tv).setOnClickListener(
            ClickDispatcher(listener, this)
        )
    }
}

package app.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A bar-like popup across the screen's width that closes by itself a while after it is shown
 * (message dismissWhat on handler). Removing that message keeps it open.
 */
open class PopupBase(context: Context) : PopupWindow(context) {
    val dismissWhat = 1

    /** How long the popup stays, in milliseconds. */
    var showDuration = 3000L

    val handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == dismissWhat && isShowing) {
            dismiss()
        }
        true
    }

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        handler.removeMessages(dismissWhat)
        handler.sendEmptyMessageDelayed(dismissWhat, showDuration)
    }

    override fun dismiss() {
        handler.removeMessages(dismissWhat)
        super.dismiss()
    }
}

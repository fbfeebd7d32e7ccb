package util

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** How far the keyboard or the navigation bar reaches up from the bottom of the window, in pixels. */
fun Activity.getBottomInset(): Int {
    val insets = ViewCompat.getRootWindowInsets(window.decorView) ?: return 0
    return insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars()).bottom
}

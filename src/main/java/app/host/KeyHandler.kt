/*
 * Single-method callback receiving a key code with its event; returns a Boolean.
 */
package app.host

import android.view.KeyEvent

fun interface KeyHandler {
    fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean
}

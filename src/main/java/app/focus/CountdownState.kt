/*
 * Holds the shared countdown timer, its remaining time, and the one listener that receives its
 * ticks.
 */
package app.focus

import android.os.CountDownTimer

/**
 * 倒计时公共状态容器
 */
object CountdownState {
    var listener: TickListener? = null
    var remainingTime: Long = 0L
    var timer: CountDownTimer? = null

    interface TickListener {
        fun onFinish()
        fun onTick(currentSeconds: Long)
    }
}

/*
 * A one-second CountDownTimer that reports the whole seconds left to CountdownState's listener
 * and, on finish, resets the shared state and the stored key_time.
 */
package app.focus

import android.os.CountDownTimer
import app.util.MmkvPrefs

/**
 * 倒计时工具类，负责每秒推送剩余时间。
 */
class LoginCountdownTimer(
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division, so 4999 ms left reports 4 seconds.
        CountdownState.listener?.onTick(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        CountdownState.listener?.onFinish()
        MmkvPrefs.getMmkv().encode("key_time", 0L)
        CountdownState.timer?.cancel()
        CountdownState.listener = null
        CountdownState.remainingTime = 0L
    }

}

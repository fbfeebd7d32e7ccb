/*
 * Restarts the 60-second verification-code countdown and shows code-request errors in actionText,
 * collecting only while the fragment's view is at least STARTED. On Idle it cancels any running
 * timer, installs the fragment's timerListener on the shared CountdownState, saves a deadline and
 * the typed user name in MMKV, then starts a new timer.
 */
package com.solvetia.mobile.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.focus.CountdownState
import app.focus.LoginCountdownTimer
import app.focus.ViewState
import app.util.MmkvPrefs

internal suspend fun LoginFragment.subscribeCountdownState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // 监听验证码事件
        viewModel.verifyCodeEventFlow.collect { state ->
            when (state) {
                is ViewState.Idle -> {
                    // 重置并启动 60 秒倒计时
                    MmkvPrefs.getMmkv().encode("key_time", 0L)
                    CountdownState.timer?.cancel()
                    CountdownState.listener = null
                    CountdownState.remainingTime = 0L
                    val inputCountry = loginBinding.userName.text.toString()
                    CountdownState.listener = timerListener
                    // remainingTime holds an absolute deadline, not a duration: at a current time
                    // of 1,000,000 ms it becomes 1,060,000, and that value is what is stored under
                    // key_time.
                    CountdownState.remainingTime = System.currentTimeMillis() + 60000L
                    MmkvPrefs.getMmkv().encode("key_time", CountdownState.remainingTime)
                    MmkvPrefs.getMmkv().encode("key_user", inputCountry)
                    CountdownState.timer = LoginCountdownTimer(60000L)
                    CountdownState.timer?.start()
                }
                is ViewState.Error -> {
                    if (state.msg != null && state.msg!!.isNotEmpty()) {
                        // return@collect only skips this event, and collection continues with the
                        // next one.
                        if (loginBinding.userName.text.isEmpty()) return@collect
                        loginBinding.actionText.text = state.msg
                        loginBinding.actionText.visible()
                    } else if (state.resId != 0) {
                        loginBinding.actionText.text = getString(state.resId)
                        loginBinding.actionText.visible()
                    }
                }



            }
        }
    }
}

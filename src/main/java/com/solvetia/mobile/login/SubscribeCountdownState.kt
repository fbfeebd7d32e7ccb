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
                    MmkvPrefs.mmkv.encode("key_time", 0L)
                    // The old timer and listener are cleared first, so a new code request replaces
                    // any running countdown.
                    CountdownState.timer?.cancel()
                    CountdownState.listener = null
                    CountdownState.remainingTime = 0L
                    val inputCountry = binding.userName.text.toString()
                    CountdownState.listener = timerListener
                    // This stores an absolute deadline, e.g. now + 60000 ms, not a duration, and
                    // it is persisted together with the entered user name.
                    CountdownState.remainingTime = System.currentTimeMillis() + 60000L
                    MmkvPrefs.mmkv.encode("key_time", CountdownState.remainingTime)
                    MmkvPrefs.mmkv.encode("key_user", inputCountry)
                    CountdownState.timer = LoginCountdownTimer(60000L)
                    CountdownState.timer?.start()
                }
                is ViewState.Error -> {
                    if (state.message != null && state.message!!.isNotEmpty()) {
                        // As in the login flow, a message is not shown while the user name field
                        // is empty.
                        if (binding.userName.text.isEmpty()) return@collect
                        binding.actionText.text = state.message
                        binding.actionText.visible()
                    } else if (state.resId != 0) {
                        binding.actionText.text = getString(state.resId)
                        binding.actionText.visible()
                    }
                }



            }
        }
    }
}

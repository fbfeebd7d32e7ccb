/*
 * Mirrors the login ViewModel's uiState onto the fragment. It shows a loading dialog while
 * isLoading, dismisses it and reports success on isSuccess, and displays the error and reports
 * failure on isError. Events with isFire set are skipped, and the flags are checked in the order
 * loading, success, error, so the first true one wins. For the google and facebook modes, error
 * display is handed to an ActionRunnable posted 100 ms later on the main handler instead of
 * running inline.
 */
package com.solvetia.mobile.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.alrenex.ActionRunnable
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.report.StatEvent
import website.dialog.LoadingDialog
import app.util2.MainHandler

internal suspend fun LoginFragment.subscribeLoginState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.uiState.collect { uiState ->
            if (uiState.isFire) {
                return@collect
            }
            when {
                uiState.isLoading -> {
                    // 显示加载对话框
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog(context)
                    }
                    if (loadingDialog?.isShowing == false) {
                        loadingDialog?.showLoading(getString(R.string.account_login_loading_hint),)
                    }
                }

                uiState.isSuccess -> {
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }
                    // 隐藏加载状态
                    loginBinding.vLoading.gone()
                    loginBinding.vLoading.stopAnimation()

                    StatEvent.build("android_user_login")
                        .addString("attribute1", "user_login_page_success")
                        .addString("mode", lastUserName).report()
                }

                uiState.isError -> {
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }
                    // 显示错误信息
                    if ( lastUserName != "google" && lastUserName != "facebook") {
                        loginBinding.vLoading.gone()
                        loginBinding.vLoading.stopAnimation()
                        if (uiState.msg != null && uiState.msg!!.isNotEmpty()) {
                            if (loginBinding.userName.text.isEmpty()) return@collect
                            loginBinding.actionText.text = uiState.msg
                            loginBinding.actionText.visible()
                        } else if (uiState.resId != 0) {
                            loginBinding.actionText.text = getString(uiState.resId)
                            loginBinding.actionText.visible()

                            // An empty-password error switches the screen to the password form:
                            // the password field, eye icon, forgot link and password button are
                            // shown, the code login button, layout and auto-register tip are
                            // hidden, and the email code page view is reported.
                            if (uiState.resId == R.string.account_login_password_input_empty_hint) {
                                loginBinding.password.visible()
                                loginBinding.eyeIcon.visible()
                                loginBinding.forgotPassword.visible()
                                loginBinding.loginPasswordBtn.visible()
                                loginBinding.loginBtn.gone()
                                loginBinding.loginLayout.gone()
                                loginBinding.autoRegisterTip.gone()

                                StatEvent.build("android_user_login")
                                    .addString("attribute1", "user_login_email_code_page_show").report()
                            }
                        }

                    } else {
                        // 第三方登录的错误延迟处理
                        val task = ActionRunnable(uiState, this@subscribeLoginState)
                        MainHandler.handler.postDelayed(task, 100)
                    }
                    // Runs after every error branch that completes, before the failure report; the
                    // early return on an empty user name above skips both this call and the
                    // report.
                    viewModel.fireOnLogin()
                    val reportUserName = lastUserName
                    StatEvent.build("android_user_login")
                        .addString("attribute1", "user_login_page_fail")
                        .add("error_code", uiState.code)
                        .addString("mode", reportUserName).report()
                }
            }
        }
    }
}

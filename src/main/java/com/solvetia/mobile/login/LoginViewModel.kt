/*
 * Validates input for email login, verification codes, registration and sign-up, then passes it to
 * a LoginEntry repository and publishes the results for the UI. Login outcomes, including the
 * Facebook and Google logins, replace the whole value of a LoginEvent StateFlow. Each value is
 * stamped with a rising count from eventId. The other actions report through separate SharedFlows
 * that carry one-off events. Every public method launches in viewModelScope and runs its checks in
 * a fixed order. On the first failed check it reports a string resource; otherwise it emits Idle
 * (or Loading) before the repository result. No method here writes stateFlow, so it stays
 * LoginState.Idle.
 */
package com.solvetia.mobile.login

import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.viewModelScope
import app.focus.EmptyState
import app.focus.LoginEntry
import app.focus.LoginEvent
import app.focus.PageState
import app.focus.ScreenState
import app.focus.TouchEvent
import app.focus.UiState
import app.focus.ViewState
import app.util.NetworkUtil
import com.solvetia.mobile.R
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import analytics.Analytics

/**
 * All network work goes through the injected LoginEntry; this class only validates input,
 * sequences the calls and routes each result to its flow.
 */
class LoginViewModel @Inject constructor(private val accountRepository: LoginEntry) :
    BaseViewModel() {
    /**
     * Writers always assign a fresh LoginEvent instead of merging into the current one. The count
     * field keeps repeated results distinct: StateFlow drops a value equal to the current one, so
     * two taps with an empty email yield counts 0 and 1 and both reach the UI.
     */
    private val mutableUiState = MutableStateFlow(LoginEvent())

    // The UI collects from this StateFlow to get its state updates
    val uiState: StateFlow<LoginEvent> = mutableUiState

    /**
     * These flows have no replay, so an event emitted while nothing collects is lost. The single
     * extra buffer slot lets emit return at once to one slow collector; a second pending event
     * makes emit suspend until the slot frees.
     */
    private val registerEvent = MutableSharedFlow<ScreenState>(extraBufferCapacity = 1)
    val registerEventFlow: SharedFlow<ScreenState> = registerEvent

    private val verifyCodeEvent = MutableSharedFlow<ViewState>(extraBufferCapacity = 1)
    val verifyCodeEventFlow: SharedFlow<ViewState> = verifyCodeEvent

    private val verifyCodeCheckEvent = MutableSharedFlow<UiState>(extraBufferCapacity = 1)
    val verifyCodeCheckEventFlow: SharedFlow<UiState> = verifyCodeCheckEvent

    private val thirdLoginEvent = MutableSharedFlow<EmptyState>(extraBufferCapacity = 1)
    val thirdLoginEventFlow: SharedFlow<EmptyState> = thirdLoginEvent

    private val signUpEvent = MutableSharedFlow<PageState>(extraBufferCapacity = 1)
    val signUpEventFlow: SharedFlow<PageState> = signUpEvent

    private val touchEvent = MutableSharedFlow<TouchEvent>(extraBufferCapacity = 1)
    val touchEventFlow: SharedFlow<TouchEvent> = touchEvent

    private val mutableState = MutableStateFlow<LoginState>(LoginState.Idle)
    val stateFlow: StateFlow<LoginState> = mutableState

    /**
     * Read with a post-increment, so every use hands out the current number and then advances it.
     * In one successful login, if it starts at 3, the loading state gets 3 and the repository
     * result gets 4.
     */
    private var eventId = 0

    init {
        Analytics.getInstance()
    }

    /**
     * 邮箱验证
     */
    private fun isValidEmail(emailStr: String): Boolean {
        // The emptiness check runs before the pattern match, so an empty string is rejected
        // without reaching the matcher.
        return !TextUtils.isEmpty(emailStr) && Patterns.EMAIL_ADDRESS.matcher(emailStr)
            .matches()
    }

    /**
     * Checks run as empty, then format, then connectivity, so an empty field shows the empty-input
     * hint rather than the invalid-format hint.
     */
    fun getVerifyCode(userName: String) {
        viewModelScope.launch {
            when {
                userName.isEmpty() -> {
                    verifyCodeEvent.emit(ViewState.Error(resId = R.string.account_email_input_empty_hint))
                }

                !isValidEmail(userName) -> {
                    verifyCodeEvent.emit(ViewState.Error(resId = R.string.account_email_input_valid_hint))
                }

                !NetworkUtil.isNetworkConnected() -> {
                    verifyCodeEvent.emit(ViewState.Error(resId = R.string.account_email_input_network_hint))
                }

                else -> {
                    // Idle is emitted before the request so the UI can clear an earlier error; a
                    // null repository result emits nothing after it.
                    verifyCodeEvent.emit(ViewState.Idle)
                    accountRepository.requestVerifyCodeByMail(userName)?.let { verifyCodeEvent.emit(it) }
                    Analytics.getInstance()
                }
            }
        }
    }

    fun fireOnLogin() {
        viewModelScope.launch {
            // The current state is ignored and replaced. isError and isLoading are reset to their
            // defaults, and count takes the default instead of a value from eventId.
            mutableUiState.getAndUpdate {
                LoginEvent(isFire = true)
            }
        }
    }

    /**
     * 邮箱登录
     */
    fun userLoginByUserName(userName: String, password: String) {
        // Each failed check writes an error state with its own count and leaves the coroutine
        // early, so at most one error is published per call.
        viewModelScope.launch {
            when {
                userName.isEmpty() -> {
                    mutableUiState.getAndUpdate {
                        LoginEvent(
                            isError = true,
                            resId = R.string.account_email_input_empty_hint,
                            count = eventId++,
                            isFire = false
                        )
                    }
                    return@launch
                }

                !isValidEmail(userName) -> {
                    mutableUiState.getAndUpdate {
                        LoginEvent(
                            isError = true,
                            resId = R.string.account_email_input_valid_hint,
                            count = eventId++,
                            isFire = false
                        )
                    }
                    return@launch
                }

                password.isEmpty() -> {
                    mutableUiState.getAndUpdate {
                        LoginEvent(
                            isError = true,
                            resId = R.string.account_login_password_input_empty_hint,
                            count = eventId++,
                            isFire = false
                        )
                    }
                    return@launch
                }

                !NetworkUtil.isNetworkConnected() -> {
                    mutableUiState.getAndUpdate {
                        LoginEvent(
                            isError = true,
                            resId = R.string.account_email_input_network_hint,
                            count = eventId++,
                            isFire = false
                        )
                    }
                    return@launch
                }
            }

            // The loading state is set before the repository call so the UI can show progress
            // while login runs.
            mutableUiState.value = LoginEvent(isLoading = true, count = eventId++, isFire = false)

            // The repository's own count is overwritten with a newer number, so this result always
            // differs from the loading state just before it.
            mutableUiState.value = accountRepository.login(userName, password).copy(count = eventId++)
        }
    }

    /**
     * 邮箱注册
     */
    fun userRegisteredByUserName(userName: String) {
        // Uses the same check order as getVerifyCode, but each failure branch returns explicitly
        // instead of using else.
        viewModelScope.launch {
            when {
                userName.isEmpty() -> {
                    registerEvent.emit(ScreenState.Error(resId = R.string.account_email_input_empty_hint))
                    return@launch
                }

                !isValidEmail(userName) -> {
                    registerEvent.emit(ScreenState.Error(resId = R.string.account_email_input_valid_hint))
                    return@launch
                }

                !NetworkUtil.isNetworkConnected() -> {
                    registerEvent.emit(ScreenState.Error(resId = R.string.account_email_input_network_hint))
                    return@launch
                }
            }

            registerEvent.emit(ScreenState.Idle)

            // The repository result is emitted without a null check, unlike the verify-code paths.
            registerEvent.emit(accountRepository.requestRegisterState(userName))
            Analytics.getInstance()
        }
    }

    /**
     * facebook第三方登录
     */
    fun userThirdLoginFacebook() {
        // Only the loading signal goes to thirdLoginEvent; the login result itself replaces
        // uiState, like email login.
        viewModelScope.launch {
            thirdLoginEvent.emit(EmptyState.Loading)
            mutableUiState.value = accountRepository.loginWithFacebook().copy(count = eventId++)
        }
    }

    /**
     * google第三方登录
     */
    fun userThirdLoginGoogle() {
        viewModelScope.launch {
            thirdLoginEvent.emit(EmptyState.Loading)
            mutableUiState.value = accountRepository.loginWithGoogle().copy(count = eventId++)
        }
    }

    /**
     * 验证码验证
     */
    fun verifyVerificationCode(verifyCode: String) {
        // The code is only checked for emptiness and connectivity; its format is left to the
        // repository.
        viewModelScope.launch {
            when {
                verifyCode.isEmpty() -> {
                    verifyCodeCheckEvent.emit(UiState.Error(resId = R.string.account_verification_code_error_hint))
                    return@launch
                }

                !NetworkUtil.isNetworkConnected() -> {
                    verifyCodeCheckEvent.emit(UiState.Error(resId = R.string.account_email_input_network_hint))
                    return@launch
                }
            }

            verifyCodeCheckEvent.emit(UiState.Idle)
            accountRepository.requestVerifyCode(verifyCode)?.let { verifyCodeCheckEvent.emit(it) }

            Analytics.getInstance()
        }
    }

    /**
     * 注册
     */
    fun signUp(userName: String, verifyCode: String, password: String,
        confirmPassword: String) {
        // Fields are checked in form order, so the first problem the user sees is the topmost one.
        // For example, matching passwords "abc12" fail the length rule with login_set_password_tip
        // because 5 is outside 6..16, while a 16-character password passes.
        viewModelScope.launch {
            when {
                userName.isEmpty() -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.account_email_input_empty_hint))
                    return@launch
                }

                !isValidEmail(userName) -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.account_email_input_valid_hint))
                    return@launch
                }

                verifyCode.isEmpty() -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.account_verification_code_input_empty_hint))
                    return@launch
                }

                password.isEmpty() -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.account_login_password_input_empty_hint))
                    return@launch
                }

                confirmPassword.isEmpty() -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.account_login_password_input_empty_hint))
                    return@launch
                }

                // Equality is tested before length, so mismatched passwords report the mismatch
                // even when both are too short.
                password != confirmPassword -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.account_login_password_input_different_hint))
                    return@launch
                }

                password.length !in 6..16 -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.login_set_password_tip))
                    return@launch
                }

                confirmPassword.length !in 6..16 -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.login_set_password_tip))
                    return@launch
                }

                !NetworkUtil.isNetworkConnected() -> {
                    signUpEvent.emit(PageState.Error(resId = R.string.account_email_input_network_hint))
                    return@launch
                }
            }

            signUpEvent.emit(PageState.Idle)

            // userName is validated above, but only the code and password are passed to the
            // request; a null result emits nothing after Idle.
            accountRepository.requestRegister(verifyCode, password)?.let { signUpEvent.emit(it) }
            Analytics.getInstance()
        }
    }

    /**
     * activity触摸事件通知接口
     */
    fun notifyTouchView(touchX: Int, touchY: Int) {
        // tryEmit never suspends; if the one-slot buffer is still full for a slow collector, these
        // coordinates are dropped rather than queued.
        viewModelScope.launch {
            touchEvent.tryEmit(TouchEvent(touchX, touchY))
        }
    }
}

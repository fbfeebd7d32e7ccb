package app.focus

import cloud.welsalia.sdk.XbaseApiClient
import cloud.welsalia.sdk.XbaseThirdType
import cloud.welsalia.sdk.act.facebook.XbaseFacebookParam
import cloud.welsalia.sdk.act.google.XbaseGoogleParam
import cloud.welsalia.sdk.auth.model.SendVerificationCodeResponse
import cloud.welsalia.sdk.oauth.ErrorException
import cloud.welsalia.sdk.oauth.XbaseCallback
import cloud.welsalia.sdk.utils.XbaseApiClientProxy
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Has no dependencies, so the injector can build it directly.
 *
 * The account repository of the login screen: each call goes to the account SDK and suspends until
 * its answer, which comes back as the state the screen shows. The answer to the last code request
 * is kept, since checking a code or signing up refers to it. A successful sign-in stores the
 * credentials in the SDK, which tells its global listeners.
 */
class LoginEntry @Inject constructor() {
    private var codeResponse: SendVerificationCodeResponse? = null

    /** Sends a sign-in or sign-up code to the mail address; null once it is sent. */
    suspend fun requestVerifyCodeByMail(mail: String): ViewState? =
        sendCode(mail).fold({ null }, { ViewState.Error(msg = message(it)) })

    /** Signs in with mail and password. */
    suspend fun login(mail: String, password: String): LoginEvent =
        loginEvent(call<Void> { XbaseApiClient.getInstance().signInByByUserNameAndPassword(mail, password, "", it) })

    /**
     * Sends a code to the mail address, which also tells whether it has an account: an existing
     * account is answered with "user already exists", so the screen asks for its password.
     */
    suspend fun requestRegisterState(mail: String): ScreenState =
        sendCode(mail).fold(
            { if (it?.isUser == true) ScreenState.Error(msg = USER_EXISTS) else ScreenState.Error() },
            { ScreenState.Error(msg = message(it)) })

    suspend fun loginWithFacebook(): LoginEvent {
        val param = XbaseFacebookParam()
        param.providerId = XbaseThirdType.getXbaseThirdTypeName(XbaseThirdType.XBASE_FB_LOGIN)
        return loginEvent(call<Void> { XbaseApiClient.getInstance().userThirdLogin(XbaseThirdType.XBASE_FB_LOGIN, param, it) })
    }

    suspend fun loginWithGoogle(): LoginEvent {
        val param = XbaseGoogleParam()
        param.providerId = XbaseThirdType.getXbaseThirdTypeName(XbaseThirdType.XBASE_GG_LOGIN)
        return loginEvent(call<Void> { XbaseApiClient.getInstance().userThirdLogin(XbaseThirdType.XBASE_GG_LOGIN, param, it) })
    }

    /** Checks the code of the last code request and signs in, or up for a new address; null on success. */
    suspend fun requestVerifyCode(code: String): UiState? {
        val sent = codeResponse ?: return UiState.Error(msg = NO_CODE)
        return call<Void> { XbaseApiClient.getInstance().signInOrSignUpByUsernameAndCode(sent, code, "", null, it) }
            .fold({ null }, { UiState.Error(msg = message(it)) })
    }

    /** Checks the code of the last code request and signs up with password; null on success. */
    suspend fun requestRegister(code: String, password: String): PageState? {
        val sent = codeResponse ?: return PageState.Error(msg = NO_CODE)
        return call<Void> { XbaseApiClient.getInstance().verifyCodeAndSignup(sent, code, "", password, it) }
            .fold({ null }, { PageState.Error(msg = message(it)) })
    }

    private suspend fun sendCode(mail: String): Result<SendVerificationCodeResponse?> =
        call<SendVerificationCodeResponse> {
            XbaseApiClient.getInstance().signInOrSignUpByUsernameSendCode(mail, Locale.getDefault().toLanguageTag(), "", it)
        }.onSuccess { codeResponse = it }

    private fun loginEvent(result: Result<Void?>): LoginEvent =
        result.fold({ LoginEvent(isSuccess = true) }, {
            LoginEvent(isError = true, code = (it as? ErrorException)?.errorCode ?: -1, msg = message(it))
        })

    private fun message(error: Throwable): String? {
        val e = error as? ErrorException ?: return error.message
        return if (!e.errorDescription.isNullOrEmpty()) e.errorDescription else e.getError()
    }

    /** Runs one SDK call and waits for its callback; an SDK that is not started fails at once. */
    private suspend fun <T> call(start: (XbaseCallback<T>) -> Unit): Result<T?> {
        if (!XbaseApiClientProxy.ApiClientHolder.instance.inited) {
            return Result.failure(ErrorException("unavailable", "account service is not started"))
        }
        return suspendCancellableCoroutine { continuation ->
            start(object : XbaseCallback<T> {
                override fun onSuccess(result: T?) {
                    if (continuation.isActive) continuation.resume(Result.success(result))
                }

                override fun onError(error: ErrorException?) {
                    if (continuation.isActive) continuation.resume(Result.failure(error ?: ErrorException("unknown")))
                }
            })
        }
    }

    companion object {
        const val USER_EXISTS = "user already exists"
        const val NO_CODE = "no verification code was requested"
    }
}

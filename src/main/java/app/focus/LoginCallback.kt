/*
 * Login screen callback. Success hides the action text. Failure passes its string to the view
 * model's verifyVerificationCode and then clears the fragment's isVerifying flag.
 */
package app.focus

import android.view.View
import com.solvetia.mobile.databinding.FragmentLoginBinding
import com.solvetia.mobile.login.LoginFragment

/**
 * 验证码输入回调，完成时发起验证码校验。
 */
class LoginCallback(
    val fragment: LoginFragment,
    val binding: FragmentLoginBinding
) : AbstractCallback() {
    override fun onSuccess(response: String) {
        binding.actionText.visibility = View.GONE
    }

    override fun onFailure(error: String) {
        fragment.viewModel.verifyVerificationCode(error)
        fragment.isVerifying = false
    }
}

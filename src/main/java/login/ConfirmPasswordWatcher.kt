package login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solvetia.mobile.databinding.FragmentLoginBinding

/**
 * Watches the confirm-password field of the sign-up form the way TabRouter watches the password.
 */
class ConfirmPasswordWatcher(private val binding: FragmentLoginBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding.hideConfirmPassword.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.errorTip.visibility = View.GONE
    }
}

package login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solvetia.mobile.databinding.FragmentLoginBinding

/**
 * Watches the password field: the eye button that unmasks it shows only while there is something
 * to show, and an error shown for earlier input is hidden once the password changes.
 */
class TabRouter(private val binding: FragmentLoginBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding.hidePassword.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.errorTip.visibility = View.GONE
    }
}

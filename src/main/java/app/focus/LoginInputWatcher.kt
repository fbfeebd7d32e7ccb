/*
 * Watches a login input field. Only afterTextChanged acts: it compares the new length with the
 * length kept in the fragment's retryCount and hides the action text.
 */
package app.focus

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solvetia.mobile.databinding.FragmentLoginBinding
import com.solvetia.mobile.login.LoginFragment

/**
 * 输入框监听器：内容变短时调用 showLoginState(false)，并隐藏 actionText。
 */

class LoginInputWatcher(
    val fragment: LoginFragment,
    val binding: FragmentLoginBinding) : TextWatcher { override fun beforeTextChanged(
    s: CharSequence?,
    start: Int,
    count: Int,
    after: Int
) {
    // no-op
}

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // no-op

    }

    override fun afterTextChanged(
        s: Editable?
    ) {
        // A shrink, such as 6 to 5 characters, calls showLoginState(false); growth or an equal
        // length does not.
        if (fragment.retryCount > s?.length!!) {
            fragment.showLoginState(false)
        }
        // Stores the current length so the next edit is compared against it.
        fragment.retryCount = s!!.length
        binding.actionText.visibility = View.GONE
    }
}

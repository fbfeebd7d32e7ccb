package com.solvetia.mobile.secret.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.databinding.ActivityPrivateSetPwdBinding
import com.wellenix.service.XToast

/**
 * Takes the email that guards the private folder's password: a well-formed address comes back
 * as the "email" extra with RESULT_OK.
 */
class LoginEmailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPrivateSetPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (binding.stepOne.parent as View).visibility = View.GONE
        binding.tvPwdTitle.visibility = View.GONE
        binding.pwdInputView.visibility = View.GONE
        binding.layoutPwd.visibility = View.GONE
        binding.layoutEmail.visibility = View.VISIBLE
        binding.toolbar.tvTitle.text = getString(R.string.input_email)
        binding.toolbar.backIv.setOnClickListener { finish() }
        binding.tvEmailTitle.text = getString(R.string.input_email)
        // the email row takes typing here
        val emailField = EditText(this)
        emailField.id = R.id.tv_email
        emailField.inputType = android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
            android.text.InputType.TYPE_CLASS_TEXT
        val parent = binding.tvEmail.parent as android.view.ViewGroup
        parent.addView(emailField, parent.indexOfChild(binding.tvEmail), binding.tvEmail.layoutParams)
        parent.removeView(binding.tvEmail)
        binding.tvAction.text = getString(R.string.retrieve_text)
        binding.tvAction.setOnClickListener {
            val email = emailField.text.toString().trim()
            if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                XToast.show(this, getString(R.string.account_email_input_valid_hint))
                return@setOnClickListener
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("email", email))
            finish()
        }
    }
}

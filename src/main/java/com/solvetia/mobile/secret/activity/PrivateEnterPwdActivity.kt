package com.solvetia.mobile.secret.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.alrenex.ActionRunnable
import app.playcomplete.PopupItemClickListener
import app.util2.MainHandler
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.databinding.ActivityPrivateSetPwdBinding
import com.solvetia.mobile.secret.adapter.EnterPwdDotAdapter
import com.solvetia.mobile.secret.adapter.EnterPwdKeyboardAdapter
import com.solvetia.mobile.secret.dialog.ForgetPwdDialog

/**
 * Asks for the private folder's password before the folder opens. "from" 0 (the more panel)
 * opens the folder once the password is right; any other caller gets RESULT_OK back.
 */
class PrivateEnterPwdActivity : BaseActivity() {

    companion object {
        const val FROM_KEY = "from"
    }

    private lateinit var binding: ActivityPrivateSetPwdBinding
    private val keyboardAdapter = EnterPwdKeyboardAdapter()
    private val dotAdapter = EnterPwdDotAdapter()
    val passwordBuilder = StringBuilder()
    private var keyboardEnabled = true
    var from = 0

    fun getKeyboardAdapter(): EnterPwdKeyboardAdapter = keyboardAdapter

    fun isKeyboardEnabled(): Boolean = keyboardEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getIntExtra(FROM_KEY, 0)
        binding = ActivityPrivateSetPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (binding.stepOne.parent as View).visibility = View.GONE
        binding.toolbar.tvTitle.text = getString(R.string.more_entry_private_folder)
        binding.toolbar.backIv.setOnClickListener { onBackPressed() }
        binding.tvPwdTitle.text = getString(R.string.private_enter_pwd_title)
        binding.tvPwdError.text = getString(R.string.private_pwd_wrong)
        binding.layoutEmail.visibility = View.VISIBLE
        binding.layoutEmail.layoutParams = (binding.layoutEmail.layoutParams as android.widget.FrameLayout.LayoutParams)
            .apply { gravity = android.view.Gravity.TOP }
        binding.tvEmailTitle.visibility = View.GONE
        binding.tvEmail.visibility = View.GONE
        binding.tvAction.text = getString(R.string.forget_pwd)
        binding.tvAction.setOnClickListener {
            ForgetPwdDialog(this) {
                startActivity(Intent(this, PrivateForgetPwdActivity::class.java))
            }.show()
        }
        binding.pwdInputView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.pwdInputView.adapter = dotAdapter
        binding.keyboardView.layoutManager = GridLayoutManager(this, 3)
        binding.keyboardView.adapter = keyboardAdapter
        keyboardAdapter.setNewData(PrivateSetPwdActivity.KEYS.toMutableList())
        keyboardAdapter.setOnItemClickListener(PopupItemClickListener(this))
        updatePasswordView()
    }

    fun updatePasswordView() {
        val length = passwordBuilder.length
        dotAdapter.setNewData(MutableList(PrivateSetPwdActivity.PWD_LENGTH) { it < length })
    }

    /** The fourth dot shows first; the check runs a moment later while the keyboard waits. */
    fun runPasswordAction(action: () -> Unit) {
        keyboardEnabled = false
        MainHandler.handler.postDelayed({
            action.invoke()
            keyboardEnabled = true
            updatePasswordView()
        }, 200L)
    }

    fun showPwdError() {
        binding.tvPwdError.visibility = View.VISIBLE
    }

    /** The right password unlocks the folder for this run of the app. */
    fun onPasswordRight() {
        PrivateFolderActivity.isUnlocked = true
        if (from == 0) {
            PrivateFolderActivity.start(this, true)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }
}

package com.solvetia.mobile.secret.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.alrenex.ActionRunnable
import app.settings.SettingsPrefs
import app.util2.MainHandler
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.databinding.ActivityPrivateSetPwdBinding
import com.solvetia.mobile.secret.adapter.EnterPwdDotAdapter
import com.solvetia.mobile.secret.adapter.EnterPwdKeyboardAdapter
import com.wellenix.mobile.room.AppDataBase
import com.wellenix.mobile.room.bean.PrivateFolderSecretInfo

/**
 * Sets the private folder's four-digit password: step one enters it, step two confirms it, step
 * three binds the email that can get it back (signed in through LoginEmailActivity). The password
 * is kept, and the password toggle turned on, only when all three are done.
 */
open class PrivateSetPwdActivity : BaseActivity() {

    companion object {
        const val PWD_LENGTH = 4
        const val REQUEST_BIND_EMAIL = 1004
        val KEYS = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "backspace")
    }

    // 2: enter the new password, 3: confirm it, 4: bind the email
    var mode = 2
    private lateinit var binding: ActivityPrivateSetPwdBinding
    private val keyboardAdapter = EnterPwdKeyboardAdapter()
    private val dotAdapter = EnterPwdDotAdapter()
    /** The password typed in step one. */
    val newPwdBuilder = StringBuilder()
    private val confirmPwdBuilder = StringBuilder()
    private var keyboardEnabled = true

    fun getBinding(): ActivityPrivateSetPwdBinding = binding

    fun getKeyboardView(): EnterPwdKeyboardAdapter = keyboardAdapter

    fun getKeyboardAdapter(): EnterPwdKeyboardAdapter = keyboardAdapter

    fun isKeyboardEnabled(): Boolean = keyboardEnabled

    fun isInputEnabled(): Boolean = keyboardEnabled

    /** The builder the keyboard types into in the current step. */
    open fun getActiveBuilder(): StringBuilder = if (mode == 3) confirmPwdBuilder else newPwdBuilder

    fun getPasswordBuilder(): StringBuilder = getActiveBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivateSetPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pwdInputView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.pwdInputView.adapter = dotAdapter
        binding.keyboardView.layoutManager = GridLayoutManager(this, 3)
        binding.keyboardView.adapter = keyboardAdapter
        keyboardAdapter.setNewData(KEYS.toMutableList())
        resetMode()
        initData()
        initEvent()
        setKeyboardItemClickListener()
        updateUi()
        refreshPwdView()
    }

    open fun resetMode() {
        mode = 2
    }

    open fun initData() {
        binding.toolbar.tvTitle.text = getString(R.string.private_set_pwd_title)
        binding.tvEmailTitle.text = getString(R.string.private_bind_email)
        binding.tvAction.text = getString(R.string.private_bind_email_action)
    }

    open fun initEvent() {
        binding.toolbar.backIv.setOnClickListener { onBackPressed() }
        binding.tvAction.setOnClickListener {
            if (mode == 4) {
                startActivityForResult(Intent(this, LoginEmailActivity::class.java), REQUEST_BIND_EMAIL)
            }
        }
    }

    open fun setKeyboardItemClickListener() {
        keyboardAdapter.setOnItemClickListener(PasswordKeyboardItemClickListener(this))
    }

    open fun updateUi() {
        binding.tvPwdError.visibility = View.INVISIBLE
        binding.stepOne.isSelected = mode >= 2
        binding.stepTwo.isSelected = mode >= 3
        binding.stepThree.isSelected = mode >= 4
        if (mode == 4) {
            binding.tvPwdTitle.visibility = View.INVISIBLE
            binding.pwdInputView.visibility = View.GONE
            binding.layoutPwd.visibility = View.GONE
            binding.layoutEmail.visibility = View.VISIBLE
        } else {
            binding.tvPwdTitle.visibility = View.VISIBLE
            binding.tvPwdTitle.text = getString(if (mode == 3) R.string.confirm_pwd else R.string.enter_pwd)
            binding.pwdInputView.visibility = View.VISIBLE
            binding.layoutPwd.visibility = View.VISIBLE
            binding.layoutEmail.visibility = View.GONE
        }
    }

    /** The dots show how many digits the current step holds. */
    fun refreshPwdView() {
        val length = getActiveBuilder().length
        dotAdapter.setNewData(MutableList(PWD_LENGTH) { it < length })
    }

    fun updatePasswordView() {
        binding.tvPwdError.visibility = View.INVISIBLE
        refreshPwdView()
    }

    fun refreshDisplay() = updatePasswordView()

    /**
     * The fourth digit shows first; the step's action runs a moment later, and the keyboard
     * waits for it.
     */
    fun runPasswordAction(action: () -> Unit) {
        keyboardEnabled = false
        MainHandler.handler.postDelayed(ActionRunnable(action, this), 200L)
    }

    fun verifyPassword(action: () -> Unit) = runPasswordAction(action)

    fun refreshState() {
        keyboardEnabled = true
        refreshPwdView()
    }

    fun showPwdError() {
        binding.tvPwdError.visibility = View.VISIBLE
    }

    /** The confirmed password with the bound email becomes the folder's secret. */
    open fun savePassword(email: String) {
        val dao = AppDataBase.database.getPrivateFolderSecretDao()
        val old = dao.findByUserId()
        if (old == null) {
            dao.insert(PrivateFolderSecretInfo(pwd = newPwdBuilder.toString(), email = email))
        } else {
            dao.update(old.copy(pwd = newPwdBuilder.toString(), email = email))
        }
        SettingsPrefs.getInstance().preferences.edit {
            putBoolean("name_private_folder_pwd_toggle", true)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BIND_EMAIL && resultCode == Activity.RESULT_OK) {
            val email = data?.getStringExtra("email")
            if (!email.isNullOrEmpty()) {
                savePassword(email)
            }
        }
    }

    override fun onBackPressed() {
        when (mode) {
            4 -> {
                mode = 3
                confirmPwdBuilder.clear()
            }
            3 -> {
                mode = 2
                newPwdBuilder.clear()
                confirmPwdBuilder.clear()
            }
            else -> {
                super.onBackPressed()
                return
            }
        }
        updateUi()
        refreshPwdView()
    }
}

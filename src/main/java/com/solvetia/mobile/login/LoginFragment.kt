/*
 * Runs the login screen: it builds the form, wires its input and click handlers, resumes a pending
 * resend countdown and blocks use of the app in restricted regions. onCreate registers a global
 * config listener, and onViewCreated reports a page-view event, sets up the social buttons and the
 * privacy link text, and collects the view model's state. The region dialog is created once and
 * reused, and the config listener, the view-model state and onViewCreated can all trigger it.
 * CountdownState is shared static state that holds the resend timer and its tick listener, and
 * onDestroy cancels the timer and clears the listener.
 */
package com.solvetia.mobile.login

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.android.billingclient.api.BrowserUiHelpers
import com.android.billingclient.api.MiscHelpers
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.FragmentLoginBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import login.ConfirmPasswordWatcher
import app.focus.CountdownState
import app.focus.FocusChangeListener
import app.focus.LoginCallback
import app.focus.LoginFormClickListener
import app.focus.LoginFragmentClickListener
import app.focus.LoginFragmentDelayedClickListener
import app.focus.LoginFragmentEmailChangeClickListener
import app.focus.LoginFragmentNoopClickListener
import app.focus.LoginCountdownTimer
import app.focus.LoginInputWatcher
import app.focus.LoginLinkSpan
import app.focus.MultiFocusChangeListener
import login.TabRouter
import app.dialog2.CommonDialog
import app.cloud.stats.StatReporter
import app.bookmark.ui.BookmarkStatEvents
import app.bookmark.ui.InputFocusListener
import app.config3.GlobalConfig
import app.util.MmkvPrefs
import website.dialog.LoadingDialog
import analytics.Analytics

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {
    /**
     * Casts the base class's binding to this screen's type, so it is usable only while the
     * fragment's view exists.
     */
    val loginBinding: FragmentLoginBinding
        get() = binding as FragmentLoginBinding

    /**
     * Scoped to the host activity, so any fragment in that activity that asks for this view model
     * gets the same instance and state.
     */
    val viewModel: LoginViewModel by activityViewModels()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // attachToParent is false because the fragment hands the view back instead of adding it to
        // the container.
        return FragmentLoginBinding.inflate(layoutInflater, container, false)
    }

    /**
     * A single instance is created with the fragment and is put into CountdownState.listener only
     * when a saved countdown is resumed.
     */
    val timerListener = CountdownListener(this)

    @JvmField
    var isVerifying = false
    var retryCount = 0

    /**
     * Nothing in this class creates it, but onDestroy dismisses it if it has been set.
     */
    var loadingDialog: LoadingDialog? = null
    var ipDialog: CommonDialog? = null

    @JvmField
    var lastUserName = ""

    private var configListener: GlobalConfig.ConfigListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a callback with loaded false acts. It unregisters this listener, so that path runs
        // at most once, and then runs the region check.
        val listener = object : GlobalConfig.ConfigListener {
            override fun onConfigChanged(loaded: Boolean, countryCode: String?) {

                if (loaded) return

                GlobalConfig.getInstance().removeListener(this)
                showIpRestrictionDialog()

            }
        }
        // The listener is kept so onDestroy can remove it, since otherwise the config singleton
        // would still hold this fragment.
        configListener = listener
        GlobalConfig.getInstance().addListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        configListener?.let { GlobalConfig.getInstance().removeListener(it) }
        configListener = null
        loadingDialog?.dismiss()
        loadingDialog = null

        // The timer and the listener are static. Clearing the listener stops ticks from reaching
        // the binding of a destroyed fragment.
        CountdownState.timer?.cancel()
        CountdownState.listener = null

        ipDialog?.dismiss()
        ipDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val globalConfig = GlobalConfig.getInstance()

        // Runs the region check right away when the config already reports being loaded at view
        // creation.
        if(globalConfig.isNetworkLoaded){
            showIpRestrictionDialog()
        }

        val statEvent = BookmarkStatEvents.buildStatEvent(
            "android_user_login",
            "attribute1",
            "user_login_page_show"
        )
        // The same event goes to two sinks. The second sink is skipped when no listener is set,
        // and its attribute1 argument falls back to an empty string when the key is absent.
        Analytics.tracker().event(statEvent.mEventId, statEvent.extraData)
        StatReporter.listener?.onEvent(
            statEvent.mEventId,
            statEvent.extraData["attribute1"] ?: "",
            statEvent.extraData
        )

        val binding = loginBinding

        val drawableSize = BrowserUiHelpers.dpToPx(24f)
        var drawable = context!!.resources.getDrawable(R.drawable.ic_google_logo)
        // The bounds start drawableSize pixels from the left, so the icon is pushed inward. For
        // example, a drawableSize of 48 and a minimumWidth of 60 give horizontal bounds 48..108.
        drawable.setBounds(drawableSize, 0, (drawableSize + drawable.minimumWidth), drawable.minimumHeight)
        binding.googleLoginBtn.setCompoundDrawables(drawable, null, null, null)

        // Cached lookup: read from the config JSON once, then keep the value in the extras map
        val launchConfig = globalConfig.launchConfig
        if (launchConfig.extras == null) {
            launchConfig.extras = HashMap()
        }
        val cachedShowFacebookLogin = launchConfig.extras!!["show_facebook_login"]
        val showFacebookLogin: Boolean
        if (cachedShowFacebookLogin == null) {
            val config = launchConfig.config
            // A missing config or key gives false, so the Facebook button stays hidden unless the
            // config turns it on.
            showFacebookLogin = config?.optBoolean("show_facebook_login", false) ?: false
            if (launchConfig.extras == null) {
                launchConfig.extras = HashMap()
            }
            launchConfig.extras!!["show_facebook_login"] = showFacebookLogin
        } else {
            showFacebookLogin = cachedShowFacebookLogin as Boolean
        }

        if (showFacebookLogin) {
            binding.facebookLoginBtn.visibility = View.VISIBLE
            drawable = context!!.resources.getDrawable(R.drawable.ic_facebook_logo)
            drawable.setBounds(drawableSize, 0, (drawableSize + drawable.minimumWidth), drawable.minimumHeight)
            binding.facebookLoginBtn.setCompoundDrawables(drawable, null, null, null)
        } else {
            binding.facebookLoginBtn.visibility = View.GONE
        }

        binding.errorTip.visibility = View.GONE

        val forgotText = SpannableString(getString(R.string.login_forgot_tip))
        forgotText.setSpan(UnderlineSpan(), 0, forgotText.length, 0)
        binding.forgotPassword.text = forgotText

        val privacyText = getString(R.string.login_privacy_tip, GlobalConfig.base())
        // The string resource carries HTML links built around GlobalConfig.base(), and parsing it
        // turns each anchor into a URLSpan.
        val privacyTextHtml = Html.fromHtml(privacyText)
        val spannableString = SpannableStringBuilder(privacyTextHtml)
        val spans = spannableString.getSpans(0, privacyTextHtml.length, URLSpan::class.java)
        for (span in spans) {
            val start = spannableString.getSpanStart(span)
            val end = spannableString.getSpanEnd(span)
            // Each URLSpan is wrapped in a LoginLinkSpan over the same range, and the plain span
            // is then removed so that only the wrapper is left on that range.
            spannableString.setSpan(LoginLinkSpan(span, this), start, end, 0)
            spannableString.removeSpan(span)
        }

        binding.tvPrivacyStatement.text = spannableString
        // The movement method makes the TextView pass taps on the text through to its clickable
        // spans.
        binding.tvPrivacyStatement.movementMethod = LinkMovementMethod.getInstance()

        // Resume a resend countdown that is still running from an earlier session
        CountdownState.remainingTime = MmkvPrefs.getMmkv().decodeLong("key_time")
        // key_time holds an absolute end time in milliseconds. For example, with a stored end of
        // 1,000,060,000 and a current time of 1,000,000,000, diff is 60,000, so a 60-second timer
        // starts. A stored end that is not in the future skips this block.
        if (System.currentTimeMillis() < CountdownState.remainingTime) {

            CountdownState.remainingTime = MmkvPrefs.getMmkv().decodeLong("key_time")
            val diff = CountdownState.remainingTime - System.currentTimeMillis()
            val name = MmkvPrefs.getMmkv().decodeString("key_user", "")!!

            CountdownState.listener = timerListener
            CountdownState.remainingTime = System.currentTimeMillis() + diff

            // The end time and user name are written back so that a later recreation can resume
            // the same countdown.
            MmkvPrefs.getMmkv().encode("key_time", CountdownState.remainingTime)
            MmkvPrefs.getMmkv().encode("key_user", name)

            CountdownState.timer = LoginCountdownTimer(diff)
            CountdownState.timer?.start()

            // Resend stays disabled until CountdownListener.onFinish enables it again.
            binding.resendView.isEnabled = false
        }

        // Several listener classes are shared across views, and the trailing int picks which case
        // a listener handles.
        binding.googleLoginBtn.setOnClickListener(LoginFragmentClickListener(this, 0))
        binding.facebookLoginBtn.setOnClickListener(LoginFragmentDelayedClickListener(this, 0))
        binding.userName.setOnClickListener(LoginFragmentClickListener(this, 1))
        binding.userName.onFocusChangeListener = FocusChangeListener(this)
        binding.password.setOnClickListener(LoginFragmentDelayedClickListener(this, 1))
        binding.password.onFocusChangeListener = MultiFocusChangeListener(this)
        binding.confirmPassword.setOnClickListener(LoginFragmentEmailChangeClickListener(this, 1))
        binding.confirmPassword.onFocusChangeListener = InputFocusListener(this)
        binding.userName.addTextChangedListener(LoginInputWatcher(this, binding))
        binding.password.addTextChangedListener(TabRouter(binding))
        binding.confirmPassword.addTextChangedListener(ConfirmPasswordWatcher(binding))
        binding.verifyCode.setOnInputListener(LoginCallback(this, binding))
        binding.verifyCode.onFocusChangeListener = MultiFocusChangeListener(binding)
        binding.loginLayout.setOnClickListener(LoginFormClickListener(binding, this, 5))
        binding.loginPasswordBtn.setOnClickListener(LoginFormClickListener(this, binding, 0))
        binding.signUpBtn.setOnClickListener(LoginFormClickListener(this, binding, 1))
        binding.hidePassword.setOnClickListener(LoginFormClickListener(binding, this, 2))
        binding.hideConfirmPassword.setOnClickListener(LoginFormClickListener(binding, this, 3))
        binding.forgotPassword.setOnClickListener(LoginFragmentNoopClickListener.instance)
        binding.resendView.setOnClickListener(LoginFormClickListener(this, binding, 4))
        binding.changeEmail.setOnClickListener(LoginFragmentEmailChangeClickListener(this, 0))

        // The collection is tied to the view's lifecycle scope, so it stops when the view is
        // destroyed. A state with shouldShowDialog false is ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect { state ->
                if (state is LoginState.IpRestricted && state.shouldShowDialog) {
                    showIpRestrictionDialog()
                }
            }
        }
        subscribeStateBlock(this, viewLifecycleOwner.lifecycleScope)
    }

    /**
     * True when the screen point (x, y), as MotionEvent.getRawX/Y give it, lies on view.
     */
    fun isPointInView(view: View, x: Int, y: Int): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The bounds are inclusive on every edge. For a view at (100, 200) that is 50 wide and 40
        // tall, the point (150, 240) counts as inside.
        return x >= location[0] && x <= location[0] + view.width && y >= location[1] && y <= location[1] + view.height
    }

    /**
     * Resets the form to its first step, with only the enabled user-name field, the login button
     * and the auto-register tip visible. The password, confirm and code fields are cleared so that
     * stale input does not carry over.
     */
    fun showLoginState(isFirstShow: Boolean) {
        loginBinding.let { binding ->
            binding.userName.isEnabled = true
            MiscHelpers.showSoftKeyboard(binding.userName, context)
            // On first display with saved text, the caret moves to the end of the name.
            if (isFirstShow && binding.userName.text.isNotEmpty()) {
                binding.userName.setSelection(binding.userName.text.length)
            }

            binding.loginBtn.visibility = View.VISIBLE
            binding.loginBtn.isEnabled = true

            binding.loginLayout.visibility = View.VISIBLE
            binding.loginLayout.isEnabled = true

            binding.autoRegisterTip.visibility = View.VISIBLE
            binding.loginPasswordBtn.visibility = View.GONE

            binding.changeEmail.visibility = View.GONE

            binding.password.visibility = View.GONE
            binding.password.setText("")

            binding.hidePassword.visibility = View.GONE

            binding.confirmPassword.setText("")
            binding.confirmPassword.visibility = View.GONE
            binding.hideConfirmPassword.visibility = View.GONE

            binding.resendView.visibility = View.GONE
            binding.errorTip.visibility = View.GONE

            binding.verifyCode.visibility = View.GONE
            binding.verifyCode.setText("")
            binding.verifyTip.visibility = View.GONE

            binding.forgotPassword.visibility = View.GONE
            binding.signUpBtn.visibility = View.GONE

            binding.loadingVerifyView.visibility = View.GONE
            // The spinner animation is stopped as well as hidden.
            binding.loadingVerifyView.stopAnimation()
        }
    }

    fun showIpRestrictionDialog() {
        // The dialog is built lazily and then reused, so repeated triggers never stack more than
        // one dialog. Its OK button exits the app.
        if (ipDialog == null) {
            ipDialog = CommonDialog(
                context!!,
                context!!.getString(R.string.ip_detection_dialog_title),
                context!!.getString(R.string.ip_detection_dialog_message),
                "",
                "ok",
                null,
                ExitClickListener()
            )
        }

        val config = GlobalConfig.getInstance()
        val cache = config.userCenterConfig
        val countryCode = config.countryCode
        val array = cache.getJsonArray("restricted_ip_area")
        val list = ArrayList<String>()
        // Empty entries are skipped, and a missing or empty array leaves the list empty, so no
        // dialog appears.
        if (array != null && array.length() > 0) {
            for (i in 0..<array.length()) {
                val code = array.optString(i)
                if (!TextUtils.isEmpty(code)) {
                    list.add(code)
                }
            }
        }

        // The dialog appears only when the current country code is in the list, for example "YY"
        // against ["XX", "YY"]. A dialog that is already showing is not shown again.
        if (list.contains(countryCode)) {
            val dialog = ipDialog
            if (dialog != null && !dialog.isShowing) {
                ipDialog?.show()
                // Back presses and outside taps cannot dismiss it, so the exit button is the only
                // way out.
                ipDialog?.setCancelable(false)
                ipDialog?.setCanceledOnTouchOutside(false)
            }
        }
    }

    fun collapseAppBar() {
        // Collapses the app bar with animation.
        loginBinding.appBarLayout.setExpanded(false, true)
    }

    companion object {
        /** The fragment's class marker that its Java focus listener reads; it carries no state. */
        const val initialValue = 0
    }

    class ExitClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Calls the app lifecycle's exit with 0 and true when the region dialog's button is
            // tapped.
            XAppLifecycle.getInstance().exit(0, true)
        }
    }

    class CountdownListener(private val fragment: LoginFragment) : CountdownState.TickListener {
        override fun onTick(millisUntilFinished: Long) {
            // Keeps resend disabled while the countdown runs and formats the remaining value into
            // the countdown tip in the muted colour.
            fragment.loginBinding.resendView.isEnabled = false
            fragment.loginBinding.resendView.text =
                fragment.getString(R.string.login_resend_count_tip, millisUntilFinished)
            fragment.loginBinding.resendView.setTextColor(
                fragment.context!!.resources.getColor(R.color.font_3)
            )
        }

        override fun onFinish() {
            // When the countdown ends, resend is enabled again and its normal label and primary
            // colour come back.
            fragment.loginBinding.resendView.isEnabled = true
            fragment.loginBinding.resendView.text = fragment.getString(R.string.login_resend_tip)
            fragment.loginBinding.resendView.setTextColor(
                fragment.context!!.resources.getColor(R.color.primary_default)
            )
        }
    }
}

/*
 * Handles taps on the login form, with the mode fixed at construction picking the action. Modes 0,
 * 1 and any value outside 0 to 4 post a LoginRunnable to the main handler 170 ms later, which
 * reads the form fields and calls the view model at that point rather than at tap time. Modes 2
 * and 3 toggle whether the password field or the second input field shows its text, then focus it
 * and show the keyboard. Mode 4 asks the view model for a code for the typed user name and reports
 * a resend click.
 */
package app.focus;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import analytics.Analytics;
import com.android.billingclient.api.MiscHelpers;
import com.solvetia.mobile.databinding.FragmentLoginBinding;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.login.LoginFragment;
import app.dialog3.EventLogPanel;
import app.dialog3.LogAppendTask;
import app.cloud.stats.StatReporter;
import app.util2.MainHandler;

import java.util.HashMap;

public final class LoginFormClickListener implements View.OnClickListener {
    public final FragmentLoginBinding binding;
    public final LoginFragment fragment;
    public final int mode;

    public LoginFormClickListener(LoginFragment loginFragment, FragmentLoginBinding fragmentLoginBinding, int mode) {
        this.mode = mode;
        this.fragment = loginFragment;
        this.binding = fragmentLoginBinding;
    }

    /**
     * Sets the same fields as the other constructor, with the arguments in the opposite order.
     */
    public LoginFormClickListener(FragmentLoginBinding fragmentLoginBinding, LoginFragment loginFragment, int mode) {
        this.mode = mode;
        this.binding = fragmentLoginBinding;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                FragmentLoginBinding fragmentLoginBinding = this.binding;
                // LoginRunnable mode 0 reads the user name and password when it runs and calls
                // userLoginByUserName.
                LoginRunnable loginRunnable = new LoginRunnable(loginFragment, fragmentLoginBinding, 0);
                // Because of the 170 ms delay, the field values used are those present when the
                // runnable runs, so edits made in that window are included.
                MainHandler.handler.postDelayed(loginRunnable, 170L);
                return;
            case 1:
                LoginFragment loginFragment2 = this.fragment;
                FragmentLoginBinding fragmentLoginBinding2 = this.binding;
                // LoginRunnable mode 2 reaches its default branch, which calls signUp with user
                // name, code, password and confirmation.
                LoginRunnable loginRunnable2 = new LoginRunnable(loginFragment2, fragmentLoginBinding2, 2);
                MainHandler.handler.postDelayed(loginRunnable2, 170L);
                // lastUserName is set now, before the posted sign-up runs 170 ms later.
                loginFragment2.lastUserName = "email_register";
                return;
            case 2:
                FragmentLoginBinding fragmentLoginBinding3 = this.binding;
                LoginFragment loginFragment3 = this.fragment;
                // The eye icon's selected state decides visibility: after the flip, selected shows
                // plain text and unselected masks it.
                fragmentLoginBinding3.eyeIcon.setSelected(!fragmentLoginBinding3.eyeIcon.isSelected());
                if (fragmentLoginBinding3.eyeIcon.isSelected()) {
                    fragmentLoginBinding3.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fragmentLoginBinding3.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The cursor is placed after the last character; an empty field skips the
                // setSelection call.
                if (fragmentLoginBinding3.passwordField.getText().length() > 0) {
                    EditText passwordField = fragmentLoginBinding3.passwordField;
                    passwordField.setSelection(passwordField.getText().length());
                }
                // Focus is requested before the keyboard is shown so the keyboard opens for this
                // field.
                fragmentLoginBinding3.passwordField.requestFocus();
                MiscHelpers.showSoftKeyboard(fragmentLoginBinding3.passwordField, loginFragment3.getContext());
                return;
            case 3:
                FragmentLoginBinding fragmentLoginBinding4 = this.binding;
                LoginFragment loginFragment4 = this.fragment;
                // Same toggle as mode 2, driven by closeIcon and applied to inputField, the field
                // LoginRunnable passes as confirmPassword when signing up.
                fragmentLoginBinding4.closeIcon.setSelected(!fragmentLoginBinding4.closeIcon.isSelected());
                if (fragmentLoginBinding4.closeIcon.isSelected()) {
                    fragmentLoginBinding4.inputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fragmentLoginBinding4.inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (fragmentLoginBinding4.inputField.getText().length() > 0) {
                    EditText inputField = fragmentLoginBinding4.inputField;
                    inputField.setSelection(inputField.getText().length());
                }
                fragmentLoginBinding4.inputField.requestFocus();
                MiscHelpers.showSoftKeyboard(fragmentLoginBinding4.inputField, loginFragment4.getContext());
                return;
            case 4:
                LoginFragment loginFragment5 = this.fragment;
                FragmentLoginBinding fragmentLoginBinding5 = this.binding;
                // Requests a code for the current userName text, then reports "resend". If the
                // request throws, the report is skipped.
                loginFragment5.getViewModel().getVerifyCode(fragmentLoginBinding5.userName.getText().toString());
                // The event carries attribute1 user_login_email_register_page_click and click_id
                // resend, and goes to Analytics first.
                StatEvent event = StatEvent.build("android_user_login").addString("attribute1", "user_login_email_register_page_click");
                StatEvent statEvent = event.add("click_id", "resend");
                Analytics.instance().event(statEvent.mEventId, statEvent.getExtraData());
                // StatReporter.listener may be null; when it is set, the listener is cast to
                // EventLogPanel and the same event is appended to it on the main thread.
                StatReporter.StatListener statListener = StatReporter.listener;
                if (statListener != null) {
                    String eventId = statEvent.mEventId;
                    String attribute = statEvent.getExtraData().get("attribute1");
                    // A missing attribute1 is passed on as an empty string rather than null.
                    String attributeOrEmpty = attribute == null ? "" : attribute;
                    HashMap<String, String> extraData = statEvent.getExtraData();
                    EventLogPanel panel = (EventLogPanel) statListener;
                    MainHandler.runOnMain(new LogAppendTask(panel, eventId, attributeOrEmpty, extraData));
                    return;
                }
                return;
            default:
                // Any mode outside 0 to 4 lands here.
                FragmentLoginBinding fragmentLoginBinding6 = this.binding;
                LoginFragment loginFragment6 = this.fragment;
                // This constructor fixes LoginRunnable mode 1, which hides actionText, reports a
                // continue click and calls userRegisteredByUserName.
                LoginRunnable loginRunnable3 = new LoginRunnable(fragmentLoginBinding6, loginFragment6);
                MainHandler.handler.postDelayed(loginRunnable3, 170L);
                return;
        }
    }
}

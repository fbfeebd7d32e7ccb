/*
 * Deferred login actions that read the login form when run, not when created, and pass the values
 * to the fragment's view model. Mode 0 logs in with user name and password, mode 1 reports a
 * continue click and calls userRegisteredByUserName with the user name, and any other mode signs
 * up with user name, code, password and confirmation. LoginFormClickListener posts these to the
 * main handler with a 170 ms delay.
 */
package app.focus;

import analytics.Analytics;
import android.view.View;
import com.solvetia.mobile.databinding.FragmentLoginBinding;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.login.LoginFragment;
import com.solvetia.mobile.login.LoginViewModel;
import app.dialog3.EventLogPanel;
import app.dialog3.LogAppendTask;
import app.cloud.stats.StatReporter;
import app.util2.MainHandler;

import java.util.HashMap;

public final class LoginRunnable implements Runnable {
    public final int mode;
    public final FragmentLoginBinding binding;
    public final LoginFragment fragment;

    public LoginRunnable(LoginFragment loginFragment, FragmentLoginBinding fragmentLoginBinding, int mode) {
        this.mode = mode;
        this.fragment = loginFragment;
        this.binding = fragmentLoginBinding;
    }

    /**
     * The two-argument form always builds mode 1; the three-argument form takes any mode.
     */
    public LoginRunnable(FragmentLoginBinding fragmentLoginBinding, LoginFragment loginFragment) {
        this.mode = 1;
        this.binding = fragmentLoginBinding;
        this.fragment = loginFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                FragmentLoginBinding fragmentLoginBinding = this.binding;
                LoginViewModel viewModel = loginFragment.getViewModel();
                // Values come from the fields at run time, so they reflect edits made during the
                // post delay.
                String userName = fragmentLoginBinding.userName.getText().toString();
                String password = fragmentLoginBinding.passwordField.getText().toString();
                // Runs in the view model's scope, which is cancelled when that view model is
                // cleared.
                viewModel.userLoginByUserName(userName, password);
                return;
            case 1:
                FragmentLoginBinding fragmentLoginBinding2 = this.binding;
                LoginFragment loginFragment2 = this.fragment;
                // The action text is hidden before the check is launched.
                fragmentLoginBinding2.actionText.setVisibility(View.GONE);
                StatEvent event = StatEvent.build("android_user_login").addString("attribute1", "user_login_page_click");
                StatEvent statEvent = event.add("click_id", "continue");
                Analytics.instance().event(statEvent.mEventId, statEvent.getExtraData());
                // The continue event goes to Analytics and, when StatReporter.listener is set,
                // also to the event log panel on the main thread.
                StatReporter.StatListener statListener = StatReporter.listener;
                if (statListener != null) {
                    String eventId = statEvent.mEventId;
                    String attribute = statEvent.getExtraData().get("attribute1");
                    // A missing attribute1 becomes an empty string.
                    String attributeOrEmpty = attribute == null ? "" : attribute;
                    HashMap<String, String> extraData = statEvent.getExtraData();
                    EventLogPanel panel = (EventLogPanel) statListener;
                    MainHandler.runOnMain(new LogAppendTask(panel, eventId, attributeOrEmpty, extraData));
                }
                LoginViewModel viewModel2 = loginFragment2.getViewModel();
                String userName2 = fragmentLoginBinding2.userName.getText().toString();
                viewModel2.userRegisteredByUserName(userName2);
                // lastUserName is set after the call returns, marking the email code flow on the
                // fragment.
                loginFragment2.lastUserName = "email_code";
                return;
            // Modes other than 0 and 1, including the 2 used by the register click, sign up here.
            default:
                LoginFragment loginFragment3 = this.fragment;
                FragmentLoginBinding fragmentLoginBinding3 = this.binding;
                LoginViewModel viewModel3 = loginFragment3.getViewModel();
                String userName3 = fragmentLoginBinding3.userName.getText().toString();
                // String.valueOf turns a null getText result into the text "null" instead of
                // throwing, unlike the toString calls beside it.
                String code = String.valueOf(fragmentLoginBinding3.codeInput.getText());
                String password3 = fragmentLoginBinding3.passwordField.getText().toString();
                // inputField holds the confirmation password, the field whose visibility mode 3 of
                // LoginFormClickListener toggles.
                String confirmPassword = fragmentLoginBinding3.inputField.getText().toString();
                viewModel3.signUp(userName3, code, password3, confirmPassword);
                return;
        }
    }
}

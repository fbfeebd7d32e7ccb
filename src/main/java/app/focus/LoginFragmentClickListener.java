package app.focus;

import android.view.View;

import com.solvetia.mobile.login.LoginFragment;
import app.util2.MainHandler;

public final class LoginFragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginFragment fragment;

    public LoginFragmentClickListener(LoginFragment loginFragment, int mode) {
        this.mode = mode;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 starts the Google sign-in on the main handler 170 ms after the tap. Any other mode
        // collapses the app bar at once.
        switch (this.mode) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                // The Google sign-in starts 170 ms after the tap; lastUserName marks the mode for
                // the login state's reports and error handling.
                Runnable runnable = () -> {
                    loginFragment.lastUserName = "google";
                    loginFragment.getViewModel().userThirdLoginGoogle();
                };
                MainHandler.handler.postDelayed(runnable, 170L);
                return;
            default:
                LoginFragment loginFragment2 = this.fragment;
                loginFragment2.collapseAppBar();
                return;
        }
    }
}

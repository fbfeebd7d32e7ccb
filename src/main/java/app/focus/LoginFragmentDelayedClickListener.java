package app.focus;

import android.view.View;

import com.solvetia.mobile.login.LoginFragment;
import app.util2.MainHandler;

public final class LoginFragmentDelayedClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginFragment fragment;

    public LoginFragmentDelayedClickListener(LoginFragment loginFragment, int mode) {
        this.mode = mode;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 starts the Facebook sign-in on the main handler with a 170 ms delay instead of
        // running it now. Every other mode collapses the app bar immediately.
        switch (this.mode) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                Runnable runnable = () -> {
                    loginFragment.lastUserName = "facebook";
                    loginFragment.getViewModel().userThirdLoginFacebook();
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

package app.focus;

import android.view.View;

import androidx.core.view.h_2;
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
        // Mode 0 runs the h_2 task on the main handler 170 ms after the tap. Any other mode
        // collapses the app bar at once.
        switch (this.mode) {
            case 0:
                LoginFragment loginFragment = this.fragment;
                h_2 runnable = new h_2(loginFragment);
                MainHandler.handler.postDelayed(runnable, 170L);
                return;
            default:
                LoginFragment loginFragment2 = this.fragment;
                loginFragment2.collapseAppBar();
                return;
        }
    }
}

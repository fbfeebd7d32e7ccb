package com.solvetia.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.lifecycle.ViewModelProvider;

import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.XbaseIGlobalListener;
import cloud.welsalia.sdk.oauth.ErrorException;

/**
 * The login screen: it holds LoginFragment, shares LoginViewModel with it, hands it the touches
 * (so a tap outside the fields hides the keyboard) and closes once the account SDK reports a
 * sign-in.
 */
public class LoginActivity extends Hilt_LoginActivity {
    private LoginViewModel viewModel;

    private final XbaseIGlobalListener loginListener = new XbaseIGlobalListener() {
        @Override
        public boolean onLogout(ErrorException error) {
            return false;
        }

        @Override
        public boolean onLoginSuccess() {
            finish();
            return true;
        }

        @Override
        public boolean onLoginError(ErrorException error) {
            return false;
        }
    };

    /**
     * Opens the login screen; extras, when given, are handed on to it.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new LoginFragment()).commit();
        }
        XbaseApiClient.getInstance().attachGListener(loginListener);
    }

    @Override
    public void onDestroy() {
        XbaseApiClient.getInstance().detachGListener(loginListener);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && viewModel != null) {
            viewModel.notifyTouchView((int) event.getRawX(), (int) event.getRawY());
        }
        return super.dispatchTouchEvent(event);
    }
}

// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Hands the login screen's answer to the login manager and on to the callback. */
public final class j_2 implements CallbackManagerImpl.Callback {
    private final LoginManager manager;
    private final com.facebook.FacebookCallback callback;

    public j_2(LoginManager manager, com.facebook.FacebookCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return manager.onActivityResult(resultCode, data, callback);
    }
}

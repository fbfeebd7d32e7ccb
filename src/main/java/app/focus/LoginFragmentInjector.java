/*
 * Injection entry point taking a LoginFragment, parallel to the activity injector.
 */
package app.focus;

import com.solvetia.mobile.login.LoginFragment;

public interface LoginFragmentInjector {
    void inject(LoginFragment loginFragment);
}

/*
 * Interface the activity's generated component is cast to in order to inject a LoginActivity.
 */
package app.focus;

import com.solvetia.mobile.login.LoginActivity;

public interface LoginActivityInjector {
    void inject(LoginActivity activity);
}

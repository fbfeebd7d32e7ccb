/*
 * One focus listener serving two owners: the constructor used fixes mode, 0 for a login fragment
 * and 1 for a search title bar, and onFocusChange casts target back to that type. Gaining focus
 * collapses the login fragment's app bar or commits the search bar's input; losing focus does
 * nothing in either mode.
 */
package app.focus;

import android.view.View;

import com.solvetia.mobile.login.LoginFragment;
import com.solvetia.mobile.search.widget.SearchTitleBar;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int mode;

    public FocusChangeListener(LoginFragment loginFragment) {
        this.mode = 0;
        this.target = loginFragment;
    }

    public FocusChangeListener(SearchTitleBar searchTitleBar) {
        this.mode = 1;
        this.target = searchTitleBar;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                LoginFragment loginFragment = (LoginFragment) this.target;
                if (hasFocus) {
                    loginFragment.collapseAppBar();
                }
                return;
            // Mode 1 and any other non-zero mode land here and cast target to SearchTitleBar.
            default:
                SearchTitleBar searchTitleBar = (SearchTitleBar) this.target;
                if (hasFocus) {
                    searchTitleBar.commitInput();
                    return;
                }
                return;
        }
    }
}

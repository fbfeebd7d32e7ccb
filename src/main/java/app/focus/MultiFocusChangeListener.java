/*
 * Focus listener with three targets fixed by the constructor. Mode 0 holds a login fragment and
 * collapses its app bar on gaining focus; mode 1 holds the login binding and forwards every focus
 * change, gained or lost, to codeInput.setFocus; mode 2 holds a search title bar and commits its
 * input on gaining focus. The mode numbers do not follow constructor order, so the switch must
 * match the value each constructor sets.
 */
package app.focus;

import android.view.View;

import com.solvetia.mobile.databinding.FragmentLoginBinding;
import com.solvetia.mobile.login.LoginFragment;
import com.solvetia.mobile.search.widget.SearchTitleBar;

public final class MultiFocusChangeListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int mode;

    public MultiFocusChangeListener(LoginFragment loginFragment) {
        this.mode = 0;
        this.target = loginFragment;
    }

    public MultiFocusChangeListener(SearchTitleBar searchTitleBar) {
        this.mode = 2;
        this.target = searchTitleBar;
    }

    public MultiFocusChangeListener(FragmentLoginBinding fragmentLoginBinding) {
        this.mode = 1;
        this.target = fragmentLoginBinding;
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
            case 1:
                FragmentLoginBinding fragmentLoginBinding = (FragmentLoginBinding) this.target;
                fragmentLoginBinding.codeInput.setFocus(hasFocus);
                return;
            // Mode 2 and any unexpected mode reach this branch and cast target to SearchTitleBar.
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

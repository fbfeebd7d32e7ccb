/*
 * Focus listener shared by two screens, with the target type chosen by the constructor used. For a
 * bookmark text input, focus changes are handed to that layout's static handler. For the login
 * fragment, gaining focus collapses its app bar and losing focus does nothing.
 */
package app.bookmark.ui;

import android.view.View;

import com.solvetia.mobile.bookmarks.BookmarkTextInputLayout;
import com.solvetia.mobile.login.LoginFragment;

import kotlin.jvm.internal.Intrinsics;

public final class InputFocusListener implements View.OnFocusChangeListener {

    public final Object target;

    /**
     * 0 for the bookmark input target, 1 for the login fragment; onFocusChange relies on this to
     * cast target correctly.
     */
    public final int type;

    public InputFocusListener(LoginFragment target) {
        type = 1;
        this.target = target;
    }

    public InputFocusListener(BookmarkTextInputLayout target) {
        type = 0;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (type) {
            case 0:
                BookmarkTextInputLayout.handleFocusChange((BookmarkTextInputLayout) target, v, hasFocus);
                return;
            default:
                LoginFragment loginFragment = (LoginFragment) target;
                int i = LoginFragment.initialValue;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                // Only gaining focus acts; losing focus leaves the app bar as it is.
                if (hasFocus) {
                    loginFragment.collapseAppBar();
                }
        }
    }
}

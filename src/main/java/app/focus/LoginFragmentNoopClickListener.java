/*
 * Stateless click listener that ignores clicks; one shared static instance suffices because it
 * holds no state.
 */
package app.focus;

import android.view.View;

public final class LoginFragmentNoopClickListener implements View.OnClickListener {
    public static final LoginFragmentNoopClickListener instance = new LoginFragmentNoopClickListener();

    @Override
    public final void onClick(View view) {
        // Consumes the click without any action.
    }
}

/*
 * Click handler for the sub-content text that only asserts the dialog reference is non-null and
 * takes no other action.
 */
package app.dialog;

import android.view.View;

import java.util.Objects;

public class NoopClickListener implements View.OnClickListener {
    public final XLAlertDialog dialog;

    public NoopClickListener(XLAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(this.dialog);
    }
}

/*
 * Listens to the alert dialog's sub-content checkbox; each change only asserts that the dialog
 * reference is non-null and does nothing else.
 */
package app.dialog;

import android.widget.CompoundButton;

import java.util.Objects;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final XLAlertDialog dialog;

    public CheckChangeListener(XLAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Objects.requireNonNull(this.dialog);
    }
}

package app.ui;

import android.app.Dialog;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Gives a dialog's text the colour of a resource, resolved in the dialog's theme. */
public final class TextColorUtils {

    private TextColorUtils() {
    }

    public static void setTextColor(Dialog dialog, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
    }
}

package app.homepage.more;

import android.content.Context;
import android.view.View;

import com.solvetia.mobile.R;

import app.dialog.XLAlertDialog;

/**
 * Shown on the main screen once the feedback page reports its feedback sent: one message and one
 * button that closes it.
 */
public class ConfirmDialog extends XLAlertDialog {
    public ConfirmDialog(Context context) {
        super(context);
        setTitle(R.string.feedback);
        setContentText(context.getString(R.string.home_feedback_sent));
        setConfirmText(context.getString(R.string.home_feedback_ok));
        positiveTextView.setVisibility(View.GONE);
        updateButtonLayout();
    }
}

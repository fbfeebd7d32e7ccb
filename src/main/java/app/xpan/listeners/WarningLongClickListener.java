/*
 * Consumes every long click on its view by returning true; the warning view argument is not
 * stored.
 */
package app.xpan.listeners;

import android.view.View;

import com.solvetia.mobile.xpan.widget.XPanWarningView;

public class WarningLongClickListener implements View.OnLongClickListener {

    public WarningLongClickListener(XPanWarningView warningView) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}

/*
 * Guards clicks on an error placeholder view. It either forwards them to the view's clickListener
 * or, when a network is required and missing, shows a toast.
 */
package app.ui2;

import android.view.View;

import app.util.NetworkUtil;

import com.wellenix.uikit.R;
import com.wellenix.uikit.widget.ErrorBlankView;

public class ErrorBlankClickListener implements View.OnClickListener {
    public final ErrorBlankView view;

    public ErrorBlankClickListener(ErrorBlankView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless a click listener is set and the clicked view has a context,
        // because that context supplies the toast string.
        if (view.clickListener != null && v != null && v.getContext() != null) {
            // A click is only blocked when requiresNetwork is set and no network is connected;
            // otherwise it always reaches the listener.
            if (view.requiresNetwork && !NetworkUtil.isNetworkConnected()) {
                ToastHelper.showLongToast(v.getContext().getResources().getString(R.string.no_net_work_4_toast));
            } else {
                view.clickListener.onClick(v);
            }
        }
    }
}

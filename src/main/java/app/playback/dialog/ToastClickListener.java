/*
 * Overrides only the toast click and ignores it, whether the click is short or long.
 */
package app.playback.dialog;

import com.wellenix.service.XToast;

/**
 * only click response
 */
public class ToastClickListener extends XToast.XToastCallbackS {
    @Override
    public void onToastClick(boolean longClick) {
    }
}

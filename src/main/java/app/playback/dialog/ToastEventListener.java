package app.playback.dialog;

import com.wellenix.service.XToast;

/**
 * Toast callback that ignores show and click events.
 */
public class ToastEventListener extends XToast.XToastCallbackS {
    /**
     * No-op, so a toast can be shown without reacting to its show or click.
     */
    @Override
    public void onToastShow() {
    }

    @Override
    public void onToastClick(boolean longClick) {
    }
}

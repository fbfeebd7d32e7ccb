package app.download.ui;

import com.solvetia.mobile.transport.download.DLTaskListNormalFragment;

/**
 * Declares a callback that receives a DLTaskListNormalFragment instance.
 */
public interface OnNormalFragmentListener {
    void onNormalFragmentReady(DLTaskListNormalFragment dLTaskListNormalFragment);
}

package app.download.ui;

import com.solvetia.mobile.transport.download.DLTaskListBaseFragment;

/**
 * Declares a callback that receives a DLTaskListBaseFragment instance.
 */
public interface OnBaseFragmentListener {
    void onBaseFragmentReady(DLTaskListBaseFragment dLTaskListBaseFragment);
}

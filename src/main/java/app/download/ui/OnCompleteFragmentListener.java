package app.download.ui;

import com.solvetia.mobile.transport.download.DLTaskListCompleteFragment;

/**
 * Declares a callback that receives a DLTaskListCompleteFragment instance for handling.
 */
public interface OnCompleteFragmentListener {
    void onCompleteFragmentReady(DLTaskListCompleteFragment dLTaskListCompleteFragment);
}

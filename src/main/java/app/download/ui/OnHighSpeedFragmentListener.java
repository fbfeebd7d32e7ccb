package app.download.ui;

import com.solvetia.mobile.transport.download.DLTaskListHighSpeedFragment;

/**
 * Declares a callback that receives a DLTaskListHighSpeedFragment instance for handling.
 */
public interface OnHighSpeedFragmentListener {
    void onHighSpeedFragmentReady(DLTaskListHighSpeedFragment dLTaskListHighSpeedFragment);
}

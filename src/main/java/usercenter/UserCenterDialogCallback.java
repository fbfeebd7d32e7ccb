/*
 * Single-method callback that is handed a UserCenterDialogFragment through inject.
 */
package usercenter;

import com.solvetia.mobile.usercenter.UserCenterDialogFragment;

public interface UserCenterDialogCallback {
    void inject(UserCenterDialogFragment dialog);
};

/*
 * Permission-denied callback that reports result code -2, an empty message and the stored extras
 * to a remote IOpResult.
 */
package app.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.IOpResult;
import com.wellenix.uikit.permission.PermissionRequester;

import app.util.AppLogger;

public final class PermissionDeniedHandler implements PermissionRequester.DeniedCallback {
    public final IOpResult callback;
    public final Bundle extras;

    public PermissionDeniedHandler(IOpResult callback, Bundle extras) {
        this.callback = callback;
        this.extras = extras;
    }

    @Override
    public final void onDenied() {
        final IOpResult callback = this.callback;
        final Bundle extras = this.extras;

        // A RemoteException is logged under the XLSecureService tag with its message appended, and
        // is not rethrown.
        try {
            callback.onResult(-2, "", extras);
        } catch (RemoteException e) {
            final String tag = "XLSecureService";
            final String substring = e.getMessage();
            AppLogger.log(tag, new StringBuilder("requestPermission not permission").append(substring).toString());
        }
    }
}

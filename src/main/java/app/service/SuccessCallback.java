/*
 * On bookmark completion, replies success code 0 with the action as its message to the remote
 * callback. It then marks the extras with event eventRemove and passes them to the history
 * service's listeners.
 */
package app.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.IOpResult;
import com.solvetia.mobile.service.HistoryService;

import website.collection.BookmarkApi;

public class SuccessCallback implements BookmarkApi.CompletionCallback {
    public final HistoryService service;
    public final IOpResult callback;
    public final String action;
    public final Bundle extras;

    public SuccessCallback(HistoryService historyService, IOpResult callback, String action, Bundle extras) {
        this.service = historyService;
        this.callback = callback;
        this.action = action;
        this.extras = extras;
    }

    @Override
    public void onSuccess() {
        try {
            callback.onResult(0, action, new Bundle());
        } catch (RemoteException e) {
            // A failed remote reply is printed and does not stop the listener notification below.
            e.printStackTrace();
        }

        // Changes the caller's extras Bundle in place before it is passed on.
        extras.putString("event", "eventRemove");
        service.notifyListeners(extras);
    }
}

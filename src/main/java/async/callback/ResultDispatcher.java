/*
 * Delivers a code, message and payload to onResult on the main thread. If the caller says it is
 * already on the main thread, the callback runs at once and synchronously. Otherwise it is posted
 * to MainHandler.handler and runs later.
 */
package async.callback;

import app.util2.MainHandler;

public abstract class ResultDispatcher<T> {

    public void dispatch(boolean mainThread, final int code, final String msg, final T data) {
        // The flag is taken as given and is not checked against the current thread.
        if (mainThread) {
            onResult(code, msg, data);
        }
        else {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    onResult(code, msg, data);
                }
            };
            MainHandler.handler.post(runnable);
        }
    }

    public abstract void onResult(int code, String msg, T data);
}

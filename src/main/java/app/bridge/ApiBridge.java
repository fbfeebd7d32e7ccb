package app.bridge;

import android.os.Bundle;

import com.wellenix.service.IDispatch;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;

import app.context.AppContext;

/**
 * Hands an app link (such as a page of the app or a request to proxy) to the "dispatch" service,
 * whose chains act on it.
 */
public final class ApiBridge {
    private ApiBridge() {
    }

    /**
     * Returns whether a chain handled uri; result hears of the outcome.
     */
    public static boolean dispatch(String uri, OpResult result) {
        IDispatch dispatcher = (IDispatch) XLServiceProvider.getDefault(AppContext.context).getService("dispatch");
        if (dispatcher == null) {
            return false;
        }
        Bundle args = new Bundle();
        args.putString(IDispatch.PARAM_URL, uri);
        return dispatcher.dispatch(args, result);
    }
}

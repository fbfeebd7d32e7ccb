package app.browser.callbacks;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.service.IService;
import com.wellenix.service.XLServiceProvider;

/**
 * Resolves an {@link IService} through the fragment's activity.
 */
public final class ServiceLookup {

    /**
     * Looks up a service by name.
     *
     * @param with the calling fragment, used for its activity
     * @param id the service identifier string
     * @return the service returned by the provider
     */
    public static IService getService(XLBrowserFragment with, String id) {
        // getActivity() is passed as is. While the fragment is not attached to an activity, that
        // value is null.
        return XLServiceProvider.getDefault(with.getActivity()).getService(id);
    }

}

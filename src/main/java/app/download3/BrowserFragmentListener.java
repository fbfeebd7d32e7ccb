/*
 * Callback that receives the home page's browser item fragment.
 */
package app.download3;

import com.solvetia.mobile.homepage.mitem.HomePagItemBrowserFragment;

public interface BrowserFragmentListener {
    void onBrowserFragment(HomePagItemBrowserFragment fragment);
}

/*
 * On a global layout pass, puts a fresh browser fragment into the home page container and hands
 * its web view to the window host. Each call removes any fragment already tagged
 * TAG_BROWSER_FRAGMENT. It then adds a new one bound to the container's page id, which inherits
 * the container's hidden state.
 */
package homepage;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import cloud.welsalia.sdk.R;

import com.wellenix.browser.web.XLWebViewBaseFragment;
import com.solvetia.mobile.homepage.HomePageMainFragment;
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment;
import com.solvetia.mobile.homepage.mitem.HomePagItemBrowserFragment;

import app.browser.window.BrowserTabManager;

import app.layout.LayoutListener;

public final class HomeLayoutListener implements LayoutListener {
    public final BrowserTabManager.WindowHost listener;

    public final HomePageContainerFragment container;

    public final HomePageMainFragment fragment;


    public HomeLayoutListener(HomePageMainFragment fragment, HomePageContainerFragment container, BrowserTabManager.WindowHost listener) {
        this.fragment = fragment;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Context context = this.fragment.getContext();

        Intent intent = XLWebViewBaseFragment.newIntent(context, HomePagItemBrowserFragment.class, 0, "", "");
        // The window id links the new browser fragment to the container's web page.
        intent.putExtra("param.window.id", this.container.webPage.pageId);
        FragmentTransaction trans = this.container.getChildFragmentManager().beginTransaction();
        HomePagItemBrowserFragment browserFragment = (HomePagItemBrowserFragment) this.container.getChildFragmentManager().findFragmentByTag("TAG_BROWSER_FRAGMENT");
        if (browserFragment != null) {
            trans.remove(browserFragment);
        }

        browserFragment = new HomePagItemBrowserFragment();
        browserFragment.setHidden(this.container.hidden);
        browserFragment.parseArguments(intent);
        trans.add(R.id.container, browserFragment, "TAG_BROWSER_FRAGMENT");
        // The search fragment is removed in this same pass, before the transaction runs.
        this.container.removeSearchFragment();
        // commitNowAllowingStateLoss runs the transaction synchronously, even after state has been
        // saved, so the fragment is already added when its webView is passed to the listener
        // below.
        trans.commitNowAllowingStateLoss();
        this.listener.onBrowserAttached(browserFragment.webView);
    }
}

/*
 * Hosts one home page tab as a container that swaps child fragments in R.id.container for the Page
 * held in webPage. Those children are a default home item, a search item tagged
 * TAG_SEARCH_OPERATE_FRAGMENT, and a browser item tagged TAG_BROWSER_FRAGMENT. When the view is
 * created, the default child is shown first, and then an http URL in webPage is opened in the
 * browser child. Visibility changes made before the first layout are queued and replayed once the
 * global layout callback sets layoutReady. Back and forward handling defers to the last child when
 * more than one child exists; otherwise it consults the BrowserWebManager singleton's web view and
 * URL cache. webPage survives recreation through the "key_page" bundle entry.
 */
package com.solvetia.mobile.homepage.mcontainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import web.bridge.WebViewCore;

import com.wellenix.browser.web.XLWebViewBaseFragment;
import com.wellenix.uikit.fragment.BaseFrameworkFragment;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseFragment;
import com.solvetia.mobile.databinding.FragmentHomeContainerBinding;
import com.solvetia.mobile.homepage.HomeViewModel;
import com.solvetia.mobile.homepage.mitem.HomePagItemBrowserFragment;
import com.solvetia.mobile.homepage.mitem.HomePagItemDefaultFragment;
import com.solvetia.mobile.homepage.mitem.HomePagItemSearchFragment;
import com.solvetia.mobile.search.SearchOperateFragment;

import app.browser.window.ActiveActivityHolder;
import app.browser.window.BrowserWebManager;
import app.browser.window.BrowserTabManager;

import app.download.store.TaskExtraStore2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import home.layout.ActionHandler;
import home.layout.HomeLayoutListener;

import app.events.TaggedFailure;

import app.layout.LayoutListener;

import app.context.AppContext;

import app.storage.Page;

import app.util.AppLogger;

public class HomePageContainerFragment extends BaseFragment  implements
    ActionHandler {

   /**
    * Page shown by this tab, set by outside code or restored in onCreate. showItemBrowserFragment
    * reads its pageId, so it has to be non-null before a URL is shown.
    */
   public Page webPage;
  public TaskExtraStore2 controller = new TaskExtraStore2(this);
  public HomeViewModel viewModel;

  public TaggedFailure toolbarHelper;

  public static final int DEFAULT_INDEX = 0;

  /**
   * Becomes true on the first global layout and is not reset here; until then setHidden queues its
   * value instead of applying it.
   */
  public boolean layoutReady;
  /**
   * Last value passed to setHidden. It is copied into each browser child this fragment creates or
   * reuses, and attachListener reads it.
   */
  public boolean hidden;
  /**
   * Run in insertion order and then cleared by the one-shot global layout listener installed in
   * onViewCreated.
   */
  public final List<LayoutListener> pendingLayoutListeners = new ArrayList<>();

  /**
   * Forwards to the top child fragment, or navigates the global web view forward.
   */
  @Override
  public void logBackPressed() {
    super.logBackPressed();
    if (!isAdded()) {
      return;
    }
    final List<Fragment> fragments = getChildFragmentManager().getFragments();

    // More than one child means a search or browser item sits above the default one. The press
    // then goes to the last child in the manager's list, which is assumed to extend
    // BaseFrameworkFragment.
    if (fragments.size() > 1) {
      Fragment fragment = fragments.get(fragments.size() - 1);
      ((BaseFrameworkFragment) fragment).logBackPressed();
    } else {

      BrowserWebManager browserWebManager = BrowserWebManager.getInstance();
      if (browserWebManager.webView != null && browserWebManager.webView.canGoForward()) {
        browserWebManager.webView.goForward();
      } else {

        // When the web view cannot go forward, the URL cached for the current page is reopened.
        // initialized is then cleared, and isBackPressIntercepted needs initialized to be true for
        // its cached-URL case, so the next check reports false.
        if (browserWebManager.currentPage != null) {
          String url = browserWebManager.urlCache.get(browserWebManager.currentPage.pageId);
          ActiveActivityHolder.openUrl(AppContext.context, url, "goForward");
          browserWebManager.initialized = false;

        }
      }

      AppLogger.logTarget.i("GlobalBrowserWebMgr", "goForward");
    }

  }

  public final FragmentOnAttachListener attachListener = new FragmentOnAttachListener() {
    @Override
    public void onAttachFragment(@NonNull FragmentManager fragmentManager,
        @NonNull Fragment fragment) {
      // viewModel is assigned in onViewCreated just before this listener is registered, so it is
      // non-null here. The default child added earlier in onViewCreated attaches before
      // registration and does not reach this code.
      if (hidden && fragment instanceof HomePagItemDefaultFragment) {
        viewModel.emptyStateEvent.setValue(false);
      }
    }
  };


  @Override
  /** The id of the browser page that this fragment shows, or null before it has one. */
  public String getTabId() {
    return webPage == null ? null : webPage.pageId;
  }

  /**
   * Applies the value at once after the first layout. Before that, a HomeLayoutListener carrying
   * the value is queued, so several early calls are each replayed in order when layout happens.
   */
  public void setHidden(boolean hidden) {
    this.hidden = hidden;

    if (layoutReady) {
      dispatchVisibility(this.hidden);
    } else {
      HomeLayoutListener listener = new HomeLayoutListener(this,
          hidden);
      pendingLayoutListeners.add(listener);
    }

  }

  @NonNull
  @Override
  public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
  Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_home_container, container, false);
    FrameLayout rootView = (FrameLayout)root;
      return FragmentHomeContainerBinding.bind(rootView);
  }

  /**
   * Commits its own transaction immediately, and only when a search child exists; otherwise the
   * begun transaction is left unused.
   */
  public final void removeSearchFragment() {
    FragmentTransaction ft1 = getChildFragmentManager().beginTransaction();
    HomePagItemSearchFragment searchFragment = (HomePagItemSearchFragment) getChildFragmentManager()
        .findFragmentByTag("TAG_SEARCH_OPERATE_FRAGMENT");
    if (searchFragment != null) {
      ft1.remove(searchFragment);
      ft1.commitNowAllowingStateLoss();
    }
  }

  /**
   * Pushes the value to the browser and search children found by tag, but only while this view is
   * attached to a window. Calls made at other times change nothing in the children.
   */
  public final void dispatchVisibility(boolean hidden) {
    if (getView() != null && getView().isAttachedToWindow()) {
      Fragment fragment = getChildFragmentManager()
          .findFragmentByTag("TAG_BROWSER_FRAGMENT");
      if (fragment instanceof HomePagItemBrowserFragment) {
        ((HomePagItemBrowserFragment) fragment).setHidden(hidden);
      }

      Fragment searchFragment = getChildFragmentManager()
          .findFragmentByTag("TAG_SEARCH_OPERATE_FRAGMENT");
      if (searchFragment instanceof BaseFragment) {
        ((BaseFragment) searchFragment).setHidden(hidden);
      }
    }

  }


  @Override
  public void onAttach(@NonNull final Context context) {
    super.onAttach(context);
    StringBuilder builder = new StringBuilder();
    builder.append(this).append(">>>>>> onAttach");

  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A fresh start has no saved state, so webPage keeps any value set from outside; after
    // recreation it is rebuilt from the bundle written in onSaveInstanceState.
    if (savedInstanceState != null) {
      final Bundle pageBundle = savedInstanceState.getBundle("key_page");
      if (pageBundle != null) {
        this.webPage = new Page(pageBundle);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getChildFragmentManager().removeFragmentOnAttachListener(attachListener);

    StringBuilder builder = new StringBuilder();
    builder.append(this).append(">>>>>> onDestroyView");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    StringBuilder builder = new StringBuilder();
    builder.append(this).append(">>>>>> onDetach");

  }


  @Override
  public void onResume() {
    super.onResume();
    StringBuilder builder = new StringBuilder();
    builder.append(this).append(">>>>>> onResume");
  }

  @Override
  public void onSaveInstanceState(@NonNull final Bundle outState) {
    super.onSaveInstanceState(outState);
    // Nothing is written when webPage is null, so a recreated fragment then starts without a page.
    if (this.webPage != null) {
      outState.putBundle("key_page", this.webPage.toBundle());
    }

  }

  @Override
  public void onViewCreated(@NonNull View view,
      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    FragmentHomeContainerBinding viewBinding = (FragmentHomeContainerBinding) binding;


    // The default child goes in first by replace. loadInitialPage may then add the browser child
    // to the same container, which places the browser after it in the child list.
    showItemDefaultFragment();
   loadInitialPage();




    // The listener removes itself on its first call, so the queue is drained once. After that
    // layoutReady stays true and setHidden goes straight to dispatchVisibility.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        layoutReady = true;
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        for (LayoutListener listener : pendingLayoutListeners) {
          listener.onGlobalLayout();
        }
        pendingLayoutListeners.clear();
      }
    });
    // Returning false cancels the current drawing pass. Because the listener removes itself first,
    // only the first pass after view creation is skipped.
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        view.getViewTreeObserver().removeOnPreDrawListener(this);

        return false;
      }
    });

    StringBuilder builder = new StringBuilder();
    builder.append(this).append(">>>>>> onViewCreated");

    // Scoped to the activity, so the model is shared with the activity's other fragments.
    // requireNonNull throws if the fragment has no activity.
    viewModel =
        new ViewModelProvider(Objects.requireNonNull(getActivity()))
            .get(HomeViewModel.class);

    getChildFragmentManager().addFragmentOnAttachListener(attachListener);

  }

  /**
   * Shows the browser child fragment for the given url.
   */
  public void showItemBrowserFragment(Context context, int from,
      String url, String statsId) {
    StringBuilder builder = new StringBuilder();
    builder.append(this).append(">>>>>> showItemBrowserFragment url:").append(url);
    try {
      if (!isAdded()) {
        return;
      }
      // Empty URLs and "about:blank" add no child. Any exception in this method is printed and not
      // rethrown.
      if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {

        Intent intent_2 = XLWebViewBaseFragment.newIntent(context,
            HomePagItemBrowserFragment.class, from, url, statsId);
        // Tells the browser child which page it belongs to; this line needs webPage to be
        // non-null.
        intent_2.putExtra("param.window.id", this.webPage.pageId);

        FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
        HomePagItemBrowserFragment browserFragment = (HomePagItemBrowserFragment) getChildFragmentManager()
            .findFragmentByTag("TAG_BROWSER_FRAGMENT");
        // There are three cases. With no browser child yet, one is added. With from == 4, the
        // value loadInitialPage passes, the existing child is removed and a fresh one is added.
        // With any other from, the existing child is reused: it gets the new arguments, is shown,
        // and may load its URL.
        if (browserFragment == null) {

          browserFragment = new HomePagItemBrowserFragment();
          browserFragment.controler = this;
          browserFragment.parseArguments(intent_2);
          browserFragment.setHidden(hidden);
          ft2.add(R.id.container, browserFragment, "TAG_BROWSER_FRAGMENT");

        } else {

          if (from == 4) {
            ft2.remove(browserFragment);
            browserFragment = new HomePagItemBrowserFragment();
            browserFragment.setHidden(hidden);
            browserFragment.controler = this;
            browserFragment.parseArguments(intent_2);
            ft2.add(R.id.container, browserFragment, "TAG_BROWSER_FRAGMENT");

          } else {

            browserFragment.controler = this;
            browserFragment.setHidden(hidden);
            browserFragment.parseArguments(intent_2);
            // Only a child whose user-visible hint is set loads its pageUrl into the web view for
            // its window at once; otherwise it is just shown with the new arguments.
            if (browserFragment.getUserVisibleHint()) {
              AppLogger.logTarget.d("HomePageContainerFragment", "showItemBrowserFragment loadUrl");
              final String pageUrl = browserFragment.pageUrl;
              WebViewCore packedWebView = browserFragment.getWebViewForPage(
                  BrowserTabManager.getInstance().findPageById(browserFragment.windowId));
              if (packedWebView != null) {
                packedWebView.setThumbnailLevel(268435456);
                if (!TextUtils.isEmpty(pageUrl)) {
                  browserFragment.loadUrlInWebView(packedWebView, pageUrl);
                }
              }

            }
            ft2.show(browserFragment);

          }
        }

        // removeSearchFragment commits its own transaction before ft2 is committed, so the search
        // child is gone by the time the browser child is added or shown.
        removeSearchFragment();
        ft2.commitNowAllowingStateLoss();

        StringBuilder builder_0 = new StringBuilder();
        builder_0.append(this).append(">>>>>> showItemBrowserFragment success");

      } else {
        StringBuilder builder_0 = new StringBuilder();
        builder_0.append(this).append(">>>>>> showItemBrowserFragment fail with empty url or blank page");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }



  @Override
  public boolean isBackPressIntercepted() {
    if (!isAdded()) {
      return false;
    }
    // Follows the same order as logBackPressed, so both methods agree on which part handles a
    // press.
    final List<Fragment> fragments = getChildFragmentManager().getFragments();

    if (fragments.size() > 1) {
      Fragment fragment = fragments.get(fragments.size() - 1);
      return ((BaseFrameworkFragment) fragment).isBackPressIntercepted();
    } else {

      BrowserWebManager browserWebManager = BrowserWebManager.getInstance();
      if (browserWebManager.webView != null && browserWebManager.webView
          .canGoForward()) {
        AppLogger.logTarget.i("GlobalBrowserWebMgr", "canGoForward: true webview.canGoForward");

        return true;
      } else {
        // Also reports true when initialized is set and the cached URL for the current page
        // differs from the page's url. For example, a cache value of "a" with a url of "b" gives
        // true, while equal values give false.
        Page currentPage = browserWebManager.currentPage;
        if (currentPage != null && browserWebManager.initialized
            && browserWebManager.urlCache.containsKey(currentPage.pageId) && !currentPage.url
            .equals(browserWebManager.urlCache
                .get(currentPage.pageId))) {
          AppLogger.logTarget.i("GlobalBrowserWebMgr",
              "canGoForward: true firstLoadUrlMap.containsKey");

          return true;
        }
      }

      AppLogger.logTarget.i("GlobalBrowserWebMgr", "canGoForward: false");

    }

    return false;
  }



  public void showItemDefaultFragment() {
    StringBuilder builder = new StringBuilder();
    builder.append(this).append(">>>>>> showItemDefaultFragment");
    if (!isAdded()) {
      return;
    }

    // replace removes every child in the container, including search and browser children, and
    // installs a fresh default child wired to this fragment. webPage is passed only when it is
    // known.
    HomePagItemDefaultFragment defaultFragment = new HomePagItemDefaultFragment();
    defaultFragment.controler = this;
    defaultFragment.homeActionHandler = this;
    if (this.webPage != null) {
      defaultFragment.webPage = this.webPage;
    }


    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.replace(R.id.container, defaultFragment);
    ft.commitNowAllowingStateLoss();

    builder = new StringBuilder();
    builder.append(this).append(">>>>>> showItemDefaultFragment success");

  }

  public void showItemSearchFragment(String query, String defaultText,
      String from) {

    StringBuilder builder = new StringBuilder();
    builder.append(this).append(">>>>>> showItemSearchFragment");
    try {
      if (!isAdded()) {
        return;
      }
      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      SearchOperateFragment fragment = (HomePagItemSearchFragment) getChildFragmentManager()
          .findFragmentByTag("TAG_SEARCH_OPERATE_FRAGMENT");

      Bundle bundle = new Bundle();
      bundle.putString("keyword", query);
      bundle.putString("from", from);
      bundle.putString("title", defaultText);

      // If no search child exists, one is added with the bundle. If from contains
      // "search_think_server" and ends with "_edit", the existing child is kept and updated: every
      // "_edit" is removed and the result trimmed, so "search_think_server_edit" becomes
      // "search_think_server". Otherwise the child is replaced with a fresh one.
      if (fragment == null) {
        HomePagItemSearchFragment searchFragment = new HomePagItemSearchFragment();
        searchFragment.controler = this;
        searchFragment.setArguments(bundle);
        ft.add(R.id.container, searchFragment, "TAG_SEARCH_OPERATE_FRAGMENT");
        ft.commitNowAllowingStateLoss();
      } else {

        if (!TextUtils.isEmpty(from) && from.contains("search_think_server") && from
            .endsWith("_edit")) {
          from = from.replace("_edit", "").trim();
          ((HomePagItemSearchFragment) fragment).controler = this;
          fragment.setSearchArguments(defaultText, query, from);

        } else {
          ft.remove(fragment);
          HomePagItemSearchFragment searchFragment = new HomePagItemSearchFragment();
          searchFragment.controler = this;
          searchFragment.setArguments(bundle);
          ft.add(R.id.container, searchFragment, "TAG_SEARCH_OPERATE_FRAGMENT");
          ft.commitNowAllowingStateLoss();
        }

      }

      builder = new StringBuilder();
      builder.append(this).append(">>>>>> showItemSearchFragment success");
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void loadInitialPage() {
    // Does nothing without a page or URL, leaving only the default child.
    if (this.webPage == null || TextUtils.isEmpty(this.webPage.url)) {
      return;
    }

    // Only URLs starting with "http", which includes https, open the browser child. They pass from
    // = 4, which makes showItemBrowserFragment replace any existing browser child; other schemes
    // leave the default child showing.
    if (this.webPage.url.startsWith("http")) {
      showItemBrowserFragment(getContext(), 4, this.webPage.url,
          "cold_launch_resume");
    }
  }


}

package com.solvetia.mobile.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseFragment;
import com.solvetia.mobile.base.widget.RecyclerTabLayout;
import com.solvetia.mobile.databinding.FragmentHomeMainBinding;
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerAdapter;
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment;
import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter;
import com.solvetia.mobile.homepage.mtab.TabAnimationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.browser.window.BrowserTabManager;
import app.browser.window.BrowserWebManager;
import app.homepage.tab.HomeFragmentHolder;
import app.storage.Page;
import homepage.HomeLayoutListener;

/**
 * The home tab: one HomePageContainerFragment a browser window, paged in the pager, with the
 * window tabs above it. The window events of BrowserTabManager keep both in step.
 */
public class HomePageMainFragment extends BaseFragment {

    /**
     * The page's views.
     */
    public FragmentHomeMainBinding recyclerView;
    public HomePageContainerAdapter pageAdapter;
    public HomePageMainTabAdapter tabAdapter;

    @NonNull
    @Override
    public ViewBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_home_main, container, false);
        AppCompatImageView icon = root.findViewById(R.id.icon_image);
        LinearLayout tabContainer = root.findViewById(R.id.tab_container);
        RecyclerTabLayout tabLayout = root.findViewById(R.id.tab_layout);
        ViewPager2 pager = root.findViewById(R.id.pager);
        recyclerView = new FragmentHomeMainBinding(root, icon, tabContainer, tabLayout, pager);
        return recyclerView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeFragmentHolder.getInstance().fragment = this;
        HomeFragmentHolder.getInstance().context = requireContext().getApplicationContext();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageAdapter = new HomePageContainerAdapter(getChildFragmentManager(), getLifecycle());
        // Pages change only through the window tabs.
        recyclerView.pager.setUserInputEnabled(false);
        recyclerView.pager.setAdapter(pageAdapter);
        tabAdapter = new HomePageMainTabAdapter(requireContext(), recyclerView.pager, recyclerView.tabLayout);
        recyclerView.tabLayout.setAdapter(tabAdapter);

        BrowserTabManager manager = BrowserTabManager.getInstance();
        List<Page> pages = new ArrayList<>(manager.getPages());
        Collections.sort(pages, (a, b) -> Integer.compare(a.pageIndex, b.pageIndex));
        if (pages.isEmpty()) {
            // The home page always shows at least one window.
            Page page = manager.newBlankPage();
            manager.attachPage(page);
            pages.add(page);
        }
        for (Page page : pages) {
            addPage(page, pageAdapter.getItemCount());
        }
        Page active = manager.getActivePage();
        if (active != null) {
            // The window shown is the browser's current page, as a tap on its tab makes it (the
            // More panel's page actions, such as the bookmark, act on it).
            BrowserWebManager.getInstance().currentPage = active;
        }
        selectPosition(active == null ? 0 : pageAdapter.findPosition(active));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeFragmentHolder holder = HomeFragmentHolder.getInstance();
        if (holder.fragment == this) {
            holder.fragment = null;
        }
    }

    public HomePageContainerFragment addPage(Page page, int index) {
        HomePageContainerFragment container = new HomePageContainerFragment();
        container.webPage = page;
        int position = Math.max(0, Math.min(index, pageAdapter.getItemCount()));
        pageAdapter.addFragment(container, position, true);
        tabAdapter.notifyDataSetChanged();
        return container;
    }

    /**
     * The page at the pager's current item, or null before the pages are made.
     */
    public HomePageContainerFragment getContainerFragment() {
        if (pageAdapter == null || pageAdapter.getItemCount() == 0) {
            return null;
        }
        return pageAdapter.getFragment(recyclerView.pager.getCurrentItem());
    }

    public void selectPosition(int position) {
        if (pageAdapter == null || position < 0 || position >= pageAdapter.getItemCount()) {
            return;
        }
        recyclerView.pager.setCurrentItem(position, false);
        tabAdapter.selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
        recyclerView.tabLayout.scrollToPosition(position);
    }

    public void onWindowAdded(Page page, BrowserTabManager.WindowHost host) {
        if (pageAdapter == null) {
            return;
        }
        HomePageContainerFragment container = addPage(page, page.pageIndex);
        // Once the new page is laid out, its browser is made and handed to the host.
        if (host != null) {
            container.pendingLayoutListeners.add(new HomeLayoutListener(this, container, host));
        }
        if (host == null || !host.isOpenInBackground()) {
            selectPosition(pageAdapter.findPosition(page));
        }
    }

    public void onWindowUpdated(Page page) {
        int position = indexOf(page);
        if (position >= 0) {
            pageAdapter.getFragment(position).webPage = page;
            tabAdapter.notifyItemChanged(position);
        }
    }

    public void onWindowSelected(Page page) {
        int position = indexOf(page);
        if (position >= 0) {
            selectPosition(position);
        }
    }

    /**
     * The tab shrinks away first; TabRemoveAnimator then calls removeTabPage.
     */
    public void onWindowRemoved(Page page) {
        int position = indexOf(page);
        if (position < 0) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.tabLayout.findViewHolderForAdapterPosition(position);
        if (holder instanceof HomePageMainTabAdapter.ViewHolder) {
            HomePageMainTabAdapter.ViewHolder tab = (HomePageMainTabAdapter.ViewHolder) holder;
            tab.slideDownAnimation.setAnimationListener(new TabAnimationListener(tab));
            tab.itemView.startAnimation(tab.slideDownAnimation);
        } else {
            removeTabPage(position);
        }
    }

    public void onWindowRemovedAll() {
        if (pageAdapter == null) {
            return;
        }
        int count = pageAdapter.getItemCount();
        pageAdapter.fragments.clear();
        pageAdapter.keys.clear();
        pageAdapter.notifyItemRangeRemoved(0, count);
        tabAdapter.selectedPosition = 0;
        tabAdapter.notifyDataSetChanged();
    }

    public void removeTabPage(int position) {
        if (pageAdapter == null || position < 0 || position >= pageAdapter.getItemCount()) {
            return;
        }
        pageAdapter.fragments.remove(position);
        pageAdapter.keys.remove(position);
        pageAdapter.notifyItemRemoved(position);
        int selected = Math.min(recyclerView.pager.getCurrentItem(), pageAdapter.getItemCount() - 1);
        tabAdapter.selectedPosition = Math.max(selected, 0);
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * -1 when no page of this fragment shows the window.
     */
    public int indexOf(Page page) {
        if (pageAdapter == null || page == null) {
            return -1;
        }
        for (int i = 0; i < pageAdapter.getItemCount(); i++) {
            if (page.equals(pageAdapter.getFragment(i).webPage)) {
                return i;
            }
        }
        return -1;
    }
}

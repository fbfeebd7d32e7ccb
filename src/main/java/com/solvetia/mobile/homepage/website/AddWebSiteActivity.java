/*
 * Runs the screen for adding common websites. A four-column grid at the top shows the current
 * sites, padded with placeholder cells. A three-page pager below holds the collect, history and
 * custom tabs. onCreate builds both views, covers the screen with a loading overlay and starts
 * WebSiteListLoader on a background executor. It then observes AddWebSiteViewModel.siteAddedEvent
 * through NewSiteObserver and asks the history service for the history list; without that service
 * it goes straight to loadFavoriteSites. Tapping a grid item removes it from visibleSites,
 * frequentSites and the repository, refills placeholders and redraws the collect and history lists
 * so their add buttons follow the repository.
 */
package com.solvetia.mobile.homepage.website;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.MiscHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.service.IHistory;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.uikit.loading.SimpleLoadingPageView;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.homepage.util.PageBaseFragment;
import com.solvetia.mobile.homepage.util.TouchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.context.AppContext;
import app.services.AppServices;
import app.layout.DragStateListener;
import app.report.HomepageStats;
import app.util.AppLogger;
import app.util2.MainHandler;
import home.website.data.AddWebSiteLoadCallback;
import home.website.data.HomeItem;
import home.website.data.HomeWebSiteCache;
import home.website.data.WebSiteRepository;

/**
 * The OnClickListener side handles taps on the three tab labels and turns them into pager
 * positions.
 */
public class AddWebSiteActivity extends BaseActivity implements View.OnClickListener {
    public static final
    int DEFAULT_TAB_INDEX = 0;

    /**
     * Filled with maxCount placeholders in onCreate.
     */
    public List<HomeItem> allSites = new ArrayList<>();
    /**
     * Backs SiteGridAdapter. onCreate points it at the same list object as allSites, so a change
     * made through either name shows in both.
     */
    public List<HomeItem> visibleSites;
    public SiteGridAdapter siteAdapter;

    public ItemTouchHelper itemTouchHelper;
    public List<TextView> tabViews = new ArrayList<>();
    public ViewPager2 viewPager;
    public AddWebSitePagerAdapter pagerAdapter;
    public View indicator;
    /**
     * These lists are filled by loaders and callbacks outside this class. frequentSites is only
     * removed from here, and favoriteSites is replaced as a whole by loadFavoriteSites.
     */
    public List<SearchFrequentInfo> frequentSites;
    public List<SearchFrequentInfo> favoriteSites;
    public List<SearchFrequentInfo> customSites;
    public RecyclerView recyclerView;

    /**
     * Counter that gives each placeholder its position, which getItemId returns. It is never
     * reset, so placeholder ids don't repeat. With a maxCount of 8, onCreate uses 0 to 7 and the
     * first refill after a removal uses 8.
     */
    public int nextSiteId = 0;
    public ViewGroup loadingContainer;
    public SimpleLoadingPageView loadingView;


    /**
     * Handles taps on grid items. The item leaves both lists, then the repository drops it through
     * remove when isDrop is set and through delete otherwise. The grid is refilled and every list
     * that shows add state is redrawn.
     */
    public WebSiteItemViewHolder.ItemActionCallback siteItemListener = new WebSiteItemViewHolder.ItemActionCallback() {
        @Override
        public void onItemClicked(HomeItem entity, boolean isDrop) {
            visibleSites.remove(entity);
            frequentSites.remove(entity.info);
            WebSiteRepository repository = (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);

            if (isDrop) {
                repository.remove(entity.info);
            } else {
                repository.delete(entity.info);
            }

            // Refilling brings the grid back up to maxCount cells after the removal above.
            fillVisibleSites(AddWebSiteActivity.this);
            siteAdapter.notifyDataSetChanged();
            AddWebSitePagerAdapter pagerAdapter = AddWebSiteActivity.this.pagerAdapter;
            // The pager adapter creates fragments lazily, and a fragment's linkAdapter exists only
            // after its onCreateView, so either may still be null here.
            if(pagerAdapter.collectFragment != null && pagerAdapter.collectFragment.linkAdapter != null){
                pagerAdapter.collectFragment.linkAdapter.notifyDataSetChanged();
            }
            if(pagerAdapter.historyFragment != null && pagerAdapter.historyFragment.linkAdapter != null){
                pagerAdapter.historyFragment.linkAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemLongPressed(HomeItem entity) {

        }

        @Override
        public boolean isInteractionLocked() {
            return true;
        }
    };

    /**
     * Appends new placeholders until visibleSites reaches maxCount, each taking the next id from
     * nextSiteId. Nothing is added when the list is already full.
     */
    public static
    void fillVisibleSites(AddWebSiteActivity t) {
        // count is the number of missing cells. With a maxCount of 8 and 6 visible sites, count is
        // 2 and the loop adds two placeholders.
        int count = HomeWebSiteCache.maxCount - t.visibleSites.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                HomeItem item = new HomeItem(3);
                item.span = R.drawable.home_add_url_place_holder;
                item.position = t.nextSiteId++;
                t.visibleSites.add(item);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_web_site);
        HomepageStats.send(HomepageStats.buildEvent("add_common_url_page_show"));

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingContainer = (ViewGroup) findViewById(R.id.loading_container);

        siteAdapter = new SiteGridAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(siteAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);

        // The touch helper gets an empty drag listener and has dragEnabled cleared before it is
        // attached to the grid.
        DragStateListener dragListener = new DragStateListener() {
        };
        TouchCallback touchCallback = new TouchCallback(dragListener);
        touchCallback.dragEnabled = false;
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        indicator = findViewById(R.id.indicator);

        TextView collect = findViewById(R.id.collect);
        collect.setOnClickListener(this);
        tabViews.add(collect);

        TextView history = findViewById(R.id.history);
        history.setOnClickListener(this);
        tabViews.add(history);

        TextView custom = findViewById(R.id.custom);
        custom.setOnClickListener(this);
        tabViews.add(custom);

        pagerAdapter = new AddWebSitePagerAdapter(this);
        viewPager = findViewById(R.id.view_pager2);
        // A limit of 2 around any page covers all three pages, so once they are built the pager
        // keeps every page's fragment alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Every tab is greyed, then the selected one turns black. The indicator moves by
                // one of its own widths per position, so position 2 shifts it two widths right.
                for (TextView tab : tabViews) {
                    tab.setTextColor(getResources().getColor(R.color.ui_text_gray));
                }
                TextView tabSelected = tabViews.get(position);
                tabSelected.setTextColor(getResources().getColor(R.color.ui_text_black));
                indicator.setTranslationX(indicator.getWidth() * position);

                // createFragment caches each page in a field, so once the pager has built a page
                // this returns that same instance and calls its onPageShown.
                PageBaseFragment fragment = (PageBaseFragment) pagerAdapter.createFragment(position);
                fragment.onPageShown();

                // Leaving the custom tab (position 2) hides the soft keyboard through the
                // AddWebFragment's collectIcon and historyIcon views.
                if(position != 2){
                    if (pagerAdapter.addWebFragment != null) {
                        AddWebFragment addWebFragment = pagerAdapter.addWebFragment;
                        MiscHelpers.hideSoftKeyboard(addWebFragment.getContext(), addWebFragment.collectIcon);
                        MiscHelpers.hideSoftKeyboard(addWebFragment.getContext(), addWebFragment.historyIcon);
                    }
                }
            }
        });
        pagerAdapter.notifyDataSetChanged();

        // The grid starts as maxCount placeholders; the real entries come later from the
        // background loader.
        for (int i = 0; i < HomeWebSiteCache.maxCount; i++) {
            HomeItem item = new HomeItem(3);
            item.span = R.drawable.home_add_url_place_holder;
            item.position = nextSiteId++;
            allSites.add(item);
        }
        visibleSites = allSites;

        siteAdapter.notifyDataSetChanged();

        // The overlay's background is cleared (resource 0), and it is added with -1, -1, which is
        // MATCH_PARENT for width and height.
        loadingView = new SimpleLoadingPageView( this, 1);
        loadingView.containerView.setBackgroundResource(0);
        loadingContainer.addView(loadingView, -1, -1);
        loadingView.show();
        // The empty click listener makes the container clickable, so it takes the taps while
        // loading and the controls beneath can't be used.
        loadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do nothing
            }
        });
        loadingContainer.setVisibility(View.VISIBLE);

        // Without the repository, neither the loader nor item removal can work, so the screen
        // closes right after setting up the overlay.
        if (AppServices.getInstance().getService(WebSiteRepository.class) == null) {
            finish();
            return;
        }

        WebSiteRepository repository = (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);
        // WebSiteListLoader receives the activity and the repository and runs on the shared
        // background executor, off the main thread.
        Executor executor = XLThreadPool.backgroundExecutor;
        Runnable loader = new WebSiteListLoader(this, repository);
        executor.execute(loader);

        // observe new site added event
        ViewModelProvider provider = new ViewModelProvider(this);
        // The ViewModel is scoped to this activity. HistoryWebSiteFragment asks its activity's
        // provider, so it gets this same instance and its events reach NewSiteObserver.
        AddWebSiteViewModel viewModel = provider.get(AddWebSiteViewModel.class);
        viewModel.siteAddedEvent.observe(this,
                new NewSiteObserver(this));

        // init history
        IHistory iHistory = (IHistory) XLServiceProvider.getDefault(AppContext.context)
                .getService("history");
        if (iHistory != null){
            Bundle args = new Bundle();
            args.putString("category", "history");
            args.putInt("limit", 0);
            args.putInt("offset", 0);
            iHistory.list(args, new AddWebSiteLoadCallback(this, true));
        }else {
            AppLogger.target.d("loadFavoriteData",  "loadHistoryData iHistory ----- is null");
            loadFavoriteSites();
        }
    }

    /**
     * Asks the history service for the favorite category. A HistoryFragmentRefresher is posted
     * through MainHandler whether the call succeeds, fails or the service is missing.
     */
    public final void loadFavoriteSites(){
        // init favorite
        IHistory iHistory = (IHistory) XLServiceProvider.getDefault(AppContext.context).getService("history");

        if (iHistory != null){
            Bundle args = new Bundle();
            args.putString("category", "favorite");
            args.putInt("limit", 0);
            args.putInt("offset", 0);
            iHistory.list(args, new OpResult(true) {
                @Override
                public void onResult2(int ret, String errorMsg, Bundle extra) {

                    if (ret == 0) {
                        // Each bundle gives title, url and icon, each defaulting to an empty
                        // string. An entry with an empty url is dropped, so a bundle holding only
                        // a title adds nothing.
                        ArrayList<Bundle> list = extra.getParcelableArrayList("data");
                        List<SearchFrequentInfo> favoriteData = new ArrayList<>();

                        for (Bundle data : list) {
                            String title = data.getString("title", "");
                            String url = data.getString("url", "");
                            String icon = data.getString("icon", "");
                            SearchFrequentInfo info = new SearchFrequentInfo();
                            info.setTitle(title);
                            info.setWebUrl(url);
                            info.setIconUrl(icon);
                            if (!TextUtils.isEmpty(url)) {
                                favoriteData.add(info);
                            }
                        }
                        // favoriteSites is assigned only when ret is 0; any other result leaves
                        // the earlier list in place.
                        AddWebSiteActivity.this.favoriteSites = favoriteData;
                    }

                    AddWebSiteActivity t = AddWebSiteActivity.this;
                    MainHandler.post(new HistoryFragmentRefresher(t));
                }
            });
        }else{
            AppLogger.target.d("loadFavoriteData",  "iHistory ----- is null");
            MainHandler.post(new HistoryFragmentRefresher(AddWebSiteActivity.this));
        }
    }

    /**
     * The ids map to positions 0, 1 and 2, the same order as tabViews and the pages in
     * createFragment.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.collect){
            viewPager.setCurrentItem(0);
        }else if(v.getId() == R.id.history){
            viewPager.setCurrentItem(1);
        }else if(v.getId() == R.id.custom){
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Instance state is deliberately not saved
    }

    /**
     * Grid adapter over visibleSites. Each cell is a WebSiteItemViewHolder wired to
     * siteItemListener. One SiteDragListener per cell handles long presses on both the cell and
     * its shadow_layout child.
     */
    public class SiteGridAdapter extends RecyclerView.Adapter {
        public final AddWebSiteActivity activity = AddWebSiteActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View contentView = inflater.inflate(
                    R.layout.add_web_site_view_holder,
                    parent,
                    false);
            WebSiteItemViewHolder holder = new WebSiteItemViewHolder(contentView, siteItemListener, true);

            SiteDragListener longClickListener =
                    new SiteDragListener(SiteGridAdapter.this, holder);
            contentView.findViewById(
                    R.id.shadow_layout)
                    .setOnLongClickListener(longClickListener);
            contentView.setOnLongClickListener(longClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HomeItem entity = visibleSites.get(position);
            ((WebSiteItemViewHolder) holder).bindData(entity);
        }

        /**
         * Returns the item's position field rather than the adapter index; for placeholders that
         * is the id taken from nextSiteId.
         */
        @Override
        public long getItemId(int position) {
            HomeItem entity = visibleSites.get(position);
            long id = entity.position;
            return id;
        }

        @Override
        public int getItemCount() {
            // The adapter is set on the RecyclerView before onCreate assigns visibleSites, so a
            // null list reports zero items.
            if (visibleSites != null) {
                return visibleSites.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Keeps one fragment per page in a field: position 0 is a collect HistoryWebSiteFragment, 1 a
     * history one and 2 an AddWebFragment. The activity reads these fields directly. Any other
     * position returns null.
     */
    public class AddWebSitePagerAdapter extends FragmentStateAdapter {
        public AddWebFragment addWebFragment;
        public HistoryWebSiteFragment historyFragment;
        public HistoryWebSiteFragment collectFragment;

        public AddWebSitePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 2) {
                if (addWebFragment == null){
                    addWebFragment = new AddWebFragment();
                }
                return addWebFragment;
            } else if (position == 1) {
                if (historyFragment == null){
                    historyFragment = new HistoryWebSiteFragment();
                    // category is set before the fragment is added, because its onCreateView reads
                    // it to pick the empty-state text.
                    historyFragment.category = "history";
                }
                return historyFragment;
            } else if (position == 0) {
                if (collectFragment == null){
                    collectFragment = new HistoryWebSiteFragment();
                    collectFragment.category = "collect";
                }
                return collectFragment;
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }


}

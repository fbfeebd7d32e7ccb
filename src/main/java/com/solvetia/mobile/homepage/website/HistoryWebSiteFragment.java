/*
 * Shows one list of links with an add button per row; its category is set by the pager.
 * onCreateView builds the list and starts a loading animation. onListLoaded, called by the owner,
 * appends the results and swaps the loader for the empty view if nothing is there. Tapping add
 * builds a new user-added entry from the row and inserts it into WebSiteRepository unless the URL
 * is already present or the repository is full. It then reports the click and publishes the entry
 * through the activity-scoped AddWebSiteViewModel.
 */
package com.solvetia.mobile.homepage.website;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.util.PageBaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountUtil;
import app.services.AppServices;
import app.report.HomepageStats;
import app.ui2.ToastHelper;
import url.UrlUtils;
import android.text.TextUtils;
import app.util2.NumberUtil;
import home.website.data.HomeWebSiteCache;
import home.website.data.WebSiteRepository;

public class HistoryWebSiteFragment extends PageBaseFragment {

    /**
     * Only ever appended to, in onListLoaded; LinkAdapter reads it by index.
     */
    public List<SearchFrequentInfo> items = new ArrayList<>();
    public ViewGroup emptyContainer;
    public ImageView emptyIcon;
    public ViewGroup loadingContainer;
    public LottieAnimationView loadingAnimation;
    public RecyclerView recyclerView;
    /**
     * Must be set before onCreateView. "history" and "collect" each get their own empty text, and
     * any other value, null included, gets the custom text. On add, "collect" also picks the stats
     * tag.
     */
    public String category;
    public LinkAdapter linkAdapter;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View contentView = inflater.inflate(R.layout.add_web_history_fragment, container, false);
        emptyContainer = contentView.findViewById(R.id.common_empty);
        emptyIcon = contentView.findViewById(R.id.icon);
        TextView titleView = contentView.findViewById(R.id.title);
        if(TextUtils.equals(category, "history")){
            titleView.setText(getString(R.string.add_website_home_history_empty));
        }else if(TextUtils.equals(category, "collect")){
            titleView.setText(getString(R.string.add_website_home_collect_empty));
        }else {
            titleView.setText(getString(R.string.add_website_home_custom_empty));
        }
        loadingContainer = contentView.findViewById(R.id.simple_loading_view);
        loadingAnimation = contentView.findViewById(R.id.loading_animation_view);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        linkAdapter = new LinkAdapter();
        recyclerView.setAdapter(linkAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The page starts in the loading state, with the empty view hidden and the animation
        // running, until onListLoaded ends it.
        emptyContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        return contentView;
    }

    /**
     * Must run after onCreateView, because it uses the views built there. A null or empty list
     * adds nothing but still ends loading. The empty view shows only if items is still empty
     * afterwards, so an empty call after data has arrived leaves the list on screen. The empty
     * icon is hidden, leaving only the title.
     */
    public void onListLoaded(List<SearchFrequentInfo> list) {
        if (!NumberUtil.isNullOrEmpty(list)) {
            items.addAll(list);
            linkAdapter.notifyDataSetChanged();
        }
        loadingAnimation.pauseAnimation();
        loadingContainer.setVisibility(View.GONE);

        if(NumberUtil.isNullOrEmpty(items)){
            emptyContainer.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.GONE);
        }
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public SearchFrequentInfo site;
        public ImageView iconView;
        public TextView titleView;
        public TextView urlView;
        public ImageView addButton;

        public LinkViewHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.add_btn);
            addButton.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.title);
            urlView = itemView.findViewById(R.id.link);
            iconView = itemView.findViewById(R.id.link_icon);
        }

        /**
         * The duplicate check runs first, so a URL that is already present gets the already-added
         * tip even when the repository is full. The full check compares size with maxCount
         * exactly. The new entry takes its title from UrlUtils.getDisplayTitle of the URL, not
         * from the row's title.
         */
        @Override
        public void onClick(View v) {
            final HistoryWebSiteFragment fragment = HistoryWebSiteFragment.this;
            SearchFrequentInfo site = this.site;
            // Uses the activity's provider, so this is the same ViewModel instance the activity
            // observes.
            ViewModelProvider provider = new ViewModelProvider(fragment.getActivity());
            AddWebSiteViewModel viewModel = provider.get(AddWebSiteViewModel.class);

            SearchFrequentInfo newItem = new SearchFrequentInfo();
            newItem.setUserAdd(true);
            String url = site.getWebUrl();
            newItem.setWebUrl(url);
            newItem.setTitle(UrlUtils.getDisplayTitle(url));
            newItem.setIconUrl(site.getIconUrl());
            newItem.setOperateTime(System.currentTimeMillis());
            AccountUtil.getUserId();
            newItem.setUserId("0");

            WebSiteRepository repository = (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);
            if (repository.contains2(newItem.getWebUrl())) {
                ToastHelper.showLongToast(
                        fragment.getString(R.string.add_website_home_added_tip)
                );
                return;
            } else if (repository.size() == HomeWebSiteCache.maxCount) {
                ToastHelper.showLongToast(
                        fragment.getString(R.string.add_website_home_add_full_tip)
                );
                return;
            }
            // A bgColor of -1 is swapped for HomeWebSiteCache.randomColor before the entry is
            // stored.
            if (newItem.getBgColor() == -1) {
                newItem.setBgColor(HomeWebSiteCache.randomColor());
            }
            repository.insert(newItem);

            // The insert has already happened. If the activity is gone or finishing, only the
            // stats report, the event and the redraw are skipped.
            Activity activity = fragment.getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            String logTag;
            // Collect pages report add_collect_url; every other category reports add_history_url.
            if(TextUtils.equals(fragment.category, "collect")){
                logTag = "add_collect_url";
            }else {
                logTag = "add_history_url";
            }

            HomepageStats.reportCommonUrlClick(logTag, site.getWebUrl());
            // setValue is the main-thread LiveData setter, and a click handler already runs on the
            // main thread.
            viewModel.siteAddedEvent.setValue(newItem);

            // Rebinding re-checks the repository, so the tapped row switches to the added icon and
            // its button stops being clickable.
            fragment.linkAdapter.notifyDataSetChanged();
        }
    }

    public class LinkAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View itemView = inflater.inflate(
                    R.layout.add_web_site_link_view_holder,
                    group,
                    false);
            return new LinkViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinkViewHolder viewHolder = (LinkViewHolder) holder;
            SearchFrequentInfo info = items.get(position);
            viewHolder.site = info;
            String name = info.getTitle();
            String iconUrl = info.getIconUrl();
            viewHolder.titleView.setText(name);
            viewHolder.urlView.setText(info.getWebUrl());

            // Add state is looked up in the repository on every bind. After a notify, rows follow
            // removals made in the activity's grid, and added rows get a non-clickable button.
            WebSiteRepository repository = (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);
            boolean added = repository.contains2(info.getWebUrl());
            if(added){
                viewHolder.addButton.setImageResource(R.drawable.add_web_link_added);
                viewHolder.addButton.setClickable(false);
            }else {
                viewHolder.addButton.setClickable(true);
                viewHolder.addButton.setImageResource(R.drawable.add_web_link_add);
            }

            // A null or empty icon URL uses the default icon directly. Otherwise Glide loads the
            // URL, with the same default as placeholder and on error.
            if (TextUtils.isEmpty(iconUrl)) {
                viewHolder.iconView.setImageResource(R.drawable.ic_webicon_defaultweb);
            } else {
                Glide.with(
                        viewHolder.iconView
                ).load(iconUrl).placeholder(
                        R.drawable.ic_webicon_defaultweb
                ).error(R.drawable.ic_webicon_defaultweb)
                        .into(viewHolder.iconView);
            }
        }

        @Override
        public int getItemCount() {
            // isNullOrEmpty also covers a null list, which counts as zero rows.
            if (NumberUtil.isNullOrEmpty(items)) {
                return 0;
            } else {
                return items.size();
            }
        }
    }
}

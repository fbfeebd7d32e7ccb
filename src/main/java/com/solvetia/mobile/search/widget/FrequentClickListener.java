package com.solvetia.mobile.search.widget;

import android.text.TextUtils;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.search.SearchOperateFragment;

import home.website.data.UrlNavigator;

/**
 * Taps on the search page's frequent list inside the home tab: a searched word goes back into the
 * search field, a site is opened.
 */
public class FrequentClickListener implements SearchFrequentView.FrequentClickListener {
    public final SearchOperateFragment fragment;

    public FrequentClickListener(SearchOperateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(SearchFrequentInfo data) {
        if ("typeWeb".equals(data.getType())) {
            fragment.getTitleBar().setSearchText(data.getWord());
            fragment.getHandler().sendEmptyMessageDelayed(fragment.getMSG_CLEAR_EDIT(), 0L);
            fragment.getHandler().sendEmptyMessageDelayed(fragment.getMSG_SOFT_INPUT(), 1000L);
        } else {
            String target = !TextUtils.isEmpty(data.getWebUrl()) ? data.getWebUrl() : data.getWord();
            UrlNavigator.openUrl(fragment.getActivity(), 4, target, "search_page_comModule", null);
        }
    }

    @Override
    public void onDeleteIconClick() {
    }

    @Override
    public void onEditStateChanged(boolean isEditState) {
    }
}

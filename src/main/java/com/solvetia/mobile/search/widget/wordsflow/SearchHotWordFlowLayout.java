/*
 * Hot word flow layout. updateHotWords wraps each SearchHintWord in a HotWordItem, hands the list
 * to setDataList and shows or hides the surrounding PopularSearchView. createItem builds a
 * wrap-content chip wired to the shared click listener, and setFragment subscribes an observer to
 * the hint provider's toast event.
 */
package com.solvetia.mobile.search.widget.wordsflow;

import app.bookmark.SearchHintProvider;
import app.bookmark.SearchHintWord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvetia.mobile.search.SearchOperateFragment;
import com.solvetia.mobile.search.widget.SearchHotWordFlowItem;

import java.util.ArrayList;
import java.util.List;

import app.search.hotwords.HotWordItem;
import app.search.hotwords.HotWordsObserver;

import app.search.listeners.PopularSearchView;

import app.settings.SettingsPrefs;

public class SearchHotWordFlowLayout extends BaseWordsFlowLayout<SearchHotWordFlowItem, HotWordItem> {

    public static final int DEFAULT_STYLE = 0;
    public SearchOperateFragment fragment;


    public SearchHotWordFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_STYLE);
    }

    public SearchHotWordFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener is set in the constructor so it exists before onMeasure calls createItem,
        // which passes it to each chip.
        setOnClickItemListener(new HotWordClickListener(this));
    }


    @Override
    public SearchHotWordFlowItem createItem(HotWordItem hotWordItem) {
        SearchHotWordFlowItem item = new SearchHotWordFlowItem(getContext(), hotWordItem);
        // measureChild reads these params, so each chip is sized to its content.
        item.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setOnClickWordsFlowItemListener(itemClickListener);
        return item;
    }

    public final void updateHotWords(List<SearchHintWord> words) {


        //form data
        ArrayList<HotWordItem> list = new ArrayList<>(words.size() + 1);
        for (SearchHintWord w : words) {
            HotWordItem hotWordItem = new HotWordItem(w.word);
            // The original word is kept in data so that HotWordClickListener can read its type and
            // wordId.
            hotWordItem.data = w;
            list.add(hotWordItem);
        }
        setDataList(list);

        // hide the popular search view if there are no hot words or the setting is off
        if (getParent() != null) {
            // With an empty list the layout clears its words and the container is hidden.
            if (getParent().getParent() instanceof PopularSearchView) {
                boolean isSettingsEnabled = SettingsPrefs.getInstance().isPopSearchesEnabled();
                ((PopularSearchView) getParent().getParent()).setVisibility(list.size() > 0 && isSettingsEnabled);
            }
        }
    }

    public void setFragment(SearchOperateFragment fragment) {
        this.fragment = fragment;
        if (fragment != null) {
            // The observer is bound to the fragment's view lifecycle owner; a null fragment only
            // clears the field.
            SearchHintProvider.Holder.INSTANCE.toastEvent.observe(fragment.getViewLifecycleOwner(), new HotWordsObserver(this));
        }
    }
}

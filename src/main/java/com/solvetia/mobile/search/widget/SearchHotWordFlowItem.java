/*
 * Hot-word chip in a word flow. It inflates its own layout and, when its data carries a
 * SearchHintWord, shows a marker icon only for the ad recommend type.
 */
package com.solvetia.mobile.search.widget;

import app.bookmark.SearchHintWord;
import app.search.hotwords.HotWordItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solvetia.mobile.R;
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowItem;

@SuppressLint("ViewConstructor")
public class SearchHotWordFlowItem extends BaseWordsFlowItem<HotWordItem> {

    public SearchHotWordFlowItem(@NonNull Context context, HotWordItem data) {
        super(context, data);
    }

    @Override
    public void initViews() {
        super.initViews();
        ImageView icon = findViewById(R.id.hot_icon);

        Object tag = getData().data;
        // For any other data, the icon keeps the visibility its layout gives it. For a hint word,
        // the icon is shown only when the type string matches exactly.
        if (tag instanceof SearchHintWord) {
            SearchHintWord searchHintWord = (SearchHintWord) tag;
            if ("recommend_word_type_ad".equals(searchHintWord.type)) {
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
        }

    }

    @Override
    public int getResId() {
        return R.layout.layout_search_hot_word_flow_item;
    }
}

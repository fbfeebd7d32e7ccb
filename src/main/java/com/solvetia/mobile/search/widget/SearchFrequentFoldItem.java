/*
 * Fold/expand control shown at the end of the frequent-search flow. It inflates its own layout,
 * swaps its arrow icon to match the expand state and, instead of the usual edit-mode handling,
 * just hides itself while editing.
 */
package com.solvetia.mobile.search.widget;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.search.listeners.SearchFrequentItem;

public class SearchFrequentFoldItem extends SearchFrequentFlowItem {

    public ImageView foldIcon;
    public SearchFrequentFoldItem(@NonNull Context context, SearchFrequentItem data) {
        super(context, data);
    }

    @Override
    public void initViews() {
        super.initViews();
        foldIcon = findViewById(com.solvetia.mobile.R.id.fold_iv);
    }

    @Override
    public void setEditMode(boolean edit) {
        // INVISIBLE keeps the control's space in the flow, so the other items do not reflow when
        // edit mode toggles.
        setVisibility(edit ? INVISIBLE : VISIBLE);
    }

    /**
     * 设置展开/收起状态
     *
     * @param expand true-展开 false-收起
     */
    public void setExpand(boolean expand) {
        // foldIcon is looked up in initViews, so that must have run before this is called.
        if (expand) {
            foldIcon.setImageResource(com.solvetia.mobile.R.drawable.search_fold);
        } else {
            foldIcon.setImageResource(com.solvetia.mobile.R.drawable.search_expand);
        }
    }


    @Override
    public int getResId() {
        return com.solvetia.mobile.R.layout.search_fold_layout;
    }
}

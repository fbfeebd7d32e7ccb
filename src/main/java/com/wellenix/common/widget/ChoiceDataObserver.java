/*
 * An observer that makes the owning choice adapter report its total and chosen counts whenever the
 * whole data set or a range of items changes.
 */
package com.wellenix.common.widget;

import androidx.recyclerview.widget.RecyclerView;

public class ChoiceDataObserver extends RecyclerView.AdapterDataObserver {
    private final ChoiceRecyclerAdapter owner;

    public ChoiceDataObserver(ChoiceRecyclerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.notifyChoiceChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        owner.notifyChoiceChanged();
    }

}

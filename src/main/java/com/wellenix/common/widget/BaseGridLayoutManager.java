/*
 * A one-column grid layout manager whose adjacent-prefetch step catches and prints any throwable
 * raised by the base class.
 */
package com.wellenix.common.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BaseGridLayoutManager extends GridLayoutManager {

    protected BaseGridLayoutManager() {
        super(null,1);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // A failure while collecting prefetch positions only skips that prefetch pass.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

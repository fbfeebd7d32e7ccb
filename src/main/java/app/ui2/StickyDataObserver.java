/*
 * Keeps a sticky header layout in step with its adapter by scheduling a header update whenever
 * data changes.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.uikit.widget.StickyHeaderLayout;

public class StickyDataObserver extends RecyclerView.AdapterDataObserver {
    public final StickyHeaderLayout layout;

    public StickyDataObserver(StickyHeaderLayout layout) {
        this.layout = layout;
    }

    /**
     * All four overridden callbacks do the same thing and ignore positions and counts, so any
     * reported change triggers one full update.
     */
    @Override
    public void onChanged() {
        StickyHeaderLayout.scheduleUpdate(layout);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        StickyHeaderLayout.scheduleUpdate(layout);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        StickyHeaderLayout.scheduleUpdate(layout);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        StickyHeaderLayout.scheduleUpdate(layout);
    }
}

/*
 * Drives sticky header updates from list scrolling. It makes a direct update on each scroll step
 * and schedules one when the scroll state changes.
 */
package app.ui2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.uikit.widget.StickyHeaderLayout;

public class StickyScrollListener extends RecyclerView.OnScrollListener {
    public final StickyHeaderLayout layout;

    public StickyScrollListener(StickyHeaderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Passes the per-step delta dy, whereas StickyOffsetUpdater passes the absolute offset to
        // the same method.
        StickyHeaderLayout.updateStickyHeader(layout, dy);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Each state change, such as scrolling coming to rest, schedules an update rather than
        // running one at once.
        StickyHeaderLayout.scheduleUpdate(layout);
    }
}

/*
 * Runnable that refreshes the sticky header from the list's current absolute vertical scroll
 * offset.
 */
package app.ui2;

import com.wellenix.uikit.widget.StickyHeaderLayout;

public class StickyOffsetUpdater implements Runnable {
    public final StickyHeaderLayout layout;

    public StickyOffsetUpdater(StickyHeaderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // The offset is read when run() executes, not when the runnable is built, so it reflects
        // the list position at that moment.
        StickyHeaderLayout.updateStickyHeader(layout, layout.recyclerView.computeVerticalScrollOffset());
    }
}

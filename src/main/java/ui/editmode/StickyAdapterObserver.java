/*
 * Watches a RecyclerView adapter and resets the sticky item decoration's offset on every kind of
 * data change. These changes include full changes, range changes with or without a payload,
 * inserts, moves and removals. The change's positions and counts are ignored.
 */
package ui.editmode;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.base.widget.StickyItemDecoration;

public class StickyAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final StickyItemDecoration decoration;

    public StickyAdapterObserver(StickyItemDecoration itemDecoration) {
        decoration = itemDecoration;
    }

    @Override
    public void onChanged() {
        // A full change has no range, so the reset applies to the whole list.
        StickyItemDecoration.resetStickyOffset(decoration);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        StickyItemDecoration.resetStickyOffset(decoration);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        StickyItemDecoration.resetStickyOffset(decoration);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        StickyItemDecoration.resetStickyOffset(decoration);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        StickyItemDecoration.resetStickyOffset(decoration);
    }

    /**
     * The payload version is overridden too. Without it, a change that carries a payload would not
     * reset the offset.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        StickyItemDecoration.resetStickyOffset(decoration);
    }
}

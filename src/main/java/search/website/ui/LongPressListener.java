/*
 * Long-press handler for a website card. Outside edit mode it toggles the owning fragment's
 * editing flag, pushes that flag to the fragment's adapter, resets the history activity's edit
 * bar, toggles the card's selection and sends a click report with the card's position and item
 * details. In edit mode it does nothing but still consumes the event.
 */
package search.website.ui;

import app.bookmark.CollectionSiteItem;

import android.view.View;

import com.solvetia.mobile.search.website.DownloadCenterTabBaseFragment;
import com.solvetia.mobile.search.website.WebsiteHistoryActivity;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;
import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewHolder;

import app.stat.SearchReporter;

public class LongPressListener implements View.OnLongClickListener {
    public final WebsiteCardItemViewHolder holder;
    public final String section;
    public final CollectionSiteItem item;
    public final int position;

    public LongPressListener(WebsiteCardItemViewHolder holder, String section, CollectionSiteItem item, int position) {
        this.holder = holder;
        this.section = section;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // 非编辑状态下长按：切换编辑状态并上报
        if (!this.holder.editMode) {
            DownloadCenterTabBaseFragment fragment = this.holder.adapter.fragment;
            // Only a CollectionAndHistoryFragment has the editing flag and adapter toggled here;
            // other fragments go straight to selection and reporting.
            if (fragment instanceof CollectionAndHistoryFragment) {
                CollectionAndHistoryFragment loadMoreFragment = (CollectionAndHistoryFragment) fragment;
                loadMoreFragment.isEditing = !loadMoreFragment.isEditing;
                // The edit bar refresh, with argument 0, runs only when the fragment is hosted by
                // WebsiteHistoryActivity.
                if (loadMoreFragment.getActivity() instanceof WebsiteHistoryActivity) {
                    ((WebsiteHistoryActivity)loadMoreFragment.getActivity()).refreshEditBar(0);
                }
                loadMoreFragment.adapter.setEditMode(loadMoreFragment.isEditing);
            }
            this.holder.toggleSelection();
            // A section of "collect" reports as press_main_website; any other section, including
            // null, reports as more.
            String from = "collect".equals(this.section) ? "press_main_website" : "more";
            // The position argument is sent one-based, e.g. position 0 is reported as "1".
            SearchReporter.reportCollectHistoryClick(
                    WebsiteCardItemViewHolder.getAdapterIndex(this.holder),
                    from,
                    this.item.getTitle(),
                    this.item.getUrl(),
                    this.holder.fromPage,
                    section,
                    this.holder.adapter.getItemCount(),
                    String.valueOf(this.position + 1),
                    this.item.getSource()
            );
        }
        // Returning true consumes the long press in both modes, so no click follows it.
        return true;
    }

}

/*
 * Opens the collection edit screen for the row's site with the holder's context, on any tap,
 * whether or not the row is in edit mode.
 */
package app.collect;

import android.view.View;

import com.solvetia.mobile.search.website.CollectionEditActivity;
import com.solvetia.mobile.search.website.SublistViewHolder;

public class SublistEditClickListener implements View.OnClickListener {

    public final SublistViewHolder holder;

    public SublistEditClickListener(SublistViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        CollectionEditActivity.start(holder.context, holder.site);
    }
}

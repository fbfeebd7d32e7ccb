package app.collect;

import android.view.View;

import com.solvetia.mobile.search.website.SublistViewHolder;

public class SublistLongClickListener implements View.OnLongClickListener {

    public final SublistViewHolder holder;

    public SublistLongClickListener(SublistViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!holder.editMode) {
            // enterEditMode is called only when the holder is not already in edit mode.
            holder.activity.enterEditMode();
        }
        holder.toggleSelection();

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}

/*
 * Plain RecyclerView holder for search rows that only wraps the item view.
 */
package app.search.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchItemViewHolder extends RecyclerView.ViewHolder {

    public SearchItemViewHolder(View itemView) {
        super(itemView);
    }
}

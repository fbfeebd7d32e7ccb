/*
 * Supplies RecyclerView rows for an app-selection list. onCreateViewHolder inflates each row and
 * ViewHolder looks up its views. getItemCount and onBindViewHolder first run the same
 * NumberUtil.isNullOrEmpty(null) check, and getItemCount reports zero items when that check
 * passes.
 */
package com.solvetia.mobile.transport.download.opendownloadfile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;

import app.util2.NumberUtil;

public class AppSelectAdapter extends RecyclerView.Adapter<AppSelectAdapter.ViewHolder> {

    @Override
    public int getItemCount() {
        if (!NumberUtil.isNullOrEmpty(null)) {
            throw null;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AppSelectAdapter.ViewHolder holder, int position) {
        if (!NumberUtil.isNullOrEmpty(null)) {
            throw null;
        }
    }

    @NonNull
    @Override
    public AppSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the inflated root gets layout params suited to it.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .download_task_open_app_select_item_layout, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Spacers at each edge of the row, kept as public fields so code holding the holder can
         * reach them without another findViewById.
         */
        public View leftSpaceView;
        public View rightSpaceView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            leftSpaceView = itemView.findViewById(R.id.left_space_view);
            ImageView ivAppIcon = itemView.findViewById(R.id.iv_sub_icon);
            TextView tvAppTitle = itemView.findViewById(R.id.tv_sub_title);
            TextView tvAppRecommend = itemView.findViewById(R.id.tv_sub_recommend);
            rightSpaceView = itemView.findViewById(R.id.right_space_view);
        }
    }
}

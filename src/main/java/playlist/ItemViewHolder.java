package playlist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.downloadproviderplayer.R;

/** One row of the playlist menu: cover, title, size line and duration; the playing row is marked. */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView coverView;
    public final TextView titleView;
    public final TextView sizeView;
    public final TextView durationView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.select_video_cover);
        titleView = itemView.findViewById(R.id.select_video_title);
        sizeView = itemView.findViewById(R.id.select_video_size);
        durationView = itemView.findViewById(R.id.select_video_duration);
    }

    /** The playing row's title is drawn in the accent colour, the others in white. */
    public void setSelectedState(boolean selected) {
        itemView.setSelected(selected);
        titleView.setTextColor(selected ? 0xFF3F85FF : Color.WHITE);
    }
}

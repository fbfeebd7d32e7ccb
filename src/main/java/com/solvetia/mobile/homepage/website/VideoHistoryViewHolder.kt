package com.solvetia.mobile.homepage.website

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellenix.uikit.widget.SplitTextView
import com.solvetia.mobile.R

/**
 * Views are looked up once here; the layout must contain every id, since a missing one fails this
 * non-null construction.
 */
class VideoHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var videoImage: ImageView = itemView.findViewById(R.id.video_iv)
    var durationText: TextView = itemView.findViewById(R.id.duration_tv)
    var websiteIcon: ImageView = itemView.findViewById(R.id.website_iv)
    var videoNameText: SplitTextView = itemView.findViewById(R.id.video_name_tv)
    var moreButton: View = itemView.findViewById(R.id.more_iv)
    var progressBar: ProgressBar =
        itemView.findViewById(R.id.progress_bar)

}

package com.solvetia.mobile.homepage.website

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ClickDispatcher
import app.resource2.BitmapLoader
import app.resource2.FaviconLoader
import com.bumptech.glide.Glide
import com.wellenix.uikit.widget.SplitTextView
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.HomeViewModel
import com.solvetia.mobile.homepage.dialog.VideoHistoryMoreDialog
import com.solvetia.mobile.video.VideoPlayRecord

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

    /**
     * Shows one played video: its cover, name, length and how far it was watched. A tap plays it
     * again, the more button opens its actions.
     */
    fun bindData(record: VideoPlayRecord, viewModel: HomeViewModel) {
        videoNameText.text = record.title
        val seconds = record.duration / 1000
        durationText.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
        progressBar.max = if (record.duration > 0) record.duration.toInt() else 1
        progressBar.progress = record.position.toInt()
        if (!TextUtils.isEmpty(record.coverUrl)) {
            Glide.with(videoImage).load(record.coverUrl).placeholder(R.drawable.video_cover)
                .error(R.drawable.video_cover).into(videoImage)
        } else {
            val bindCover = VideoHistoryBindCover(this)
            BitmapLoader.loadBitmap(record.playUrl) { bitmap -> videoImage.post { bindCover(bitmap) } }
        }
        FaviconLoader.loadFavicon(websiteIcon, itemView.context, record.webUrl)
        itemView.setOnClickListener(ClickDispatcher(record, this))
        moreButton.setOnClickListener {
            val activity = itemView.context as? FragmentActivity ?: return@setOnClickListener
            VideoHistoryMoreDialog(record, viewModel, bindingAdapterPosition)
                .show(activity.supportFragmentManager, "VideoHistoryMoreDialog")
        }
    }
}

/*
 * Binds each play-list entry into a row showing its title, cover image and formatted duration, and
 * colours the title of the row at selectedPosition. The constructor flag only picks the row
 * layout. The cover comes from coverUrl through ImageLoader when that is non-empty; otherwise a
 * bitmap is loaded from playUrl in the background. A view tag ties each cover view to the entry it
 * was last bound to, so a late bitmap never lands on a recycled row.
 */
package com.wellenix.downloadproviderplayer.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.downloadproviderplayer.R
import com.wellenix.downloadproviderplayer.XLPlayerDataSource
import com.wellenix.uikit.adapter.XBaseAdapter
import util.date.DateUtils2
import app.util2.MainHandler
import core.ImageLoader
import app.resource2.loadBitmap

/**
 * Both layouts must contain select_video_title, select_video_iv and duration_tv, because
 * convertItem looks up all three.
 */
class PlayListAdapter(isHorizon: Boolean) : XBaseAdapter<Any?, BaseViewHolder>(
    if (isHorizon) R.layout.playlist_horizontion else R.layout.downloadvod_player_select_video_item
) {
    // Layout position of the item whose title is highlighted
    var selectedPosition: Int = 0

    override fun convertItem(helper: BaseViewHolder, item: Any?) {
        // Any item that is not an XLPlayerDataSource throws ClassCastException here.
        val entry = item as XLPlayerDataSource
        val tv_video_title = helper.getView<TextView>(R.id.select_video_title)
        val iv_video_cover = helper.getView<ImageView>(R.id.select_video_iv)
        val tv_video_duration = helper.getView<TextView>(R.id.duration_tv)
        tv_video_title.text = entry.title

        if (!TextUtils.isEmpty(entry.coverUrl)) {
            val placeHolderResId = R.drawable.player_default_cover
            // Clearing the tag makes any pending playUrl bitmap callback for this recycled view
            // fail its tag check.
            iv_video_cover.setTag(R.id.select_video_iv, null)
            ImageLoader.with(iv_video_cover.context)
                .load(entry.coverUrl).placeholder(placeHolderResId)
                .error(placeHolderResId)
                .into(iv_video_cover);
        } else {
            // The tag records which playUrl this view now expects, and the callback below compares
            // against it.
            iv_video_cover.setTag(R.id.select_video_iv, entry.playUrl)
            ImageLoader.with(iv_video_cover.context).clear(iv_video_cover)
            iv_video_cover.setImageResource(R.drawable.player_default_cover)
            loadBitmap(entry.playUrl) { bitmap ->
                MainHandler.post {
                    // The check runs on the main thread. If the row was rebound to another entry,
                    // or to a coverUrl entry that cleared the tag, the bitmap is dropped.
                    if (iv_video_cover.getTag(R.id.select_video_iv) == entry.playUrl) {
                        iv_video_cover.setImageBitmap(bitmap)
                    }
                }
            }
        }

        tv_video_duration.text = DateUtils2.formatMillis(entry.videoDuration)
        // Both branches set a colour because item views are recycled. After changing selectedPosition,
        // the caller must notify the adapter, or old rows keep their highlight.
        if (selectedPosition == helper.layoutPosition) {
            tv_video_title.setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.brand_primary))
        } else {
            tv_video_title.setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.white_1000))
        }
    }

}

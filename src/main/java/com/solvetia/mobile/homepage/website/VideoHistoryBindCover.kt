/*
 * A callback that puts a loaded bitmap on a video-history row's cover, falling back to the default
 * cover drawable when the bitmap is null or already recycled.
 */
package com.solvetia.mobile.homepage.website

import android.graphics.Bitmap
import com.solvetia.mobile.R

class VideoHistoryBindCover(
    private val holder: VideoHistoryViewHolder
) : (Bitmap?) -> Unit {
    override fun invoke(bmp: Bitmap?) {
        if (bmp != null && !bmp.isRecycled) {
            holder.videoImage.setImageBitmap(bmp)
        } else {
            holder.videoImage.setImageResource(R.drawable.video_cover)
        }
    }
}

/*
 * Glide listener for bitmap loads that sends both outcomes to the main thread. A failure posts an
 * ActionRunnable built from listener and taskInfo, and a success posts a SearchTaskRunnable with
 * the decoded bitmap. Both callbacks return true, which tells Glide the event is handled, so the
 * target itself is not updated.
 */
package app.download.ui

import android.graphics.Bitmap
import app.search.listeners.SearchTaskRunnable
import app.alrenex.ActionRunnable
import app.util2.MainHandler
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.wellenix.downloader.download.data.TaskInfo

class BitmapLoadListener(val listener: (Bitmap) -> Unit,
                                 val taskInfo: TaskInfo?) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        // taskInfo is forced non-null here, so a null task throws when a load fails.
        MainHandler.post(ActionRunnable(listener, taskInfo!!))
        return true
    }

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?,
                                 isFirstResource: Boolean): Boolean {
        MainHandler.post(SearchTaskRunnable(resource as Bitmap, listener, taskInfo))
        return true
    }
}

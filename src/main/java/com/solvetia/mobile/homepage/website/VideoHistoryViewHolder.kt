/*
 * A RecyclerView row for the video-play history. bindData fills it from a VideoPlayRecord and
 * wires the tap and the more button. play then chooses between a downloaded local file and
 * streaming from the page. The holder remembers the record it last bound, so a cover that arrives
 * late is dropped when the row has since been rebound. Covers come from Glide when the record has
 * a cover URL; otherwise a bitmap is loaded from the play URL.
 */
package com.solvetia.mobile.homepage.website

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cytebex.EventReporter
import app.download2.DownloadTaskManager
import app.overlay.ActivityHelper
import app.playback.dialog.PlayFailDialog
import app.util.AppLogger
import app.util.NetworkUtil
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloadproviderplayer.XLPlayerDataSource
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.wellenix.service.XToast
import java.io.File
import app.resource2.BitmapLoader
import app.resource2.FaviconLoader
import com.bumptech.glide.Glide
import com.wellenix.uikit.widget.SplitTextView
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.HomeViewModel
import com.solvetia.mobile.homepage.dialog.VideoHistoryMoreDialog
import com.solvetia.mobile.video.VideoPlayRecord

class VideoHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var videoImage: ImageView = itemView.findViewById(R.id.video_iv)
    var durationText: TextView = itemView.findViewById(R.id.duration_tv)
    var websiteIcon: ImageView = itemView.findViewById(R.id.website_iv)
    var videoNameText: SplitTextView = itemView.findViewById(R.id.video_name_tv)
    var moreButton: View = itemView.findViewById(R.id.more_iv)
    var progressBar: ProgressBar =
        itemView.findViewById(R.id.progress_bar)
    /**
     * Compared by identity when an asynchronous cover arrives, because RecyclerView reuses holders
     * for other records.
     */
    private var boundRecord: VideoPlayRecord? = null

    /**
     * Shows one played video: its cover, name, length and how far it was watched. A tap plays it
     * again, the more button opens its actions.
     */
    fun bindData(record: VideoPlayRecord, viewModel: HomeViewModel) {
        boundRecord = record
        videoNameText.text = record.title
        val seconds = record.duration / 1000
        // Duration is in milliseconds: 125000 gives 125 seconds, shown as 02:05. Minutes are not
        // capped, so 3725000 shows as 62:05.
        durationText.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
        // A zero or negative duration gives a max of 1, so the bar is never given a zero range.
        progressBar.max = if (record.duration > 0) record.duration.toInt() else 1
        progressBar.progress = record.position.toInt()
        if (!TextUtils.isEmpty(record.coverUrl)) {
            Glide.with(videoImage).load(record.coverUrl).placeholder(R.drawable.video_cover)
                .error(R.drawable.video_cover).into(videoImage)
        } else {
            // Cancels any Glide request from an earlier binding so it cannot overwrite the cover
            // set here.
            Glide.with(videoImage).clear(videoImage)
            videoImage.setImageResource(R.drawable.video_cover)
            val bindCover = VideoHistoryBindCover(this)
            // The result is posted to the view's thread and applied only if this holder still
            // shows the same record.
            BitmapLoader.loadBitmap(record.playUrl) { bitmap ->
                videoImage.post { if (boundRecord === record) bindCover(bitmap) }
            }
        }
        FaviconLoader.loadFavicon(websiteIcon, itemView.context, record.webUrl)
        // Both listeners are replaced on each bind and capture this binding's record.
        itemView.setOnClickListener { play(record) }
        moreButton.setOnClickListener {
            val activity = ActivityHelper.getActivity(itemView.context) as? FragmentActivity ?: return@setOnClickListener
            // The position is read at click time, so it is the row's current adapter position.
            VideoHistoryMoreDialog(record, viewModel, bindingAdapterPosition)
                .show(activity.supportFragmentManager, "VideoHistoryMoreDialog")
        }
    }

    /**
     * Plays a watched video again. A record without a page address does nothing. When the video
     * was downloaded (task status 8) it plays from the task's file, or, when that file is gone, a
     * dialog offers to open the page; otherwise it streams from the page, which needs a network.
     */
    fun play(record: VideoPlayRecord) {
        AppLogger.d("VideoHistoryViewHolder", "playUrl:" + record.playUrl + " webUrl:" + record.webUrl)
        if (TextUtils.isEmpty(record.webUrl)) {
            return
        }
        val context = itemView.context
        val tasks: List<TaskInfo> = DownloadTaskManager.getInstance().getAllTasks()
        // Matches by task id only when the record has a positive id; otherwise, or when no task
        // has that id, the first task whose reference URL equals the page URL is used.
        val task = tasks.firstOrNull { record.taskId > 0 && it.getTaskId() == record.taskId }
            ?: tasks.firstOrNull { TextUtils.equals(it.getRefUrl(), record.webUrl) }
        if (task != null && task.getTaskStatus() == 8) {
            val path = task.getRealLocalFilePath()
            // An empty path or a missing file leads to the dialog instead of local playback.
            if (!TextUtils.isEmpty(path) && File(path).exists()) {
                EventReporter.reportClick("local_file", "play")
                VodPlayerActivityNew.startPlayTask(ActivityHelper.getActivity(context), task, null, "play_history")
            } else {
                AppLogger.d("VideoHistoryViewHolder", "the downloaded file is gone: $path")
                val dialog = PlayFailDialog(context, 0, record.webUrl)
                dialog.show()
                // Opening from the dialog goes through VideoHistoryOpenUrl, which starts the
                // browser with the record's page URL.
                dialog.onOpenListener = VideoHistoryOpenUrl(this)
            }
            return
        }
        // Reported before the network check, so an offline attempt is still counted.
        EventReporter.reportPlay("web", "play_history", record.playUrl)
        EventReporter.reportClick("web", "play")
        if (!NetworkUtil.isNetworkConnected()) {
            XToast.show(context, context.getString(R.string.not_network))
            return
        }
        val builder = XLPlayerDataSource.Builder()
        builder.playUrl = record.playUrl
        builder.setWebInfo(record.webUrl, null, null)
        builder.playType = 3
        builder.from = "play_history"
        builder.coverUrl = record.coverUrl
        val params = VodPlayerActivityNew.PlayParams(ActivityHelper.getActivity(context), builder.build())
        // Starts at the saved position and plays at once; for example, position 30000 of duration
        // 125000 resumes 30 seconds in.
        params.duration = record.duration.toInt()
        params.startPosition = record.position.toInt()
        params.autoPlay = true
        params.from = "play_history"
        VodPlayerActivityNew.startPlay(params)
    }
}

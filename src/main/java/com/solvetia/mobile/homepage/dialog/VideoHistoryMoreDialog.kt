/*
 * Bottom sheet menu for one video history record, built with the record, the home view model and
 * the record's row position. onCreateView stores the binding that onViewCreated and the menu
 * listeners use. onViewCreated hides the download item when the video already exists as a local
 * file, loads the cover, and wires six buttons to three listener classes. On dismissal a close
 * event goes to the hubble service unless clickReported was set first. The m-prefixed getters
 * throw while their fields are null, so the dialog needs the three-argument constructor before its
 * view is created.
 */
package com.solvetia.mobile.homepage.dialog

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.wellenix.service.IHubble
import com.wellenix.service.XLServiceProvider
import com.wellenix.uikit.dialog.XLBottomSheetDialogFragment
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogVideoHistoryMoreBinding
import com.solvetia.mobile.homepage.HomeViewModel
import com.solvetia.mobile.video.VideoPlayRecord

import app.context.AppContext
import core.ImageLoader

import app.download2.DownloadTaskManager
import com.wellenix.downloader.download.data.TaskInfo

import videohistory.menu.MoreMenuDownloadListener
import videohistory.menu.MoreMenuShareListener
import videohistory.menu.MoreMenuWebRemoveListener

import app.resource2.BitmapLoader.loadBitmap

import java.io.File

class VideoHistoryMoreDialog() : XLBottomSheetDialogFragment() {
    @JvmField
    var clickReported = false

    /** The view binding, once the view is created; the menu's listeners read it by this name. */
    @JvmField
    var binding: DialogVideoHistoryMoreBinding? = null

    /** The record the menu acts on; set by the three-argument constructor. */
    @JvmField
    var playRecord: VideoPlayRecord? = null

    @JvmField
    var homeViewModel: HomeViewModel? = null

    val mBinding: DialogVideoHistoryMoreBinding
        get() = binding ?: throw UninitializedPropertyAccessException("mBinding")
    val mVideoPlayRecord: VideoPlayRecord
        get() = playRecord ?: throw UninitializedPropertyAccessException("mVideoPlayRecord")
    val mHomeViewModel: HomeViewModel
        get() = homeViewModel ?: throw UninitializedPropertyAccessException("mHomeViewModel")

    /**
     * Row index of the record, read by the undo callback to reinsert it at the same place.
     */
    @JvmField
    var position = 0
    val logTag: String = "VideoHistoryMoreDialog"


    /**
     * A system-recreated fragment goes through the no-argument constructor, leaving these fields
     * null.
     */
    constructor(playRecord: VideoPlayRecord, homeViewModel: HomeViewModel, position: Int) : this() {
        this.playRecord = playRecord
        this.homeViewModel = homeViewModel
        this.position = position
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_video_history_more, container, false)
        binding = DialogVideoHistoryMoreBinding.bind(view)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The event's type is web or local_file, from getPlaySourceType.
        if (!clickReported) {
            val type: String = getPlaySourceType()
            Bundle().apply {
                putString("click_id", "close")
                putString("type", type)
                putString("ATTRIBUTE", "watch_history_more_click")
            }?.let {
                (XLServiceProvider.getDefault(AppContext.context)
                    .getService("hubble") as IHubble).onEvent("browser_an_play", it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For web records the download item hides only when some task has the same ref URL and
        // resolution and a non-empty local file name that exists on disk; for example, one task at
        // another resolution and one matching task whose file was deleted leave it visible.
        if (mVideoPlayRecord.playUrl.startsWith("http")) {
            val taskList: List<TaskInfo> = DownloadTaskManager.getInstance().getAllTasks()
            var taskFinished = false
            // The loop never stops early; taskFinished can only go from false to true.
            for (info in taskList) {
                if (TextUtils.equals(info.getRefUrl(), mVideoPlayRecord.webUrl)) {
                    if (TextUtils.equals(mVideoPlayRecord.resolution, info.resolution)
                        && !TextUtils.isEmpty(info.getLocalFileName()) && File(info.getLocalFileName()).exists()
                    ) {
                        taskFinished = true
                    }
                }
            }
            if (taskFinished) {
                mBinding.downloadTv.visibility = View.GONE
            } else {
                mBinding.downloadTv.visibility = View.VISIBLE
            }
        } else {
            // Any play URL not starting with http is treated as a local path.
            if (File(mVideoPlayRecord.playUrl).exists()) {
                mBinding.downloadTv.visibility = View.GONE
            } else {
                mBinding.downloadTv.visibility = View.VISIBLE
            }
        }

        mBinding.videoNameTv.text = mVideoPlayRecord.title
        // An empty cover URL falls back to a bitmap loaded from the play URL, with the default
        // cover when that bitmap is null or recycled.
        if (!TextUtils.isEmpty(mVideoPlayRecord.coverUrl)) {
            ImageLoader.with(mBinding.coverIv.context).load(mVideoPlayRecord.coverUrl)
                .placeholder(R.drawable.video_cover).fallback(R.drawable.video_cover).into(mBinding.coverIv)
        } else {
            loadBitmap(mVideoPlayRecord.playUrl) { bitmap: Bitmap? ->
                if (bitmap != null && !bitmap.isRecycled) {
                    mBinding.coverIv.setImageBitmap(bitmap)
                } else {
                    mBinding.coverIv.setImageResource(R.drawable.video_cover)
                }
            }
        }
        // Each listener class serves two buttons, told apart by the 0 or 1 argument.
        mBinding.downloadTv.setOnClickListener(MoreMenuDownloadListener(this, 0))
        mBinding.jumpWebsiteTv.setOnClickListener(MoreMenuWebRemoveListener(this, 0))
        mBinding.shareTv.setOnClickListener(MoreMenuShareListener(this, 0))
        mBinding.copyTv.setOnClickListener(MoreMenuDownloadListener(this, 1))
        mBinding.removeTv.setOnClickListener(MoreMenuWebRemoveListener(this, 1))
        mBinding.closeTv.setOnClickListener(MoreMenuShareListener(this, 1))
    }

    fun getPlaySourceType(): String {
        // A null play URL counts as local_file here.
        return if (mVideoPlayRecord.playUrl != null && mVideoPlayRecord.playUrl.startsWith("http")) {
            "web"
        } else {
            "local_file"
        }
    }
}

/*
 * Action sheet for one XFile that shows its cover, its name, its size or item count, and its
 * creation time, and turns each chosen action into a call on FileOperateCallback. Every action
 * method calls its callback and then closeDialog, which sets dismissed before dismissing. The
 * dismiss listener reads that flag, so onClose fires only when the sheet is closed some other way.
 * Row clicks go to listener objects that hold this dialog and the row index.
 */
package ui.filedialog

import android.content.Context
import android.content.Intent
import android.os.Environment
import com.android.billingclient.api.BrowserUiHelpers
import com.wellenix.mobile.R
import com.wellenix.uikit.permission.PermissionRequester
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.base.view.OperateDialog
import com.solvetia.mobile.databinding.DialogXpanFileOperateBinding
import core.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.homepage.more.DialogActionRunnable
import app.util2.MainHandler
import app.ui2.ToastHelper
import app.resource2.getString as getString2
import app.media.SaveToAlbumTask
import share.ShareUtils
import xpan.file.FileHelper

open class FileOperateDialog(
    context: Context,
    leadingOption1: Int,
    leadingOption2: Int,
    private val file: XFile,
    private val callback: FileOperateCallback
) : OperateDialog(context, leadingOption1, leadingOption2) {

    // Set when one of the dialog's actions closed it, so onClose is not reported
    private var dismissed = false

    override fun onBindingReady() {
        val binding = binding as DialogXpanFileOperateBinding
        // Corner radius in pixels from border_radius_s; the image is center-cropped first and then
        // rounded.
        val size = binding.ivCoverImage.resources.getDimensionPixelOffset(R.dimen.border_radius_s)
        ImageLoader.with(binding.ivCoverImage)
            .url(FileHelper.getDisplayName(file))
            .placeholder(R.drawable.ic_dl_default)
            .error(R.drawable.ic_dl_default)
            .transform(CenterCrop(), RoundedCorners(size))
            .into(binding.ivCoverImage)

        val dismiss = DialogActionRunnable(binding)

        MainHandler.handler.postDelayed(dismiss, 800)
        binding.tvFileName.text = file.name
        // Folders show their item count with a unit, e.g. a count of 12 gives "12 " followed by
        // the unit string; files show their formatted byte size.
        if (file.isFolder) {
            binding.tvFileSize.text = file.count.toString() + " " + context.getString(R.string.xpan_file_count_unit)
        } else {
            val fileSize = FileHelper.formatFileSize(file.size)
            binding.tvFileSize.text = fileSize
        }

        binding.tvFileTime.text = FileHelper.formatTime(file.createTime)

        // Each of the three rows binds its button and icon to listeners that carry the row index
        // 0, 1 or 2; the third row has no text button.
        binding.ivBtn1.setOnClickListener(MenuActionClickListener(this, 0))
        binding.ivIcon1.setOnClickListener(SortOptionClickListener(this, 0))
        binding.tvBtn1.setOnClickListener(FirstOptionClickListener(this, 0))

        binding.ivBtn2.setOnClickListener(MenuActionClickListener(this, 1))
        binding.ivIcon2.setOnClickListener(SortOptionClickListener(this, 1))
        binding.tvBtn2.setOnClickListener(FirstOptionClickListener(this, 1))

        binding.ivBtn3.setOnClickListener(MenuActionClickListener(this, 2))
        binding.ivIcon3.setOnClickListener(SortOptionClickListener(this, 2))

        // Runs on any dismissal; onClose is skipped when closeDialog set the flag first.
        setOnDismissListener {
            if (!dismissed) {
                callback.onClose()
            }
        }

    }

    /**
     * onRename falls back to onDownload, which does nothing by default, so implementers must
     * supply the other seven methods.
     */
    interface FileOperateCallback {
        /** The sheet's download row (renameFile) reaches this; the drive's callback takes it as onDownload. */
        fun onRename(file: XFile) = onDownload(file)
        fun onDownload(file: XFile) {}
        fun onDelete(file: XFile)
        fun onMove(file: XFile)
        fun onDetails(file: XFile)
        fun onShared()
        fun onSavedToAlbum()
        fun onCopy(file: XFile)
        fun onClose()
    }

    /**
     * The file is shared only when a local copy exists, yet onShared is reported either way.
     */
    fun shareFile() {
        val context = context
        FileHelper.getLocalFile(file)?.let {
            ShareUtils.share(context, it.absolutePath, Intent.ACTION_SEND)
        }
        callback.onShared()
        closeDialog()
    }

    fun copyFile() {
        callback.onCopy(file)
        closeDialog()
    }

    /**
     * onSavedToAlbum is reported in both cases: when the permission-guarded save into the public
     * DCIM folder was started, and when an error toast was shown instead.
     */
    fun saveToAlbum() {
        val context = context
        val destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val fileToSave = FileHelper.getLocalFile(file)

        if (fileToSave != null) {
            PermissionRequester(context).requestWithRationale(
                SaveToAlbumTask(context, fileToSave, destDir), null
            )
        } else {
            ToastHelper.showLongToast(getString2(R.string.save_to_album_error))
        }
        callback.onSavedToAlbum()
        closeDialog()
    }

    /**
     * The flag is set before dismissing so the dismiss listener sees it and does not report
     * onClose.
     */
    fun closeDialog() {
        dismissed = true
        super.dismiss()
    }

    fun deleteFile() {
        callback.onDelete(file)
        closeDialog()
    }

    fun moveFile() {
        callback.onMove(file)
        closeDialog()
    }

    fun renameFile() {
        callback.onRename(file)
        closeDialog()
    }

    /**
     * Uses the owner activity as context for the details screen when one is set, otherwise the
     * dialog's own context.
     */
    fun showFileInfo() {
        val context = ownerActivity ?: context
        BrowserUiHelpers.showCloudFileDetails(context, file)
        callback.onDetails(file)
        closeDialog()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

/*
 * Abstract bottom dialog listing file operation buttons. Two bit masks given at construction
 * decide, per button, whether it is shown (VISIBLE or GONE) and whether it is enabled. It then
 * gives rounded backgrounds to the visible children of actionContainer according to how many there
 * are. Last it calls onBindingReady, where the subclass finishes setup.
 */
package com.solvetia.mobile.base.view

import android.content.Context
import android.view.View
import androidx.core.view.children
import androidx.viewbinding.ViewBinding
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogXpanFileOperateBinding
import app.dialog2.BottomBaseDialog

/**
 * Bits in both masks: 0x1 fileZenvaDex, 0x2 download, 0x4 delete, 0x8 view, 0x10 copy link, 0x20
 * restore, 0x40 send, 0x80 save to album; higher bits are ignored. Example: visibilityFlags 0x6
 * shows only download and delete.
 */
abstract class OperateDialog(context: Context, val visibilityFlags: Int, val enabledFlags: Int) :
    BottomBaseDialog(context) {
    fun getBinding(): DialogXpanFileOperateBinding {
        return binding as DialogXpanFileOperateBinding
    }

    override fun createBinding(): ViewBinding {
        return DialogXpanFileOperateBinding.inflate(layoutInflater)
    }

    abstract fun onBindingReady()

    override fun initViews() {
        getBinding().let {
            // 显隐
            it.fileZenvaDex.visibility =
                if ((visibilityFlags and 0x1) != 0) View.VISIBLE else View.GONE
            it.fileDownload.visibility =
                if ((visibilityFlags and 0x2) != 0) View.VISIBLE else View.GONE
            it.fileDelete.visibility =
                if ((visibilityFlags and 0x4) != 0) View.VISIBLE else View.GONE
            it.fileView.visibility =
                if ((visibilityFlags and 0x8) != 0) View.VISIBLE else View.GONE
            it.fileCopyLink.visibility =
                if ((visibilityFlags and 0x10) != 0) View.VISIBLE else View.GONE
            it.fileRestore.visibility =
                if ((visibilityFlags and 0x20) != 0) View.VISIBLE else View.GONE
            it.fileSend.visibility =
                if ((visibilityFlags and 0x40) != 0) View.VISIBLE else View.GONE
            it.fileSaveAlbum.visibility =
                if ((visibilityFlags and 0x80) != 0) View.VISIBLE else View.GONE

            // 可用
            it.fileZenvaDex.isEnabled =
                (enabledFlags and 0x1) != 0
            it.fileDownload.isEnabled =
                (enabledFlags and 0x2) != 0
            it.fileDelete.isEnabled =
                (enabledFlags and 0x4) != 0
            it.fileView.isEnabled =
                (enabledFlags and 0x8) != 0
            it.fileCopyLink.isEnabled =
                (enabledFlags and 0x10) != 0
            it.fileRestore.isEnabled =
                (enabledFlags and 0x20) != 0
            it.fileSend.isEnabled =
                (enabledFlags and 0x40) != 0
            it.fileSaveAlbum.isEnabled =
                (enabledFlags and 0x80) != 0

            // 顶底背景
            it.actionContainer.children.filter {
                it.visibility == View.VISIBLE
            }.also { list ->
                if (list.count() > 1) {
                    list.first()
                        .setBackgroundResource(R.drawable.bg_ripple_elevated_radius_l_top)
                    list.last()
                        .setBackgroundResource(R.drawable.bg_ripple_elevated_radius_l_bottom)
                } else if (list.count() == 1) {
                    list.first()
                        .setBackgroundResource(R.drawable.bg_ripple_elevated_radius_l)
                }
            }
        }

        // Called last, so the subclass sees the final visibility and enabled states and can
        // override them.
        onBindingReady()
    }

}

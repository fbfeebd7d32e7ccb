package com.solvetia.mobile.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.solvetia.mobile.R
import ui.editmode.EditBarClickListener

/**
 * The bottom bar of edit mode: delete, download, restore and save to the cloud, each reported to
 * the listener. XEditModeHolder shows, enables and hides the buttons.
 */
class XEditBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    class Binding(root: View) {
        val deleteBtn: TextView = root.findViewById(R.id.delete_btn)
        val downloadBtn: TextView = root.findViewById(R.id.download_btn)
        val undeleteBtn: TextView = root.findViewById(R.id.undelete_btn)
        val saveBtn: TextView = root.findViewById(R.id.save_btn)
    }

    val binding: Binding

    /**
     * Null until set; clicks before that are dropped.
     */
    @JvmField
    var listener: BottomBarListener? = null

    init {
        val inflaterView = LayoutInflater.from(context).inflate(R.layout.edit_bottom_bar, this, false)
        addView(inflaterView)
        binding = Binding(inflaterView)
        binding.deleteBtn.setOnClickListener(EditBarClickListener(this, 0))
        binding.saveBtn.setOnClickListener(EditBarClickListener(this, 1))
        binding.downloadBtn.setOnClickListener { listener?.onDownload() }
        binding.undeleteBtn.setOnClickListener { listener?.onUntrash() }
    }

    fun setOnBottomBarListener(listener: BottomBarListener) {
        this.listener = listener
    }

    /**
     * Slides the bar vertically from one fraction of its height to another (0 is in place, 1 is
     * one height below).
     */
    fun createSlideAnimation(fromY: Float, toY: Float): Animation {
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { duration = 200L }
    }

    interface BottomBarListener {
        fun onZenvaDex()
        fun onDownload()
        fun onUntrash()
        fun onDelete()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}

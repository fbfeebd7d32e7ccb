/*
 * A linear layout that inflates the edit top bar and shows a selection title and a select-all
 * toggle. Close and select clicks go to the one listener given to setOnTopBarListener. The toggle
 * never changes its own state on click, so the caller must send the result back through
 * setSelectState, and send counts through setSelectCount. setPrivateFolderStyle recolours the bar,
 * close icon and texts with dark colours.
 */
package com.solvetia.mobile.base.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.resource2.getColor
import app.resource2.getString as getString2
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.EditTopBarBinding

class XEditTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: EditTopBarBinding
    private var fromSource = "from_download_main"

    init {
        // Inflating with attachToRoot false and then calling addView makes the inflated root a
        // child of this layout, which lets binding bind to it.
        val inflaterView = LayoutInflater.from(context).inflate(R.layout.edit_top_bar, this, false)
        addView(inflaterView)
        binding = EditTopBarBinding.bind(inflaterView)


        binding.barClose.setOnClickListener {
            topBarListener?.onClose()
        }
        binding.barSelect.setOnClickListener {
            // A selected button means everything is selected, so a click clears the selection
            val selectState = if (binding.barSelect.isSelected) SelectState.SELECT_NONE else SelectState.SELECT_ALL
            // The button's isSelected stays the same here, and only a later setSelectState call
            // changes what the toggle shows.
            topBarListener?.onSelectStateChanged(selectState)
        }
    }

    /**
     * Clicks made before a listener is set are dropped by the safe calls.
     */
    private var topBarListener:OnTopBarListener?=null
    fun setOnTopBarListener(listener: OnTopBarListener) {
        this.topBarListener = listener
    }
    interface OnTopBarListener {
        fun onClose()
        fun onSelectStateChanged(selectState: SelectState)
    }

    fun setPrivateFolderStyle(from: String) {
        this.fromSource = from



        binding.editTopBar.setBackgroundColor(getColor(context, R.color.background_main_dark))
        binding.barClose.setImageResource(R.drawable.ic_navigation_close_white)
        binding.barClose.setBackgroundResource(R.drawable.private_folder_circle_selector)
        binding.barClose.imageTintList = ColorStateList.valueOf(getColor(context, R.color.white))

        binding.barTitle.setTextColor(getColor(context, R.color.text_main_dark))
        binding.barSelect.setTextColor(getColor(context, R.color.text_main_dark))
    }

    enum class SelectState {
        SELECT_NONE, SELECT_PART, SELECT_ALL
    }

    /**
     * Zero shows the plain select-item title. For example, 1 gives "1 " plus the singular unit and
     * 3 gives "3 " plus the plural unit. Any count that is not zero and not above 1 takes the
     * singular unit.
     */
    fun setSelectCount(count: Int) {
        binding.barTitle.text = if (count == DEFAULT_INDEX) {
            getString2(R.string.select_item)
        } else {
            "$count ${getString2(if (count > 1) R.string.select_items_unit else R.string.select_item_unit)}"
        }

    }

    fun setSelectState(state: SelectState) {
        when (state) {
            SelectState.SELECT_NONE -> {
                binding.barSelect.isSelected = false
                binding.barSelect.text = getString2(R.string.batch_oper_select_all)
            }

            // A partial selection looks the same as none, so the next click requests SELECT_ALL.
            SelectState.SELECT_PART -> {
                binding.barSelect.isSelected = false
                binding.barSelect.text = getString2(R.string.batch_oper_select_all)
            }

            // Only this state sets isSelected, and the click handler reads that flag to choose
            // SELECT_NONE.
            SelectState.SELECT_ALL -> {
                binding.barSelect.isSelected = true
                binding.barSelect.text = getString2(R.string.batch_oper_cancle_select_all)
            }
        }
    }

    companion object {
        /**
         * setSelectCount compares against this value to detect an empty selection.
         */
        private const val DEFAULT_INDEX = 0
    }
}

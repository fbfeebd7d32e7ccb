/*
 * Shows a bottom dialog that explains each create-task action as a swipeable ViewPager2 page and
 * runs the one the user taps. The from argument, fixed at construction, picks both the page list
 * and the report name: XPAN gets only CLOUD_SAVE, and every other source gets all three types.
 * With three pages, the pager opens on the middle one. Each page change moves the list padding so
 * the neighbouring cards peek in, and highlights the selected card. Tapping a card's action posts
 * an ActionRunnable carrying this dialog and the card's type.
 */
package com.solvetia.mobile.download.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.cloud.stats.CloudDownloadStatistics
import app.dialog2.BottomBaseDialog
import app.download4.CreateTaskCallback
import app.alrenex.ActionRunnable
import app.util2.MainHandler
import app.util3.CommonUtils
import com.wellenix.common.widget.BaseRecyclerAdapter
import com.wellenix.common.widget.BaseRecyclerViewHolder
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogCreateTaskOptionsLegendBinding
import com.solvetia.mobile.download.CreateTaskFrom
import com.solvetia.mobile.download.CreateTaskType

/**
 * callback is not used inside this class; it is public so code holding the dialog can reach it.
 */
class CreateTaskOptionsLegendDialog(
    context: Context,
    private val from: CreateTaskFrom,
    val callback: CreateTaskCallback
) : BottomBaseDialog(context) {

    companion object {
        private const val defaultIndex = 0
    }
    private lateinit var mAdapter: LegendAdapter
    private val types: ArrayList<CreateTaskType>
    private val tabName: String

    /**
     * Both values are computed once from from. The when over the enum must list every source, so a
     * new CreateTaskFrom constant needs a branch here. Example: XPAN gives [CLOUD_SAVE] and
     * "cloud_tab"; the strings are sent to reports exactly as written.
     */
    init {
        this.types = if (from == CreateTaskFrom.XPAN) {
            arrayListOf(
                CreateTaskType.CLOUD_SAVE,
            )
        } else {
            arrayListOf(
                CreateTaskType.GENERAL_DOWNLOAD,
                CreateTaskType.CLOUD_DOWNLOAD,
                CreateTaskType.CLOUD_SAVE,
            )
        }
        this.tabName = when(from) {
            CreateTaskFrom.HOME -> "home_tab"
            CreateTaskFrom.TRANSPORT -> "trans_tab"
            CreateTaskFrom.XPAN -> "cloud_tab"
            CreateTaskFrom.CLIPBOARD -> "clipbpard"
            CreateTaskFrom.BROWSER -> "browser"
            CreateTaskFrom.BT -> "bt"
        }
    }

    /** Where the dialog was opened from, and its name in the reports. */
    val taskFrom: CreateTaskFrom get() = from
    val reportFrom: String get() = tabName

    /**
     * The cast holds because createBinding inflates exactly this binding type.
     */
    val legendBinding: DialogCreateTaskOptionsLegendBinding
        get() = binding as DialogCreateTaskOptionsLegendBinding

    @Override
    override fun createBinding(): ViewBinding {
        return DialogCreateTaskOptionsLegendBinding.inflate(layoutInflater)
    }

    @Override
    override fun initViews() {
        mAdapter = LegendAdapter(
            object : BaseRecyclerViewHolder.ClickListener<CreateTaskType> {
            override fun handle(
                holder: BaseRecyclerViewHolder<*>,
                view: View,
                data: CreateTaskType
            ) {
                // The action runs 170 ms after the tap, posted on the main-thread handler rather
                // than called directly.
                MainHandler.handler.postDelayed(ActionRunnable(this@CreateTaskOptionsLegendDialog, data), 170)
            }
        })
        legendBinding.dialogViewpage.apply {
            adapter = mAdapter
        }
        // Clearing first keeps the pager to a single section of types even if initViews runs
        // again.
        mAdapter.sections.clear()
        mAdapter.addSection(BaseRecyclerAdapter.ListSection(types), true)

        // Adds a 12 dp gap between adjacent pages.
        legendBinding.dialogViewpage.setPageTransformer(MarginPageTransformer(CommonUtils.dpToPxInt(12)))

        // A single page needs no indicator, so the dots are hidden and the padding is the same on
        // both sides.
        if (from == CreateTaskFrom.XPAN) {
            legendBinding.dialogPoint.isGone = true
            setListPadding(CommonUtils.dpToPxInt(36), CommonUtils.dpToPxInt(36))
        } else {
            legendBinding.dialogPoint.isVisible = true
            legendBinding.dialogViewpage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateDotBackgrounds(position)
                    // Padding leans away from the edge. On the first page, 16 left and 56 right
                    // lets the second card show on the right. The last page mirrors that, and the
                    // middle page uses 36 on both sides. Any position from 2 up is treated as the
                    // last, which fits the three-item list.
                    when(position) {
                        0 -> {
                            legendBinding.dialogPoint.setImageResource(R.drawable.ic_dot_1)
                            setListPadding(CommonUtils.dpToPxInt(16), CommonUtils.dpToPxInt(56))
                        }
                        1 -> {
                            legendBinding.dialogPoint.setImageResource(R.drawable.ic_dot_2)
                            setListPadding(CommonUtils.dpToPxInt(36), CommonUtils.dpToPxInt(36))
                        }
                        else -> {
                            legendBinding.dialogPoint.setImageResource(R.drawable.ic_dot_3)
                            setListPadding(CommonUtils.dpToPxInt(56), CommonUtils.dpToPxInt(16))
                        }
                    }
                }
            })
            // Keeps one page on each side attached, so the neighbours shown in the padding are
            // laid out and are reached by updateDotBackgrounds.
            legendBinding.dialogViewpage.offscreenPageLimit = 1
            // Opens on the middle page, CLOUD_DOWNLOAD; the 36/36 padding below is the same the
            // callback sets for position 1.
            legendBinding.dialogViewpage.setCurrentItem(1)
            setListPadding(CommonUtils.dpToPxInt(36), CommonUtils.dpToPxInt(36))

            // Items are only laid out after this pass, so the selection highlight is applied afterwards
            legendBinding.dialogViewpage.post {
                updateDotBackgrounds(1)
            }
        }
        // 添加dialog 上报
        CloudDownloadStatistics.instance.reportXlpanAddTaskPopShow("detail", "", tabName)
    }

    /**
     * The ViewPager2's only child is its internal RecyclerView, so the padding goes there to make
     * room for the neighbouring pages.
     */
    private fun setListPadding(left: Int, right: Int) {
        val recyclerView = this.legendBinding.dialogViewpage.getChildAt(0) as RecyclerView
        recyclerView.setPadding(left, 0, right, 0)
        recyclerView.clipToPadding = false // 确保内边距不会裁剪内容
    }

    /**
     * Only attached children are visited. getChildAdapterPosition returns -1
     * (RecyclerView.NO_POSITION) for a view without a position, so such a view gets the unselected
     * background. Example: selectedPosition 2 highlights the third card and gives the second card
     * the other border.
     */
    private fun updateDotBackgrounds(selectedPosition: Int) {
        val recyclerView = this.legendBinding.dialogViewpage.getChildAt(0) as RecyclerView
        recyclerView.children.forEach { view ->
            // 使用position标识当前view
            val currentPosition = recyclerView.getChildAdapterPosition(view)
            if (currentPosition == selectedPosition) {
                view.setBackgroundResource(R.drawable.bg_elevated_border_1_radius_xl)
            } else {
                view.setBackgroundResource(R.drawable.bg_elevated_nagative_border_1_radius_xl)
            }
        }
    }

    /**
     * Each holder inflates the legend item layout with a new LegendViewHolder as its binder, and
     * only taps on R.id.legend_action reach the click listener.
     */
    class LegendAdapter(
        private val clickListener: BaseRecyclerViewHolder.ClickListener<CreateTaskType>
    ) : BaseRecyclerAdapter() {
        @Override
        override fun createHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<*> {
            val builder = BaseRecyclerViewHolder.newBuilder()
            builder.parent = parent
            builder.layoutRes = R.layout.item_create_task_option_legend
            builder.binder = LegendViewHolder()
            builder.addClickListener(R.id.legend_action, clickListener)
            return builder.build()
        }
    }
}

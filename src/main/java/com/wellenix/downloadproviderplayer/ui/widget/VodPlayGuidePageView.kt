/*
 * Shows a two-page gesture guide over the video player: a ViewPager2 of pages, each with three
 * icons and six captions, plus a row of indicator dots, a close button and a next button.
 * Constructing the view marks the guide as shown, loads both pages into the page and dot adapters,
 * and sets margins for the current orientation. While the view is attached, a page-change callback
 * keeps the selected dot and the next-button label in step with the pager. Next advances through
 * the pages; close, or next on the last page, removes the view, unlinks it from playerRootView and
 * starts playback.
 */
package com.wellenix.downloadproviderplayer.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.WindowUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.downloadproviderplayer.R
import com.wellenix.downloadproviderplayer.ui.contro.PlayerRelativeLayoutBase
import com.wellenix.uikit.adapter.XBaseAdapter
import app.overlay.VodPreferences
import app.resource2.getDimensionOffset
import app.resource2.setPaddings
import app.util.ScreenUtil

/**
 * PlayerRelativeLayoutBase supplies isLandscapeType, playerRootView and playerController. This
 * class is also the click listener for both buttons.
 */
class VodPlayGuidePageView(context: Context, attrs: AttributeSet?) : PlayerRelativeLayoutBase(context, attrs), View.OnClickListener {

    private lateinit var closeButton: ImageView
    private lateinit var nextButton: TextView
    private lateinit var viewPager: ViewPager2
    private lateinit var pageAdapter: PageAdapter
    private lateinit var indicatorRecyclerView: RecyclerView
    private lateinit var indicatorAdapter: IndicatorAdapter

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.play_guide_page, this, true)
        // The guide is marked as shown as soon as the view is constructed, before the user has
        // seen or dismissed it.
        VodPreferences.setPlayGuideShown(true)
        closeButton = rootView.findViewById(R.id.guide_close_iv)
        nextButton = rootView.findViewById(R.id.next_tv)
        nextButton.setOnClickListener(this)
        // This is the same view as closeButton, so both buttons are routed to onClick.
        rootView.findViewById<View>(R.id.guide_close_iv).setOnClickListener(this)
        viewPager = rootView.findViewById(R.id.view_pager)
        pageAdapter = PageAdapter()
        // A limit of 3 is more than the two pages need, so both pages stay created and bound
        // instead of being recycled.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = pageAdapter

        indicatorRecyclerView = rootView.findViewById(R.id.indicator_recycler_view)
        indicatorRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        indicatorRecyclerView.isNestedScrollingEnabled = false
        indicatorRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 10dp gap to the left of every dot except the first, so the gaps fall only
                // between dots.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = getDimensionOffset(R.dimen.dp10)
                }
            }
        })
        indicatorAdapter = IndicatorAdapter()
        indicatorRecyclerView.adapter = indicatorAdapter
        // This label is set before any page-change callback runs. It assumes the two pages added
        // below.
        nextButton.text = context.getString(R.string.next) + "(" + 1 + "/" + 2 + ")"
        // Both adapters receive the same list, so there is exactly one dot per page.
        val list: MutableList<Any> = ArrayList()
        list.add(
            PageInfo(
                R.drawable.guide_brightlight_icon,
                R.drawable.guide_progress_icon,
                R.drawable.guide_volume_icon,
                R.string.play_guide_left_top_one_txt,
                R.string.brightness,
                R.string.play_guide_center_top_one_txt,
                R.string.play_guide_center_bottom_one_txt,
                R.string.play_guide_right_top_one_txt,
                R.string.volume
            )
        )
        list.add(
            PageInfo(
                R.drawable.guide_rewind_icon,
                R.drawable.guide_pause_icon,
                R.drawable.guide_forward_icon,
                R.string.play_guide_left_top_two_txt,
                R.string.play_guide_left_bottom_two_txt,
                R.string.play_guide_center_top_two_txt,
                R.string.play_guide_center_bottom_two_txt,
                R.string.play_guide_right_top_two_txt,
                R.string.play_guide_right_bottom_two_txt
            )
        )
        pageAdapter.setNewData(list)
        indicatorAdapter.setNewData(list)
        // Orientation here comes from the window info, while later updates use isLandscapeType.
        updateLayoutMargins(ScreenUtil.isLandscape(WindowUtils.getWindowInfo(context)))
    }

    /**
     * Exposes the private callback declared below; the getter reads it only when called, after
     * construction.
     */
    val onPageChangeCallback: ViewPager2.OnPageChangeCallback
        get() = pageChangeCallback

    override fun setScreenType(screenType: Int) {
        super.setScreenType(screenType)
        // Before attachment, the margins set in the constructor stay in place.
        if (isAttachedToWindow) {
            updateLayoutMargins(isLandscapeType)
        }
    }

    /**
     * In landscape, the pager gets 120dp of side padding and smaller vertical margins. In
     * portrait, it has no side padding and larger bottom margins.
     */
    private fun updateLayoutMargins(isLandscape: Boolean){
        val closeMarginLayoutParams = closeButton.layoutParams as MarginLayoutParams
        val indicatorMarginLayoutParams = indicatorRecyclerView.layoutParams as MarginLayoutParams
        val nextButtonMarginLayoutParams = nextButton.layoutParams as MarginLayoutParams

        if (isLandscape){
            val horizontalMargin = ScreenUtil.getDimen(R.dimen.dp120)
            closeMarginLayoutParams.topMargin = ScreenUtil.getDimen(R.dimen.dp20)
            indicatorMarginLayoutParams.topMargin = ScreenUtil.getDimen(R.dimen.dp16)
            indicatorMarginLayoutParams.bottomMargin = ScreenUtil.getDimen(R.dimen.dp32)
            nextButtonMarginLayoutParams.bottomMargin = ScreenUtil.getDimen(R.dimen.dp26)

            // Only the horizontal padding changes; the current top and bottom padding are passed
            // back unchanged.
            viewPager.setPaddings(horizontalMargin, paddingTop, horizontalMargin, paddingBottom)
        }else{
            closeMarginLayoutParams.topMargin = ScreenUtil.getDimen(R.dimen.dp20)
            indicatorMarginLayoutParams.topMargin = ScreenUtil.getDimen(R.dimen.dp36)
            indicatorMarginLayoutParams.bottomMargin = ScreenUtil.getDimen(R.dimen.dp94)
            nextButtonMarginLayoutParams.bottomMargin = ScreenUtil.getDimen(R.dimen.dp145)

            viewPager.setPaddings(0, paddingTop, 0, paddingBottom)
        }
        // Rebinding makes PageAdapter.convertItem read isLandscapeType again and update each
        // page's bottom margin.
        pageAdapter.notifyDataSetChanged()
        // Assigning the params back is what applies the changed margins on the next layout pass.
        closeButton.layoutParams = closeMarginLayoutParams
        indicatorRecyclerView.layoutParams = indicatorMarginLayoutParams
        nextButton.layoutParams = nextButtonMarginLayoutParams
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback is registered on attach and unregistered on detach, so it is registered
        // once per attachment.
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onClick(v: View) {
        // With two pages, next on page 0 moves to page 1. On page 1, the check 1 < 1 fails, so it
        // dismisses just as close does.
        if ((v === nextButton) && viewPager.currentItem < pageAdapter.dataSize - 1) {
            viewPager.setCurrentItem(viewPager.currentItem + 1)
        } else {
            visibility = GONE
            (parent as ViewGroup).removeView(this)
            // Clears the player root's references to this guide so it no longer tracks a removed
            // view.
            playerRootView?.let {
                it.guidePageView = null
                it.viewGroups.remove(VodPlayGuidePageView::class.java)
            }
            // Dismissing the guide resumes playback through the player controller.
            playerController?.startPlaybackWithUi()
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The previous index is read before it is overwritten so that both the old dot and the
            // new dot can be redrawn.
            val preIndex: Int = indicatorAdapter.selectedPosition
            indicatorAdapter.selectedPosition = (position)
            // Both positions must be within the dot list before notifyItemChanged is called on
            // them.
            if (indicatorAdapter.data.size > preIndex && indicatorAdapter.data.size > position) {
                indicatorAdapter.notifyItemChanged(preIndex)
                indicatorAdapter.notifyItemChanged(position)
            }

            // The last page shows the got-it label. Other pages show a one-based count, so
            // position 0 of 2 reads "next(1/2)".
            if (position == pageAdapter.dataSize - 1) {
                nextButton.text = context.getString(R.string.got_it)
            } else {
                nextButton.text = context.getString(R.string.next) + "(" + (position+1) + "/" + pageAdapter.dataSize + ")"
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Resource ids for one guide page: three icons and six captions, arranged left, centre and
     * right.
     */
    private data class PageInfo(
        @param:DrawableRes val leftDrawable: Int, @param:DrawableRes val centerDrawable: Int, @param:DrawableRes val rightDrawable: Int,
        @param:StringRes val leftTopText: Int, @param:StringRes val leftBottomText: Int,
        @param:StringRes val centerTopText: Int, @param:StringRes val centerBottomText: Int,
        @param:StringRes val rightTopText: Int, @param:StringRes val rightBottomText: Int
    )

    /**
     * Binds one PageInfo into a page. Its bottom margin depends on isLandscapeType, so
     * updateLayoutMargins must rebind the pages after the orientation changes.
     */
    private inner class PageAdapter : XBaseAdapter<Any, BaseViewHolder>(R.layout.item_view_play_guide_page) {
        override fun convertItem(holder: BaseViewHolder, item: Any) {
            val pageInfo = item as PageInfo
            val container = holder.itemView as LinearLayout
            val marginLayoutParams = container.layoutParams as MarginLayoutParams
            if (isLandscapeType){
                marginLayoutParams.bottomMargin = ScreenUtil.getDimen(R.dimen.dp124)
            }else{
                marginLayoutParams.bottomMargin = ScreenUtil.getDimen(R.dimen.dp325)
            }
            container.layoutParams = marginLayoutParams

            val leftIv = holder.getView<ImageView>(R.id.left_iv)
            val centerIv = holder.getView<ImageView>(R.id.center_iv)
            val rightIv = holder.getView<ImageView>(R.id.right_iv)
            val leftTopTv = holder.getView<TextView>(R.id.left_top_tv)
            val leftBottomTv = holder.getView<TextView>(R.id.left_bottom_tv)
            val centerTopTv = holder.getView<TextView>(R.id.center_top_tv)
            val centerBottomTv = holder.getView<TextView>(R.id.center_bottom_tv)
            val rightTopTv = holder.getView<TextView>(R.id.right_top_tv)
            val rightBottomTv = holder.getView<TextView>(R.id.right_bottom_tv)
            leftIv.setImageResource(pageInfo.leftDrawable)
            centerIv.setImageResource(pageInfo.centerDrawable)
            rightIv.setImageResource(pageInfo.rightDrawable)
            leftTopTv.setText(pageInfo.leftTopText)
            leftBottomTv.setText(pageInfo.leftBottomText)
            centerTopTv.setText(pageInfo.centerTopText)
            centerBottomTv.setText(pageInfo.centerBottomText)
            rightTopTv.setText(pageInfo.rightTopText)
            rightBottomTv.setText(pageInfo.rightBottomText)
        }
    }

    private inner class IndicatorAdapter :  XBaseAdapter<Any, BaseViewHolder>(R.layout.item_guide_play_indicator) {
        /**
         * Index of the highlighted dot. It is written only by pageChangeCallback, which then
         * redraws the affected dots.
         */
        var selectedPosition = 0

        override fun convertItem(holder: BaseViewHolder, item: Any) {
            val data:  PageInfo = item as PageInfo
            val dotImage = holder.getView<ImageView>(R.id.dot_iv)
            // Only the dot whose position matches selectedPosition is selected. The dot and its
            // item are disabled, so selection is the only state that changes.
            dotImage.isSelected = holder.layoutPosition == selectedPosition
            holder.itemView.isEnabled = false
            dotImage.isEnabled = false
        }
    }
}

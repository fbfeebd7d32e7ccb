/*
 * Builds a bottom-sheet menu with two horizontal rows of option tiles. The top row holds four
 * fixed entries, and the bottom row holds page actions whose enabled and selected states come from
 * the current page URL, saved bookmarks, ghost mode and a stored desktop flag. initViews needs
 * mBinding, which createBinding sets, and it builds both adapters, which hand taps to
 * MoreTabItemClickListener. show registers the dialog as a BrowserTabManager listener so
 * onWindowUpdated can rebuild the bottom row. dismiss unregisters it and reports a "return" event
 * unless dismissSilently was used.
 */
package com.solvetia.mobile.setting.dialog

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import analytics.Analytics
import app.browser.window.BrowserTabManager
import app.browser.window.BrowserTabManager.WindowEventListener
import app.browser.window.BrowserTabManager.WindowHost
import app.browser.window.BrowserWebManager
import app.browser.window.ConfigUtils
import app.bookmark.BookmarkManager
import app.bookmark.ui.BookmarkStatEvents
import app.cloud.stats.EventBuilder
import app.cloud.stats.StatReporter
import app.dialog2.BottomBaseDialog
import app.homepage.more.DialogActionRunnable
import app.homepage.more.MoreTabItemClickListener
import app.resource2.getDimensionOffset
import app.resource2.getString as getString2
import app.settings.SettingsPrefs
import app.settings.ViewClickListener
import app.storage.Page
import app.util.MmkvPrefs
import app.util.ScreenUtil
import app.util2.MainHandler
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.wellenix.uikit.widget.xhightlightscanview.XHighlightScanImageView
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogMoreTabBinding

/**
 * hasPageUrl gates every option that needs a page URL. privateFolderMode makes the private folder
 * tile run its scan highlight.
 */
class MoreTabDialog(
    @JvmField val activity: Activity,
    @JvmField val hasPageUrl: Boolean,
    private val privateFolderMode: Boolean
) : BottomBaseDialog(activity), WindowEventListener {

    /**
     * Set in createBinding; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: DialogMoreTabBinding
    private lateinit var mTopListAdapter: OptionAdapter
    /**
     * Assigned in initViews; loadBottomOptions and updateAddBookmarkSelected both need it, so
     * neither may run before initViews.
     */
    lateinit var mBottomListAdapter: OptionAdapter

    var savedUrl: String? = null

    /** The text that the share-app option sends, set when that option is tapped. */
    lateinit var mShareAppText: String


    /**
     * Becomes true only on the first open ever recorded in prefs. OptionAdapter then delays the
     * private folder scan by 1000 ms instead of 300 ms.
     */
    var animating: Boolean = false

    @JvmField
    val mBrowserWebManager: BrowserWebManager = BrowserWebManager.getInstance()

    /**
     * Computed once at construction so that five tiles fit across the screen after the dp60
     * margin. For example, 1080 px screen width minus 180 px gives 900, and 900 / 5 is 180 px. If
     * the result is not positive, convert leaves the layout width alone.
     */
    private val itemWidth: Int =
        (ScreenUtil.getScreenWidth() - getDimensionOffset(R.dimen.dp60)) / 5

    /**
     * A one-shot flag: dismissSilently clears it for a single dismiss, and dismiss sets it back
     * afterwards.
     */
    var reportOnDismiss: Boolean = true
    /**
     * Keeps the inflated binding in mBinding before returning it, so initViews can reach the
     * views.
     */
    override fun createBinding(): ViewBinding {
        val bind = DialogMoreTabBinding.inflate(layoutInflater)
        return bind.also { this.mBinding = it }
    }

    override fun initViews() {
        mBinding.recyclerViewTop.apply {
            layoutManager = LinearLayoutManager(this@MoreTabDialog.context, RecyclerView.HORIZONTAL, false)
            mTopListAdapter = OptionAdapter()
            mTopListAdapter.onItemClickListener = MoreTabItemClickListener(mTopListAdapter, this@MoreTabDialog)
            adapter = mTopListAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only tiles after the first get a dp7 left offset, so gaps appear between
                    // tiles but not before the first one.
                    if (parent.getChildAdapterPosition(view) > 0)
                        outRect.left = getDimensionOffset(R.dimen.dp7)
                }
            })
        }
        // Top entries set viewType 1 by hand because OptionItem defaults to 2, the bottom style.
        val itemList = ArrayList<OptionItem>()
        val exitText = getString2(R.string.more_entry_bookmarks)
        val exit = OptionItem().apply {
            // The top row uses action ids 1, 2, 4 and 5, and the bottom row uses 10 to 19. Ids
            // never repeat across the rows, and convert and updateAddBookmarkSelected match on
            // these numbers.
            actionId = 1
            title = exitText
            iconRes = R.drawable.ic_more_entry_bookmarks
            viewType = 1
        }
        itemList.add(exit)
        val addText = getString2(R.string.more_entry_history)
        val add = OptionItem().apply {
            actionId = 2
            title = addText
            iconRes = R.drawable.ic_more_entry_history
            viewType = 1
        }
        itemList.add(add)

        val text2 = getString2(R.string.more_entry_private_folder)
        val exit2 = OptionItem().apply {
            actionId = 4
            title = text2
            iconRes = R.drawable.ic_more_entry_private_folder
            viewType = 1
        }
        itemList.add(exit2)
        val settingText = getString2(R.string.setting)
        val settingEntry = OptionItem().apply {
            actionId = 5
            title = settingText
            iconRes = R.drawable.ic_more_entry_setting
            viewType = 1
        }
        itemList.add(settingEntry)
        mTopListAdapter.setNewData(itemList)

        mBinding.recyclerViewBottom.apply {
            layoutManager = LinearLayoutManager(this@MoreTabDialog.context, RecyclerView.HORIZONTAL, false)
            mBottomListAdapter = OptionAdapter()
            mBottomListAdapter.onItemClickListener =
                MoreTabItemClickListener(mBottomListAdapter, this@MoreTabDialog)
            adapter = mBottomListAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    if (parent.getChildAdapterPosition(view) > 0)
                        outRect.left = getDimensionOffset(R.dimen.dp7)
                }
            })
        }
        // Called only after mBottomListAdapter is assigned above, because it writes into that
        // adapter.
        loadBottomOptions()

        mBinding.btnClose.setOnClickListener(ViewClickListener(this))

        // The entry animation only runs the first time the dialog is opened
        val first = SettingsPrefs.getInstance().preferences.getBoolean("more_animate_animated", false)
        // The flag is saved before the animation is posted, so even if the dialog closes early the
        // animation never runs on a later open. DialogActionRunnable gets this dialog and is
        // posted 10 ms later on MainHandler.
        if (!first) {
            SettingsPrefs.getInstance().preferences.edit {
                putBoolean("more_animate_animated", true)
            }
            animating = true
            MainHandler.postDelayed(DialogActionRunnable(this), 10L)
        }
    }

    /**
     * Closes the dialog without sending the "return" analytics event.
     */
    fun dismissSilently() {
        reportOnDismiss = false
        dismiss()
    }

    /**
     * Runs the base dismiss first, then removes this listener so later window updates stop
     * rebuilding a closed dialog's list.
     */
    override fun dismiss() {
        super.dismiss()
        BrowserTabManager.getInstance().listeners.remove(this)

        // The event goes both to the Analytics tracker and to StatReporter's listener when one is
        // set. A missing attribute1 is sent as an empty string.
        if (reportOnDismiss) {
            val statEvent =
                EventBuilder.build(
                    "browser_an_homepage",
                    "attribute1",
                    "hometab_page_more_pop_click",
                    "click_id",
                    "return"
                )
            Analytics.tracker().event(statEvent.mEventId, statEvent.getExtraData())
            StatReporter.listener?.onEventTrack(
                statEvent.mEventId,
                statEvent.mParamsMap["attribute1"]?:"",
                statEvent.extraData
            )
        } else {
            // Restores reporting so the next normal dismiss sends the event again.
            reportOnDismiss = true
        }
    }

    /**
     * Rebuilds all ten bottom options in this order: ids 10, 11, 18, 12, 13, 14, 15, 16, 17, 19.
     * setNewData replaces the whole list, so every state is recomputed, including any selection
     * set earlier by updateAddBookmarkSelected. It is called from initViews and onWindowUpdated.
     */
    fun loadBottomOptions() {
        val bottomItems: MutableList<OptionItem> = java.util.ArrayList()
        val privateMode = ConfigUtils.isGhostMode(context)
        // Refresh, copy link and share URL share one rule: enabled only when hasPageUrl is true
        // and the manager URL is non-empty. With hasPageUrl true but an empty URL, they are
        // disabled.
        var item = OptionItem.createEnabled(
            10,
            getString2(R.string.more_option_refresh),
            R.drawable.ic_more_action_refresh_selector,
            hasPageUrl && !TextUtils.isEmpty(mBrowserWebManager.url)
        )
        bottomItems.add(item)
        item = OptionItem.create(
            11,
            getString2(R.string.more_option_add_bookmarks),
            R.drawable.ic_more_action_add_bookmarks_selector
        )
        // Add bookmark is selected when BookmarkManager finds a bookmark for the exact current
        // URL. Without a usable URL it is both disabled and unselected.
        if (!TextUtils.isEmpty(mBrowserWebManager.url) && hasPageUrl) {
            val pageUrl = mBrowserWebManager.url
            val sameUrlBookmark =
                BookmarkManager.getByUrl(pageUrl)
            item.setSelectedState(sameUrlBookmark != null)
            item.setEnabledState(true)
        } else {
            item.setSelectedState(false)
            item.setEnabledState(false)
        }
        bottomItems.add(item)
        item = OptionItem.create(
            18,
            getString2(R.string.privacy_mode),
            R.drawable.ic_more_action_ghost_selector
        )
        // Ghost mode is always enabled, and its selected state mirrors ConfigUtils.isGhostMode.
        item.setSelectedState(privateMode)
        item.setEnabledState(true)
        bottomItems.add(item)
        item = OptionItem.createEnabled(
            12, getString2(R.string.more_option_copy_link), R.drawable.ic_more_action_copy_selector,
            hasPageUrl && !TextUtils.isEmpty(mBrowserWebManager.url)
        )
        bottomItems.add(item)
        item = OptionItem.createEnabled(
            13,
            getString2(R.string.more_option_share_url),
            R.drawable.ic_more_action_share_link_selector,
            hasPageUrl && !TextUtils.isEmpty(mBrowserWebManager.url)
        )
        bottomItems.add(item)
        val desktopSite: String = getString2(R.string.more_option_desktop_site)
        val isDesktopEnabled: Boolean =
            MmkvPrefs.getMmkv().getBoolean("key_desktop", false)
        // Desktop site gets a select state from the "key_desktop" MMKV flag but no enable state,
        // so convert forces it enabled.
        item = OptionItem.create(14, desktopSite, R.drawable.ic_more_action_desktop_selector)
        item.setSelectedState(isDesktopEnabled)
        bottomItems.add(item)
        // Download, feedback, share app and exit have neither state flag set, so convert never
        // sets their selection and always enables them.
        item = OptionItem.create(
            15, getString2(R.string.more_option_download),
            R.drawable.ic_more_action_how_to_download
        )
        bottomItems.add(item)
        item = OptionItem.create(
            16, getString2(R.string.more_option_feedback),
            R.drawable.ic_more_action_feedback
        )
        bottomItems.add(item)
        item = OptionItem.create(
            17, getString2(R.string.more_option_share_app),
            R.drawable.ic_more_action_share_app
        )
        bottomItems.add(item)
        item = OptionItem.create(
            19, getString2(R.string.exit_text),
            R.drawable.ic_more_action_exit
        )
        bottomItems.add(item)
        mBottomListAdapter.setNewData(bottomItems)
    }

    /**
     * Updates only the first item with action id 11 and redraws just that row. If no such item
     * exists, nothing changes.
     */
    fun updateAddBookmarkSelected(selected: Boolean) {
        for ((i, item) in mBottomListAdapter.data.withIndex()) {
            if (item.actionId == 11) {
                item.selected = selected
                mBottomListAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    override fun onWindowAdded(page: Page, host: WindowHost) {}

    override fun onWindowRemoved(page: Page) {}

    override fun onWindowSelected(page: Page) {}

    /**
     * The other window callbacks do nothing; only a page update rebuilds the bottom row, so
     * URL-based states follow the current page.
     */
    override fun onWindowUpdated(page: Page) {
        loadBottomOptions()
    }

    override fun onWindowRemovedAll() {}

    override fun onWindowCountChanged(currentWindowsSize: Int, isIncognito: Boolean) {}

    /**
     * Adds the listener only after the base show; dismiss removes it again. The show event goes
     * through the same two channels as the dismiss event.
     */
    override fun show() {
        super.show()
        BrowserTabManager.getInstance().addListener(this)
        val statEvent =
            BookmarkStatEvents.buildStatEvent(
                "browser_an_homepage",
                "attribute1",
                "hometab_page_more_pop_show"
            )
        Analytics.tracker().event(statEvent.mEventId, statEvent.getExtraData())
        StatReporter.listener?.onEventTrack(
            statEvent.mEventId,
            statEvent.mParamsMap["attribute1"]?:"",
            statEvent.extraData
        )
    }


    /**
     * An inner class, so convert can read itemWidth, privateFolderMode and animating from the
     * dialog.
     */
    inner class OptionAdapter :
        BaseMultiItemQuickAdapter<OptionItem, BaseViewHolder>(ArrayList()) {

        init {
            // Both view types use the same layout; convert tells them apart by sizing, background
            // and state handling.
            addItemType(2, R.layout.item_more_option_new)

            addItemType(1, R.layout.item_more_option_new)
        }

        override fun convert(holder: BaseViewHolder, optionItem: OptionItem) {
            when (holder.itemViewType) {
                // 1: top list entries, 2: bottom list options

                1 -> {
                    val itemContainer = holder.getView<LinearLayout>(R.id.item_container)
                    val labelIcon = holder.getView<XHighlightScanImageView>(R.id.icon_iv)
                    val labelTitle = holder.getView<TextView>(R.id.name_tv)
                    // Sets the tile width only when itemWidth is positive, and keeps the layout's
                    // own width otherwise.
                    if (itemWidth > 0) {
                        val layoutParams = itemContainer.layoutParams
                        layoutParams.width = itemWidth
                        itemContainer.layoutParams = layoutParams
                    }
                    val layoutParams2 = labelIcon.layoutParams
                    // Top icons are dp48 squares; bottom icons are dp24 squares.
                    val iconSize = getDimensionOffset(R.dimen.dp48)
                    layoutParams2.width = iconSize
                    layoutParams2.height = iconSize
                    labelIcon.layoutParams = layoutParams2
                    if (optionItem.iconRes != null) {
                        labelIcon.setImageResource(optionItem.iconRes!!)
                        // Only the private folder tile (id 4) scans, and only in
                        // privateFolderMode. animating stays as it was set, so every bind after a
                        // first open uses the 1000 ms delay.
                        if (privateFolderMode && optionItem.actionId == 4) {
                            labelIcon.postDelayed(
                                { labelIcon.startScan() },
                                if (animating) 1000L else 300L
                            )
                        }
                    }
                    labelTitle.text = optionItem.title ?: ""
                }

                2 -> {
                    val itemContainer = holder.getView<LinearLayout>(R.id.item_container)
                    val iconContainer = holder.getView<ViewGroup>(R.id.icon_container)
                    val labelIcon = holder.getView<ImageView>(R.id.icon_iv)
                    val labelTitle = holder.getView<TextView>(R.id.name_tv)
                    if (itemWidth > 0) {
                        val layoutParams = itemContainer.layoutParams
                        layoutParams.width = itemWidth
                        itemContainer.layoutParams = layoutParams
                    }
                    // The icon resource goes on as the view background. This lets the isSelected
                    // and isEnabled flags set below switch the selector drawable's state.
                    iconContainer.setBackgroundResource(R.drawable.pressed_radius12_input_to_divider)
                    val layoutParams2 = labelIcon.layoutParams
                    val iconSize = getDimensionOffset(R.dimen.dp24)
                    layoutParams2.width = iconSize
                    layoutParams2.height = iconSize
                    labelIcon.layoutParams = layoutParams2
                    if (optionItem.iconRes != null) {
                        labelIcon.setBackgroundResource(optionItem.iconRes!!)
                    }
                    labelTitle.text = optionItem.title ?: ""
                    // A disabled item always shows as unselected, even if selected is true. For
                    // example, the bookmark item with no page URL shows unselected.
                    if (optionItem.hasSelectState) {
                        if (optionItem.enabled) {
                            labelIcon.isSelected = optionItem.selected
                            labelTitle.isSelected = optionItem.selected
                        } else {
                            labelIcon.isSelected = false
                            labelTitle.isSelected = false
                        }
                    }

                    if (optionItem.hasEnableState) {
                        labelIcon.isEnabled = optionItem.enabled
                        labelTitle.isEnabled = optionItem.enabled
                        holder.itemView.isEnabled = optionItem.enabled
                    } else {
                        labelIcon.isEnabled = true
                        labelTitle.isEnabled = true
                        holder.itemView.isEnabled = true
                    }

                }

            }
        }

    }

    /**
     * A single option tile. hasSelectState and hasEnableState tell convert whether to apply
     * selected and enabled at all, so the setters must be used to make those values take effect.
     */
    class OptionItem : MultiItemEntity {
        /**
         * Defaults to 2, the bottom-row style; top entries override it to 1.
         */
        var viewType: Int = 2
        var title: String? = null
        @JvmField
        var actionId: Int = 2

        var hasSelectState: Boolean = false
        @JvmField
        var selected: Boolean = false

        var hasEnableState: Boolean = false
        var enabled: Boolean = true


        var iconRes: Int? = null


        fun setSelectedState(selected: Boolean) {
            hasSelectState = true
            this.selected = selected
        }

        fun setEnabledState(enabled: Boolean) {
            hasEnableState = true
            this.enabled = enabled
        }

        override fun getItemType(): Int = viewType


        companion object {
            /**
             * Same as create, but it also records an enable state, so convert shows the item
             * enabled or disabled by the enabled argument.
             */
            fun createEnabled(
                action: Int,
                title: String,
                res: Int,
                enabled: Boolean
            ): OptionItem {
                val item = create(action, title, res)
                item.enabled = enabled
                item.hasEnableState = true
                return item
            }

            /**
             * Always returns a bottom-style item (viewType 2) with no state flags set.
             */
            fun create(action: Int, title: String, res: Int): OptionItem {
                val item = OptionItem()
                item.actionId = action
                item.title = title
                item.iconRes = res
                item.viewType = 2
                return item
            }
        }
    }

    companion object {
        /**
         * The simple class name, "MoreTabDialog".
         */
        @JvmField
        val TAG = MoreTabDialog::class.java.simpleName
    }
}

/*
 * Shows the home page's horizontal strip of most visited sites and handles removing entries from
 * it. convert stores the latest WebSiteData in a field that the inner WebSiteAdapter reads for
 * count, view types and binding, wires the inner RecyclerView on the first bind only, and shows
 * the row only when the setting is on and there is at least one item. A single callback shared by
 * all site holders opens a site on long press and handles two removals: one drops the entry
 * locally and offers undo, telling the view model only if undo is declined, the other tells the
 * view model at once and shows a record popup.
 */
package com.solvetia.mobile.homepage.entity

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.browser.window.ActiveActivityHolder
import app.popup.PopupBase
import app.popup.RecordPopup
import app.popup.UndoPopup
import app.report.HomepageStats
import app.settings.SettingsPrefs
import app.touch.CacheExpiry
import app.touch.WebSiteTouchListener
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.HomeViewModel
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper
import com.solvetia.mobile.homepage.website.WebSiteItemViewHolder
import home.layout.ActionHandler
import home.website.data.HomeItem

/**
 * actionHandler may be null; it is handed unchanged to each WebSiteItemViewHolder the inner
 * adapter creates.
 */
class WebSiteItem(val viewModel: HomeViewModel, private val actionHandler: ActionHandler?) : AdapterDelegate<WebSiteItem.WebSiteData>() {

    private var recyclerView: RecyclerView? = null
    private var adapter: WebSiteAdapter? = null
    private var itemView: View? = null
    private var data: WebSiteData? = null

    override fun convert(helper: ViewHolderHelper, item: WebSiteData, position: Int) {
        this.data = item
        val itemView = helper.itemView
        // Setup keys on recyclerView being null, so only the first row view bound is wired and
        // remembered in itemView; later binds reuse that recyclerView and adapter.
        if (this.recyclerView == null) {
            this.itemView = itemView
            recyclerView = itemView.findViewById(R.id.recycler_view)
            recyclerView!!.setOnTouchListener(WebSiteTouchListener(this))
            adapter = WebSiteAdapter()
            recyclerView!!.setAdapter(adapter)
            recyclerView!!.setLayoutManager(LinearLayoutManager(recyclerView!!.getContext(), LinearLayoutManager.HORIZONTAL, false))
        }
        // With the setting on, visibility follows the item count, e.g. zero items gives GONE; with
        // it off the row is GONE whatever the data holds.
        if (SettingsPrefs.getInstance().isHomeMostVisitedEnabled()) {
            val count: Int = data?.items?.size?: 0
            itemView.setVisibility(if (count > 0) View.VISIBLE else View.GONE)
        } else {
            itemView.setVisibility(View.GONE)
        }
        // Notifying on each bind makes the adapter re-read the data field set above.
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Null until the first convert; afterwards the row view wired there.
     */
    fun getItemView(): View? = itemView

    /**
     * Reloads the most visited sites into this row.
     */
    fun loadLocalWebSite() {
        viewModel.loadWebSite(true)
    }

    override fun getLayoutId(item: WebSiteData): Int {
        return R.layout.home_website_view_holder
    }

    override fun onViewAttached(itemView: View) {
    }

    inner class WebSiteAdapter : RecyclerView.Adapter<WebSiteItemViewHolder>() {

        override fun getItemCount(): Int {
            return data?.getCount()?:0
        }

        /**
         * The item's id doubles as its view type, with the default type for a null entry;
         * onCreateViewHolder ignores the type, so every type inflates the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (data!!.items!!.get(position) == null) super.getItemViewType(position) else data!!.items!!.get(position).id
        }

        override fun onBindViewHolder(myViewHolder: WebSiteItemViewHolder, i: Int) {
            // Null entries are skipped, leaving the recycled holder showing its previous content.
            if (data!!.items!!.get(i) != null) {
                myViewHolder.bindData(data!!.items!!.get(i))
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): WebSiteItemViewHolder {
            // Every holder shares the single callback object below together with actionHandler.
            return WebSiteItemViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.home_web_site_view_holder2,
                    viewGroup,
                    false
                ),
                callback,
                false,
                actionHandler
            )
        }
    }

    class WebSiteData : ItemIdProvider {
        /**
         * setSearchFrequentInfoList always stores a fresh ArrayList copy, so the callback's casts
         * to MutableList can remove and re-insert entries without touching the caller's list.
         */
        var items: List<HomeItem>? = null
            get() {
                return field
            }

        override fun getStableId(): Long {
            return CacheExpiry.getTimeout(this)
        }

        fun setSearchFrequentInfoList(list: List<HomeItem>) {
            items = ArrayList(list)
        }

        fun getCount(): Int {
            return if (items.isNullOrEmpty()) 0 else items!!.size
        }
    }

    /**
     * Shared by all holders; its handlers read the data, adapter and recyclerView fields, so they
     * assume convert has already run.
     */
    private val callback: WebSiteItemViewHolder.ItemActionCallback = object : WebSiteItemViewHolder.ItemActionCallback {

        // Holders are told interaction is locked while the view model reports history loading.
        override fun isInteractionLocked(): Boolean = viewModel.isHistoryLoading()

        override fun onItemLongPressed(functionData: HomeItem) {
            // A long press opens the entry's web URL, tagged with the source home_function.
            ActiveActivityHolder.openUrl(recyclerView!!.getContext(), functionData.info.webUrl, "home_function")
        }

        override fun onItemClicked(functionData: HomeItem?, onlyRemove: Boolean) {
            // onlyRemove true is the removal with undo; false is the never_log removal, which
            // commits straight away.
            if (onlyRemove) {
                // The index is taken before removal so it can drive `notifyItemRemoved` and, on
                // undo, the re-insert position. The loop stops at the first match, the same entry
                // that `remove` takes out.
                var removeIndex = -1

                for ((index, value) in data!!.items!!.withIndex()) {
                    if (functionData == value) {
                        removeIndex = index
                        break
                    }
                }
                (itemView as ViewGroup).setClipToPadding(true)
                (data!!.items!! as MutableList<HomeItem?>).remove(functionData)
                // Only a found entry is animated out; e.g. removing the third of five items
                // notifies position 2, and undo later re-inserts at 2.
                if (removeIndex >= 0) adapter!!.notifyItemRemoved(removeIndex)
                if (removeIndex >= 0) {
                    val context = recyclerView!!.getContext()
                    val popup = UndoPopup(context)
                    popup.binding.messageText.setText(popup.getContentView().getContext().getString(R.string.item_removed))
                    popup.setButtonText(R.string.undo)
                    // true puts the entry back at its old index locally; false is the only point
                    // on this path where the removal reaches the view model.
                    popup.undoListener = { undo: Boolean ->
                        if (undo) {
                            (data!!.items!! as MutableList<HomeItem>).add(removeIndex, functionData!!)
                            adapter?.notifyItemInserted(removeIndex)
                            HomepageStats.reportNavigationToastClick(functionData?.info?.webUrl, "undo", "remove")
                        } else {
                            viewModel.removeSearchFrequentInfo(functionData, onlyRemove);
                            HomepageStats.reportNavigationToastClick(functionData?.info?.webUrl, "edit", "remove")
                        }
                        recyclerView?.post( Runnable { recyclerView!!.invalidateItemDecorations() })
                    }
                    // Anchored at the bottom of the recycler view's grandparent, so the layout
                    // must nest the list at least two levels deep.
                    popup.showAtLocation(recyclerView!!.getParent().getParent() as View, Gravity.BOTTOM, 0, -1)

                    // The toast-show event is sent right after the popup appears, tagged remove.
                    val hs = HomepageStats.buildEvent("hometab_page_navigation_toast_show")
                    hs.add("url", functionData?.info?.webUrl)
                    hs.add("click_id", "remove")
                    HomepageStats.send(hs)
                } else {
                    // An entry not found in the list gets no animation or popup; the view model is
                    // told right away.
                    viewModel.removeSearchFrequentInfo(functionData, onlyRemove);
                }
            }
            else{
                // This path tags the event never_log, updates the view model before the local
                // list, and refreshes the whole adapter since there is no undo position to keep.
                val hs = HomepageStats.buildEvent("hometab_page_navigation_toast_show")
                hs.add("url", functionData?.info?.webUrl)
                hs.add("click_id", "never_log")
                HomepageStats.send(hs)
                viewModel.removeSearchFrequentInfo(functionData, onlyRemove);
                (data!!.items!! as MutableList<HomeItem?>).remove(functionData)
                adapter!!.notifyDataSetChanged();
                val context = recyclerView!!.getContext()
                // The popup's callback only reports the edit click; the removal is already done by
                // then.
                val dialog: PopupBase = RecordPopup(context) {
                    HomepageStats.reportNavigationToastClick(functionData?.info?.webUrl, "edit", "never_log")
                }
                dialog.showAtLocation(recyclerView!!.getParent().getParent() as View, Gravity.BOTTOM, 0, -1)
            }
        }
    }
}

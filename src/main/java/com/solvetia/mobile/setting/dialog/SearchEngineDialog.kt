/*
 * Shows a bottom sheet listing the search engines from the global search config, with a check icon
 * on the one whose web URL matches the stored selection. onCreateView inflates the binding;
 * onViewCreated then reads the "from" argument, wires a RecyclerView to the inner adapter, sends a
 * show event naming the selected engine and the source, and attaches the close and item click
 * listeners. The adapter binds each row's name, check visibility and icon, with EngineIcons
 * choosing the local drawable used as placeholder and error image. mBinding and mFrom are
 * lateinit, so they must not be read before onCreateView and onViewCreated have run.
 */
package com.solvetia.mobile.setting.dialog

import app.homepage.more.SearchEngineClickListener
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.applovin.mediation.nativeAds.OtherClickSteps
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.uikit.dialog.XLBottomSheetDialogFragment
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogSearchEngineBinding
import com.solvetia.mobile.homepage.website.SearchEngineInfo
import app.config3.GlobalConfig
import core.ImageLoader
import app.report.HomepageStats
import app.download.store.TaskExtraStore2

/**
 * Bottom sheet that lists the engines from the global search config and checks the stored
 * selection. The one-argument constructor keeps `from` in the arguments, which onViewCreated reads
 * into mFrom, also when the system rebuilds the dialog.
 */
class SearchEngineDialog() : XLBottomSheetDialogFragment() {

    lateinit var mBinding: DialogSearchEngineBinding
    lateinit var mSearchEngineAdapter: SearchEngineAdapter

    lateinit var mFrom: String

    @JvmField
    val tag = "SearchEngineDialog"

    /** The tag the dialog is shown under. */
    val dialogTag: String
        get() = tag

    /**
     * The no-argument constructor leaves arguments unset, so requireArguments in onViewCreated
     * would throw unless arguments holding "from" are supplied some other way.
     */
    constructor(from: String) : this() {
        arguments = Bundle().apply { putString("from", from) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DialogSearchEngineBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mFrom = requireArguments().getString("from")!!

        mBinding.recyclerView.itemAnimator = null

        val layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.layoutManager = layoutManager

        mSearchEngineAdapter = SearchEngineAdapter()
        mBinding.recyclerView.adapter = mSearchEngineAdapter

        val engineInfoList = GlobalConfig.getInstance().searchConfig.searchEngines
        val selectedInfo = TaskExtraStore2.getSelected(context)
        // An engine is marked selected only if its webUrl equals the stored one. With nothing
        // stored, whatever isSelected flags the config objects already carry are kept.
        if (selectedInfo != null) {
            for (engineInfo in engineInfoList) {
                engineInfo.isSelected = TextUtils.equals(engineInfo.webUrl, selectedInfo.webUrl)
            }
        }
        mSearchEngineAdapter.setNewData(engineInfoList)

        // When no row is selected this is null, and the show event is given null for
        // search_engine.
        val selectedName = mSearchEngineAdapter.data.find { it.isSelected }?.webName

        val showEvent = HomepageStats.buildEvent("hometab_page_search_engine_show")
        showEvent.add("search_engine", selectedName)
        showEvent.add("from", mFrom)
        HomepageStats.send(showEvent)

        mBinding.closeBtn.setOnClickListener(OtherClickSteps(this))
        mSearchEngineAdapter.setOnItemClickListener(SearchEngineClickListener(this))
    }

    inner class SearchEngineAdapter : BaseQuickAdapter<SearchEngineInfo, BaseViewHolder>(
        R.layout.item_search_engine
    ) {

        /**
         * Runs for each bound row. The engine's local drawable shows while the remote icon loads
         * and also stays if loading fails.
         */
        override fun convert(helper: BaseViewHolder, item: SearchEngineInfo) {
            val imageView = helper.getView<ImageView>(R.id.icon_iv)
            val placeholderId = EngineIcons.iconFor(item)
            ImageLoader.with(mContext)
                .load(item.iconUrl)
                .placeholder(placeholderId)
                .error(placeholderId)
                .into(imageView)
            helper.setText(R.id.name_tv, item.webName)
                .setVisible(R.id.check_iv, item.isSelected)
        }
    }

    // Picks a local icon for the engine from its web URL.
    object EngineIcons {
        @JvmStatic
        fun iconFor(engineInfo: SearchEngineInfo): Int {
            // Lowercasing first lets "Bing.com" match "bing". The checks run in order and use
            // substrings, so a URL containing both "google" and "ask" gets the Google icon.
            val url = engineInfo.webUrl.lowercase()
            return when {
                url.contains("google") -> R.drawable.ic_search_google
                url.contains("bing") -> R.drawable.ic_search_bing
                url.contains("duckduckgo") -> R.drawable.ic_search_duckduckgo
                url.contains("ask") -> R.drawable.ic_search_ask
                else -> DEFAULT_VALUE
            }
        }
    }

    companion object {
        /**
         * Returned by iconFor when no substring matches. 0 is never a valid Android resource id.
         */
        const val DEFAULT_VALUE = 0
    }
}

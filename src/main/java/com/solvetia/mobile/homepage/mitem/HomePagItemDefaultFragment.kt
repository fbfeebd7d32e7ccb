/*
 * Builds and drives the default home tab, a RecyclerView whose rows and data come from a
 * fragment-scoped HomeViewModel. onViewCreated creates the adapter and row holders, subscribes to
 * bus events, the private-mode listener and GlobalConfig, and starts the view model's initial
 * loads. The view model's historyList then replaces the adapter's rows, while an activity-scoped
 * MainViewModel feeds the avatar and VIP badge. onDestroyView undoes each registration made in
 * onViewCreated, and a search tap or back press during history loading first resets that loading
 * state.
 */
package com.solvetia.mobile.homepage.mitem

import home.layout.ActionHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.android.billingclient.api.setThrottledClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellenix.service.OpResult
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.FragmentHomeBinding
import com.solvetia.mobile.homepage.HomeViewModel
import com.solvetia.mobile.homepage.adapter.AdapterItems
import com.solvetia.mobile.homepage.adapter.MultipleTypeRecyclerAdapter
import com.solvetia.mobile.homepage.entity.ManageItem
import com.solvetia.mobile.homepage.entity.SearchInputViewHolder
import com.solvetia.mobile.homepage.entity.VideoHistoryItem
import com.solvetia.mobile.homepage.entity.WebSiteItem
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment
import com.solvetia.mobile.homepage.util.HomeLinearLayoutManager
import com.solvetia.mobile.main.MainActivity
import com.solvetia.mobile.main.viewmodel.MainViewModel
import app.context.AppContext
import core.ImageLoader
import app.config3.GlobalConfig
import app.browser.window.ConfigUtils
import dagger.hilt.android.AndroidEntryPoint
import event.HistoryEvent
import homeconfig.HomeConfigListener
import kotlinx.coroutines.launch
import app.download3.AppBarOffsetListener
import app.util.AppLogger
import org.json.JSONObject
import app.report.HomepageStats
import app.settings.SettingsPrefs
import app.util2.MainHandler
import app.storage.Page

@AndroidEntryPoint
class HomePagItemDefaultFragment : Hilt_HomePagItemDefaultFragment() {
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Scoped to this fragment, so each instance has its own HomeViewModel, unlike mainViewModel
     * below, which is shared across the hosting activity.
     */
    val homeViewModel: HomeViewModel by viewModels<HomeViewModel>()

    /** The home rows' view model, under the name that the fragment's observers call. */
    fun getViewModel(): HomeViewModel = homeViewModel
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * The row holders stay null until onViewCreated creates them, so the bus observers use safe
     * calls on them.
     */
    private var webSiteItem: WebSiteItem? = null
    private var recommendItem: VideoHistoryItem? = null
    private var footerItem: ManageItem? = null
    /**
     * Created in onViewCreated; the search-click and private-mode callbacks dereference it with
     * !!, so they rely on it being set by then.
     */
    var searchBarItem: SearchInputViewHolder? = null
    @JvmField
    var adapter: MultipleTypeRecyclerAdapter? = null
    private lateinit var layoutManager: HomeLinearLayoutManager
    @JvmField
    var homeActionHandler: ActionHandler? = null
    @JvmField
    var controler: HomePageContainerFragment? = null
    @JvmField
    var webPage: Page? = null
    /**
     * Kept so that onDestroyView removes the same instance that was added to GlobalConfig.
     */
    private var configListener: HomeConfigListener? = null
    /**
     * Casts the base class's binding to the type that inflateBinding returns.
     */
    private val homeBinding: FragmentHomeBinding
        get() = binding as FragmentHomeBinding

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentHomeBinding {
        // Not attached here; the container attaches the returned root view.
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        val fromSource = savedInstanceState?.getString("KEY_FROM")
        // Falls back to an empty name when "KEY_FROM" was not saved.
        logName = fromSource?:""
    }


    /**
     * The four bus observers are fields, so the same instances registered in onViewCreated are
     * removed here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LiveEventBus.get(
            "event_home_most_visited",
            HistoryEvent::class.java
        ).removeObserver(
            mostVisitedObserver
        )
        LiveEventBus.get(
            "home_play_history",
            HistoryEvent::class.java
        ).removeObserver(
            playHistoryObserver
        )
        LiveEventBus.get(
            "event_exit_play",
            String::class.java
        ).removeObserver(
            exitPlayObserver
        )

        LiveEventBus.get(
            "event_search_engine",
            JSONObject::class.java
        ).removeObserver(
            searchEngineObserver
        )
        // Passes null under the same hashCode key that onViewCreated registered with.
        ConfigUtils.registerPrivateModeListener(context, this.hashCode().toString(), null);
        GlobalConfig.getInstance().removeListener(configListener)

    }

    override fun onResume() {
        super.onResume()
        // Add a delayed Runnable
        MainHandler.handler.postDelayed({
            if (!this.isAdded || this.isDetached) return@postDelayed;
        }, 800) // 800ms delay
    }

    /**
     * Each bus observer drops events once the fragment is no longer added or is detached.
     */
    private val mostVisitedObserver = Observer<HistoryEvent>() {
        if (!this.isAdded || this.isDetached) return@Observer;

        // Exceptions from the local website reload are caught, so a failing reload does not
        // propagate out of the observer.
        try {
            webSiteItem?.loadLocalWebSite();
        } catch (e: Exception) {
        }

    }


    private val playHistoryObserver = Observer<HistoryEvent>() {
        if (!this.isAdded || this.isDetached) return@Observer;
        homeViewModel.onUpdateVideoHistory();
    }

    /**
     * Leaving playback refreshes video history just as a play-history event does.
     */
    private val exitPlayObserver = Observer<String>() {
        if (!this.isAdded || this.isDetached) return@Observer;
        homeViewModel.onUpdateVideoHistory();
    }


    private val searchEngineObserver = Observer<JSONObject>() {
        if (!this.isAdded || this.isDetached) return@Observer;
        homeViewModel.onUpdateSearchEngine();
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeBinding.addBtn.setOnClickListener {
        }
        // With no item animator, row changes are applied without change animations.
        homeBinding.recyclerView.itemAnimator = null
        val inflater = LayoutInflater.from(context!!)
        val adapterItems = AdapterItems()

        adapter = MultipleTypeRecyclerAdapter(inflater, adapterItems)


        homeBinding.recyclerView.adapter = adapter
        layoutManager = HomeLinearLayoutManager(context!!)
        homeBinding.recyclerView.layoutManager = layoutManager
        // Receives homeActionHandler as it is now; a handler assigned later does not reach this
        // row.
        searchBarItem = SearchInputViewHolder(homeViewModel, requireActivity(), homeActionHandler)
        searchBarItem?.clickCallback = (object : SearchInputViewHolder.SearchClickCallback {
            override fun onSearchClicked() {
                // 搜索按钮点击
                val isLoading = homeViewModel.isHistoryLoading()
                // A tap during loading only resets the loading state; a second tap then navigates.
                if (isLoading) {
                    // 加载中时先重置 loading 状态
                    homeViewModel.resetHistoryLoading()
                    return
                }
                // Navigate to search fragment
                (searchBarItem!!.presenter as HomePageContainerFragment).showItemSearchFragment("","","home_search");
                HomepageStats.reportHometabPageClick("search", "")
            }
        })
        // Bound to the fragment rather than the view lifecycle, which is why onDestroyView removes
        // these observers explicitly.
        LiveEventBus.get(
            "event_home_most_visited",
            HistoryEvent::class.java
        ).observe(this, mostVisitedObserver)
        LiveEventBus.get("home_play_history", HistoryEvent::class.java)
            .observe(this, playHistoryObserver)
        LiveEventBus.get("event_exit_play", String::class.java)
            .observe(this, exitPlayObserver)
        LiveEventBus.get(
            "event_search_engine",
            JSONObject::class.java
        ).observe(this, searchEngineObserver)


        webSiteItem = WebSiteItem(homeViewModel, homeActionHandler);
        val enable=  SettingsPrefs.getInstance().isHomeMostVisitedEnabled
        // The row stays in the adapter when the setting is off; only its view is hidden.
        webSiteItem?.getItemView()?.visibility = if (enable) View.VISIBLE else View.GONE
        recommendItem = VideoHistoryItem(homeViewModel);
        footerItem = ManageItem();

        // Rows are added in this order: search bar, websites, history, footer.
        adapter!!.addItem(searchBarItem!!);
        adapter!!.addItem(webSiteItem!!);
        adapter!!.addItem(recommendItem!!);
        adapter!!.addItem(footerItem!!);
        // Setting a listener makes the cover views clickable, so taps on them are consumed instead
        // of reaching views underneath.
        homeBinding.coverTop.setOnClickListener({})
        homeBinding.coverBottom.setOnClickListener({})
        homeViewModel.historyList.observe(viewLifecycleOwner) { list ->
            // The adapter's rows are replaced by the new list on the main thread, then redrawn.
            MainHandler.post {
                // Whatever was in the adapter, including the four rows added above, is replaced; a
                // list of three rows leaves exactly three items.
                val dataSet = adapter!!.dataManager.dataSet
                if (dataSet.items.isNotEmpty()) {
                    dataSet.items.clear()
                }
                dataSet.addItems(list)
                adapter!!.notifyDataSetChanged()
            }
        }
        homeViewModel.historyLoadingEvent.observe(viewLifecycleOwner) { loading ->
        }


        homeBinding.topPartLayout.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // Only a MainActivity host opens the user center; any other activity makes the tap do
        // nothing.
        homeBinding.avatarLayout.setThrottledClickListener {
            val currentActivity: FragmentActivity? = activity
            val homeActivity: MainActivity? = if (currentActivity is MainActivity) currentActivity else null
            homeActivity?.showUserCenterDialog()
        }
        // Keyed by this instance's hashCode string, the same key that onDestroyView uses to clear
        // the listener.
        ConfigUtils.registerPrivateModeListener(
            context,
            this@HomePagItemDefaultFragment.hashCode().toString(),
            object : OpResult(true) {
                override fun onResult2(code: Int, msg: String, data: Bundle) {
                    super.onResult2(code, msg, data)
                    homeViewModel.updateLoginItem();
                    //reload video hisotry
                    homeViewModel.loadVideoHistory();
                    // update website
                    homeViewModel.loadWebSite(true);
                    //update search icon
                    searchBarItem!!.applySearchIcon(
                        AppContext.context,
                        data.getString("value", "").toBoolean()
                    );
                }
            });

        // The contains check keeps the site holder from being added twice when the view is
        // recreated.
        if(!homeViewModel.dataList.contains(homeViewModel.siteItemTypeHolder))
        {
            homeViewModel.dataList.add(homeViewModel.siteItemTypeHolder);
        }
        // Starts the initial loads; their results reach the adapter through the historyList
        // observer.
        homeViewModel.loadWebSite(false, true);
        homeViewModel.loadVideoHistory(false,true)
        homeViewModel.updateLoginItem()
        homeViewModel.updateDataList(true)
        configListener = HomeConfigListener(homeViewModel)
        GlobalConfig.getInstance().addListener(configListener)


        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                // Collects only while the view is at least STARTED, cancelling on stop and
                // resuming on the next start.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    mainViewModel.uiState.collect { accountUiState ->
                        AppLogger.d("HomePagItemDefaultFragment", "accountUiState:$accountUiState");
                        // Each new state reloads the avatar with a circle crop, using the default
                        // avatar while loading and on error.
                        ImageLoader.with(homeBinding.avatarIcon)
                            .load(accountUiState.avatarUrl)
                            .circleCrop()
                            .placeholder(R.drawable.user_center_default_avatar)
                            .error(R.drawable.user_center_default_avatar)
                            .into(homeBinding.avatarIcon)
                        homeBinding.vipIcon.setImageResource(
                            if (accountUiState.isVip) R.drawable.ic_vip
                            else R.drawable.ic_not_vip
                        )
                    }
                }
            }
        }

    }

    /**
     * Always returns false, so back presses are never intercepted here.
     */
    override fun isBackPressIntercepted(): Boolean {
        val isHandleBack = toString() + "isHandleOnBackPressed"
        return false
    }

    /**
     * A back press during history loading only resets that state; the next one reaches the base
     * handling.
     */
    override fun logBackPressed() {
        // 历史记录加载中时先重置 loading 状态
        if (!isDetached && homeViewModel.isHistoryLoading()) {
            homeViewModel.resetHistoryLoading()
            return
        }
        super.logBackPressed()
    }
}

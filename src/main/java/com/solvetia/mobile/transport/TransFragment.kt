/*
 * Hosts the transfer screen: a title bar with tabs over a ViewPager2 that shows DownloadFragment
 * at position 0 and ZenvaDexFragment at position 1. TabLayoutMediator links the tabs to the pager,
 * and swiping is turned off, so the page changes only through the tabs or setCurrentItem. Most
 * view models come from the activity and are shared with whatever else takes them from there.
 * Download state is collected to enable the title bar's edit icon and to push selection counts
 * into EditModeViewModel and DownloadStats. onRestoreState reads the pager and its adapter, so
 * what it does depends on those already being set up.
 */
package com.solvetia.mobile.transport

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.dp
import com.android.billingclient.api.setThrottledClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseFragment
import com.solvetia.mobile.databinding.FragmentTransBinding
import com.solvetia.mobile.main.MainActivity
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.main.viewmodel.MainViewModel
import com.solvetia.mobile.transport.zenvadex.BaseTransportFragment
import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment
import com.solvetia.mobile.transport.zenvadex.ZenvaDexViewModel
import com.solvetia.mobile.transport.download.DownloadFragment
import com.solvetia.mobile.transport.download.DownloadViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.download.ui.TaskListUiState
import app.download2.DownloadTaskManager
import app.resource2.setMargins
import app.resource2.setPaddings
import app.resource2.getColor
import app.settings.ViewClickListener
import app.cloud.stats.DownloadStats
import app.util.AppLogger
import tab.TabSelectionListener

/**
 * 传输页
 */
@AndroidEntryPoint
class TransFragment : Hilt_TransFragment() {

    /**
     * Every view access in this class goes through this cast, which matches the
     * FragmentTransBinding that inflateBinding returns.
     */
    fun binding() = requireBinding() as FragmentTransBinding

    companion object {

        /**
         * 默认tab
         */
        val defaultTab = 0
    }

    /**
     * This is the only fragment-scoped view model here. The other four are activity-scoped, so the
     * same instances are reached by anything else that takes them from the activity.
     */
    private val transViewModel: TransViewModel by viewModels()

    val zenvaDexViewModel: ZenvaDexViewModel by activityViewModels()

    val downloadViewModel: DownloadViewModel by activityViewModels()

    val mainViewModel: MainViewModel by activityViewModels()
    val editModeViewModel: EditModeViewModel by activityViewModels()



    // tab title
    private val tabTitles = intArrayOf(
        R.string.trans_tab_title_dl,
        R.string.trans_tab_title_zenvadex
    )

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentTransBinding = FragmentTransBinding.inflate(inflater, container, false)

    override fun onRestoreState(savedInstanceState: Bundle)
    {
        // Falls back to an empty string when KEY_FROM is absent.
        logName = savedInstanceState.getString("KEY_FROM") ?: ""
        savedInstanceState.getString("KEY_SUB_TAB")?.let { subTab ->
            val targetIndex = if (subTab == "DOWNLOAD") 0 else 1
            // "DOWNLOAD" selects page 0. Any other non-null value selects page 1, so "CLOUD" would
            // open ZenvaDexFragment. If KEY_SUB_TAB is missing, this whole block is skipped.
            binding().pager.setCurrentItem(targetIndex)

            binding().pager.currentItem.let { position ->
                val itemId = binding().pager.adapter?.getItemId(position)
                // FragmentStateAdapter tags each page fragment "f" plus its item id. With the
                // default getItemId the id equals the position, so page 1 is found as "f1". If
                // that page has not been created yet, the lookup returns null and the pending
                // state is not applied.
                val fragment = childFragmentManager.findFragmentByTag("f$itemId")
                (fragment as? BaseFragment)?.applyPendingState(savedInstanceState)
                    ?: (fragment as? BaseTransportFragment)?.applyPendingState(savedInstanceState)
            }
        }

        // 1. 检查是否是独立页面的标识 (ALONE)
        if (savedInstanceState.getBoolean("KEY_ALONE_FRAGMENT", false)) {
            // In standalone mode the avatar and VIP badges are hidden and the back icon is shown
            // in their place.
            val titleBar = binding().titleBar
            titleBar.avatarLayout.visibility = View.GONE
            titleBar.avatarIcon.visibility = View.GONE
            titleBar.vipIcon.visibility = View.GONE
            titleBar.backIcon.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 收集ViewModel状态
        subscribeState()
        // The edit icon starts disabled. Later a page selection or a download-state emission
        // decides whether it is enabled.
        binding().titleBar.rightIcon1.isEnabled = false
        binding().titleBar.tabLayout.visibility = View.VISIBLE
        binding().titleBar.tabLayout.addOnTabSelectedListener(TabSelectionListener(this))
        binding().pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The edit icon is enabled only when the list behind the visible page has tasks.
                // Page 0 checks the download list, and every other position checks ZenvaDex.
                if (position == 0) {
                    binding().titleBar.rightIcon1.isEnabled = !downloadViewModel.isTaskListEmpty()
                } else {
                    binding().titleBar.rightIcon1.isEnabled = !zenvaDexViewModel.isTaskListEmpty()
                }
            }
        })
        // With swiping off, a drag cannot move between the two pages.
        binding().pager.isUserInputEnabled = false
        binding().pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // The page count follows tabTitles, whose order must match createFragment. Index 0
                // is the download title and page, and any other index gets ZenvaDexFragment.
                return tabTitles.size
            }
            override fun createFragment(position: Int): Fragment {
                AppLogger.d("TransFragment","createFragment,position:$position")
                return if (position == 0) {
                    DownloadFragment()
                } else {
                    ZenvaDexFragment()
                }
            }

        }

        binding().titleBar.tabLayout.setTabRippleColor(null)
        binding().titleBar.tabLayout.setTabRippleColor(resources.getColorStateList(R.color.fill_4))
        // The two false arguments turn off autoRefresh and smoothScroll. The lambda inflates the
        // custom tab view with no parent, sets the title from tabTitles, and styles only the first
        // tab as selected.
        val tabLayoutMediator = TabLayoutMediator(binding().titleBar.tabLayout, binding().pager, false, false
        ) { tab: TabLayout.Tab, position: Int ->
            val tabView: View = LayoutInflater.from(requireContext())
                .inflate(R.layout.x_tab_custom_view, null)
            val tabText: TextView = tabView.findViewById(R.id.tab_text)
            tabText.setText(tabTitles[position])
            tab.setCustomView(tabView)
            val isFirstTab = position == 0
            styleTabText(tab, isFirstTab)
        }
        // attach() builds the tabs and runs the lambda above once per page.
        tabLayoutMediator.attach()
        binding().titleBar.rightIcon1.setOnClickListener(ViewClickListener(this))
        binding().titleBar.rightIcon2.setOnClickListener {
            // The second right icon enters edit mode. The back icon below leaves it and also asks
            // MainActivity to cancel.
            editModeViewModel.startEditMode(true)
        }
        binding().titleBar.backIcon.setOnClickListener {
            editModeViewModel.startEditMode(false)
            (activity as? MainActivity)?.cannelEditMode()
        }
        binding().titleBar.avatarLayout.setThrottledClickListener {
            // The cloud-page click is reported only when the download page is not showing. The
            // user-center dialog opens either way.
            if (!isFirstTabSelected()) {
                DownloadStats.reportCloudPageClick(false, "avator")
            }
            (activity as? MainActivity)?.showUserCenterDialog()
        }
    }

    private fun subscribeState() {
        // Each collector runs in the view lifecycle scope, so it is cancelled with the view and
        // does not touch the binding after that.
        viewLifecycleOwner.lifecycleScope.launch {
            downloadViewModel.uiState.collect { uiState ->
                refreshDownloadEditBar(uiState)
            }
        }
        // The avatar, the cloud save page's edit bar and its long press.
        viewLifecycleOwner.lifecycleScope.launch { observeAccountState() }
        viewLifecycleOwner.lifecycleScope.launch { observeCloudList() }
        viewLifecycleOwner.lifecycleScope.launch { observeLongPress() }
    }

    /**
     * 刷新编辑顶栏：选中与完成态
     */
    fun refreshDownloadEditBar(uiState: TaskListUiState) {
        AppLogger.d("TransFragment","updateEditBarForDownload")
        val titleBar = binding().titleBar
        val completeTotal = uiState.completeTaskList.size
        val downloadingTotal = uiState.downloadingTaskList.size
        // The selection total spans both lists. For example, 2 downloading and 3 complete tasks
        // give a total of 5.
        val total = downloadingTotal + completeTotal
        val rightIcon1 = titleBar.rightIcon1
        rightIcon1.isEnabled = uiState.completeTaskList.isNotEmpty() || uiState.downloadingTaskList.isNotEmpty()
        editModeViewModel.updateSelection(uiState.choiceIds.size, total)
        editModeViewModel.setTotalCount(uiState.bottomBarEnableItem)
        DownloadStats.deleteNum = uiState.choiceIds.size
        // Counts the selected ids whose task still exists in DownloadTaskManager and has status 8.
        // Ids with no task are left out of this count.
        DownloadStats.deleteDlCompleteNum = uiState.choiceIds.filter { taskId ->
            val task = DownloadTaskManager.INSTANCE.getTask(taskId.toLong())
            task != null && task.getTaskStatus() == 8
        }.size
        // The remainder of the selection goes here. For example, 4 selected with 1 at status 8
        // gives deleteDlNum 3.
        DownloadStats.deleteDlNum =
            DownloadStats.deleteNum - DownloadStats.deleteDlCompleteNum
    }

    /**
     * 刷新编辑顶栏：云盘保存页的编辑按钮与选中数
     */
    fun updateEditBar(
        showEditButton: Boolean,
        choicedNum: Int,
        cloudListSize: Int,
        taskListProvider: () -> Collection<String>
    ) {
        // The icon needs both the flag and a non-empty list. For example, showEditButton true with
        // cloudListSize 0 leaves it disabled.
        binding().titleBar.rightIcon1.isEnabled = showEditButton && cloudListSize > 0
        editModeViewModel.updateSelection(choicedNum, cloudListSize)
    }

    fun styleTabText(tab: TabLayout.Tab?, isSelected: Boolean) {
        tab?.customView?.let { view ->
            (view as? ViewGroup)?.children?.forEach { textView ->
                if (textView is TextView) {
                    // Bold is faked on the paint, so selection does not change the typeface.
                    textView.getPaint().setFakeBoldText(isSelected)

                    if (isSelected) {
                        textView.setTextColor(
                            getColor(
                                textView.getContext(),
                                R.color.font_1
                            )
                        )
                    } else {
                        textView.setTextColor(
                            getColor(
                                textView.getContext(),
                                R.color.font_2
                            )
                        )
                    }

                    // Every TextView child gets the same size, gravity, padding and margins. Only
                    // boldness and color differ between selected and unselected tabs.
                    textView.setTextSize(17f)
                    textView.setGravity(Gravity.CENTER)
                    textView.setPaddings(dp(8f), 0, dp(8f), 0)
                    textView.setMargins(dp(2f), 0, dp(2f), 0)
                }
            }
        }
    }

    /**
     * Position 0 is the download page.
     */
    fun isFirstTabSelected() = binding().pager.currentItem == 0

}

/*
 * Hosts three download task lists (general, high-speed, complete) in a ViewPager2 joined to a tab
 * bar, and ties them to two activity-scoped view models. Page changes set the download view
 * model's page type and refresh that tab, and paging in motion turns editing off until the pager
 * settles. Coroutines on the view lifecycle scope collect running-task counts into tab badges and
 * delete results into SubscribeDlStateCollector. They also collect edit mode, select-all and
 * edit-bar actions. Edit mode locks swiping and tab clicks, and delete and cloud-save actions act
 * on the chosen tasks.
 */
package com.solvetia.mobile.transport.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.DownloadTabsOrRecordCallback
import com.google.android.material.tabs.TabLayoutMediator
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseFragment
import com.solvetia.mobile.databinding.FragmentDownloadBinding
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import app.cloud.stats.DownloadStats
import app.download4.CreateTaskManager
import app.ui.state.EditActionCancelEvent
import app.ui.state.EditActionCloudSaveEvent
import app.ui.state.EditActionDeleteEvent
import app.ui.state.EditActionMultiChooseEvent
import com.solvetia.mobile.base.view.CheckBoxCenterDialog
import com.solvetia.mobile.base.widget.XEditTopBar
import kotlinx.coroutines.CoroutineScope
import app.download.ui.DownloadTabListener
import app.download.ui.EnableEditEvent
import app.util.AppLogger
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

private const val DEFAULT_TAB_INDEX = 0

@AndroidEntryPoint
class DownloadFragment : Hilt_DownloadFragment() {

    /**
     * Its size, three, is the adapter's page count, and its entries follow the same order as the
     * pages built in createFragment.
     */
    val tabTitleRes = intArrayOf(
        R.string.create_task_general_download,
        R.string.create_task_cloud_download,
        R.string.dl_type_tab_download_complete,
    )

    /**
     * Both view models are scoped to the activity, so this fragment, its pages and the activity's
     * edit bars share one instance of each.
     */
    internal val editModeViewModel: EditModeViewModel by activityViewModels()
    internal val downloadViewModel: DownloadViewModel by activityViewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return FragmentDownloadBinding.inflate(inflater, container, false)
    }
    /**
     * Maps the saved tab name to a page: "HIGH_SPEED_DOWNLOAD" gives 1, and any name other than
     * the two listed gives 2, the complete tab. The page fragment is then found under the tag
     * ViewPager2's FragmentStateAdapter gives its pages, "f" followed by the item id. If that page
     * does not exist yet, the safe cast yields null and the pending state is not handed on.
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
        savedInstanceState?.getString("KEY_THIRD_TAB")?.let {
            val index = when (it) {
                "NORMAL_DOWNLOAD" -> 0
                "HIGH_SPEED_DOWNLOAD" -> 1
                else -> 2
            }

            // 切换 ViewPager
            getDownloadBinding().dlViewpage.setCurrentItem(index)
            val currentItem = getDownloadBinding().dlViewpage.currentItem
            val fragment = childFragmentManager.findFragmentByTag("f" + getDownloadBinding().dlViewpage.adapter?.getItemId(currentItem))
            (fragment as? BaseFragment)?.applyPendingState(savedInstanceState)
        }
    }
    /**
     * The cast holds because inflateBinding returns a FragmentDownloadBinding.
     */
    fun getDownloadBinding(): FragmentDownloadBinding {
        return binding as FragmentDownloadBinding
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getDownloadBinding()
        binding.typeTabLayout.addOnTabSelectedListener(DownloadTabListener())
        binding.dlViewpage.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return tabTitleRes.size
            }

            override fun createFragment(position: Int): Fragment {
                AppLogger.d("DownloadFragment", "createFragment,position:$position")
                return when (position) {
                    0 -> DLTaskListNormalFragment()
                    1 -> DLTaskListHighSpeedFragment()
                    else -> DLTaskListCompleteFragment()
                }
            }
        }
        // Editing is switched off on every scroll callback while the pager moves and switched back
        // on once it settles at idle.
        binding.dlViewpage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    downloadViewModel._editStateFlow.tryEmit(EnableEditEvent(true))
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (binding.dlViewpage.scrollState != ViewPager2.SCROLL_STATE_IDLE) {
                    downloadViewModel._editStateFlow.tryEmit(EnableEditEvent(false))
                }
            }

            // Finds the DLTaskTabType whose value equals the position, stores it as the view
            // model's page type and refreshes only that tab. For example, position 1 selects
            // TYPE_HIGH_SPEED and calls refreshHighSpeedTab. The loop returns at the first match,
            // and a position that matches no type throws.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                for (pageType in DLTaskTabType.values()) {
                    if (pageType.value == position) {
                        downloadViewModel.pageType = pageType
                        when (pageType) {
                            DLTaskTabType.TYPE_NORMAL -> {
                                downloadViewModel.refreshNormalTab()
                            }

                            DLTaskTabType.TYPE_HIGH_SPEED -> {
                                downloadViewModel.refreshHighSpeedTab()
                            }

                            DLTaskTabType.TYPE_COMPLETE -> {
                                downloadViewModel.refreshCompleteTab()
                            }

                            else -> {
                                // do nothing
                            }
                        }
                        return
                    }
                }
                throw NoSuchElementException("Array contains no element matching the predicate.")
            }
        })

        // Passes autoRefresh false and smoothScroll true, and hands tab creation to
        // DownloadTabsOrRecordCallback with this binding and fragment.
        TabLayoutMediator(binding.typeTabLayout, binding.dlViewpage, false, true, DownloadTabsOrRecordCallback(binding, this)).attach()
        getDownloadBinding().emptyActionNormal.setEmptyType(CreateTaskType.GENERAL_DOWNLOAD)
        getDownloadBinding().emptyActionHigh.setEmptyType(CreateTaskType.CLOUD_DOWNLOAD)
        // Inside run, lifecycleScope belongs to the view lifecycle owner, so every collector
        // launched here is cancelled when the view is destroyed.
        viewLifecycleOwner.run {
            lifecycleScope.launch {
                collectDlState()
            }
            lifecycleScope.launch {
                // Delete results are collected for the whole view lifetime, not only while
                // resumed, so a result arriving while paused still closes the loading dialog.
                downloadViewModel.deleteEvents.collect(SubscribeDlStateCollector(this@DownloadFragment))
            }
            // The edit bars' mode, selection and actions (delete asks whether to keep the files).
            subscribeEditState(lifecycleScope)
        }
    }

    /**
     * Each collect suspends until its scope ends, so each observer needs its own coroutine.
     * Calling them one after another in a single coroutine would stop at the first.
     */
    fun subscribeEditState(coroutineScope: CoroutineScope) {
        coroutineScope.launch { observeEditModeResumed() }
        coroutineScope.launch { observeSelectResumed() }
        coroutineScope.launch { observeEditActionEvents() }
    }

    private suspend fun observeEditModeResumed() {
        // Collection runs only while resumed. It is cancelled on pause and starts again on the
        // next resume.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.editState.collect { editModeUiState ->
                AppLogger.d("DownloadFragment", "editModeUiState,state:$editModeUiState")
                // In edit mode, swiping and tab clicks are disabled, so the visible page cannot
                // change while tasks are being chosen.
                getDownloadBinding().dlViewpage.isUserInputEnabled = !editModeUiState.isEditMode
                for (i in 0 until getDownloadBinding().typeTabLayout.tabCount) {
                    getDownloadBinding().typeTabLayout.getTabAt(i)?.view?.isClickable = !editModeUiState.isEditMode
                }
                if (editModeUiState.isEditMode) {
                    downloadViewModel.enterEditMode()
                } else {
                    downloadViewModel.exitEditMode()
                }
            }
        }
    }

    private suspend fun observeSelectResumed() {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            editModeViewModel.selectUiState.collect { selectUiState ->
                AppLogger.d("DownloadFragment", "selectUiState:$selectUiState")
                // Only the two explicit states forward to onSelectAll. Every other select state is
                // ignored here.
                when (selectUiState.selectState) {
                    XEditTopBar.SelectState.SELECT_ALL -> downloadViewModel.onSelectAll(true)
                    XEditTopBar.SelectState.SELECT_NONE -> downloadViewModel.onSelectAll(false)
                    else -> {}
                }
            }
        }
    }

    private suspend fun observeEditActionEvents() {
        // Only while the page shows (resumed), as the cloud-save page's own: an action of that
        // page's edit bar asks there alone.
        editModeViewModel.editActionEvents.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collect { editActionEvent ->
            AppLogger.d("DownloadFragment", "editActionEvent,$editActionEvent")
            // Each action is first reported with its own click label. Only delete and cloud save
            // do more.
            if (editActionEvent is EditActionCancelEvent) {
                DownloadStats.reportDlPageClick("cancel")
            } else if (editActionEvent is EditActionMultiChooseEvent) {
                DownloadStats.reportDlPageClick("multi_choose_button")
            } else if (editActionEvent is EditActionDeleteEvent) {
                DownloadStats.reportDlPageClick("delete")
                val activity = activity
                // With no attached activity, the delete dialog is skipped.
                if (activity != null) {
                    // The title is formatted with the number of chosen tasks carried by the event.
                    val title = activity.getString(R.string.dialog_title_confirm_delete_tasks, editActionEvent.count)
                    val checkboxText = activity.getString(R.string.dialog_delete_local_file)
                    val okText = activity.getString(R.string.xpan_file_delete)
                    CheckBoxCenterDialog(
                        activity,
                        title,
                        checkboxText,
                        okText,
                        CheckBoxCenterDialog.From.DOWNLOAD,
                        false,
                        DownloadCheckListener(this)
                    ).show()
                }
            } else if (editActionEvent is EditActionCloudSaveEvent) {
                DownloadStats.reportDlPageClick("cloud_save")
                val context = context
                // Gathers the download URLs of chosen tasks from the current tab state,
                // downloading tasks first and then completed ones. For example, with choice ids
                // {7} and task 7 in the downloading list with URL A, urls is [A]. A task id
                // present in both lists adds its URL twice.
                val uiState = downloadViewModel.getTabStateFlow().value
                val choiceIds = uiState.choiceIds
                val downloadingUrls = uiState.downloadingTaskList.filter { choiceIds.contains(it.taskId) }.map { it.taskDownloadUrl }
                val completeUrls = uiState.completeTaskList.filter { choiceIds.contains(it.taskId) }.map { it.taskDownloadUrl }
                val urls = ArrayList<String>()
                urls.addAll(downloadingUrls)
                urls.addAll(completeUrls)
                CreateTaskManager.createCloudDownloadTask(context, urls, CreateTaskSense.SENSE_TASK)
                // Edit mode is left after the cloud tasks are requested, which also unlocks paging
                // through observeEditModeResumed.
                editModeViewModel.exitEditMode()
            }
        }
    }

    private suspend fun collectDlState() {
        // Badges update only while started. Only tabs 0 and 1 get counts, and the complete tab
        // never shows one.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            downloadViewModel.historyCountFlow.collect {
                updateTabBadge(0, it.normalRunningCount)
                updateTabBadge(1, it.cloudDownloadRunningCount)
            }
        }
    }

    /**
     * Looks up the TextView with id num in the tab's custom view. A missing tab, custom view or
     * TextView makes this a no-op. A count of 3 shows "3", while zero or a negative count hides
     * the badge.
     */
    private fun updateTabBadge(tabIndex: Int, count: Int) {
        val tabLayout = getDownloadBinding().typeTabLayout
        val tab = tabLayout.getTabAt(tabIndex)
        val tabBadgeTv = tab?.customView?.findViewById<TextView?>(R.id.num)
        if (count > 0) {
            tabBadgeTv?.visibility = View.VISIBLE
            tabBadgeTv?.text = count.toString()
        } else {
            tabBadgeTv?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Exposes the edit mode view model to SubscribeDlStateCollector.
         */
        fun getEditModeViewModel(fragment: DownloadFragment) = fragment.editModeViewModel
    }
}

/*
 * Shows the list of downloading tasks and lets the user switch into an edit mode for deleting
 * several tasks at once. onViewCreated sets up the RecyclerView and registers a connectivity
 * listener. It also launches coroutines on the view lifecycle that collect state from the
 * activity-scoped DownloadViewModel and EditModeViewModel, so they stop when the view is
 * destroyed. setEditMode swaps this screen and the parent DownloadContainerFragment between the
 * normal and edit layouts, and a back press leaves edit mode before it pops a child tab. A mobile
 * data hint bar follows connectivity through updateWifiHint, which acts only when the hint value
 * changes.
 */
package com.solvetia.mobile.transport.download

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.android.billingclient.api.setThrottledClickListener
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseFragment
import com.solvetia.mobile.base.widget.XEditModeHolder
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.databinding.FragmentDownloadContainerBinding
import com.solvetia.mobile.databinding.FragmentDownloadingTaskBinding
import com.solvetia.mobile.main.MainActivity
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.setting.DownloadSettingActivity
import com.solvetia.mobile.transport.DownloadContainerFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.gate.FeatureGate
import app.cloud.stats.DownloadStats
import app.util.AppLogger
import app.util.NetworkMonitor
import app.util.NetworkUtil
import app.util.ScreenUtil
import app.zenvadex.DispatchingClickListener
import app.resource2.setPaddings as setPaddingsWithDefaults
import app.ui.state.SelectUiState
import task.dialog.TaskMenuPopup

class DLTaskListDownloadingFragment : BaseFragment() {
    lateinit var adapter: DLTaskListAdapter
    /**
     * Both view models are scoped to the activity, so their state is shared with the container and
     * the hosting activity and outlives this fragment's view.
     */
    val downloadViewModel by activityViewModels<DownloadViewModel>()
    val editModeViewModel by activityViewModels<EditModeViewModel>()

    /**
     * A back press in edit mode only leaves edit mode. Otherwise it restores the container's
     * normal layout (tab bar hidden, storage info shown) and only falls through to the default
     * handling when no child tab was popped.
     */
    override fun logBackPressed() {
        if (downloadViewModel.getTabStateFlow(null).value.isEditMode) {
            setEditMode(false)
        } else {
            val parent = getDownloadContainerFragment()
            parent?.setTabBarVisible(false)
            (parent?.requireBinding() as? FragmentDownloadContainerBinding)?.let { containerBinding ->
                containerBinding.storageInfoView.visibility = View.VISIBLE
            }
            // A null parent gives null, which is not true, so the default back handling runs.
            if (parent?.popChildTab() != true) {
                super.logBackPressed()
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ViewBinding =
        FragmentDownloadingTaskBinding.inflate(inflater, container, false)

    override fun onRestoreState(savedInstanceState: Bundle) {
        // getLong returns 0 when the key is absent, so the check below skips highlighting when no
        // task was saved.
        val taskId = savedInstanceState.getLong("HIGH_LIGHT_DL_TASK_ID")
        if (taskId > 0L) {
            downloadViewModel.highlightTask(taskId)
        }
    }

    fun binding() = requireBinding() as FragmentDownloadingTaskBinding

    override fun onDestroyView() {
        super.onDestroyView()
        NetworkMonitor.Registry.unregister(networkChangeListener)
        // Resetting this makes updateWifiHint compare against a fresh state for the next view
        // instead of skipping the update because the old value still matches.
        mobileDataActive = false
    }

    override fun onResume() {
        super.onResume()
        DownloadStats.reportPageShow("dling")
    }

    override fun onStart() {
        super.onStart()
        // Connectivity may have changed while the fragment was stopped, so the hint is re-checked
        // here and the list is refreshed if it changed.
        updateWifiHint(true)
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(itemView, savedInstanceState)
        // Listen for connectivity changes so the mobile data hint stays current
        NetworkMonitor.Registry.register(networkChangeListener)
        // The list is not notified here because this view's adapter is only created below; a
        // retained adapter from an earlier view would be the wrong one.
        updateWifiHint(false)

        val downloadingFragment = this
        val downloadContainer = getDownloadContainerFragment()
        downloadViewModel.switchTab(DLTaskTabType.TYPE_SUB_DOWNLOADING)
        // The delete button comes from whichever hosting activity type the container belongs to.
        // Any other activity passes null.
        editModeHolder.initDeleteModeHolder(
            lifecycleScope, downloadingFragment,
            editModeViewModel,
            binding().editTopBar, 
            when (downloadContainer?.activity) {
                is MainActivity -> (downloadContainer?.activity as MainActivity).binding.deleteBtn
                is DownloadActivity -> (downloadContainer?.activity as DownloadActivity).mBinding.deleteBtn
                else -> null
            }
        )

        // A new adapter is created for each view, replacing any from a previous view of this
        // fragment.
        adapter = DLTaskListAdapter()
        binding().taskListRv.let { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter = adapter
            rv.setHasFixedSize(true)
            // With no item animator, rows are redrawn in place without change animations when the
            // list updates.
            rv.itemAnimator = null
        }
        // Both view models are reset so that every newly created view starts outside edit mode,
        // whatever the shared state held before.
        editModeViewModel.exitEditMode()
        downloadViewModel.exitEditMode()

        // Each collector runs in its own coroutine because collect suspends until the view
        // lifecycle scope is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            subscribeTaskListState()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            subscribeEditState(EditStateCollector(downloadingFragment))
        }
        // A delete's loading dialog (which leaves edit mode) and its result toast.
        viewLifecycleOwner.lifecycleScope.launch { observeLoadState() }
        // A row's tap pauses or starts its task; a long press enters edit mode.
        viewLifecycleOwner.lifecycleScope.launch { observeFetchTaskState() }
        viewLifecycleOwner.lifecycleScope.launch { observeResumedState() }
        // The window's edit mode and its edit bar's delete (DLTaskListDownloadingFragmentSubscriptions).
        subscribeEditState(viewLifecycleOwner.lifecycleScope)
        
        binding().run {
            backBtn.setOnClickListener(DispatchingClickListener(downloadingFragment))
            wifiSet.setThrottledClickListener {
                DownloadStats.reportDlPageClick("dling", "set", "")
                val intent = Intent(context, DownloadSettingActivity::class.java)
                startActivity(intent)
            }
            downloadBtn.setThrottledClickListener {
                downloadViewModel.operateAllDownloading(1)
            }

            // The popup is anchored under the delete button and shifted up by 16dp; choosing its
            // item is what enters edit mode.
            deleteBtn.setThrottledClickListener {
                TaskMenuPopup(requireContext(),
                    View.OnClickListener {
                        setEditMode(true)
                    }).showAsDropDown(it, 0, -ScreenUtil.getDimen(R.dimen.dp16))
            }
        }

    }

    /**
     * getTabStateFlow(null) is the same flow that logBackPressed reads synchronously to check the
     * edit mode flag.
     */
    private suspend fun subscribeTaskListState() {
        downloadViewModel.getTabStateFlow(null).collect(TaskListCollector(this))
    }

    private suspend fun subscribeEditState(collector: EditStateCollector) {
        editModeViewModel.selectStateObservable.collect(collector)
    }


    private val editModeHolder = XEditModeHolder()

    private fun getDownloadContainerFragment(): DownloadContainerFragment? =
        (parentFragment as? DownloadContainerFragment)

    fun setEditMode(isEdit: Boolean) {
        binding().editTopBar.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding().downloadBtn.visibility = if (isEdit) View.GONE else View.VISIBLE
        // The list keeps an 8dp bottom padding in edit mode and 22dp otherwise, while the bottom
        // download button is hidden.
        binding().taskListRv.setPaddingsWithDefaults(
            bottom = if (isEdit) {
                ScreenUtil.getDimen(R.dimen.dp8)
            } else {
                ScreenUtil.getDimen(R.dimen.dp22)
            }
        )
        if (isEdit) {
            downloadViewModel.enterEditMode()
            DownloadStats.reportMultiDeleteShow()
        } else {
            downloadViewModel.exitEditMode()
        }
        // The container shows its tab bar only in edit mode and hides its storage info at the same
        // time. logBackPressed applies the same non-edit layout when it leaves the screen.
        getDownloadContainerFragment()?.setTabBarVisible(isEdit)
        (getDownloadContainerFragment()?.requireBinding() as? FragmentDownloadContainerBinding)?.let { containerBinding ->
            val storageInfoView = containerBinding.storageInfoView
            storageInfoView.visibility = if (isEdit) View.GONE else View.VISIBLE
        }
    }



    /**
     * Turns the edit bar's select-all state into selection changes on the download view model:
     * SELECT_ALL selects every task and SELECT_NONE clears them. Every other state is ignored
     * here.
     */
    private class EditStateCollector(private val fragment: DLTaskListDownloadingFragment) :
        FlowCollector<SelectUiState> {
        override suspend fun emit(value: SelectUiState) {
            AppLogger.d(fragment.logTag, "selectUiState:$value")
            when (value.selectState) {
                XEditTopBar.SelectState.SELECT_ALL -> {
                    fragment.downloadViewModel.onSelectAll(true)
                }

                XEditTopBar.SelectState.SELECT_NONE -> {
                    fragment.downloadViewModel.onSelectAll(false)
                }

                else -> Unit
            }
        }
    }

    val logTag = "DLTaskListDownloadingFragment"
    /**
     * Holds the last applied hint value, which starts false with the hint bar assumed hidden.
     */
    private var mobileDataActive = false

    private fun updateWifiHint(notifyAdapter: Boolean) {
        // The hint is shown only when the feature gate is off and the device is on mobile data.
        // For example, with the gate off and mobile connected it is true, and with the gate on it
        // is false whatever the network.
        val hint = !FeatureGate.isEnabled() && NetworkUtil.isMobileConnected()
        // Work happens only on a change. If the hint was false and becomes true, titleLl is shown
        // and, when asked and an adapter exists, every row is rebound.
        if (mobileDataActive != hint) {
            mobileDataActive = hint
            binding().titleLl.visibility = if (mobileDataActive) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Only refresh the list if the caller asked for it and the adapter is ready
            if (notifyAdapter && ::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Re-evaluates whether the mobile data hint should be shown whenever connectivity changes.
     */
    private val networkChangeListener = object : NetworkMonitor.ConnectivityListener {
        // The intent is not read; the state is looked up again through NetworkUtil.
        override fun onConnectivityChanged(intent: Intent) {
            updateWifiHint(true)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

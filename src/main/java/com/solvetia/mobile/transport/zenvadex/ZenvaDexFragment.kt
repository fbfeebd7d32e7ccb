/*
 * Shows a task list in saving, failed and complete sections with sticky section headers and pull
 * to refresh, driven by a view model shared with the activity. onViewCreated builds the adapter,
 * refresh header, sticky decoration and list, then starts collectors for list state, edit mode,
 * selection and several helper launchers before asking for the first fetch. Each list state goes
 * straight to the adapter and ends a pull to refresh once loading stops. onRestoreState turns a
 * saved task id into an adapter position, stores both in the state and schedules a later refresh.
 */
package com.solvetia.mobile.transport.zenvadex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.zenvadex.ZenvaDexLabelHeader
import app.zenvadex.ZenvaDexViewFilter
import app.util3.CommonUtils
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.solvetia.mobile.base.widget.StickyItemDecoration
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.databinding.FragmentZenvaDexBinding
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.xpan.widget.XLRefreshHeader
import dagger.hilt.android.AndroidEntryPoint
import app.util2.MainHandler
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.resource.OfflineTask.root
import app.util.AppLogger

@AndroidEntryPoint
class ZenvaDexFragment : BaseTransportFragment() {

	/**
	 * Scoped to the activity, so edit mode and selection set elsewhere on that screen reach this
	 * list.
	 */
	val editModeViewModel by activityViewModels<EditModeViewModel>()

    /**
     * Scoped to the activity, so the list state outlives this fragment's view and is shared with
     * other users of the same activity.
     */
    val viewModel by activityViewModels<ZenvaDexViewModel>()

	lateinit var mAdapter: ZenvaDexListAdapter
	@JvmField var lastPosition: Int = -1
	@JvmField var highlightPosition = RecyclerView.NO_POSITION

	/**
	 * Set in onResume; nothing in this class sets it back to false.
	 */
	var resumed: Boolean = false

	/**
	 * The cast holds because inflateBinding below creates only FragmentZenvaDexBinding.
	 */
	val binding: FragmentZenvaDexBinding
		get() = viewBinding as FragmentZenvaDexBinding

	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): ViewBinding {
		// attachToParent is false because the fragment framework adds the returned view to the
		// container itself.
		return FragmentZenvaDexBinding.inflate(inflater, container, false)
	}

	override fun onResume() {
		super.onResume()
		resumed = true
	}

	override fun onRestoreState(savedInstanceState: Bundle) {
		// prepare to highlight position
		val xTaskId = savedInstanceState.getString("HIGH_LIGHT_X_TASK_ID") ?: return
		// An empty id also returns here, so the state is left unchanged and no refresh is
		// scheduled.
		if (xTaskId.isEmpty()) return
		// Rows run saving, fail and complete sections, each with one header row before its items
		// and no header when empty; an empty row separates a section from the one before it. This
		// gives the adapter position to highlight, or -1 if the task is not found.
		viewModel.uiState.update { state ->
			val highlightPosition = when {
				state.savingList.any { it.taskId == xTaskId } -> {
					// saving
					val index = state.savingList.indexOfFirst { it.taskId == xTaskId }
					// For example, saving index 2 gives position 3, after the section header at 0.
					if (index >= 0) {
						// header(1)
						1 + index
					} else {
						-1
					}
				}

				state.failList.any { it.taskId == xTaskId } -> {
					// fail list
					var pos = 0
					// saving list
					pos += state.savingList.size
					if (state.savingList.isNotEmpty()) pos += 2 // header(1), separator(1)
					// fail list
					val index = state.failList.indexOfFirst { it.taskId == xTaskId }
					if (index >= 0) {
						// For example, 2 saving and fail index 0 give 2 + 2 + 0 + 1 = 5.
						pos + index + 1 // fail header(1)
					} else {
						-1
					}
				}

				else -> {
					// complete list
					var pos = 0
					// saving list
					pos += state.savingList.size
					if (state.savingList.isNotEmpty()) pos += 2 // header(1), separator(1)
					// fail list
					pos += state.failList.size
					if (state.failList.isNotEmpty()) pos += 2 // header(1), separator(1)
					// This branch also covers an id found in no list, where indexOfFirst gives -1
					// and so does the result.
					val index = state.completeList.indexOfFirst { it.taskId == xTaskId }
					// For example, 2 saving, 3 failed and complete index 1 give 2 + 2 + 3 + 2 + 1
					// + 1 = 11.
					if (index >= 0) {
						// complete header(1)
						pos + index + 1
					} else {
						-1
					}
				}
			}
			// Keeps the id and the computed position, or -1, together in the shared state.
			state.copy(highLightTaskId = xTaskId, highLightPosition = highlightPosition)
		}

		// refresh the list later when it is not loading
		if (!viewModel.uiState.value.loading) {
			// Posted on the main handler with a 4500 ms delay, and only when no load was running
			// at restore time.
			MainHandler.handler.postDelayed({ viewModel.refresh() }, 4500L)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		mAdapter = ZenvaDexListAdapter()
		// Gives the decoration the container it uses and the view types listed here, in this
		// order.
		val stickyDecoration = StickyItemDecoration(
			binding.stickHeadContainer, intArrayOf(
			mAdapter.typeSectionHeader,
			mAdapter.typeSaveAllHeader,
			0,
			mAdapter.typeRetryAllHeader
		))
		// header
		val refreshHeader = XLRefreshHeader(context, null)
		refreshHeader.setStateChangeListener(ZenvaDexLabelHeader(binding, this))
		// Width -1 is match parent; height is 80 dp converted to pixels.
		binding.listSmartRefreshLayout.setRefreshHeader(refreshHeader, -1, CommonUtils.dpToPxInt(80))
		// Pulling reloads the list for root().id; subscribeState ends the refresh animation when
		// loading stops.
		binding.listSmartRefreshLayout.setOnRefreshListener { viewModel.fetchZenvaDexList(root().id, false) }
		binding.listSmartRefreshLayout.setScrollBoundaryDecider(ZenvaDexViewFilter(this))
		binding.stickHeadContainer.setDataCallback(ZenvaDexLabelHeader(this, binding))

		// list
		val layoutManager = LinearLayoutManager(context)
		binding.zenvaDexListRv.layoutManager = layoutManager
		binding.zenvaDexListRv.adapter = mAdapter
		binding.zenvaDexListRv.setHasFixedSize(true)
		// With no animator, each submitted state redraws rows without change animations.
		binding.zenvaDexListRv.itemAnimator = null
		binding.zenvaDexListRv.addItemDecoration(stickyDecoration)

		binding.emptyAction.setEmptyType(CreateTaskType.CLOUD_SAVE)

		// ui state
		subscribeState()
		// edit state
		subscribeEditState()
		// the edit bar's actions, and what the list's rows and dialogs hand on
		viewLifecycleOwner.lifecycleScope.launch { subscribeEditActionEvents() }
		// Each helper runs in its own coroutine on the view's lifecycle scope, so all of them are
		// cancelled when the view is destroyed.
		viewLifecycleOwner.lifecycleScope.launch { DeleteResultLauncher(this@ZenvaDexFragment).observe() }
		viewLifecycleOwner.lifecycleScope.launch { TaskSelectLauncher(this@ZenvaDexFragment).observe() }
		viewLifecycleOwner.lifecycleScope.launch { TransferStateLauncher(this@ZenvaDexFragment).observe() }
		viewLifecycleOwner.lifecycleScope.launch {
			// Collects only while the view is at least started, and starts collecting again each
			// time it returns to STARTED.
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.shareFlow.collect(XpanShareCollector(this@ZenvaDexFragment))
			}
		}

		// Runs on every view creation, so a recreated view fetches again even though the view
		// model already holds state.
		viewModel.fetchZenvaDexList(root().id, false)
	}

	private fun subscribeState() {
		viewLifecycleOwner.lifecycleScope.launch {
			// This collection has no repeatOnLifecycle, so states keep reaching the adapter while
			// stopped, until the view is destroyed.
			viewModel.uiState.collect { state ->
				mAdapter.submitState(state)
				// A pull to refresh ends once the list is updated.
				if (!state.loading && binding.listSmartRefreshLayout.state == RefreshState.Refreshing) {
					// Only a refresh that is actually in progress is finished, so other loads
					// leave the header alone.
					binding.listSmartRefreshLayout.finishRefresh()
				}
			}
		}
	}

	private fun subscribeEditState() {
		viewLifecycleOwner.lifecycleScope.launch {
			launch {
				// Forwarded only while resumed, so a paused fragment does not change the list's
				// edit mode.
				viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
					editModeViewModel.editModeUiState.collect { state ->
						AppLogger.d(TAG, "editModeUiState,state:$state")
						if (state.isEditMode) {
							viewModel.enterEditMode()
						} else {
							viewModel.exitEditMode()
						}
					}
				}
			}
			launch {
				viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
					editModeViewModel.selectUiState.collect { state ->
						AppLogger.d(TAG, "selectUiState,size:$state")
						val selectState = state.selectState
						// Any other select state leaves the current selection as it is.
						if (selectState == XEditTopBar.SelectState.SELECT_ALL) {
							viewModel.selectAll(true)
						} else if (selectState == XEditTopBar.SelectState.SELECT_NONE) {
							viewModel.selectAll(false)
						}
					}
				}
			}
		}
	}

	companion object {
		const val DEFAULT_INDEX = 0
		private const val TAG = "ZenvaDexFragment"
	}
}

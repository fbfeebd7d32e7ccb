/*
 * Base fragment for a download task list. It inflates the list layout, restores a highlighted task
 * id, and builds the RecyclerView with its adapter and item decoration. Collecting the list state
 * is left to subclasses. The view model is scoped to the activity, so sibling list fragments share
 * one instance. Subclass collectors feed mAdapter and call scrollToPosition.
 */
package com.solvetia.mobile.transport.download

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.FragmentDlTaskListBinding
import com.solvetia.mobile.transport.download.widget.DLTaskItemDecoration
import downloadui.PopupActionEvent
import task.dialog.TaskMenuPopup
import app.util.ScreenUtil
import kotlinx.coroutines.launch

abstract class DLTaskListBaseFragment : Hilt_DLTaskListBaseFragment() {
    protected open val TAG = "DLTaskListBaseFragment"
    protected lateinit var mAdapter: DLTaskListAdapter

    fun binding() = requireBinding() as FragmentDlTaskListBinding

    val viewModel by activityViewModels<DownloadViewModel>()

    fun taskViewModel() = viewModel

    abstract fun subscribeTaskListState()

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ViewBinding = FragmentDlTaskListBinding.inflate(inflater, container, false)

    override fun onRestoreState(savedInstanceState: Bundle) {
        // Bundle.getLong returns 0 for a missing key, so the test below also skips the case where
        // nothing was saved.
        val lastHightLight = savedInstanceState.getLong("HIGH_LIGHT_DL_TASK_ID")
        if (lastHightLight > 0) {
            viewModel.highlightTask(lastHightLight)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before mAdapter is assigned below, so a subclass may touch mAdapter only from
        // work that runs later. The completed list does this by collecting only from STARTED
        // onward.
        subscribeTaskListState()
        // A finished task of several files opens its sub-task list.
        viewLifecycleOwner.lifecycleScope.launch { SubscribeDlStateSubTaskBlock(this@DLTaskListBaseFragment)(this) }
        mAdapter = DLTaskListAdapter()
        binding().taskListRv.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DLTaskListBaseFragment.mAdapter
            setHasFixedSize(true)
            (itemAnimator as DefaultItemAnimator).apply {
                supportsChangeAnimations = false
                changeDuration = 0
            }.also { itemAnimator = it }
            // This is decided once here and captured by both callbacks below.
            val isDownloadActivity = activity is DownloadActivity
            addItemDecoration(
                DLTaskItemDecoration(
                    context,
                    isDownloadActivity,
                    this,
                    {
                        // The popup is shown at the top-right of the window, anchored on the view
                        // passed in and dp60 below the top. Its action emits a PopupActionEvent to
                        // the shared view model.
                        val popupWindow = TaskMenuPopup(requireContext()) {
                            viewModel.popupEvents.tryEmit(PopupActionEvent())
                        }
                        popupWindow.showAtLocation(
                            it,
                            Gravity.RIGHT or Gravity.TOP,
                            0,
                            ScreenUtil.getDimen(R.dimen.dp60)
                        )
                    },
                    {
                        // Only a DownloadActivity host is finished; under any other host this
                        // callback does nothing.
                        if (isDownloadActivity) {
                            activity?.finish()
                        }
                    }
                )
            )
        }
    }

    protected fun scrollToPosition(highlightPosition: Int) {
        val listView = binding().taskListRv
        // Posting defers the scroll until the pending layout has run, so a position taken from a
        // list submitted in the same pass exists by then.
        listView.post { listView.scrollToPosition(highlightPosition) }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}

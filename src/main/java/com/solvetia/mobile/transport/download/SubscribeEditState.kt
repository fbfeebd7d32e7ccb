/*
 * Connects the download fragment's view to its view models by launching several collectors as
 * children of one coroutine in the view lifecycle scope. Edit mode controls pager visibility for
 * the whole life of the view. Edit-state events, cloud-link events and empty-state updates are
 * collected only while the view is RESUMED, and collection restarts on each resume. Call it only
 * once the view exists, since every collector is tied to viewLifecycleOwner.
 */
package com.solvetia.mobile.transport.download

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cloud.ZenvaDexManager
import com.solvetia.mobile.R
import com.solvetia.mobile.download.CreateTaskSense
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.download4.CreateTaskManager
import com.wellenix.service.XToast

fun DownloadFragment.subscribeEditState() {
    // All collectors are children of this one coroutine, so destroying the view cancels every one
    // of them together.
    viewLifecycleOwner.lifecycleScope.launch {
        // Edit mode is collected for as long as the view lives, without the RESUMED gate, so
        // pager visibility also follows changes made while paused.
        launch { observeEditMode(this@subscribeEditState) }
        launch { observeEditTab(this@subscribeEditState) }
        launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                editModeViewModel.editState.collect(editStateCollector(this@subscribeEditState))
            }
        }
        // 云链接保存后创建下载任务并切换到下载页
        launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                downloadViewModel.zenvaDexEvent.collect { event ->
                    if (event.url.length > 0) {
                        CreateTaskManager.createGeneralDownloadTasks(mutableListOf(event.url), CreateTaskSense.SENSE_NORMAL_DOWNLOAD)
                        binding.viewPager.currentItem = 1
                        // Passing a payload rebinds only position 1, the page just selected,
                        // instead of refreshing every page.
                        binding.viewPager.adapter?.notifyItemChanged(1, 0)
                        ZenvaDexManager.save(listOf(event.id), null)
                        XToast.show(context, getString(R.string.normal_download_cloud_save_tip))
                    }
                }
            }
        }
        // 列表为空时显示空页面，隐藏 tab 和 ViewPager
        launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                downloadViewModel.emptyState.collect { state ->
                    binding.viewPager.visibility = if (state.isEmpty) View.GONE else View.VISIBLE
                    binding.tabLayout.visibility = if (state.isEmpty) View.GONE else View.VISIBLE
                    binding.emptyImage.visibility = if (state.isEmpty) View.VISIBLE else View.GONE
                    binding.emptyText.visibility = if (state.isEmpty) View.VISIBLE else View.GONE
                    binding.emptyButton.visibility = if (state.isEmpty) View.VISIBLE else View.GONE
                }
            }
        }
    }
}

// 编辑模式时隐藏页面
private suspend fun observeEditMode(fragment: DownloadFragment) {
    // Every emission re-applies visibility, even when it repeats the previous value: true hides
    // the pager and false shows it.
    fragment.editModeViewModel.editMode.collect {
        if (it) {
            fragment.viewPagerVisible(false)
        } else {
            fragment.viewPagerVisible(true)
        }
    }
}

private suspend fun observeEditTab(fragment: DownloadFragment) {
    // The block is empty, so this only suspends until the view is destroyed and changes no UI.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
    }
}

/**
 * Other event types fall through to Unit, leaving the tab layout unchanged.
 */
private fun editStateCollector(fragment: DownloadFragment) = FlowCollector<DownloadTabModeEvent> {
    when (it) {
        // 正常模式
        is DownloadTabModeEvent.EditState -> {
            fragment.handleHiTabLayout(false)
        }
        //显示编辑模式
        is DownloadTabModeEvent.EditMode -> {
            fragment.handleHiTabLayout(true)
        }
        else -> Unit
    }
}

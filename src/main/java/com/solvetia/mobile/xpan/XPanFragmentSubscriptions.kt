package com.solvetia.mobile.xpan

import app.dialog.LoadingDialog
import app.ui2.ToastHelper
import app.xpan.ui.FileIdsState
import app.xpan.ui.FilesState
import com.solvetia.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The drive tab's reactions to its view model, run in the view's lifecycle scope: a delete or a
 * restore shows the loading dialog while it runs and reloads the folder shown once it is done; a
 * change of the offline tasks reloads it too.
 */
internal fun XPanViewModel.subscribeState(fragment: XPanFragment): suspend CoroutineScope.() -> Unit = {
    launch {
        deleteEventsFlow.collect { state ->
            when (state) {
                is FileIdsState.Loading ->
                    LoadingDialog.show(fragment.context, fragment.getString(R.string.open_xpan_video_file))
                is FileIdsState.Success -> {
                    LoadingDialog.dismiss()
                    fragment.xpanBinding.xpanNavigateView.currentView?.reloadFiles(false)
                }
                is FileIdsState.Error -> {
                    LoadingDialog.dismiss()
                    ToastHelper.showLongToast(state.msg)
                }
            }
        }
    }
    launch {
        restoreEventsFlow.collect { state ->
            when (state) {
                is FilesState.Loading ->
                    LoadingDialog.show(fragment.context, fragment.getString(R.string.open_xpan_video_file))
                is FilesState.Success -> {
                    LoadingDialog.dismiss()
                    fragment.xpanBinding.xpanNavigateView.currentView?.reloadFiles(false)
                }
                is FilesState.Error -> {
                    LoadingDialog.dismiss()
                    ToastHelper.showLongToast(state.msg)
                }
                null -> {}
            }
        }
    }
    launch {
        playEventsFlow.collect {
            fragment.xpanBinding.xpanNavigateView.currentView?.reloadFiles(false)
        }
    }
}

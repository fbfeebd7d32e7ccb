package com.solvetia.mobile.transport.trash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.trash.ui.CloudTrashActions
import app.trash.ui.TrashActionClickListener
import app.xpan.ui.FileIdsState
import app.xpan.ui.FilesState
import app.ui.listeners.ActionClickListener
import app.zenvadex.DispatchingClickListener
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.FragmentCloudTrashBinding
import com.solvetia.mobile.databinding.XTitleBarBinding
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.xpan.XPanViewModel
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView
import com.solvetia.mobile.xpan.widget.XPanFilesAdapter
import com.wellenix.common.widget.ChoiceRecyclerAdapter
import com.wellenix.xpan.bean.XFile
import kotlinx.coroutines.launch
import xpan.file.DriveManager

/**
 * The cloud trash: the trashed files of the drive, restored or deleted for good one by one (the
 * more-action menu), all at once (the title bar's clear button) or by selection (the recycle bin
 * activity's edit bars).
 */
class CloudTrashFragment : Hilt_CloudTrashFragment() {
    companion object {
        /** The edit mode's item for the trash (EditModeViewModel.setEditMode). */
        @JvmField
        var defaultFlag = 9

        @JvmStatic
        fun getXPanViewModel(fragment: CloudTrashFragment): XPanViewModel = fragment.xPanViewModelLazy.value
    }

    @JvmField
    val xPanViewModelLazy: Lazy<XPanViewModel> = viewModels()

    val editModeViewModel: EditModeViewModel by activityViewModels()

    /** The edit mode that the navigate listener starts. */
    val editModeController: EditModeViewModel
        get() = editModeViewModel

    /** Set while every trashed file is being deleted (the clear button), reset by a single delete. */
    @JvmField
    var clearAllMode = false

    private val trashBinding: FragmentCloudTrashBinding
        get() = binding as FragmentCloudTrashBinding

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_cloud_trash, container, false) as ConstraintLayout
        return FragmentCloudTrashBinding(
            root,
            root.findViewById(R.id.empty_text),
            root.findViewById(R.id.navigate_view),
            XTitleBarBinding.bind(root.findViewById(R.id.title_bar))
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trashBinding.titleBar.run {
            centerTv.visibility = View.VISIBLE
            centerTv.setText(R.string.xpan_trash_files_title)
            avatarLayout.visibility = View.GONE
            backIcon.visibility = View.VISIBLE
            backIcon.setOnClickListener(ActionClickListener(this@CloudTrashFragment))
            rightIcon1.setOnClickListener(TrashActionClickListener(this@CloudTrashFragment, 0))
            rightIcon2.setOnClickListener(DispatchingClickListener(this@CloudTrashFragment))
        }
        trashBinding.navigateView.run {
            setNavigateByView(true)
            setXPanFilesViewCreator { navigateView, _ -> TrashFilesView(navigateView) }
            onXPanFileNavigateViewListener = CloudTrashActions(this@CloudTrashFragment)
            navigateTo(XFile.getRootFolder(), 0)
        }
        val viewModel = xPanViewModelLazy.value
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.deleteEventsFlow.collect { if (it !is FileIdsState.Loading) reload() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.restoreEventsFlow.collect { if (it !is FilesState.Loading) reload() }
        }
    }

    /**
     * Reads the trash again once a delete or restore has run: a read at its start would sync the
     * trash as the server held it before, and that sync could store the files back as trashed.
     */
    private fun reload() {
        clearAllMode = false
        trashBinding.navigateView.currentView.reloadFiles(false)
    }

    /** The selection of the current files changed: the edit bars show its count. */
    fun onItemChoiced(count: Int, view: View?) {
        editModeViewModel.updateSelection(count, trashBinding.navigateView.currentView.getFiles().size)
    }

    /** The files selected in edit mode. */
    fun getChoices(): List<XFile> = trashBinding.navigateView.currentView.getChoices()

    /** Selects every trashed file shown, or none. */
    fun selectAll(all: Boolean) {
        trashBinding.navigateView.currentView.selectAll(all)
    }

    /** Starts or ends the choice of files, with the edit mode. */
    fun setChoiceMode(editing: Boolean) {
        val filesView = trashBinding.navigateView.currentView
        if (filesView.isChoiceMode == editing) {
            return
        }
        if (!editing) {
            filesView.selectAll(false)
        }
        filesView.adapter.setChoiceMode(if (editing) 2 else 0)
    }

    /** The trashed files, newest deletion first; a refresh lists the trash on the server. */
    inner class TrashFilesView(navigateView: XPanFileNavigateView) : XPanFileNavigateView.DefaultFilesView(navigateView) {
        override fun getSyncMode(): Int = 0

        override fun loadFiles(dir: XFile, includeRecycle: Boolean): List<XFile> =
            DriveManager.getRepository().queryFiles("trashed=?", arrayOf("1"), "delete_time DESC")

        override fun createAdapter(): XPanFilesAdapter<*> = super.createAdapter().also {
            it.listener = ChoiceRecyclerAdapter.ChoiceListener { _, choice -> onItemChoiced(choice, this) }
        }

        /** A trashed file doesn't open: its menu restores or deletes it. */
        override fun onFileClicked(file: XFile) {
        }
    }
}

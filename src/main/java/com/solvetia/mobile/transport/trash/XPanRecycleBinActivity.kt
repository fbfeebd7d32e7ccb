package com.solvetia.mobile.transport.trash

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.solvetia.mobile.R
import com.solvetia.mobile.base.widget.XEditBottomBar
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.databinding.ActivityCloudTrashBinding
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import kotlinx.coroutines.launch

/**
 * The drive's recycle bin: the cloud trash fragment, and the edit bars that restore or delete the
 * files selected in it.
 */
class XPanRecycleBinActivity : Hilt_XPanRecycleBinActivity() {
    private val editModeViewModel: EditModeViewModel by viewModels()

    lateinit var binding: ActivityCloudTrashBinding

    private val trashFragment: CloudTrashFragment?
        get() = supportFragmentManager.findFragmentById(R.id.frame_container) as? CloudTrashFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_cloud_trash, null) as ConstraintLayout
        binding = ActivityCloudTrashBinding(
            root,
            root.findViewById(R.id.frame_container),
            root.findViewById(R.id.bottom_bar),
            root.findViewById(R.id.top_bar)
        )
        setContentView(root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.frame_container, CloudTrashFragment()).commit()
        }
        binding.topBar.setOnTopBarListener(object : XEditTopBar.OnTopBarListener {
            override fun onClose() {
                editModeViewModel.exitEditMode()
            }

            override fun onSelectStateChanged(selectState: XEditTopBar.SelectState) {
                val fragment = trashFragment ?: return
                fragment.editModeViewModel.setSelectState(selectState)
                fragment.selectAll(selectState == XEditTopBar.SelectState.SELECT_ALL)
            }
        })
        // The trash's files are only restored or deleted.
        binding.bottomBar.binding.saveBtn.visibility = View.GONE
        binding.bottomBar.binding.downloadBtn.visibility = View.GONE
        binding.bottomBar.setOnBottomBarListener(object : XEditBottomBar.BottomBarListener {
            override fun onZenvaDex() {
            }

            override fun onDownload() {
            }

            override fun onUntrash() {
                val fragment = trashFragment ?: return
                CloudTrashFragment.getXPanViewModel(fragment).restoreFiles(fragment.getChoices())
                editModeViewModel.exitEditMode()
            }

            override fun onDelete() {
                val fragment = trashFragment ?: return
                CloudTrashFragment.getXPanViewModel(fragment).deleteFiles(fragment.getChoices(), false)
                editModeViewModel.exitEditMode()
            }
        })
        showEditBars(false)
        lifecycleScope.launch {
            editModeViewModel.editStateObservable.collect { state ->
                showEditBars(state.isEditMode)
                trashFragment?.setChoiceMode(state.isEditMode)
            }
        }
        lifecycleScope.launch {
            editModeViewModel.countStateObservable.collect { binding.topBar.setSelectCount(it.count) }
        }
        lifecycleScope.launch {
            editModeViewModel.selectStateObservable.collect { binding.topBar.setSelectState(it.selectState) }
        }
    }

    private fun showEditBars(editing: Boolean) {
        val visibility = if (editing) View.VISIBLE else View.GONE
        binding.topBar.visibility = visibility
        binding.bottomBar.visibility = visibility
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (editModeViewModel.isEditMode()) {
            editModeViewModel.exitEditMode()
            return
        }
        super.onBackPressed()
    }
}

package com.solvetia.mobile.secret.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.base.widget.XEditUnderBar
import com.solvetia.mobile.databinding.ActivityPrivateFolderBinding
import com.solvetia.mobile.databinding.LayoutPrivateFolderTitleBinding
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.transport.download.DLTaskListAdapter
import com.solvetia.mobile.transport.download.DLTaskTabType
import com.solvetia.mobile.transport.download.DownloadViewModel
import app.download.ui.LongClickEvent
import app.download.ui.OpenClickEvent
import app.download2.DownloadTaskManager
import app.ui.state.EditActionEvent
import app.ui.state.SelectUiState
import com.wellenix.mobile.room.AppDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import website.dialog.LoadingDialog

/**
 * The private folder: the finished downloads that were locked into it, listed by the download
 * list's own model (its private folder tab). The title bar goes back, enters edit mode and opens
 * the password setting; edit mode selects and deletes.
 */
class PrivateFolderActivity : BaseActivity() {

    companion object {
        const val UNLOCKED_KEY = "unlocked"
        const val REQUEST_SET_PWD = 1001

        /** Set once the password was entered in this run of the app. */
        @JvmField
        var isUnlocked = false

        @JvmField
        var closeJump = false

        @JvmStatic
        fun start(context: Context, unlocked: Boolean) {
            val intent = Intent(context, PrivateFolderActivity::class.java)
            intent.putExtra(UNLOCKED_KEY, unlocked)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    val tag = "PrivateFolderActivity"
    lateinit var binding: ActivityPrivateFolderBinding
    private val downloadViewModel: DownloadViewModel by viewModels()
    /** The edit bars' state and actions: the select-all toggle and the delete request. */
    val editViewModel: EditModeViewModel by viewModels()
    val taskViewModel: DownloadViewModel
        get() = downloadViewModel
    private val taskAdapter = DLTaskListAdapter()
    private val loading by lazy { LoadingDialog(this) }
    private var editing = false

    fun getViewModel(): DownloadViewModel = downloadViewModel

    fun viewModel(): DownloadViewModel = downloadViewModel

    fun loadingDialog(): LoadingDialog = loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_private_folder, null) as ConstraintLayout
        binding = ActivityPrivateFolderBinding(
            root,
            root.findViewById<ImageView>(R.id.add_image),
            root.findViewById<XEditTopBar>(R.id.top_bar),
            root.findViewById<XEditUnderBar>(R.id.bottom),
            root.findViewById<LinearLayout>(R.id.empty_layout),
            root.findViewById(R.id.divider),
            root.findViewById<RecyclerView>(R.id.recycler_view),
            LayoutPrivateFolderTitleBinding.bind(root.findViewById(R.id.title_layout))
        )
        setContentView(root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = taskAdapter
        binding.titleLayout.titleText.text = getString(R.string.more_entry_private_folder)
        binding.titleLayout.backButton.setOnClickListener { finish() }
        binding.titleLayout.selectButton.setOnClickListener { setLoading(true) }
        binding.titleLayout.settingButton.setOnClickListener {
            startActivityForResult(Intent(this, PrivateSetPwdActivity::class.java), REQUEST_SET_PWD)
        }
        binding.topBar.setOnTopBarListener(object : XEditTopBar.OnTopBarListener {
            override fun onClose() {
                setLoading(false)
            }

            override fun onSelectStateChanged(selectState: XEditTopBar.SelectState) {
                editViewModel.setSelectState(selectState)
            }
        })
        // The delete asks first (subscribeEditState shows the confirmation with the count).
        binding.bottom.setBtnClickListener { editViewModel.emitDeleteRequest() }
        setLoading(false)
        downloadViewModel.switchTab(DLTaskTabType.TYPE_PRIVATE_FOLDER)
        subscribeState(lifecycleScope)
        subscribeEditState(lifecycleScope)
        lifecycleScope.launch { collectDeleteState() }
        lifecycleScope.launch { collectOpenClick() }
        lifecycleScope.launch { collectLoadingState() }
    }

    override fun onResume() {
        super.onResume()
        downloadViewModel.refreshPrivateFolderTab()
    }

    /** Edit mode: the edit bars replace the title bar, and rows can be chosen. */
    fun setLoading(editing: Boolean) {
        this.editing = editing
        binding.topBar.visibility = if (editing) View.VISIBLE else View.GONE
        binding.bottom.visibility = if (editing) View.VISIBLE else View.GONE
        binding.titleLayout.root.visibility = if (editing) View.GONE else View.VISIBLE
        if (editing) downloadViewModel.enterEditMode() else downloadViewModel.exitEditMode()
    }

    fun setEditing(editing: Boolean) = setLoading(editing)

    override fun onBackPressed() {
        if (editing) {
            setLoading(false)
        } else {
            super.onBackPressed()
        }
    }

    /** The rows of the folder; the empty view shows when there are none. */
    suspend fun collectFolderList() {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            downloadViewModel.privateFolderFlow.collect {
                taskAdapter.submitState(it)
                val empty = it.privateTaskList.isEmpty()
                binding.emptyLayout.visibility = if (empty) View.VISIBLE else View.GONE
                binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
                binding.titleLayout.selectButton.isEnabled = !empty
            }
        }
    }

    /** In edit mode the top bar counts the chosen rows. */
    suspend fun collectFolderCount() {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            downloadViewModel.privateFolderFlow.collect {
                binding.topBar.setSelectCount(it.choiceIds.size)
                binding.bottom.setBtnEnable(it.choiceIds.isNotEmpty())
                if (it.isEditMode) {
                    editViewModel.updateSelection(it.choiceIds.size, it.privateTaskList.size)
                }
            }
        }
    }

    /** The title names the folder and how many files it holds. */
    suspend fun collectFolderName() {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            downloadViewModel.privateFolderFlow.collect {
                val name = getString(R.string.more_entry_private_folder)
                val count = it.privateTaskList.size
                binding.titleLayout.titleText.text = if (count > 0) "$name ($count)" else name
            }
        }
    }

    /** The setting button shows whether a password guards the folder. */
    suspend fun collectFolderPassword() {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            val secret = withContext(Dispatchers.IO) {
                AppDataBase.database.getPrivateFolderSecretDao().findByUserId()
            }
            binding.titleLayout.settingButton.isSelected = secret != null
        }
    }
}

/** The list's "open web page" clicks, with the task each one names. */
val DownloadViewModel.openClickEvent: Flow<OpenClickEvent>
    get() = openEvents.mapNotNull { event -> DownloadTaskManager.INSTANCE.getTask(event.taskId)?.let { OpenClickEvent(it) } }

/** The list's long presses, by task. */
val DownloadViewModel.longClickEvent: Flow<LongClickEvent>
    get() = moreEvents.map { LongClickEvent(it.taskInfo.taskId) }

fun DownloadViewModel.setSelectAll(selectAll: Boolean) = onSelectAll(selectAll)

/** Deletes the chosen files of the folder with their local files. */
fun DownloadViewModel.deletePrivateTasks() = deleteSelectedTasks(true)

val EditModeViewModel.selectState: Flow<SelectUiState>
    get() = selectStateObservable

val EditModeViewModel.editActions: Flow<EditActionEvent>
    get() = events

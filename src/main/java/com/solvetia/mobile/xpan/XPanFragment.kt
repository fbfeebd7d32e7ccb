/*
 * Shows the cloud drive tab: it sets up the title bar, gives each folder page of the navigate view
 * a FileNavigateHandler that loads and reacts to files, and sends XlpanTabStats reports tagged
 * with logName. On restore it either hands off to XPanFileBrowserActivity or looks the saved
 * folder up with a file system search and navigates to it, retitling the bar. fileId and logName
 * are the shared state; the sort listener and navigate view hooks set in onViewCreated are removed
 * in onDestroyView, while the task listener is registered once per view model.
 */
package com.solvetia.mobile.xpan

import app.account.AccountUtil
import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvetia.mobile.xpan.widget.XPanFilesView.ViewListener as e_2
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.settings.ViewClickListener
import com.android.billingclient.api.setThrottledClickListener
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.FragmentXPanBinding
import com.solvetia.mobile.main.MainActivity
import com.solvetia.mobile.main.viewmodel.EditModeViewModel
import com.solvetia.mobile.main.viewmodel.MainViewModel
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView
import com.solvetia.mobile.xpan.widget.XPanFilesAdapter
import app.drive.QueryBuilder
import app.drive.ResultListenerAdapter
import app.util3.dpToPxInt
import extensions.launchScope
import xpan.file.DriveManager
import xpan.file.FileHelper
import xpan.file.XPanTmInitializer
import app.xpan.ui.FileNavigateListener
import app.xpan.ui.FsFilterListener
import app.util.AppLogger
import app.cloud.stats.XlpanTabStats
import app.resource2.getString as getString2
import app.resource2.setPaddings as setPaddingsWithDefaults
import java.util.Objects

class XPanFragment : Hilt_XPanFragment() {
    companion object {
        /**
         * Process-wide switch that gates only the tab-show report in onResume; the click reports
         * below are sent regardless.
         */
        @JvmField
        var trackingEnabled = false
    }

    /** A files view that shows the sort and space header above its files. */
    interface XPanFragmentListener

    /** The view model, as the delete confirm's click handler reaches it. */
    val viewModelLazy: Lazy<XPanViewModel> = viewModels()

    /**
     * Delegates to viewModelLazy, so this and the public property resolve to the same instance.
     */
    private val viewModel: XPanViewModel by viewModelLazy

    private val mainViewModel: MainViewModel by activityViewModels()

    private val editModeViewModel: EditModeViewModel by activityViewModels()

    /**
     * Starts empty, and a restore without FILE_ID leaves it empty because of orEmpty.
     */
    private var fileId = ""

    /**
     * One instance per fragment, registered in onViewCreated and unregistered in onDestroyView, so
     * each view holds exactly one registration.
     */
    private val sortChangedListener = FsFilterListener(this)

    /** The file to highlight once the folder shows (FILE_ID); the navigate listener clears it. */
    var tabCallback: String
        get() = fileId
        set(value) {
            fileId = value
        }

    /** The edit mode that a long press on a file starts. */
    fun getTabController(): EditModeViewModel = editModeViewModel

    /** Where a file's download is asked for. */
    fun getDownloadQueue(): XPanViewModel = viewModel

    /**
     * The selection of the current files changed: the top bar shows its count, and Delete and
     * Download (bits 1 and 2, shown by the long press's setEditMode(3, 0)) are on while any is chosen.
     */
    fun onItemChoiced(count: Int, view: View?) {
        // The total is the file count of the page now shown, so choosing 2 of 10 files passes (2,
        // 10).
        editModeViewModel.updateSelection(count, xpanBinding.xpanNavigateView.currentView.getFiles().size)
        editModeViewModel.setTotalCount(if (count > 0) 3 else 0)
    }

    /**
     * The cast holds because inflateBinding always returns a FragmentXPanBinding.
     */
    val xpanBinding: FragmentXPanBinding
        get() = binding as FragmentXPanBinding

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return FragmentXPanBinding.inflate(inflater, container,  false);
    }

     override fun onRestoreState(savedInstanceState: Bundle) {
        fileId = savedInstanceState.getString("FILE_ID").orEmpty()
        val folderId = savedInstanceState.getString("FOLDER_ID")
        val from = savedInstanceState.getString("KEY_FROM")
        // Becomes the source tag passed to every XlpanTabStats report in this class; a missing
        // KEY_FROM gives an empty tag.
        logName = from.orEmpty()
        val isSubPage = savedInstanceState.getBoolean("IS_SUB_PAGE")
        // A sub page is not rebuilt here: the browser activity is started with the folder and file
        // ids, using empty strings for missing ones.
        if (isSubPage) {
            activity?.let { XPanFileBrowserActivity.ActivityLauncher.start(it, folderId.orEmpty(), fileId) }
        } else {
            val alone = savedInstanceState.getBoolean("KEY_ALONE_FRAGMENT", false)
            // A standalone fragment shows a back button in place of the avatar and VIP badge.
            if (alone) {
                xpanBinding.xpanTitleBar.run {
                    avatarLayout.visibility = View.GONE
                    avatarIcon.visibility = View.GONE
                    vipIcon.visibility = View.GONE
                    backIcon.visibility = View.VISIBLE
                }
            }
            // Without FOLDER_ID nothing is navigated here; onViewCreated navigates to the root
            // only when the arguments lack FOLDER_ID.
            if (folderId != null) {

            // A found folder is navigated to with mode 0 and titled; when none comes back the view
            // falls back to the root folder with mode 1.
            val listener = object : ResultListenerAdapter<String, XFile>() {
                override fun onResult(
                    error: Int,
                    errorStr: String?,
                    errIgnore: Int,
                    requestId: String?,
                    result: XFile?
                ): Boolean {
                    AppLogger.target.d("XPanFragment","onHandleExtras,result:${result?.name}")
                    if (result != null) {
                        xpanBinding.xpanNavigateView.navigateTo(result, 0)
                        // MYDRIVE and SPEEDDOWNLOAD folders get localized names, so a MYDRIVE
                        // result shows xpan_my_drive instead of its own name, while any other
                        // folder shows result.name.
                        val title = if (TextUtils.equals(result.folderType, "MYDRIVE"))
                            getString2(R.string.xpan_my_drive)
                        else if (TextUtils.equals(result.folderType, "SPEEDDOWNLOAD"))
                            getString2(R.string.xpan_speed_download)
                        else
                            result.name

                        xpanBinding.xpanTitleBar.run {
                            // An empty title (a plain folder with an empty name) restores the main
                            // tab look with avatar, VIP, cloud title and the second right icon;
                            // any other title gives the sub-folder look with a back button.
                            if (title.isEmpty()) {
                                avatarLayout.visibility = View.VISIBLE
                                avatarIcon.visibility = View.VISIBLE
                                vipIcon.visibility = View.VISIBLE
                                backIcon.visibility = View.GONE
                                centerTv.setText(R.string.xpan_tab_title_cloud)
                                rightIcon2.visibility = View.VISIBLE
                            } else {
                                avatarLayout.visibility = View.GONE
                                avatarIcon.visibility = View.GONE
                                vipIcon.visibility = View.GONE
                                backIcon.visibility = View.VISIBLE
                                centerTv.text  = title
                                rightIcon2.visibility = View.GONE
                            }
                        }
                    } else {
                        xpanBinding.xpanNavigateView.navigateTo(XFile.getRootFolder(), 1)
                    }
                    return false
                }
            }

                // Only folderId is filled in; the found folder reaches the listener above.
                DriveManager.getFileSystem().search("", folderId, 0, "", "", listener)
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        xpanBinding.run {
            // Removing the creator and both listeners keeps the navigate view from holding
            // handlers that refer to this destroyed view.
            DriveManager.unregisterSortChangedListener(sortChangedListener)
            xpanNavigateView.setXPanFilesViewCreator(null)
            xpanNavigateView.onXPanFileNavigateViewListener = null
            xpanNavigateView.onXPanFileAccessCheckListener = null
        }
        Objects.requireNonNull(Analytics.get())
    }


    override fun onResume() {
        super.onResume()
        // The second argument is true when the navigate view has a path, meaning some folder is
        // shown.
        if (trackingEnabled) XlpanTabStats.reportTabShow(logName, !xpanBinding.xpanNavigateView.isPathEmpty)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        xpanBinding.run {
            xpanTitleBar.centerTv.visibility = View.VISIBLE
            xpanTitleBar.centerTv.setText(R.string.xpan_tab_title_cloud)
            // Starts disabled, so its batch-manage click below does not fire until it is enabled.
            xpanTitleBar.rightIcon1.isEnabled = false
            val isMainActivity = activity is MainActivity
            // Inside MainActivity the title is 17sp, bold and padded by 8dp; in any other host it
            // is 20sp, regular, with no padding.
            xpanTitleBar.centerTv.textSize = if (isMainActivity) 17f else 20f
            xpanTitleBar.centerTv.paint.isFakeBoldText  = isMainActivity
            xpanTitleBar.centerTv.setPaddingsWithDefaults(if (isMainActivity) 8.dpToPxInt() else 0)
            xpanTitleBar.rightIcon1.setOnClickListener {
                mainViewModel.showBatchManageFragment()
            }
            xpanTitleBar.rightIcon2.setOnClickListener {
                val activity = requireActivity()
                ViewClickListener.get().handleViewClickEvent(activity.javaClass, activity, it)
            }
            xpanTitleBar.avatarLayout.setThrottledClickListener {
                // The user center opens only when the host is a MainActivity, but the avatar click
                // is reported either way.
                val mainActivity = activity as? MainActivity
                mainActivity?.showUserCenterDialog()
                XlpanTabStats.reportTabClick(logName, !xpanBinding.xpanNavigateView.isPathEmpty, "avator")
            }

            xpanTitleBar.backIcon.setOnClickListener {
                // The activity may already be gone once the fragment is detached, in which case
                // the click does nothing.
                val activity = activity ?: return@setOnClickListener
                activity.onBackPressed()
            }

            DriveManager.registerSortChangedListener(sortChangedListener)

            xpanNavigateView.setNavigateByView(false)
            // Every folder page the navigate view creates becomes a FileNavigateHandler bound to
            // this fragment.
            xpanNavigateView.setXPanFilesViewCreator { navigateView, _ -> FileNavigateHandler(navigateView) }
            xpanNavigateView.onXPanFileNavigateViewListener = FileNavigateListener(this@XPanFragment)
            xpanNavigateView.onXPanFileAccessCheckListener = e_2.i
            // With a FOLDER_ID argument the first folder comes from the search in onRestoreState
            // instead of the root.
            if (arguments?.getString("FOLDER_ID").isNullOrEmpty()) {
                AppLogger.target.d("XPanFragment", "navigate root")
                xpanNavigateView.navigateTo(XFile.getRootFolder(), 0)
            }
        }
        // Both subscriptions are launched in the view lifecycle scope, so they stop with the view
        // and restart with a new one.
        viewLifecycleOwner.lifecycleScope.launchScope(block = viewModel.subscribeState(this))
        viewLifecycleOwner.lifecycleScope.subscribeEditState(this)
        Objects.requireNonNull(Analytics.get())
        // The task listener is registered once per view model
        val value = viewModel
        // The flag lives on the view model, which outlasts the view, so a recreated view does not
        // register the task listener again; it is keyed to the user id at first registration.
        if (!value.listenerRegistered) {
            value.listenerRegistered = true
            XPanTmInitializer.getInstance().register(AccountUtil.getUserId(), value.taskListener)
        }
    }



    /**
     * Binds each page's adapter to its handler, through which the adapter's item events come back.
     */
    class Adapter(handler: FileNavigateHandler) : XPanFilesAdapter<FileNavigateHandler>(handler)

    @SuppressLint("ViewConstructor")
    inner class FileNavigateHandler(view: XPanFileNavigateView) : XPanFileNavigateView.DefaultFilesView(view), XPanFragmentListener {

        /**
         * Each folder page gets its own adapter instance.
         */
        override fun createAdapter(): XPanFilesAdapter<*> {
            return Adapter(this)
        }

        override fun onFileClicked(file: XFile) {
            // The superclass handles the click first; the report is sent afterwards.
            super.onFileClicked(file)
            XlpanTabStats.reportTabClick(logName, !xpanBinding.xpanNavigateView.isPathEmpty, "dir")
        }

        override fun onFileStatusChanged(file: XFile) {
            super.onFileStatusChanged(file)
            // After the superclass update the file is opened and a file_consumption click
            // reported.
            XPanFileOpener.open(activity, file)
            XlpanTabStats.reportTabClick(logName, !xpanBinding.xpanNavigateView.isPathEmpty, "file_consumption")
        }

        override fun onViewClicked(view: View) {
            // Only reports the checkbox click; the superclass handling is not called.
            XlpanTabStats.reportMultiChoosePageClick("left_checkbox")
        }


        override fun loadFiles(parent: XFile, invokeFromUser: Boolean): List<XFile> {
            // The default file is matched by identity, so only that exact object takes the query
            // path.
            return if (FileHelper.getDefaultFile() === parent) {
                val fileSystem = DriveManager.getFileSystem()
                val query = QueryBuilder()
                // The query keeps untrashed files with attribute 0, restricts file_space and
                // audit_status through matchValues, and orders by size and then modify time.
                query.equalTo(0, "trashed", "0")
                query.equalToValue(0, "attribute", 0.toString())
                query.where.append(" AND ").append("")
                query.matchValues("file_space", "", "SPACE_SAFE", "SPACE_FAVORITE")
                query.where.append(" AND ").append("")
                query.matchValues("audit_status", "STATUS_SENSITIVE_RESOURCE", "STATUS_SENSITIVE_WORD")
                query.orderBy("size", 1)
                query.orderBy("modify_time", 1)
                fileSystem.queryFiles("", null, 0, null, false, query)
            } else {
               // Any other folder is listed by its id with the filter currently in effect, so a
               // sort change reaches the next load.
               DriveManager.getFileSystem().getFileListSync(parent.id, getFSFilter())
            }
        }

        override fun onViewDetached(view: View) {

        }
    }
}

/*
 * Hosts the download task lists in R.id.container. onViewCreated puts a DLTaskListNormalFragment
 * there under its tag, and showDownloadingTab pushes a DLTaskListDownloadingFragment onto the
 * child back stack. Whether that back stack is non-empty decides back-press interception and what
 * popChildTab does. onRestoreState picks the tab from KEY_SUB_TAB before handing the bundle to the
 * matching list. A connectivity listener is added in onViewCreated and removed in onDestroyView;
 * each change posts a DialogActionRunnable for this fragment one second later.
 */
package com.solvetia.mobile.transport

import app.homepage.more.DialogActionRunnable
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseFragment
import com.solvetia.mobile.databinding.FragmentDownloadContainerBinding
import com.solvetia.mobile.main.MainActivity
import com.solvetia.mobile.transport.download.DLTaskListDownloadingFragment
import com.solvetia.mobile.transport.download.DLTaskListNormalFragment
import com.solvetia.mobile.transport.download.DownloadActivity
import com.solvetia.mobile.transport.download.DownloadViewModel
import app.util.NetworkMonitor
import app.util2.MainHandler

class DownloadContainerFragment : BaseFragment() {

    @JvmField
    val tag = "DownloadContainerFragment"
    private var downloadingFragment: DLTaskListDownloadingFragment? = null
    @JvmField
    var attached = false

    @JvmField
    val viewModel: Lazy<DownloadViewModel> = activityViewModels()

    private val listener = object : NetworkMonitor.ConnectivityListener {
        override fun onConnectivityChanged(intent: Intent) {
            MainHandler.getHandler().postDelayed(DialogActionRunnable(this@DownloadContainerFragment), 1000L)
        }
    }

    override fun logBackPressed() {
        downloadingFragment?.logBackPressed()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return FragmentDownloadContainerBinding.inflate(inflater, container, false)
    }

    /**
     * Any value other than "DOWNLOAD", including a missing key, returns to the normal list and
     * restores that list instead.
     */
    override fun onRestoreState(bundle: Bundle) {
        val subtab = bundle.getString("KEY_SUB_TAB")
        if (TextUtils.equals(subtab, "DOWNLOAD")) {
            showDownloadingTab()
            downloadingFragment?.applyPendingState(bundle)
        } else {
            popChildTab()
            (childFragmentManager.findFragmentByTag("DLTaskListNormalFragment") as? DLTaskListNormalFragment)?.applyPendingState(bundle)
        }
    }

    override fun isBackPressIntercepted(): Boolean {
        return hasBackStack()
    }

    /**
     * Does nothing while an entry is on the child back stack, so the downloading list is pushed
     * only once. The same instance is reused until popChildTab clears it.
     */
    fun showDownloadingTab() {
        if (!hasBackStack()) {
            if (downloadingFragment == null) {
                val arg = Bundle()
                downloadingFragment = DLTaskListDownloadingFragment().apply {
                    arguments = arg
                }
            }

            childFragmentManager.beginTransaction()
                .replace(R.id.container, downloadingFragment!!)
                .addToBackStack("DLTaskListDownloadingFragment")
                .commitAllowingStateLoss()
        }
    }

    fun hasBackStack(): Boolean {
        // The normal list added in onViewCreated uses no back stack entry, so the count is 0 there
        // and becomes 1 once the downloading tab is pushed.
        return childFragmentManager.backStackEntryCount >= 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetworkMonitor.getInstance().removeListener(listener)
    }

    override fun onDetach() {
        super.onDetach()
        attached = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NetworkMonitor.getInstance().addListener(listener)

        // Runs on every view creation, so each new view gets a fresh normal list instance.
        childFragmentManager.beginTransaction().replace(R.id.container, DLTaskListNormalFragment(), "DLTaskListNormalFragment").commit()
    }

    fun popChildTab(): Boolean {
        var handled = false
        if (hasBackStack()) {
            // popBackStack is asynchronous, but the reference is dropped at once so that the next
            // showDownloadingTab builds a new fragment.
            childFragmentManager.popBackStack()
            downloadingFragment = null
            handled = true
        }
        return handled
    }

    /**
     * Hosted in MainActivity, the bottom bar is toggled; in DownloadActivity, the content layout
     * is shown or set to GONE. Any other host, or no activity, is ignored.
     */
    fun setTabBarVisible(visible: Boolean) {
        val activity = activity
        if (activity != null) {
            if (activity is MainActivity) {
                activity.setBottomBarVisible(visible)
            } else if (activity is DownloadActivity) {
                activity.mBinding.contentLayout.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }
}

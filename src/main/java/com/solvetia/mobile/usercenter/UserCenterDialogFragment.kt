package com.solvetia.mobile.usercenter

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.alrenex.ActionRunnable
import app.config2.AppInfo
import app.resource.QuotaInfo
import app.usercenter.LogoAdapter
import app.usercenter.SpaceUsageAdapter
import app.usercenter.ToolAdapter
import app.usercenter.UserInfoAdapter
import app.task4.MainThreadTaskRunner
import app.util2.MainHandler
import cloud.welsalia.sdk.XbaseApiClient
import cloud.welsalia.sdk.auth.model.Profile
import cloud.welsalia.sdk.oauth.ErrorException
import cloud.welsalia.sdk.oauth.XbaseCallback
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.FragmentUserCenterBinding
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper
import usercenter.ItemRecord
import xpan.file.DriveManager
import app.cloud.stats.PersonalPageStats

/**
 * The user centre, a bottom sheet that MainActivity opens from the avatar: the logo, who is signed
 * in (or a login entry), the cloud space once the drive reports its quota, and the tools. A tool tap
 * runs through ActionRunnable, which opens the page and closes the sheet.
 */
class UserCenterDialogFragment : Hilt_UserCenterDialogFragment() {
    val viewModelLazy: Lazy<UserCenterViewModel> = lazy { ViewModelProvider(this)[UserCenterViewModel::class.java] }

    /** Where the sheet was opened from (Search, Download or XPan), for its reports. */
    var pageName: String = ""

    /** While true, dismissing the sheet sends its close report; a tool click that reports itself clears it. */
    var reportOnDismiss = true

    /** The membership as the sheet's reports read it (vipInfo.vipDuration: time left in ms, 0 when unknown). */
    val userInfo = ReportedUser()

    class ReportedUser {
        val vipInfo = VipInfo()
    }

    class VipInfo {
        var vipDuration = 0L
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (reportOnDismiss) {
            PersonalPageStats.reportPopClick(pageName, "", userInfo.vipInfo.vipDuration, "close")
        }
    }

    val presenter = Presenter()
    var adapter: Adapter? = null
    var binding: FragmentUserCenterBinding? = null

    fun setFrom(from: String) {
        pageName = from
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_user_center, container, false) as ConstraintLayout
        val list = root.findViewById<RecyclerView>(R.id.rv_list)
        binding = FragmentUserCenterBinding(root, list, root.findViewById(R.id.layout_root))
        viewModelLazy.value.context = requireContext()
        val toolAdapter = ToolAdapter()
        toolAdapter.callback = { record -> MainHandler.post(ActionRunnable(this, record)) }
        val userInfoAdapter = UserInfoAdapter()
        userInfoAdapter.callback = { clickId -> onPayClick(clickId) }
        val spaceAdapter = SpaceUsageAdapter()
        spaceAdapter.urlCallback = { clickId -> onPayClick(clickId) }
        adapter = Adapter(presenter.items, listOf(LogoAdapter(), userInfoAdapter, spaceAdapter, toolAdapter))
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        presenter.loadUser()
        return root
    }

    /**
     * The membership rows' clicks ("upgrade", "description", "unlock"), after the pay page was asked
     * for: the sheet sends the click report in place of its close report and closes.
     */
    fun onPayClick(clickId: String) {
        reportOnDismiss = false
        PersonalPageStats.reportPopClick(pageName, "", maxOf(userInfo.vipInfo.vipDuration, 0L), clickId)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** A signed-in user as the user-info row shows it: avatar, nickname, and membership with its end date. */
    class UserProfileInfo(private val profile: Profile) : AppInfo {
        private val vip = profile.vips?.firstOrNull()

        /** The membership's end date as yyyyMMdd, "" without one. */
        override fun getName(): String = vip?.expires_at?.filter { it.isDigit() }?.take(8) ?: ""

        override fun getDescription(): String = profile.name ?: profile.username ?: profile.email ?: ""

        override fun getIcon(): String = profile.picture ?: ""

        override fun isEnabled(): Boolean = vip != null
    }

    /** Keeps the rows of the sheet and puts each answer into them. */
    inner class Presenter {
        val items: MutableList<Any> = mutableListOf()
        private var userInfo: AppInfo? = null

        init {
            rebuild(null)
        }

        /** Asks the account SDK who is signed in; without a sign-in the tools offer the login. */
        fun loadUser() {
            if (!XbaseApiClient.getInstance().hasCredentials()) {
                return
            }
            XbaseApiClient.getInstance().getUserinfo(object : XbaseCallback<Profile> {
                override fun onSuccess(result: Profile?) {
                    if (result != null) {
                        userInfo = UserProfileInfo(result)
                        rebuild(quota)
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun onError(error: ErrorException?) {
                }
            })
            loadQuota()
        }

        /**
         * The drive's quota for the space row: a first answer (FragmentFileCallback) fills the row and
         * is handed on; the load after it (FileOpCallback) fills the row again when it succeeds and
         * sends the sheet's show report with the usage it has.
         */
        private fun loadQuota() {
            val fragment = this@UserCenterDialogFragment
            MainThreadTaskRunner.of(object : MainThreadTaskRunner.Task2<Any?>() {
                override fun execute(runner: MainThreadTaskRunner, arg: Any?) {
                    DriveManager.getRepository().queryQuota(2, "", FragmentFileCallback(fragment, runner))
                }
            }).enqueue(object : MainThreadTaskRunner.Task2<Any?>() {
                override fun execute(runner: MainThreadTaskRunner, arg: Any?) {
                    DriveManager.getRepository().queryQuota(0, "", FileOpCallback(fragment, arg as QuotaInfo?, runner))
                }
            }).runNext(null)
        }

        private var quota: QuotaInfo? = null

        /** The drive's quota arrived: the space row shows it from now on. */
        fun updateQuotaInfo(quotaInfo: QuotaInfo) {
            quota = quotaInfo
            rebuild(quotaInfo)
        }

        private fun rebuild(quotaInfo: QuotaInfo?) {
            items.clear()
            items.add(LogoAdapter.LogoItem())
            val info = userInfo
            if (info != null) {
                items.add(UserInfoAdapter.UserInfoItem(info))
                if (quotaInfo != null) {
                    items.add(SpaceUsageAdapter.Data(info, quotaInfo))
                }
            }
            val tools = if (info == null) listOf("login", "settings", "Contact_us") else listOf("settings", "cloud_trash", "Contact_us")
            for (label in tools) {
                val record = ItemRecord()
                record.label = label
                record.action = label
                items.add(ToolAdapter.ToolItem(record))
            }
        }
    }

    /** Shows each row with the delegate made for its class. */
    class Adapter(private val items: List<Any>, private val delegates: List<AdapterDelegate<*>>) :
        RecyclerView.Adapter<ViewHolderHelper>() {

        private fun delegateOf(item: Any): Int = delegates.indexOfFirst { it.type.isInstance(item) }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int = delegateOf(items[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
            val first = items.first { delegateOf(it) == viewType }
            @Suppress("UNCHECKED_CAST")
            val delegate = delegates[viewType] as AdapterDelegate<Any>
            val view = LayoutInflater.from(parent.context).inflate(delegate.getLayoutId(first), parent, false)
            return ViewHolderHelper(view)
        }

        override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
            val item = items[position]
            @Suppress("UNCHECKED_CAST")
            (delegates[delegateOf(item)] as AdapterDelegate<Any>).convert(holder, item, position)
        }
    }
}

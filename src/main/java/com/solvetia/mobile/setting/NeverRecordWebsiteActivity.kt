/*
 * Lists the websites the repository reports as deleted and lets the user restore them one at a
 * time. onCreate sets up the title bar and the RecyclerView and fetches the repository from
 * AppServices. It turns each stored string into a WebsiteInfo with a favicon URL and a parsed
 * host, then shows either the list or the empty text. A tap on a row's delete icon undeletes that
 * URL, rereads the deleted list to pick list or empty view, and removes the row.
 */
package com.solvetia.mobile.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import core.ImageLoader
import app.resource2.setVisible
import app.services.AppServices
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solvetia.mobile.R
import com.solvetia.mobile.base.view.BaseActivity
import com.solvetia.mobile.databinding.ActivityNeverRecordWebsiteBinding
import home.website.data.WebSiteRepository as IUserAddWebSiteManager
import java.net.URI
import java.net.URISyntaxException

class NeverRecordWebsiteActivity : BaseActivity() {
    /**
     * url is the stored string as given, and domain is its parsed host or an empty string.
     */
    data class WebsiteInfo(val icon: String, val url: String, val domain: String)

    inner class WebsiteAdapter: BaseQuickAdapter<WebsiteInfo, BaseViewHolder>(R.layout.item_never_record_website) {
        override fun convert(helper: BaseViewHolder, item: WebsiteInfo) {
            // The second text line is shown only when a host was parsed. The delete icon is
            // registered as a child click so that it reaches the listener set in onCreate.
            helper.setText(R.id.name_tv, item.url)
                .setGone(R.id.desc_tv, !TextUtils.isEmpty(item.domain))
                .setText(R.id.desc_tv, item.domain)
                .addOnClickListener(R.id.delete_iv)
            ImageLoader.with(mContext).load(item.icon)
                .placeholder(R.drawable.ic_webicon_defaultweb)
                .error(R.drawable.ic_webicon_defaultweb).into(helper.getView<ImageView>(R.id.icon_iv))
        }
    }

    lateinit var mBinding: ActivityNeverRecordWebsiteBinding
    lateinit var mAdapter: WebsiteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityNeverRecordWebsiteBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // 设置title_bar
        mBinding.titleBar.container.setBackgroundResource(R.color.white_1000)
        mBinding.titleBar.backIcon.setOnClickListener { onBackPressed() }
        mBinding.titleBar.backIcon.setVisible(true)
        mBinding.titleBar.centerTv.setVisible(true)
        mBinding.titleBar.avatarLayout.setVisible(false)
        mBinding.titleBar.avatarIcon.setVisible(false)
        mBinding.titleBar.vipIcon.setVisible(false)
        mBinding.titleBar.right1Iv.setVisible(false)
        mBinding.titleBar.right2Iv.setVisible(false)
        mBinding.titleBar.centerTv.text = getString(R.string.often_blacklist)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = WebsiteAdapter()
        mBinding.recyclerView.adapter = mAdapter
        val iUserAddWebSiteManager = AppServices.getInstance().getService(
            IUserAddWebSiteManager::class.java) as IUserAddWebSiteManager
        val loadDeletedList = iUserAddWebSiteManager.loadDeleted()
        val infos: MutableList<WebsiteInfo> = mutableListOf<WebsiteInfo>()
        // Each website string is substituted for %s in a favicon service URL that asks for a
        // 64-pixel icon.
        loadDeletedList.forEach { website ->
            val icon = "https://t0.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=%s&size=64".format(website)
            val domain = try { URI(website).host } catch (e: URISyntaxException) { null } ?: ""
            infos.add(WebsiteInfo(icon, website, domain))
        }
        if (infos.isNotEmpty()) {
            mAdapter.setNewData(infos)
            mBinding.recyclerView.visibility = View.VISIBLE
            mBinding.emptyTv.visibility = View.GONE
        } else {
            mBinding.recyclerView.visibility = View.GONE
            mBinding.emptyTv.visibility = View.VISIBLE
        }
        // Only the delete icon is registered as a child click, so every call here restores the row
        // at that position.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val manager = AppServices.getInstance().getService(
                IUserAddWebSiteManager::class.java) as IUserAddWebSiteManager
            val item = adapter.getItem(position) as? WebsiteInfo
            item?.url?.let { manager.undelete(it) }
            val websiteList = manager.loadDeleted()
            // Visibility follows the reread repository list, not the adapter, which still holds
            // the row until removeAt below.
            if (websiteList.isNullOrEmpty()) {
                mBinding.recyclerView.visibility = View.GONE
                mBinding.emptyTv.visibility = View.VISIBLE
            } else {
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.emptyTv.visibility = View.GONE
            }
            // Only that row is dropped from the adapter's data and only its position is notified,
            // so the list is not rebuilt from the repository.
            adapter.data.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }
}

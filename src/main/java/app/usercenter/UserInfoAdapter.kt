/*
 * Binds the user-center header from an AppInfo: avatar, display name, and a block that switches
 * between a member layout and an upgrade prompt on info.isEnabled. Row views are reused, so each
 * branch rebuilds the ConstraintLayout params and padding of the description icon and text. Each
 * branch also sets the visibility of the arrow, upgrade button and discount text, which keeps one
 * state from leaking into the other. The upgrade button is wrapped in a ClickDispatcher built with
 * this adapter. The description area gets an ActionClickListener only in the member branch and has
 * its listener cleared otherwise.
 */
package app.usercenter

import android.graphics.Paint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import app.adapter.AdapterDelegate
import app.config2.AppInfo
import app.config3.GlobalConfig
import app.dialog2.ClickDispatcher
import app.resource2.setPaddings
import app.resource2.setVisible
import app.ui.listeners.ActionClickListener

import com.android.billingclient.api.BrowserUiHelpers
import com.wellenix.mobile.R
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper

import com.bumptech.glide.load.DecodeFormat

import app.context.AppContext
import core.ImageLoader

import java.text.SimpleDateFormat
import java.util.Date

class UserInfoAdapter : AdapterDelegate<UserInfoAdapter.UserInfoItem>() {

    @JvmField
    var callback: ((String) -> Unit)? = null

    data class UserInfoItem(var info: AppInfo) {
        override fun toString(): String = "Data(info=$info)"
    }

    override fun convert(helper: ViewHolderHelper, item: UserInfoItem, position: Int) {
        val info = item.info
        // 图片控件
        val iconView = helper.getView<ImageView>(R.id.avatar_icon)
        // info.icon is loaded centre-cropped; the default avatar shows while it loads and replaces
        // it if the load fails.
        ImageLoader.with(helper.context)
            .load(info.icon)
            .format(DecodeFormat.DEFAULT)
            .centerCrop()
            .placeholder(R.drawable.user_center_default_avatar)
            .error(R.drawable.user_center_default_avatar)
            .into(iconView)

        helper.getView<TextView>(R.id.user_name).text = info.description

        val discountTextview = helper.getView<TextView>(R.id.discount_text)
        // This is only a default, since both branches set it again: hidden for members, and for
        // others visible only when the discount text is non-empty.
        discountTextview.isVisible = true

        // 升级按钮
        val upgradeBtn = helper.getView<TextView>(R.id.upgrade_btn)
        upgradeBtn.paint.style = Paint.Style.FILL
        upgradeBtn.paint.isFakeBoldText = true
        // The listener is attached on every bind, even though the member branch then hides this
        // button.
        upgradeBtn.setOnClickListener(ClickDispatcher(upgradeBtn, this))
        // Member branch: the description icon is pinned top-start with a 16 dp start margin, and
        // the text is stacked under it, left-aligned.
        if (info.isEnabled) {
            // 权益描述图标
            run {
                // Fresh params replace whatever the reused view held, so constraints from the
                // other branch never remain.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    marginStart = BrowserUiHelpers.dpToPx(16.0f)
                }
                helper.getView<ImageView>(R.id.user_description_icon).layoutParams = layoutParams
                helper.getView<ImageView>(R.id.user_description_icon).setPaddings(0, BrowserUiHelpers.dpToPx(16.0f), 0, 0)
            }
            // 权益文本
            run {
                // upgrade_btn is GONE in this branch, but ConstraintLayout still resolves the
                // bottomToTop constraint against the gone widget.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    startToStart = R.id.user_description_icon
                    topToBottom = R.id.user_description_icon
                    bottomToTop = R.id.upgrade_btn
                    topMargin = BrowserUiHelpers.dpToPx(10.0f)
                }
                helper.getView<TextView>(R.id.user_description_text).layoutParams = layoutParams
                helper.getView<TextView>(R.id.user_description_text).setPaddings(0, 0, 0, BrowserUiHelpers.dpToPx(16.0f))
            }
            // 描述图标图片
            helper.getView<ImageView>(R.id.vip_icon).setImageResource(R.drawable.ic_vip)
            // 描述文字
            val validTime = item.info.name?.takeIf { it.isNotEmpty() }?.let {
                // name holds the expiry as yyyyMMdd and gains dashes as yyyy-MM-dd. A null or
                // empty name leaves the suffix blank, while text that cannot be parsed makes parse
                // throw ParseException.
                SimpleDateFormat("yyyy-MM-dd").format(
                    SimpleDateFormat("yyyyMMdd").parse(item.info.name) as Date
                )
            } ?: ""
            // The localized prefix is joined directly to the formatted date; no separator is added
            // here.
            helper.getView<TextView>(R.id.user_description_text).text =
                helper.context.getString(R.string.user_center_vip_valid_till) + validTime
            // 箭头
            helper.getView<ImageView>(R.id.arrow_up).isVisible = true
            // 升级按钮
            helper.getView<TextView>(R.id.upgrade_btn).isVisible = false
            // 折扣文字
            helper.getView<TextView>(R.id.discount_text).isVisible = false
            // 描述点击
            helper.getView<ViewGroup>(R.id.user_description).setOnClickListener(ActionClickListener(this))
        } else {
            // 权益描述图标
            run {
                // Non-member branch: the icon is centred horizontally at the top with 24 dp top
                // padding and is constrained above the text.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = R.id.user_description_text
                }
                helper.getView<ImageView>(R.id.user_description_icon).layoutParams = layoutParams
                helper.getView<ImageView>(R.id.user_description_icon).setPaddings(0, BrowserUiHelpers.dpToPx(24.0f), 0, 0)
            }
            // 权益文本
            run {
                // The text is centred between the icon and the visible upgrade button, with 16 dp
                // padding on both sides.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = R.id.user_description_icon
                    bottomToTop = R.id.upgrade_btn
                    topMargin = BrowserUiHelpers.dpToPx(12.0f)
                }
                helper.getView<TextView>(R.id.user_description_text).layoutParams = layoutParams
                helper.getView<TextView>(R.id.user_description_text).setPaddings(BrowserUiHelpers.dpToPx(16.0f), 0, BrowserUiHelpers.dpToPx(16.0f), 0)
            }
            // 描述图标图片
            helper.getView<ImageView>(R.id.vip_icon).setImageResource(R.drawable.ic_not_vip)
            // 描述文字
            helper.getView<TextView>(R.id.user_description_text).text =
                GlobalConfig.getInstance().userCenterConfig.config?.optString(
                    "app_description",
                    AppContext.context.getString(R.string.user_center_upgrade_description)
                )
                    ?: AppContext.context.getString(R.string.user_center_upgrade_description)
            // 箭头
            helper.getView<ImageView>(R.id.arrow_up).isVisible = false
            // 升级按钮
            helper.getView<TextView>(R.id.upgrade_btn).isVisible = true
            // 折扣文字
            helper.getView<TextView>(R.id.discount_text).run {
                // The discount text comes from the user-center config, and the view shows only
                // when that text is non-empty, so an empty value hides it.
                text = GlobalConfig.getInstance().userCenterConfig.getDiscountText()
                this.setVisible(text.isNotEmpty())
            }
            // 描述点击
            helper.getView<ViewGroup>(R.id.user_description).setOnClickListener(null)
        }
    }

    /**
     * Both states share item_user_info; only constraints, padding, images, text and visibility
     * differ between them.
     */
    override fun getLayoutId(item: UserInfoItem): Int {
        return R.layout.item_user_info
    }
}

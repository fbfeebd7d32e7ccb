/*
 * Binds one storage-quota row in the user center. convert turns the item's QuotaInfo into a
 * percentage for the progress bar, then picks one of three layouts from the unlimited flag and
 * whether expiresAt is empty. Unlimited quotas hide the bar and show an icon with the used size,
 * plus an expiry date and renewal prompt when an expiry exists. Limited quotas show a used/limit
 * text whose used part turns to the error colour past the limit. Rows are recycled, so each branch
 * sets the visibility of the lock tips, valid time, both usage texts and the progress bar, and
 * clears or sets the tips icon.
 */
package app.usercenter

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.AdapterDelegate
import app.context.AppContext
import app.config2.AppInfo
import app.config3.GlobalConfig
import app.resource.QuotaInfo
import com.android.billingclient.api.BrowserUiHelpers
import com.applovin.impl.CloseTabOrUnlockListener
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper
import com.wellenix.mobile.R
import xpan.file.FileHelper

/**
 * Delegate that renders Data items with the item_xpan_space layout; every visual state is rebuilt
 * inside convert on each bind.
 */
class SpaceUsageAdapter : AdapterDelegate<SpaceUsageAdapter.Data>() {
    var urlCallback: ((String) -> Unit)? = null

    /**
     * Pairs the app info, read only for isEnabled in the limited-quota path, with the quota
     * numbers that drive the whole row.
     */
    data class Data(
        var info: AppInfo,
        var xQuota: QuotaInfo
    )

    override fun getLayoutId(item: Data): Int {
        return R.layout.item_xpan_space
    }

    override fun convert(helper: ViewHolderHelper, item: Data, position: Int) {
        // A max of 100 makes progress a plain percentage.
        val m_pb = helper.getView(R.id.usage_progress) as ProgressBar
        m_pb.max = 100
        val m_tv_lock_tips = helper.getView(R.id.lock_tips) as TextView
        val m_tv_valid_time = helper.getView(R.id.valid_time) as TextView
        val m_tv_usage = helper.getView(R.id.usage) as TextView
        val m_tv_usage_vip = helper.getView(R.id.usage_vip) as TextView
        val m_tv_tips = helper.getView(R.id.tips) as TextView
        // The gradient spans the width of the text the lock-tips view holds at this point, before
        // any branch below replaces that text, and runs horizontally through three vip colours.
        val linearGradient = LinearGradient(
                0F,
                0F,
                m_tv_lock_tips.paint.measureText(
                        m_tv_lock_tips.text.toString()
                ),
                0F,
                intArrayOf(
                        m_tv_lock_tips.context.resources.getColor(R.color.vip_gradient_color_2_start),
                        m_tv_lock_tips.context.resources.getColor(R.color.vip_gradient_color_2_center),
                        m_tv_lock_tips.context.resources.getColor(R.color.vip_gradient_color_2_end)
                ),
                null,
                Shader.TileMode.CLAMP
        )
        m_tv_lock_tips.paint.style = Paint.Style.FILL
        m_tv_lock_tips.paint.isFakeBoldText = true
        m_tv_lock_tips.paint.shader = linearGradient
        // Redraws so the new shader and fake bold take effect.
        m_tv_lock_tips.invalidate()

        val quota = item.xQuota
        val limit = quota.limit
        val usage = quota.usage
        val unlimited = quota.unlimited
        val expires = quota.expiresAt
        // Stays 0 when limit is 0 or negative, so no division by a zero limit happens; usage 3 GB
        // of a 10 GB limit gives 0.3 * 100 = 30, and usage over the limit gives more than 100.
        var p = 0
        if (limit > 0) {
            p = (usage * 1.0f / limit * 100).toInt()
        }
        m_pb.progress = p
        // The three conditions cover every combination of unlimited and expiresAt, so exactly one
        // branch runs.
        if (unlimited && expires.isEmpty()) {
            val lp = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // Places the lock tips to the right of the valid-time text and above the divider;
            // INVISIBLE keeps that space reserved although nothing is shown.
            lp.topToTop = R.id.valid_time
            lp.startToEnd = R.id.valid_time
            lp.bottomToTop = R.id.line
            m_tv_lock_tips.layoutParams = lp
            m_tv_lock_tips.visibility = View.INVISIBLE
            m_tv_valid_time.visibility = View.VISIBLE
            m_tv_usage_vip.visibility = View.VISIBLE
            m_tv_usage.visibility = View.GONE
            m_pb.visibility = View.GONE

            m_tv_tips.text = helper.context.getString(R.string.user_center_space_title)
            val drawable = helper.context.getDrawable(R.drawable.ic_unlimited_space)
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its intrinsic size first.
            drawable?.setBounds(
                    0,
                    0,
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight
            )
            // A 4 dp gap between the icon and the title, converted to pixels.
            m_tv_tips.compoundDrawablePadding = BrowserUiHelpers.dpToPx(4f)
            m_tv_tips.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
            )
            m_tv_valid_time.text = helper.context.getString(R.string.user_center_valid_vip_text)
            // Negative usage is shown as 0 rather than as a negative size.
            val info = helper.context.getString(
                    R.string.user_center_space_usage,
                    FileHelper.formatFileSize(if (usage < 0) 0 else usage)
            )
            m_tv_usage_vip.text = info

        } else if (unlimited && expires.isNotEmpty()) {
            val lp = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            lp.topToTop = R.id.valid_time
            lp.startToEnd = R.id.valid_time
            lp.bottomToTop = R.id.line
            m_tv_lock_tips.layoutParams = lp
            m_tv_lock_tips.visibility = View.VISIBLE
            // Uses the renewal text from remote config when the config object exists, with
            // optString falling back to the local string if the key is missing; the elvis fallback
            // covers a null config.
            m_tv_lock_tips.text =
                    GlobalConfig.getInstance().userCenterConfig.config?.optString(
                            "unlimited_space_renewal_text", AppContext.context.getString(R.string.user_center_renewal_unlimited_text))
                            ?:
                    AppContext.context.getString(R.string.user_center_renewal_unlimited_text)
            m_tv_valid_time.visibility = View.VISIBLE
            m_tv_usage_vip.visibility = View.VISIBLE
            m_tv_usage.visibility = View.GONE
            m_pb.visibility = View.GONE

            m_tv_tips.text = helper.context.getString(R.string.user_center_space_title)
            val drawable = helper.context.getDrawable(R.drawable.ic_unlimited_space)
            drawable?.setBounds(
                    0,
                    0,
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight
            )
            m_tv_tips.compoundDrawablePadding = BrowserUiHelpers.dpToPx(4f)
            m_tv_tips.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
            )
            // The expiry string is parsed and shown in yyyy-MM-dd form, with the raw expires value
            // also handed to formatDate.
            val info =
                    helper.context.getString(
                            R.string.user_center_space_valid_text,
                            FileHelper.formatDate(
                                    "yyyy-MM-dd",
                                    FileHelper.parseTime(expires),
                                    expires
                            )
                    )
            m_tv_valid_time.text = info

            val usageInfo = helper.context.getString(
                    R.string.user_center_space_usage,
                    FileHelper.formatFileSize(if (usage < 0) 0 else usage)
            )
            m_tv_usage_vip.text = usageInfo
        } else if (!unlimited) {
            // Both limited-quota branches build the same row; only isEnabled chooses between them.
            if (item.info.isEnabled) {
                val lp = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                // Moves the lock tips to the parent's end edge, level with the top of the usage
                // text, replacing the anchor used by the unlimited layouts.
                lp.topToTop = R.id.usage
                lp.bottomToTop = R.id.line
                lp.endToEnd =
                        ConstraintLayout.LayoutParams.PARENT_ID
                m_tv_lock_tips.text =
                        GlobalConfig.getInstance().userCenterConfig.getUnlimitedSpaceText()
                m_tv_lock_tips.layoutParams = lp
                m_tv_lock_tips.visibility = View.VISIBLE
                m_tv_valid_time.visibility = View.GONE
                m_tv_usage_vip.visibility = View.GONE
                m_tv_usage.visibility = View.VISIBLE
                m_pb.visibility = View.VISIBLE
                m_tv_tips.text = helper.context.getString(R.string.xpan_used_space)
                // Removes the unlimited-space icon a recycled row may still carry.
                m_tv_tips.setCompoundDrawables(
                        null,
                        null,
                        null,
                        null
                )
                // The formatted string must contain "/": the spans below split on its first index,
                // and a -1 index would make setSpan throw.
                val usageInfo = helper.context.getString(
                        R.string.xpan_space_usage_simple,
                        FileHelper.formatFileSize(if (usage < 0) 0 else usage),
                        FileHelper.formatFileSize(limit)
                )
                // Colours the used part red only when usage exceeds limit, e.g. 12 GB of 10 GB;
                // equal values keep the normal font colour.
                val colorSpan = ForegroundColorSpan(
                        helper.context.resources.getColor(
                                if (usage > limit) R.color.error_default else R.color.font_2
                        )
                )
                val spanColor = ForegroundColorSpan(helper.context.resources.getColor(R.color.font_2))
                val spannableStringBuilder = SpannableStringBuilder(usageInfo)
                spannableStringBuilder.setSpan(
                        colorSpan,
                        0,
                        usageInfo.indexOf("/"),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The "/" and the limit part always use the normal font colour.
                spannableStringBuilder.setSpan(
                        spanColor,
                        usageInfo.indexOf("/"),
                        usageInfo.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                m_tv_usage.text = spannableStringBuilder
            } else {
                val lp = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                lp.topToTop = R.id.usage
                lp.bottomToTop = R.id.line
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                m_tv_lock_tips.text = GlobalConfig.getInstance().userCenterConfig.getUnlimitedSpaceText()
                m_tv_lock_tips.layoutParams = lp
                m_tv_lock_tips.visibility = View.VISIBLE
                m_tv_valid_time.visibility = View.GONE
                m_tv_usage_vip.visibility = View.GONE
                m_tv_usage.visibility = View.VISIBLE
                m_pb.visibility = View.VISIBLE
                m_tv_tips.text = helper.context.getString(R.string.xpan_used_space)
                m_tv_tips.setCompoundDrawables(
                        null,
                        null,
                        null,
                        null
                )
                val usageInfo =
                        helper.context.getString(
                                R.string.xpan_space_usage_simple,
                                FileHelper.formatFileSize(if (usage < 0) 0 else usage),
                                FileHelper.formatFileSize(limit)
                        )
                val colorSpan = ForegroundColorSpan(
                        helper.context.resources.getColor(
                                if (usage > limit) R.color.error_default else R.color.font_2
                        )
                )
                val spanColor = ForegroundColorSpan(helper.context.resources.getColor(R.color.font_2))
                val spannableStringBuilder = SpannableStringBuilder(usageInfo)
                spannableStringBuilder.setSpan(
                        colorSpan,
                        0,
                        usageInfo.indexOf("/"),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.setSpan(
                        spanColor,
                        usageInfo.indexOf("/"),
                        usageInfo.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                m_tv_usage.text = spannableStringBuilder
            }
        }
        // A fresh listener is attached on every bind, holding the helper, the lock-tips view and
        // this adapter.
        m_tv_lock_tips.setOnClickListener(
            CloseTabOrUnlockListener(
                helper,
                m_tv_lock_tips,
                this
            )
        )
    }
}

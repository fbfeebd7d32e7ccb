/*
 * Binds user-center tool tiles, each wrapping an ItemRecord, and passes taps to an optional
 * callback. convert picks the name from the record's label, fills in an icon resource when count
 * is 0, and tags the row view with the record and its holder. onClick reads those tags back, so a
 * tap reaches callback only after the row has been bound here.
 */
package app.usercenter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.adapter.AdapterDelegate
import app.resource2.getString as getString2

import com.wellenix.mobile.R
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper

import usercenter.ItemRecord

class ToolAdapter : AdapterDelegate<ToolAdapter.ToolItem>(), View.OnClickListener {

    /**
     * Receives the tapped row's ItemRecord; while it is null, taps do nothing.
     */
    var callback: ((ItemRecord?) -> Unit)? = null

    data class ToolItem(var gridModel: ItemRecord) {
        override fun toString(): String = "Data(gridModel=$gridModel)"
    }

    override fun convert(helper: ViewHolderHelper, item: ToolItem, position: Int) {
        val iv = helper.getView<ImageView>(R.id.tool_icon)
        val tvName = helper.getView<TextView>(R.id.tool_text)
        // Labels outside these four show an empty name.
        tvName.text = when (item.gridModel.label) {
            "login" -> getString2(R.string.login)
            "settings" -> getString2(R.string.user_setting)
            "cloud_trash" -> getString2(R.string.user_trash)
            "Contact_us" -> getString2(R.string.contact_us)
            else -> ""
        }
        // count doubles as the icon resource id, with 0 meaning unset. The chosen id is written
        // back into the record, so label "cloud_trash" gets ic_delete_xl once and keeps it on
        // later binds.
        if (item.gridModel.count == 0) {
            item.gridModel.count = when {
                TextUtils.isEmpty(item.gridModel.label) -> R.drawable.ic_setting
                else -> {
                    when (item.gridModel.label) {
                        "settings" -> R.drawable.ic_setting
                        "login" -> R.drawable.ic_setting
                        "cloud_trash" -> R.drawable.ic_delete_xl
                        "Contact_us" -> R.drawable.ic_contact_us
                        else -> R.drawable.ic_setting
                    }
                }
            }
        }
        iv.setImageResource(item.gridModel.count)
        helper.itemView.setTag(R.id.tag_data, item.gridModel)
        // onClick only checks this tag's type, as a sign that the view was bound by this delegate.
        helper.itemView.setTag(R.id.tag_position, helper)
        helper.itemView.setOnClickListener(this)
    }

    override fun getLayoutId(item: ToolItem): Int {
        return R.layout.item_user_center_tool
    }

    override fun onClick(v: View?) {
        if (v == null || v.context == null) return
        val tag = v.getTag(R.id.tag_data)
        val pos = v.getTag(R.id.tag_position)
        if (pos !is ViewHolderHelper) {
            return
        }
        callback?.invoke(tag as ItemRecord?)
    }
}

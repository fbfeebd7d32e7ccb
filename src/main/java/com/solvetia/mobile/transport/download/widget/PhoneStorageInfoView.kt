/*
 * A LinearLayout that, once at construction, reads free and total bytes for
 * Environment.getDataDirectory() and writes both into storage_tv through the phone_storage_text
 * format. It stores the same strings in DownloadStats.storageUsed and storageAll, and nothing
 * refreshes them afterwards.
 */
package com.solvetia.mobile.transport.download.widget

import android.content.Context
import android.os.Environment
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.cloud.stats.DownloadStats
import app.util.StorageUtils
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.PhoneStorageInfoViewBinding

class PhoneStorageInfoView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
  private val binding: PhoneStorageInfoViewBinding

  init {
    // The layout is inflated unattached and then added as a child, so the binding's root is that
    // child rather than this view; the cast requires the layout root to be a LinearLayout.
    val inflate = LayoutInflater.from(context).inflate(R.layout.phone_storage_info_view, this, false)
    addView(inflate)
    val storageTv: View? = ViewBindings.findChildViewById(
      inflate,
      R.id.storage_tv
    )
    if (storageTv == null) {
      val resourceName: String = inflate.getResources().getResourceName(R.id.storage_tv)
      throw NullPointerException("Missing required view with ID: $resourceName")
    }
    binding = PhoneStorageInfoViewBinding(inflate as LinearLayout, storageTv as TextView)

//    可用空间
    val external = Environment.getDataDirectory().path
    val availableBytes: Long = StorageUtils.getAvailableBytes(external)
    val totalBytes: Long = StorageUtils.getTotalBytes(external)
    // Whitespace is removed from the formatted size, so a value such as "12.34 GB" becomes
    // "12.34GB".
    val availableSpace = Formatter.formatFileSize(context, availableBytes).replace(
      "\\s+".toRegex(), ""
    )
    // The total rounds up to the next listed size in units of 1073741824 bytes: 100 units fall
    // between 64 and 128 and give "128GB" after whitespace removal, while more than 1024 units
    // give an empty string.
    val totalSpace = when {
      totalBytes > 0 && totalBytes <= 1073741824L * 8 -> "8 GB"
      totalBytes <= 1073741824L * 16 -> "16 GB"
      totalBytes <= 1073741824L * 32 -> "32 GB"
      totalBytes <= 1073741824L * 64 -> "64 GB"
      totalBytes <= 1073741824L * 128 -> "128 GB"
      totalBytes <= 1073741824L * 256 -> "256 GB"
      totalBytes <= 1073741824L * 512 -> "512 GB"
      totalBytes <= 1073741824L * 1024 -> "1 TB"
      else -> ""
    }.replace("\\s+".toRegex(), "")

    binding.storageTv.text = String.format(
      context.getString(R.string.phone_storage_text), availableSpace, totalSpace
    )

    DownloadStats.storageUsed = availableSpace
    DownloadStats.storageAll = totalSpace
  }

}

/*
 * A ConstraintLayout banner that inflates its layout into itself and binds its button, icon and
 * text by ID. It sets the trial banner text and forwards button clicks to listener.
 */
package com.solvetia.mobile.transport.download.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.resource2.getString as getString2
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DlMemberPrivilegeBannerBinding

class DLMemberPrivilegeBanner @JvmOverloads constructor(
  context: Context, attrs: AttributeSet?, defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr) {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  interface BannerClickListener {
    fun onBannerClick()
  }

  /**
   * Clicks are dropped while this is null; setBannerClickListener and direct assignment set the
   * same field.
   */
  @JvmField var listener: BannerClickListener? = null
  private val binding: DlMemberPrivilegeBannerBinding
  init {
    LayoutInflater.from(context).inflate(R.layout.dl_member_privilege_banner, this)
    val view: View = this
    // A missing child ID throws NullPointerException naming the resource, and the casts below
    // throw if a view has another type.
    val privilegeBtn: View = ViewBindings.findChildViewById<View>(view, R.id.privilege_btn)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.privilege_btn)))
    val privilegeIcon: View = ViewBindings.findChildViewById<View>(view, R.id.privilege_icon)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.privilege_icon)))
    val privilegeText: View = ViewBindings.findChildViewById<View>(view, R.id.privilege_text)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.privilege_text)))
    binding = DlMemberPrivilegeBannerBinding(this, privilegeBtn as TextView, privilegeIcon as ImageView, privilegeText as TextView);

    // The text is set once here and nothing else in the class changes it.
    binding.privilegeText.text = getString2(R.string.package_trail_banner_text)
    binding.privilegeBtn.setOnClickListener {
      listener?.onBannerClick()
    }
  }


  fun setBannerClickListener(listener: BannerClickListener) {
    this.listener = listener
  }

}

/*
 * A ConstraintLayout row that shows the current download speed, an optional trial count and an
 * action button, with a highlight that sweeps across while the speed icon is selected. Its state
 * lives in the views. speedIcon.isSelected drives updateAnimation, privilegeDesc visibility sets
 * the height in updatePrivilegeDescLayout, and the button text is read back by updateActionButton
 * and isActionTextMatching. updateCount sets the description and icon selection, then calls
 * updateAnimation and updatePrivilegeDescLayout in that order. updateSpeedText reads counts from
 * DownloadTaskManager and only refreshes when called again.
 */
package com.solvetia.mobile.transport.download.widget

import analytics.Analytics
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.download2.DownloadTaskManager
import app.download.XLDownloaderImpl
import app.resource2.isVisible
import app.resource2.getString as getString2
import app.resource2.getString as getStringFormatted
import app.ui.listeners.ActionClickListener
import app.util.AppLogger
import app.util.DisplayUtils
import com.android.billingclient.api.BrowserUiHelpers
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DlMemberPrivilegeItemBinding
import file.restore.SizeTimeFormatter
import java.util.Objects

class DLMemberPrivilegeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  interface TrailBtnListener {
    fun onTrailBtnChanged(show: Boolean)
  }

  @JvmField
  val binding: DlMemberPrivilegeItemBinding
  @JvmField
  var trailListener: TrailBtnListener? = null

  /**
   * Built on first need in updateAnimation and dropped when the speed icon is deselected, so the
   * next selection measures and builds it anew.
   */
  private var animator: ObjectAnimator? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.dl_member_privilege_item, this)
    val view: View = this
    val actionBtn: View = ViewBindings.findChildViewById<View>(view, R.id.action_btn)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.action_btn)))
    val privilegeDesc: View = ViewBindings.findChildViewById<View>(view, R.id.privilege_desc)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.privilege_desc)))
    val speedAnimationView: View = ViewBindings.findChildViewById<View>(view, R.id.speed_animation_view)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.speed_animation_view)))
    val speedIcon: View = ViewBindings.findChildViewById<View>(view, R.id.speed_icon)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.speed_icon)))
    val speedTv: View = ViewBindings.findChildViewById<View>(view, R.id.speed_tv)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.speed_tv)))
    val speedUnitTv: View = ViewBindings.findChildViewById<View>(view, R.id.speed_unit_tv)
      ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.speed_unit_tv)))
    binding = DlMemberPrivilegeItemBinding(this, actionBtn as TextView, privilegeDesc as TextView, speedAnimationView as ImageView, speedIcon as ImageView, speedTv as TextView, speedUnitTv as TextView);

    binding.speedTv.typeface = Typeface.createFromAsset(
      resources.assets, "fonts/DINMediumRegular.ttf"
    )
    updateSpeedText()
    updatePrivilegeDescLayout()
    binding.actionBtn.setOnClickListener(
      ActionClickListener(this)
    )
  }

  // 顯示、隱藏按鈕
  fun updateActionButton(
    containsTrail: Boolean, hasSpeedPermission: Boolean, isVip: Boolean
  ) {
    // With permission the button is shown: trail text when containsTrail, otherwise VIP or
    // VIP-speed text according to isVip.
    if (hasSpeedPermission) {
      Objects.requireNonNull(Analytics.getInstance())
      binding.actionBtn.visibility = View.VISIBLE
      if (!containsTrail) {
        if (isVip) {
          binding.actionBtn.text = context.getString(R.string.package_trail_vip_btn_desc)
        } else {
          binding.actionBtn.text =
            context.getString(R.string.package_trail_vip_speed_btn_desc)
        }
      } else {
        binding.actionBtn.text = context.getString(R.string.package_trail_btn_desc)
      }
    } else {
      // Without permission the button is hidden unless it already shows the trail text and
      // containsTrail is true, in which case its visibility is left as is.
      if (binding.actionBtn.text != getString2(R.string.package_trail_btn_desc) || !containsTrail) {
        binding.actionBtn.visibility = View.GONE
      }
    }

  }

  // 设置count、是否开启speed
  fun updateCount(
    count: Long, speed: Boolean
  ) {
    // Counts below -1 are ignored entirely; -1 means no count, so the description is hidden and
    // icon selection follows speed.
    if (count < -1) {
      return
    }

    if (count == -1L) {
      binding.privilegeDesc.visibility = View.GONE
      binding.privilegeDesc.text = ""
      binding.speedIcon.isSelected = speed
    } else {
      // A count of zero or more shows the formatted count, forces the VIP button text and selects
      // the speed icon whatever speed is; for example count 3 leaves a visible description and a
      // 64 dp height.
      binding.privilegeDesc.visibility = View.VISIBLE
      binding.privilegeDesc.text = getStringFormatted(R.string.package_trail_count_desc, count)
      updateActionButton(false, true, true)
      binding.speedIcon.isSelected = true
    }

    val desc = " count : $count  action isvisble : ${isActionBtnVisible()}"
    AppLogger.logTarget.d("DLMemberPrivilegeView", desc)

    updateAnimation()
    updatePrivilegeDescLayout()
  }


  // 判定按钮文本
  fun isActionTextMatching(actionText: Int): Boolean {
    val text = binding.actionBtn.text
    // -1 is a sentinel matching either VIP text; any other value is compared as a string resource
    // ID.
    return if (actionText == -1) text == context.getString(R.string.package_trail_vip_btn_desc)
        || text == context.getString(R.string.package_trail_vip_speed_btn_desc)
    else text == context.getString(actionText)
  }

  // 判定按钮显示
  fun isActionBtnVisible(): Boolean {
    return binding.actionBtn.isVisible()
  }

  // 顯示隱藏的時候，，更新布局顯示
  fun updatePrivilegeDescLayout() {
    // Height is 52 dp with the description hidden and 64 dp with it shown.
    val layoutHeight = if (!binding.privilegeDesc.isVisible()) BrowserUiHelpers.dpToPx(52.0F)
    else BrowserUiHelpers.dpToPx(64.0F)
    // Nothing changes while the view has no layout params, as during the constructor; the new
    // ConstraintLayout.LayoutParams with MATCH_PARENT width replace the old params, so settings
    // they held are not kept.
    if (layoutParams != null && layoutParams.height != layoutHeight) {
      val layoutHeight =
        if (!binding.privilegeDesc.isVisible()) BrowserUiHelpers.dpToPx(52.0F) else BrowserUiHelpers.dpToPx(64.0F)
      layoutParams =
        LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight)
    }
  }

  // 更新speed、速度数值
  fun updateSpeedText() {
    // The value of getTaskCount() is used as the speed passed to SizeTimeFormatter.splitSpeed; the
    // cast below throws if the engine is not an XLDownloaderImpl.
    val speed = DownloadTaskManager.INSTANCE.getTaskCount()
    val taskCounts =
      (DownloadTaskManager.INSTANCE.engine as XLDownloaderImpl).getTaskCounts(true)
    // A number is shown only while panRunning > 0. A zero speed shows "0" with
    // SizeTimeFormatter.speedUnits[1]; otherwise splitSpeed supplies number and unit.
    if (taskCounts.panRunning > 0) {
      val speedStr: String
      var unitStr: String = SizeTimeFormatter.speedUnits[1]
      if (speed != 0L) {
        val s = SizeTimeFormatter.splitSpeed(speed)
        speedStr = s[0]
        unitStr = s[1]
      } else speedStr = "0"
      binding.speedTv.text = speedStr
      binding.speedUnitTv.text = unitStr
      binding.speedUnitTv.visibility = View.VISIBLE
    } else if (taskCounts.panCount > 0) {
      binding.speedTv.text = ""
      binding.speedUnitTv.visibility = View.GONE
    } else {
      binding.speedTv.text = ""
      binding.speedUnitTv.visibility = View.GONE
    }
  }

  // 动画处理
  fun updateAnimation() {
    if (animator == null) {
      // Measuring with UNSPECIFIED specs gives the view's natural width before layout;
      // translationX then runs from -width to twice width plus DisplayUtils.trailOffset(), for
      // example -40 to 90 px for a width of 40 and an offset of 10.
      val widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
      val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
      binding.speedAnimationView.measure(widthSpec, heightSpec)
      val width = binding.speedAnimationView.measuredWidth.toFloat()
      animator = ObjectAnimator.ofFloat(
        binding.speedAnimationView,
        "translationX",
        -width,
        width * 2 + DisplayUtils.trailOffset()
      )
      // The sweep view is made visible each time the animation starts.
      animator?.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
          super.onAnimationStart(animation, isReverse)
          binding.speedAnimationView.visibility = View.VISIBLE
        }
      })
      animator?.duration = 2200
      animator?.repeatMode = ValueAnimator.INFINITE
      animator?.repeatCount = ObjectAnimator.INFINITE
    }

    Objects.requireNonNull(Analytics.getInstance())
    val selected = binding.speedIcon.isSelected
    // Selected shows the sweep and starts it if not running; deselected hides it, pauses it and
    // drops the animator.
    if (selected) {
      binding.speedAnimationView.visibility = View.VISIBLE
      if (animator?.isRunning == false) {
        animator?.start()
      }
    } else {
      binding.speedAnimationView.visibility = View.GONE
      animator?.pause()
      animator = null
    }
    binding.speedIcon.isSelected = selected
    // The background uses primary_95 while selected and fill_3 otherwise.
    setBackgroundColor(
      context.resources.getColor(if (selected) R.color.primary_95 else R.color.fill_3)
    )
  }


  fun setTrailBtnListener(listener: TrailBtnListener) {
    this.trailListener = listener
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}

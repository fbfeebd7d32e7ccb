/*
 * Bottom dialog that compares an old and a new speed, showing both values and the percentage gain.
 * It paints the new value with a three-colour gradient. After setup it posts three delayed
 * runnables, each given the binding, on the main handler. It also reports a trial-popup show event
 * to Analytics and, when a StatReporter listener is set, forwards the event to it.
 */
package app.melvatra

import analytics.Analytics
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.Html
import androidx.viewbinding.ViewBinding
import app.zenvadex.DispatchingRunnable
import com.wellenix.mobile.R
import com.solvetia.mobile.databinding.DialogMelvaTraBinding
import com.solvetia.mobile.homepage.report.StatEvent
import app.dialog2.BottomBaseDialog
import app.dialog3.EventLogPanel
import file.restore.SizeTimeFormatter
import app.homepage.more.DialogActionRunnable
import app.resource2.setVisible
import app.resource2.getString as getStringFormatted
import app.settings.ViewClickListener
import app.cloud.stats.StatReporter
import app.download.ui.TaskActionRunnable
import app.util2.MainHandler

class MelvaTraDialog(context: Context, val oldSpeed: Long, val newSpeed: Long) : BottomBaseDialog(context) {

    override fun createBinding(): ViewBinding {
        return DialogMelvaTraBinding.inflate(layoutInflater)
    }

    /**
     * The cast holds because createBinding always inflates DialogMelvaTraBinding.
     */
    val binding2: DialogMelvaTraBinding
    get() = binding as DialogMelvaTraBinding

    override fun initViews() {
        // Integer percentage gain, truncated. For example, old 200 and new 500 give (300*100)/200
        // = 150. oldSpeed must be nonzero, because Long division by zero throws.
        val speedFactorInt: Int = ((newSpeed - oldSpeed) * 100 / oldSpeed).toInt()
        binding2.speedIncreaseText.setText(Html.fromHtml(getStringFormatted(R.string.package_trail_speed_increase_desc, speedFactorInt)))
        // Only the first two parts from splitSpeed are shown, joined by a space. The same is done
        // for newSpeed below.
        var parts: Array<String?> = SizeTimeFormatter.splitSpeed(oldSpeed)
        binding2.oldSpeedText.setText(parts.get(0) + " " + parts.get(1))
        parts = SizeTimeFormatter.splitSpeed(newSpeed)
        binding2.newSpeedText.setText(parts.get(0) + " " + parts.get(1))
        binding2.speedIncreaseText.setVisible(true)
        binding2.btnAction.setOnClickListener(ViewClickListener(this))
        // Horizontal gradient fill across the new speed text
        val newSpeedText = binding2.newSpeedText
        // The gradient is exactly as wide as the measured text, so the three colours span the
        // text. With null positions they are spaced evenly, and CLAMP repeats the end colours past
        // the edges.
        val gradient = LinearGradient(0.0f, 0.0f, newSpeedText.paint.measureText(newSpeedText.text.toString()), 0.0f,
            intArrayOf(newSpeedText.context.resources.getColor(R.color.vip_gradient_color_2_start),
                newSpeedText.context.resources.getColor(R.color.vip_gradient_color_2_center),
                newSpeedText.context.resources.getColor(R.color.vip_gradient_color_2_end)), null, Shader.TileMode.CLAMP)
        newSpeedText.paint.style = Paint.Style.FILL
        newSpeedText.paint.isFakeBoldText = true
        newSpeedText.paint.shader = gradient
        // Forces a redraw so the new shader and bold style take effect.
        newSpeedText.invalidate()
        val handler = MainHandler.handler
        // Delays count from initViews: 300 ms, 450 ms and 1167 ms, so the three runnables fire in
        // that order.
        handler.postDelayed(TaskActionRunnable(binding2), 300L)
        handler.postDelayed(DispatchingRunnable(binding2), 450L)
        handler.postDelayed(DialogActionRunnable(binding2), 1167L)
        // Report that the trial popup was shown
        val event: StatEvent = com.google.firebase.perf.config.CheckedStatEvent.build("browser_an_dl_page", "eventId",
            "android_dl_acc_trial_pop_show", "attribute1", "browser_an_dl_page", "attribute1",
            "android_dl_acc_trial_pop_show", "build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)",
            "statEvent")
        // Sends the built event's id and extra data to Analytics.
        Analytics.getInstance().event(event.mEventId, event.getExtraData())
        val listener = StatReporter.listener
        // Forwarding happens only when a listener is registered, and a missing attribute is passed
        // on as an empty string.
        if (listener != null) {
            val mEventId = event.mEventId
            val attribute = androidx.core.app.StatEventExtras.get(mEventId, "statEvent.mEventId", event, "attribute1") as String?
            val attributeValue = attribute ?: ""
            val extraData: HashMap<String, String> = event.getExtraData()
            androidx.core.app.EventLogForwarder.forward(listener as EventLogPanel, mEventId, attributeValue, extraData)
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}

/*
 * Centered dialog with one input button that reports a stat event when the dialog is shown and
 * when the button is clicked. Each report builds a StatEvent from "private" with attribute1 and
 * type set, and sends it. If StatReporter.callback is set, the same event id, attribute1 and extra
 * data are also forwarded to that callback. On click, the caller's listener runs first, then the
 * report, then dismiss. On show, the report runs after super.show.
 */
package com.solvetia.mobile.secret.dialog

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.app.StatEventExtras
import androidx.core.app.EventLogForwarder
import androidx.viewbinding.ViewBinding
import com.android.billingclient.api.DataAndContextHelpers
import com.applovin.impl.StatEventValues
import com.solvetia.mobile.databinding.DialogForgetPwdBinding
import com.solvetia.mobile.homepage.report.StatEvent
import app.dialog2.CenterBaseDialog
import app.dialog3.EventLogPanel
import app.cloud.stats.StatReporter

class ForgetPwdDialog(
    context: Context,
    private val inputListener: View.OnClickListener,
) : CenterBaseDialog(context) {
    override fun createBinding(): ViewBinding {
        return DialogForgetPwdBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.run {
            with(this as DialogForgetPwdBinding) {
                DataAndContextHelpers.setThrottledClickListener(inputTv, 0L, {
                    inputListener.onClick(it)
                    val event = StatEvent.build("private")
                        .addString("attribute1", "private_set_forget_password_pop_click")
                    event.add("type", "forget")
                    // adds the click id, then sends the event
                    StatEventValues.addValue(event, "click_id", "input", event, "statEvent").event(event.mEventId, event.extraData)
                    // also hand the event to the registered stat callback, if any
                    val callback = StatReporter.callback
                    if (callback != null) {
                        val eventId = event.mEventId
                        // attribute1 is read back from the event, and if it comes back null the
                        // callback receives an empty string instead.
                        val attribute1 = StatEventExtras.get(eventId, "statEvent.mEventId", event, "attribute1") as String?
                        val extraData = event.extraData
                        EventLogForwarder.forward(callback as EventLogPanel, eventId, attribute1 ?: "", extraData)
                    }
                    // Dismiss comes last, after the listener and both reports have run.
                    dismiss()
                }, 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dimming is applied after super.onCreate has set up the dialog.
        dimBackground()
    }

    override fun show() {
        super.show()
        val event = StatEvent.build("private")
            .addString("attribute1", "private_set_forget_password_pop_show")
        event.add("type", "forget")
        // Unlike the click path, the show event goes straight to Analytics with no click_id value
        // added.
        Analytics.getInstance().event(event.mEventId, event.extraData)
        // also hand the event to the registered stat callback, if any
        val callback = StatReporter.callback
        if (callback != null) {
            val eventId = event.mEventId
            val attribute1 = StatEventExtras.get(eventId, "statEvent.mEventId", event, "attribute1") as String?
            val extraData = event.extraData
            EventLogForwarder.forward(callback as EventLogPanel, eventId, attribute1 ?: "", extraData)
        }
    }
}

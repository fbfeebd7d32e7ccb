/*
 * A centered dialog showing the current download directory, with an OK button and a copy button
 * whose handler gets the dialog and that path. Each show logs a pop-show event chosen by type,
 * sent to Analytics and, if a StatReporter listener is set, to that listener as well.
 */
package task.dialog

import android.content.Context
import androidx.viewbinding.ViewBinding
import analytics.Analytics
import app.cloud.stats.StatReporter
import app.dialog2.ClickDispatcher
import app.dialog2.CenterBaseDialog
import app.download.dir.DownloadDirs
import app.settings.ViewClickListener
import com.solvetia.mobile.databinding.DialogDlTaskLocationBinding
import com.solvetia.mobile.homepage.report.StatEvent

class LocationDialog(context: Context, val type: Int) : CenterBaseDialog(context) {

    /** Where the dialog was opened from; the copy click reads it under this name. */
    val source: Int get() = type

    companion object {
        const val TYPE_LOCATION = 0
    }

    override fun createBinding(): ViewBinding = DialogDlTaskLocationBinding.inflate(layoutInflater)

    override fun initViews() {
        // The path is read once, so the shown text and the copy handler get the same value even if
        // the directory changes while the dialog is open.
        val dir = DownloadDirs.path
        val views = binding as DialogDlTaskLocationBinding
        views.locationTv.text = dir
        views.okBtn.setOnClickListener(ViewClickListener(this))
        views.copyBtn.setOnClickListener(ClickDispatcher(this, dir))
    }

    override fun show() {
        super.show()
        // Only type 2 logs the download page event. TYPE_LOCATION (0) and every other value fall
        // through to the settings event.
        if (type == 2) {
            // download page
            val locationPopShowEvent = StatEvent.build("browser_an_dl_page")
                .addString("attribute1", "dl_page_dl_location_pop_show")
            Analytics.getInstance().event(locationPopShowEvent.mEventId, locationPopShowEvent.extraData)
            StatReporter.listener?.let {
                it.onLog(locationPopShowEvent.mEventId,
                    locationPopShowEvent.extraData["attribute1"].orEmpty(),
                    locationPopShowEvent.extraData)
            }
        } else {
            // settings page
            val locationPopShowEvent = StatEvent.build("browser_an_setting")
                .addString("attribute1", "setting_home_dl_page_location_pop_show")
            Analytics.getInstance().event(locationPopShowEvent.mEventId, locationPopShowEvent.extraData)
            StatReporter.listener?.let {
                it.onLog(locationPopShowEvent.mEventId,
                    locationPopShowEvent.extraData["attribute1"].orEmpty(),
                    locationPopShowEvent.extraData)
            }
        }
    }
}

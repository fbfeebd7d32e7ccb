/*
 * Reports settings-page events under the "browser_an_setting" event id, with attribute1 naming the
 * action: page clicks, the clear-records dialog and its rows, and home-page settings. Each event
 * goes to Analytics and then to StatReporter.listener when one is set. The functions sit in a
 * companion object without @JvmStatic, so Java callers reach them through SettingStats.Companion.
 */
package app.cloud.stats

import com.solvetia.mobile.homepage.report.StatEvent
import analytics.Analytics

class SettingStats {
    companion object {
        /**
         * from is always "more_pop", so this report cannot tell apart page clicks reached another
         * way.
         */
        fun reportPageClick( click_id: String?) {
            val builder = StatEvent.build("browser_an_setting").addString(
                "attribute1",
                "setting_page_click"
            )
            builder.add("from", "more_pop")
            builder.add("click_id", click_id)
            // Analytics is called first, and the listener only mirrors the same map, so the
            // listener does not affect what Analytics receives.
            Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
            if (StatReporter.listener != null) {
                val key = builder.mEventId
                val attr1 = builder.getExtraData()["attribute1"] ?: ""
                val extraData = builder.getExtraData()
                StatReporter.listener?.onEvent(key, attr1, extraData)
            }
        }

        /**
         * click_id names the dialog button. checkItem is non-null and goes out as the caller
         * formatted it.
         */
        fun reportClearRecordsClick(click_id: String?, checkItem: String) {
            val builder = StatEvent.build("browser_an_setting").addString(
                "attribute1",
                "setting_page_clear_records_pop_click"
            )
            builder.add("click_id", click_id)
            builder.add("check_item", checkItem)
            Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
            if (StatReporter.listener != null) {
                val key = builder.mEventId
                val attr1 = builder.getExtraData()["attribute1"] ?: ""
                val extraData = builder.getExtraData()
                StatReporter.listener?.onEvent(key, attr1, extraData)
            }
        }

        /**
         * One row of the clear-records dialog tapped: item names the row, status is "1" when the
         * tap checks it and "0" when it unchecks it.
         */
        fun reportClearSingleClick(item: String?, status: String) {
            val builder = StatEvent.build("browser_an_setting").addString(
                "attribute1",
                "setting_page_clear_records_pop_single_click"
            )
            builder.add("item", item)
            // Kept as the string the caller passes; it is not turned into a number.
            builder.add("status", status)
            Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
            if (StatReporter.listener != null) {
                val key = builder.mEventId
                val attr1 = builder.getExtraData()["attribute1"] ?: ""
                val extraData = builder.getExtraData()
                StatReporter.listener?.onEvent(key, attr1, extraData)
            }
        }

        /**
         * item and click_id may both be null, and each is added under its key either way.
         */
        fun reportHomePageClick(click_id: String?, item: String?) {
            val builder = StatEvent.build("browser_an_setting").addString(
                "attribute1",
                "setting_home_page_click"
            )
            builder.add("item", item)
            builder.add("click_id", click_id)
            Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
            if (StatReporter.listener != null) {
                val key = builder.mEventId
                val attr1 = builder.getExtraData()["attribute1"] ?: ""
                val extraData = builder.getExtraData()
                StatReporter.listener?.onEvent(key, attr1, extraData)
            }
        }

    }
}

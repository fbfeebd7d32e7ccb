/*
 * Reports show and click events for the personal-page popup under the "android_personal_page"
 * event id. Each event goes to Analytics first and then, if one is set, to StatReporter.listener.
 * The click report derives a referfrom tag from click_id before it builds the event.
 */
package app.cloud.stats

import com.solvetia.mobile.homepage.report.StatEvent
import analytics.Analytics

object PersonalPageStats {

    /**
     * The validity argument goes out under the key "valid", while reportPopClick sends its
     * counterpart as "valid_till".
     */
    fun reportPopShow(from: String, validity: String?, space_used: Long) {
        val builder =
            StatEvent.build("android_personal_page").addString(
                "attribute1",
                "personal_page_pop_show"
            )
        builder.add("from", from)
        builder.add("valid", validity)
        builder.add("space_used", space_used)
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

    fun reportPopClick(
        from: String,
        valid_till: String?,
        space_used: Long,
        click_id: String?
    ) {
        // Source tag depends on which button was clicked
        val referfrom: String
        // Only "upgrade" and "unlock" map to tags. Any other click_id, null included, gives an
        // empty referfrom, and the key is still added.
        if (click_id == "upgrade") {
            referfrom = "int_an_shoulei_ggong_per_card"
        } else if (click_id == "unlock") {
            referfrom = "int_an_shoulei_hytq_yp_storage"
        } else {
            referfrom = ""
        }
        val builder =
            StatEvent.build("android_personal_page").addString(
                "attribute1",
                "personal_page_pop_click"
            )
        builder.add("from", from)
        builder.add("valid_till", valid_till)
        builder.add("space_used", space_used)
        builder.add("click_id", click_id)
        builder.add("referfrom", referfrom)
        // area_id is the same fixed value for every click, whatever the caller passes.
        builder.add("area_id", "personal_page_pop")
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

}

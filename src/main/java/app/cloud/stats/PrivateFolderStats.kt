/*
 * Reports private-folder events under the "private" event id: the forgot-password popup, the
 * folder-change toast, and page show and click. Each event goes to Analytics and then to
 * StatReporter.listener. The companion holds one shared instance, exposed both as instance and
 * INSTANCE, and a mutable fileCount. Page show and click read fileCount to derive their content
 * fields, so callers must update it before they report. The password flag is read from
 * SettingsPrefs each time an event is built. privateFolderMoreFunction only builds an event; the
 * caller adds values and sends it.
 */
package app.cloud.stats

import app.settings.SettingsPrefs
import com.solvetia.mobile.homepage.report.StatEvent
import analytics.Analytics

/**
 * Instances keep no state. Reports read only their arguments, the companion's fileCount and the
 * settings, so every caller can share the one instance.
 */
class PrivateFolderStats {

    companion object {
        @JvmStatic
        val instance = PrivateFolderStats()

        /** The same instance, as the Java callers (the edit bar) read it. */
        @JvmField
        val INSTANCE: PrivateFolderStats = instance

        /**
         * Number of files in the folder, as set by callers. It starts at 0, and no code here
         * writes it.
         */
        @JvmField
        var fileCount = 0

        /**
         * The event of one of the folder's more functions (type: how it was reached, clickId: the
         * function), for the caller to add its values to and send.
         */
        @JvmStatic
        fun privateFolderMoreFunction(type: String?, clickId: String?): StatEvent =
            StatEvent.build("private").addString("attribute1", "private_folder_more_function_click")
                .add("type", type).add("click_id", clickId)
    }

    fun reportForgetPasswordShow(type: String?) {
        val builder = StatEvent.build("private").addString(
            "attribute1",
            "private_set_forget_password_pop_show"
        )
        builder.add("type", type)
        // As in the other reports, the listener gets the event id, attribute1 ("" if missing) and
        // the whole extra map, after Analytics.
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

    fun reportForgetPasswordClick(type: String?, click_id: String?) {
        val builder = StatEvent.build("private").addString(
            "attribute1",
            "private_set_forget_password_pop_click"
        )
        builder.add("type", type)
        builder.add("click_id", click_id)
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

    fun reportFolderChangeToast(type: String?) {
        val builder =
            StatEvent.build("private").addString(
                "attribute1",
                "private_folder_change_toast"
            )
        builder.add("type", type)
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

    fun reportPageClick(type: String, clickId: String, url: String) {
        val builder = StatEvent.build("private").addString(
            "attribute1",
            "private_folder_page_click"
        )
        // Example: fileCount 3 gives if_have_content 1 and file_num 3. A count of 0 or less gives
        // if_have_content 0.
        builder.add("if_have_content", if (fileCount > 0) 1 else 0)
        builder.add("type", type)
        builder.add(
            "if_have_password",
            if (SettingsPrefs.getInstance().isPrivateFolderPwdToggleEnabled) 1 else 0
        )
        builder.add("click_id", clickId)
        builder.add("file_num", fileCount)
        // The url goes out as given, and an empty string is still sent.
        builder.add("url", url)
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

    fun reportPageShow(type: String?) {
        val builder =
            StatEvent.build("private").addString(
                "attribute1",
                "private_folder_page_show"
            )
        // Page show carries the same content and password flags as the click, but no file_num,
        // click_id or url.
        builder.add("if_have_content", if (fileCount > 0) 1 else 0)
        builder.add("type", type)
        builder.add(
            "if_have_password",
            if (SettingsPrefs.getInstance().isPrivateFolderPwdToggleEnabled) 1 else 0
        )
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }
}

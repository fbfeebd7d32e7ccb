/*
 * Labels the context a task is created in; the clipboard activity sends value, such as "bt", in
 * its pop-show statistics report.
 */
package com.solvetia.mobile.download

enum class CreateTaskSense (val code:Int, val value:String) {
    SENSE_MANUAL(1, "manual"),
    SENSE_EMPTY(1, "empty"),
    SENSE_BROWSER(3, "browser"),
    SENSE_BT(4, "bt"),
    SENSE_CLIPBOARD(5, "clipboard"),
    SENSE_CLOUD_DOWNLOAD(6, "cloud_download"),
    SENSE_NORMAL_DOWNLOAD(7, "normal_download"),
    SENSE_CLOUD_FILE(8, "cloud_file"),
    SENSE_TASK(9, "task"),
    SENSE_SNIFF(10, "sniff"),
}

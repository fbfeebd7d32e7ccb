/*
 * Identifies where task creation started; the legend dialog turns it into a report name.
 */
package com.solvetia.mobile.download

enum class CreateTaskFrom {
    HOME,
    TRANSPORT,
    XPAN,
    CLIPBOARD,
    BROWSER,
    BT,
}

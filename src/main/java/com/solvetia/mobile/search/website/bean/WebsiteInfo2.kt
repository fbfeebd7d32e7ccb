/*
 * Holds a website's url, title and icon as nullable, mutable strings.
 */
package com.solvetia.mobile.search.website.bean

import androidx.annotation.Keep

@Keep
data class WebsiteInfo2(
    var url: String? = null,
    var title: String? = null,
    var icon: String? = null
)

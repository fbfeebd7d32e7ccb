package com.solvetia.mobile.transport.download

/** The tabs of the download list. */
enum class DLTaskTabType {
    TYPE_NORMAL, TYPE_HIGH_SPEED, TYPE_COMPLETE, TYPE_SUB_DOWNLOADING, TYPE_PRIVATE_FOLDER;

    /** The page position of the tab on the download page. */
    val value: Int get() = ordinal
}

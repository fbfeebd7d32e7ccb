package app.util3

/** This many dp in pixels at the system density. */
fun Int.dpToPxInt(): Int = CommonUtils.dpToPxInt(this)

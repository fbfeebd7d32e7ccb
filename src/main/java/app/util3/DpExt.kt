package app.util3

import android.content.res.Resources

/** This many dp in pixels at the system density, rounded half-up as CommonUtils.dpToPxInt does. */
fun Int.dpToPxInt(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

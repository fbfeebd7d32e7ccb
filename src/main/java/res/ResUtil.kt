package res

import app.resource2.getString as resourceString

/** The app's string resources, read through the themed context's resources. */
object ResUtil {
    @JvmStatic
    fun getString(resId: Int): String = resourceString(resId)
}

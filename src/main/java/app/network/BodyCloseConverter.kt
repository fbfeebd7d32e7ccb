/*
 * Closes a response body and discards it, always returning null, for responses whose content is
 * unused.
 */
package app.network

import com.vungle.ads.internal.network.converters.Converter
import okhttp3.ResponseBody

class BodyCloseConverter : Converter<ResponseBody, Void?> {
    override fun convert(body: ResponseBody?): Void? {
        body?.close()
        return null
    }
}

package app.network

import com.vungle.ads.internal.network.converters.Converter
import okhttp3.m_2

/**
 * Closes the body without reading it and always yields null.
 */
class BodyCloseConverter : Converter<m_2, Void?> {
    override fun convert(body: m_2?): Void? {
        body?.close()
        return null
    }
}

/*
 * OkHttp authenticator that never answers a challenge, so 401/407 responses reach callers
 * unchanged.
 */
package net.brimeza

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class NullAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        return null
    }
}

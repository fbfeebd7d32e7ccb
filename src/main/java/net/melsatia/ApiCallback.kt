package net.melsatia

import com.vungle.ads.internal.network.Call

/**
 * Receives the outcome of a Call; failures arrive as a Throwable.
 */
interface ApiCallback<T> {
    fun onResponse(call: Call<T>, response: ConfigData<T>)
    fun onFailure(call: Call<T>, throwable: Throwable)
}
